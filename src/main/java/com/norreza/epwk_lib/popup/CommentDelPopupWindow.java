/*
 * Bottom popup offering two actions with caller-supplied labels plus a quit control, reporting the
 * chosen action to an OnDelListener. The constructor inflates the layout, gets the window from
 * PopupWindowUtil and sets both button texts; show then places the window at the bottom.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.OnDelListener;
import com.norreza.epwk_lib.util.PopupWindowUtil;

public class CommentDelPopupWindow implements View.OnClickListener{
    private Activity activity;
    private View view;
    private PopupWindow window;
    private OnDelListener listener;
    private View over_v;
    private Button btn1,btn2;
    public CommentDelPopupWindow(Activity activity,String deltxt,String copytxt,OnDelListener listener){
        this.activity = activity;
        this.listener = listener;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_lib_commentdel, null);
        window = PopupWindowUtil.getPopupWindow(activity,view);
        initView(deltxt,copytxt);
    }

    /**
     * The overlay over_v and the quit view share this click listener, so tapping outside the
     * buttons or on quit only closes the window.
     */
    private void initView(String deltxt,String copytxt){
        over_v = view.findViewById(R.id.over_v);
        over_v.setOnClickListener(this);
        btn1 = (Button) view.findViewById(R.id.lib_commentdel_del);
        btn2 = (Button) view.findViewById(R.id.lib_comment_copy);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);


        view.findViewById(R.id.lib_commentdel_quit).setOnClickListener(this);
        btn1.setText(deltxt);
        btn2.setText(copytxt);

    }

    public void dismiss(){
        if(window.isShowing()){
            window.dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The window is dismissed before any callback runs, for every click including over_v and
        // quit. The listener is told only about the two action buttons and may be null.
        dismiss();
        if (id == R.id.lib_commentdel_del) {
            if(listener!= null){
                listener.onDelClick();
            }
        } else if (id == R.id.lib_comment_copy) {
            if(listener!= null){
                listener.onCopyClick();
            }
        }

    }

    public void show(){
        // Gravity.BOTTOM with zero offsets places the window against the bottom edge.
        window.showAtLocation(view, Gravity.BOTTOM,0,0);
    }

}
