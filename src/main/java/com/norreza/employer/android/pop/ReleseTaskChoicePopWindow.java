/*
 * Builds and immediately shows a popup offering quick release or voice publishing, and reports the
 * choice through ChoiceBtnOnclicListener. Every handled click first dismisses the popup, and the
 * dismiss listener always reports close(). Choosing an option therefore delivers close() followed
 * by quick_release() or voice_publishing(), while the close button delivers close() twice.
 */
package com.norreza.employer.android.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.norreza.employer.android.R;
import com.norreza.epwk_lib.util.PopupWindowUtil;

/**
 * 发布任务处快捷发布和语音发布的选择PopupWindow
 */

public class ReleseTaskChoicePopWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View view;
    private Activity activity;
    private ChoiceBtnOnclicListener listener;

    public ReleseTaskChoicePopWindow(Activity activity, ChoiceBtnOnclicListener listener) {
        this.activity = activity;
        this.listener = listener;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_home_choice_pop, null);
        popupWindow = PopupWindowUtil.getPopupWindow(activity, view);
        // Reports close() however the popup is dismissed, including the dismiss inside onClick.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        initView();
        // Constructing the object is enough to display it; no separate show call is needed.
        show();
    }

    private void initView() {
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.quick_release).setOnClickListener(this);
        view.findViewById(R.id.voice_publishing).setOnClickListener(this);
        // pop_tran has no case below, so tapping it only dismisses, which reports close() once.
        view.findViewById(R.id.pop_tran).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first fires the dismiss listener before the switch dispatches the specific
        // callback.
        close();
        switch (v.getId()) {
            case R.id.close:
                if (listener != null) {
                    listener.close();
                }
                break;

            case R.id.quick_release:
                if (listener != null) {
                    listener.quick_release();
                }
                break;
            case R.id.voice_publishing:
                if (listener != null) {
                    listener.voice_publishing();
                }
                break;
        }
    }

    public void close() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (popupWindow != null) {
            // Anchored to its own inflated view at offset 0,0 with no gravity.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public interface ChoiceBtnOnclicListener {
        void close();
        void quick_release();
        void voice_publishing();
    }
}
