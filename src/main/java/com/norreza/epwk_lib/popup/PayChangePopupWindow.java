/*
 * Presents a bottom-anchored choice of payment rows and reports the chosen mode code to a
 * listener: 0 for the upay row, 1 for the alipay row, 2 for the ye row. setDefauleType preselects
 * a check box by code. showPopupWindow decides whether the ye row can be tapped and which notice
 * it shows, then displays the popup. onClick updates the check boxes, records and reports the
 * code, and then closes the popup on every click it receives, including the background.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.PopupWindowUtil;

public class PayChangePopupWindow implements View.OnClickListener {

   private LinearLayout alipayBtn,upayBtn,wxBtn,yeBtn;
    private CheckBox upayCB,wxCB,yeCB,aliCB;

   private TextView paychangepopup_nopwdTV,paychangepopup_noMoneyTV,yue_tv;
   private ImageView yue_Img;

    private View rootView;
    private PopupWindow popupWindow;
    private Activity context;
    /**
     * Last mode code chosen, either through setDefauleType or through a row click.
     */
    private int payMode = 0;
    private OnPayChangeListener onPayChangeListener;
    public interface OnPayChangeListener{
        public void onPayChange(int payMode);
    }

   /**
    * Clears all four check boxes, then checks one of them by code; any code other than 0, 1 or 2
    * leaves them all unchecked. It can be called any time after construction, because the
    * constructor has already bound the boxes.
    */
   public void setDefauleType(int payMode){
       this.payMode=payMode;
       upayCB.setChecked(false);
       wxCB.setChecked(false);
       yeCB.setChecked(false);
       aliCB.setChecked(false);
       switch (payMode) {
           case 0:
               upayCB.setChecked(true);
               break;
           case 1:
               aliCB.setChecked(true);
               break;
           case 2:
               yeCB.setChecked(true);
               break;
           default:
               break;
       }
   }

    public PayChangePopupWindow(Activity context, OnPayChangeListener onPayChangeListener) {
        this.context = context;
        this.onPayChangeListener=onPayChangeListener;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_paychangepopup, null);
        popupWindow = PopupWindowUtil.getPopupWindow(context, rootView);
        initView();
    }

    private void initView() {
        alipayBtn= (LinearLayout) rootView.findViewById(R.id.paychangepopup_alipayBtn);
        upayBtn= (LinearLayout) rootView.findViewById(R.id.paychangepopup_upayBtn);
        wxBtn= (LinearLayout) rootView.findViewById(R.id.paychangepopup_wxBtn);
        yeBtn= (LinearLayout)rootView.findViewById(R.id.paychangepopup_yeBtn);
        upayCB= (CheckBox) rootView.findViewById(R.id.paychangepopup_ch1);
        wxCB= (CheckBox) rootView.findViewById(R.id.paychangepopup_ch2);
        yeCB= (CheckBox) rootView.findViewById(R.id.paychangepopup_ch3);
        aliCB= (CheckBox) rootView.findViewById(R.id.alipaychangepopup_ch1);
        paychangepopup_nopwdTV= (TextView) rootView.findViewById(R.id.paychangepopup_nopwdTV);
        paychangepopup_noMoneyTV= (TextView) rootView.findViewById(R.id.paychangepopup_noMoneyTV);
        yue_tv= (TextView)rootView.findViewById(R.id.yue_tv);
        yue_Img=(ImageView)rootView.findViewById(R.id.yue_Img);

        upayBtn.setOnClickListener(this);
        alipayBtn.setOnClickListener(this);
        wxBtn.setOnClickListener(this);
        yeBtn.setOnClickListener(this);
        // The background shares this handler, but its id matches no branch in onClick, so a tap
        // there only dismisses the popup.
        rootView.findViewById(R.id.view_bg).setOnClickListener(this);
    }

    /**
     * Here the argument is a state code for the ye row, not a payment mode. 0 enables the row and
     * hides both notices; 1 disables it and shows the nopwd notice; 2 disables it and shows the
     * noMoney notice. Resetting the icon first, and re-attaching the listener in case 0, undo what
     * an earlier call with 1 or 2 changed. Any other value resets only the icon and leaves
     * everything else as it was.
     */
    public void showPopupWindow(int payMode) {
        yue_Img.setImageResource(R.mipmap.yue);
        switch (payMode){
            case 0:
                yeBtn.setOnClickListener(this);
                paychangepopup_noMoneyTV.setVisibility(View.GONE);
                paychangepopup_nopwdTV.setVisibility(View.GONE);
                yue_tv.setTextColor(context.getResources().getColorStateList(R.color.album_list_text_color));
                break;
            case 1:
                yue_Img.setImageResource(R.mipmap.yue_n);
                paychangepopup_noMoneyTV.setVisibility(View.GONE);
                paychangepopup_nopwdTV.setVisibility(View.VISIBLE);
                yeBtn.setOnClickListener(null);
                yue_tv.setTextColor(context.getResources().getColorStateList(R.color.list_line_color));
                break;
            case 2:
                yue_Img.setImageResource(R.mipmap.yue_n);
                yeBtn.setOnClickListener(null);
                paychangepopup_noMoneyTV.setVisibility(View.VISIBLE);
                paychangepopup_nopwdTV.setVisibility(View.GONE);
                yue_tv.setTextColor(context.getResources().getColorStateList(R.color.list_line_color));
                break;
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * After a row tap, one of the upay, ali and ye boxes is checked and the other two are cleared.
     * wxBtn is routed here too but matches no branch, so tapping it only dismisses the popup.
     */
    @Override
    public void onClick(View v) {

      int id= v.getId();
        if(id==R.id.paychangepopup_upayBtn){
            upayCB.setChecked(true);
            aliCB.setChecked(false);
            yeCB.setChecked(false);
            notifyPayChange(0);
        }else if(id==R.id.paychangepopup_alipayBtn){
            aliCB.setChecked(true);
            upayCB.setChecked(false);
            yeCB.setChecked(false);
           notifyPayChange(1);
        }else if(id==R.id.paychangepopup_yeBtn){
            upayCB.setChecked(false);
            aliCB.setChecked(false);
            yeCB.setChecked(true);
           notifyPayChange(2);
        }
        popupWindow.dismiss();
    }

    /**
     * Stores the code first, then notifies the optional listener.
     */
    private void notifyPayChange(int payMode){
        this.payMode=payMode;
       if(onPayChangeListener!=null){
           onPayChangeListener.onPayChange(payMode);
       }
    }
}
