/*
 * Bottom popup that lists phone, QQ and mail contact rows from a ContactData, or a free-text
 * contact way in their place. setData decides what each row shows and then calls show itself.
 * Tapping the phone number reports it through OnSendMsgListener, and the send row reports a
 * message request. Long-pressing QQ or mail copies the value stored by the last setData to the
 * clipboard. Every click closes the window first.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;

public class ContactPopupWindow implements View.OnClickListener,View.OnLongClickListener{
    private View view;
    private Activity context;
    private PopupWindow window;
    /**
     * Each contact kind has a value view and a matching _N view; the _N view replaces the value
     * view when the value is "-1".
     */
    private TextView phoneT, QQT, mailT,phoneT_N,QQT_N,mailT_N,wayT;
    /**
     * Raw values from the last setData. onLongClick copies QQ and mail from these fields, not from
     * the views.
     */
    private String phone,QQ,mail;
    private RelativeLayout line1,line2,line3;
    private View view_lib_contact_send;
    private LinearLayout lib_contact_send;
    private OnSendMsgListener msgListener;
    private ImageView img;
    public ContactPopupWindow(Activity activity){
        this.context = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_lib_contact, null);
        window = PopupWindowUtil.getPopupWindow(activity,view);
        initView();
    }

    private void initView(){
        line1 = (RelativeLayout) view.findViewById(R.id.line1);
        line2 = (RelativeLayout) view.findViewById(R.id.line2);
        line3 = (RelativeLayout) view.findViewById(R.id.line3);
        phoneT = (TextView) view.findViewById(R.id.lib_contact_phone_btn);
        phoneT_N = (TextView) view.findViewById(R.id.lib_contact_phone_t_n);
        QQT = (TextView) view.findViewById(R.id.lib_contact_qq_t);
        QQT_N = (TextView) view.findViewById(R.id.lib_contact_qq_t_n);
        mailT = (TextView) view.findViewById(R.id.lib_contact_mail_t);
        mailT_N = (TextView) view.findViewById(R.id.lib_contact_mail_t_n);
        wayT = (TextView) view.findViewById(R.id.lib_contact_way);
        img = (ImageView) view.findViewById(R.id.lib_contact_img);
        lib_contact_send = (LinearLayout) view.findViewById(R.id.lib_contact_send);
        lib_contact_send.setOnClickListener(this);
        view_lib_contact_send = view.findViewById(R.id.view_lib_contact_send);
        view.findViewById(R.id.lib_contact_close).setOnClickListener(this);

        phoneT.setOnClickListener(this);
        QQT.setOnLongClickListener(this);
        mailT.setOnLongClickListener(this);
    }

    public void close(){
        if(window.isShowing()){
            window.dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        // Closing happens for any click, including the close button, which has no other branch.
        close();
        int id = v.getId();
        if (id == R.id.lib_contact_phone_btn) {
            if(msgListener!= null){
                // The number comes from the tag that setData stores alongside the visible text.
                msgListener.onCallPhone((String) phoneT.getTag());
            }
        } else if (id == R.id.lib_contact_send) {
            if(msgListener!= null){
                msgListener.onSendMsg();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.lib_contact_qq_t) {
            DeviceUtil.copyString2Clipbord(context,QQ);
        } else if (id == R.id.lib_contact_mail_t) {
            DeviceUtil.copyString2Clipbord(context,mail);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void setOnSendMsgListener(OnSendMsgListener listener){
        this.msgListener = listener;
    }

    public void show(){
        // This guard means a setData call on an already visible popup only refreshes the rows
        // instead of showing the window again.
        if(!window.isShowing()){
            window.showAtLocation(view, Gravity.BOTTOM,0,0);
        }
    }

    public void setData(ContactData data){
        // The send row and its companion view are shown only when SharedManager reports the IM
        // flag as 1; any other value hides both.
        if(SharedManager.getInstance(context).getImIsShow()==1){
            lib_contact_send.setVisibility(View.VISIBLE);
            view_lib_contact_send.setVisibility(View.VISIBLE);
        }else{
            lib_contact_send.setVisibility(View.GONE);
            view_lib_contact_send.setVisibility(View.GONE);
        }
        // All four fields must be non-null, since equals is called on each of them below.
        phone = data.getPhone();
        QQ = data.getQq();
        mail = data.getMail();
        String way = data.getTask_contact_way();
        // A non-empty contact way replaces the three rows. They become INVISIBLE, so they still
        // take space, and the method shows the window and returns before the per-row logic.
        if(!way.equals("")){
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.INVISIBLE);
            line3.setVisibility(View.INVISIBLE);
            // The way text is shown only when it is longer than three characters. For example,
            // "abc" hides wayT while the rows stay hidden.
            if(way.length()>3){
                wayT.setVisibility(View.VISIBLE);
                wayT.setText(way);
            }else{
                wayT.setVisibility(View.GONE);
            }
            show();
            return;
        }else{
            // Visibility is reset here because the same instance may have hidden rows during an
            // earlier call that had a contact way.
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            wayT.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
        // Each row follows the same rule: empty hides the whole row, "-1" swaps the value view for
        // its _N view, and anything else shows and sets the value.
        if(phone.equals("")){
            line1.setVisibility(View.GONE);
        }else{
            if(phone.equals("-1")){
                phoneT.setVisibility(View.GONE);
                phoneT_N.setVisibility(View.VISIBLE);
            }else {
                phoneT.setVisibility(View.VISIBLE);
                phoneT_N.setVisibility(View.GONE);
                phoneT.setText(phone);
                // This tag is what onClick reports, and only this branch updates it.
                phoneT.setTag(phone);
            }
        }
        if(QQ.equals("")){
            line2.setVisibility(View.GONE);
        }else{
            if(QQ.equals("-1")){
                QQT.setVisibility(View.GONE);
                QQT_N.setVisibility(View.VISIBLE);
            }else {
                QQT.setVisibility(View.VISIBLE);
                QQT_N.setVisibility(View.GONE);
                QQT.setText(QQ);
            }
        }
        if(mail.equals("")){
            line3.setVisibility(View.GONE);
        }else{
            if(mail.equals("-1")){
                mailT.setVisibility(View.GONE);
                mailT_N.setVisibility(View.VISIBLE);
            }else {
                mailT.setVisibility(View.VISIBLE);
                mailT_N.setVisibility(View.GONE);
                mailT.setText(mail);
            }
        }
        show();
    }
}
