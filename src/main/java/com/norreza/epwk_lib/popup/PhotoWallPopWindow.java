/*
 * Wraps a full-screen PhotoWallLayout in a bottom-anchored popup and relays its events. It
 * registers itself as the layout's listener, handles deletion, saving and dismissal locally, then
 * forwards delete, download and OK events to an optional external OnPhotoWallListener. setDatas
 * loads the photos, moves to a position and shows the popup. Deleting the last photo closes the
 * popup, and so does tapping a photo.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.PhotoWallLayout.OnPhotoWallClickListener;
import com.norreza.epwk_lib.widget.PhotoWallLayout.OnPhotoWallListener;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;

public class PhotoWallPopWindow implements OnPhotoWallClickListener, OnPhotoWallListener {

    private PopupWindow window;
    private Activity context;
    private PhotoWallLayout photoWallLayout;
    private OnPhotoWallListener listener;

    /**
     * By default the delete button is hidden and the download button is shown.
     */
    public PhotoWallPopWindow(Activity _context) {
        this(_context, View.GONE, View.VISIBLE);
    }

    public PhotoWallPopWindow(Activity _context, int showDel, int showDown) {
        super();
        this.context = _context;
        photoWallLayout = new PhotoWallLayout(this.context);
        photoWallLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Below API 22, the layout is padded at the top by the status bar height so its content
        // starts below the bar.
        if (DeviceUtil.getAndroidSDKVersion() < 22) {
            photoWallLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        window = PopupWindowUtil.getPopupWindow(this.context, photoWallLayout);

        photoWallLayout.setDelBtnVisibility(showDel);
        photoWallLayout.setDownBtnVisibility(showDown);

        initData();
    }

    /**
     * Returns the top of the decor view's visible display frame, which is used as the status bar
     * height.
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        this.context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private void initData() {
        // Starts in type 0; setType can switch the type later.
        photoWallLayout.changeTypeView(0);
        photoWallLayout.setOnPhotowallClickListener(this);
        photoWallLayout.setOnPhotoWallListener(this);
    }

    /**
     * Removes the item, then closes the popup once no items remain.
     */
    public void delData(int position) {
        photoWallLayout.delData(position);
        if (photoWallLayout.getCount() <= 0) {
            window.dismiss();
        }
    }

    @Override
    public void onDelClick(View view, int position) {
        delData(position);
        if (listener != null) {
            listener.onDelClick(view, position);
        }
    }

    @Override
    public void onDownClick(final View view, final int position) {
        // If there is no model for the position, the call ends without any callback.
        final PhotoWallModel model = photoWallLayout.getData(position);
        if (model == null) {
            return;
        }
        // Resolves the photo to a local file asynchronously, so the save and the listener call
        // happen only inside the callback.
        GlideImageLoad.getSDcardPath(context, model.getPhotoUrl(), new GlideImageLoad.OnImageDownListener() {
            @Override
            public void onDownEnd(File imgFile) {
                if (imgFile != null && imgFile.exists()) {
                    // The copy is named from the current time in milliseconds plus the extension
                    // that getLastType takes from the photo URL, so each save gets a new name
                    // unless two saves fall in the same millisecond.
                    SDCardUtil.copy(context, imgFile.getPath(), System.currentTimeMillis() + "." +
                            WKStringUtil.getLastType(model.getPhotoUrl()));
                    if (listener != null) {
                        listener.onDownClick(view, position);
                    }

                } else {
                    // When the file is null or does not exist, only a toast is shown and the
                    // listener is not notified.
                    WKToast.show(context, context.getString(R.string.image_loading));
                }
            }
        });
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> datas) {
        if (listener != null) {
            listener.onOkClick(view, datas);
        }
    }

    @Override
    public void onPohotoClick() {
        window.dismiss();
    }

    /**
     * 设置显示数据
     */
    public void setDatas(ArrayList<PhotoWallModel> models, int position) {
        photoWallLayout.setDatas(models);
        photoWallLayout.setCurrentItem(position);
        show();
    }

    public void setType(int type) {
        photoWallLayout.changeTypeView(type);
    }

    public void setOnPhotoWallListener(OnPhotoWallListener listener) {
        this.listener = listener;
    }

    public void show() {
        window.showAtLocation(photoWallLayout, Gravity.BOTTOM, 0, 0);
    }
}
