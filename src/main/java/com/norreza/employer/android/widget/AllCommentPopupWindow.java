/*
 * Builds a popup that lays out a list of shop comments as colored keyword labels in a
 * FixGridLayout. The constructor inflates the layout and gets the PopupWindow from
 * PopupWindowUtil, then runs initview, which needs both. The class never shows the window itself;
 * callers reach it through getWindow. When the window is dismissed, the arrow image passed in is
 * reset.
 */
package com.norreza.employer.android.widget;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.ShopComment;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;

import java.util.ArrayList;

/**
 * 查看全部评价
 */

public class AllCommentPopupWindow {

    private PopupWindow window;
    private View view;
    private Activity activity;
    private FixGridLayout fixGridLayout;
    private ArrayList<ShopComment> shopComments;
    private ImageView img_loadmoer;

    public AllCommentPopupWindow(Activity context, ArrayList<ShopComment> list, ImageView img_loadmoer) {
        this.activity = context;
        this.shopComments = list;
        // Inflated with a null parent, so the root's layout attributes are not applied against any
        // container.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_allcomment_pop, null);
        window = PopupWindowUtil.getPopupWindow(activity, view);
        this.img_loadmoer = img_loadmoer;
        initview();
    }

    private void initview() {
        fixGridLayout = (FixGridLayout) view.findViewById(R.id.all_comment);
        // The label factory gives red background and text, 7 dp padding on the sides and 2 dp at
        // top and bottom, and centered text. It is installed before setDatas is called.
        fixGridLayout.setTextViewFactory(new FixGridLayout.KeywordViewFactory() {
            @Override
            public TextView makeKeywordView() {
                TextView keywordView = new TextView(activity);
                keywordView.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_bg_color));
                keywordView.setTextColor(ContextCompat.getColor(activity, R.color.red_text_color));
                // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
                // to avoid scaling it twice.
                keywordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.rc_text));
                keywordView.setPadding(DensityUtil.dp2px(activity, 7),
                        DensityUtil.dp2px(activity, 2),
                        DensityUtil.dp2px(activity, 7), DensityUtil.dp2px(activity, 2));
                keywordView.setGravity(Gravity.CENTER);
                return keywordView;
            }
        });
        fixGridLayout.setDatas(activity, 0, shopComments);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // img_loadmoer may be null, and then dismissal changes no image.
                if (img_loadmoer != null)
                    img_loadmoer.setImageResource(R.mipmap.jtx);
            }
        });
    }

    public PopupWindow getWindow() {
        return window;
    }

    public void dismiss() {
        // Checking isShowing makes dismiss a no-op for a window that was never shown or is already
        // closed.
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
