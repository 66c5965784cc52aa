/*
 * Shows a full-screen popup dropped below an anchor view with two text choices, one highlighted by
 * the constructor's int argument. All setup and the showing happen in the constructor, so each
 * instance shows once. Tapping a choice reports 0 or 1 to the listener and closes the popup;
 * tapping the backdrop or pressing back closes it without a report.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class SearchServicePopWindow implements android.view.View.OnClickListener{

    private PopupWindow popuWindow;
    private View contentView;
    private TextView lin_talent;
    private TextView lin_service;
    private SearchServiceClick listener;
    @SuppressWarnings("deprecation")
    public SearchServicePopWindow(View view , Activity activity , int i,SearchServiceClick listener){
        this.listener = listener;
        // The field is always null at this point in a new instance, so this branch always inflates
        // the layout and creates the window.
        if (popuWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            contentView = inflater.inflate(R.layout.layout_search_service_pop,
                    null);
            popuWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lin_talent =  (TextView) contentView.findViewById(R.id.lin_talent);
        lin_service =  (TextView) contentView.findViewById(R.id.lin_service);
        lin_talent.setOnClickListener(this);
        lin_service.setOnClickListener(this);

        // An i of 1 gives the "#f95e4e" colour to the service entry; any other value gives it to
        // the talent entry.
        if (i==1) {
            lin_talent.setTextColor(Color.parseColor("#242424"));
            lin_service.setTextColor(Color.parseColor("#f95e4e"));
        }else {
            lin_talent.setTextColor(Color.parseColor("#f95e4e"));
            lin_service.setTextColor(Color.parseColor("#242424"));
        }

        // A background with alpha 0, so only the inflated layout is visible behind nothing else.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popuWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        activity.getWindow().setAttributes(lp);
        popuWindow.setOutsideTouchable(true);
        // Focusable lets the content view receive the back key handled below.
        popuWindow.setFocusable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popuWindow.showAsDropDown(view, 0, 0);
        popuWindow.update();

        // The window fills the screen, so a tap on the root view outside the two entries closes
        // it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popuWindow != null) {
                    popuWindow.dismiss();
                    popuWindow = null;
                }
            }
        });
        // 设置键盘监听 ->点击返回
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed so it closes only this popup, not the activity
                // underneath.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popuWindow != null) {
                        popuWindow.dismiss();
                        popuWindow = null;
                    }
                    return true;
                }
                return false;

            }
        });
    }


    /**
     * Receives 0 for the talent entry and 1 for the service entry, as sent by onClick.
     */
    public interface SearchServiceClick {

        void chooseType(int type);
    }


    @Override
    public void onClick(View v) {
        // With a null listener the method returns before dismiss, so the popup stays open after
        // the tap.
        if (v.getId()==R.id.lin_talent){
            if (listener==null)return;
            listener.chooseType(0);
            popuWindow.dismiss();
        }else if (v.getId()==R.id.lin_service){
            if (listener==null)return;
            listener.chooseType(1);
            popuWindow.dismiss();
        }
    }
}
