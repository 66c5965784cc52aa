/*
 * Shows a share panel centered over an anchor view with a picture, an HTML description and a text
 * field. The constructor inflates the layout, gets the window from PopupWindowUtil, fills the
 * views and shows it at once. Spaces are stripped from the field as they are typed. Either button
 * closes the panel, and only the ok button passes the entered text to the listener and then
 * empties the field.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PopupWindowUtil;

public class SinaShareView implements View.OnClickListener {

    private PopupWindow window;
    private ImageView imageView;
    private TextView textView;
    private EditText editText;
    private View view;
    private Activity context;
    private String picUrl;
    private String taskdesc;
    private OnSinaShareListener listener;

    public SinaShareView(Activity context, View v, String url, String taskdesc, OnSinaShareListener listener) {
        this.context = context;
        this.picUrl = url;
        this.taskdesc = taskdesc;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_sina_share, null);
        window = PopupWindowUtil.getPopupWindow(context, view);
        // Outside touches are turned off here, so the two buttons are the way to close the panel.
        window.setOutsideTouchable(false);
        initView(v);
    }

    private void initView(View v) {
        imageView = (ImageView) view.findViewById(R.id.sina_share_img);
        textView = (TextView) view.findViewById(R.id.sina_share_text);
        editText = (EditText) view.findViewById(R.id.sina_share_edit);

        View to_pay_quit = view.findViewById(R.id.sina_share_quit);
        View to_pay_ok = view.findViewById(R.id.sina_share_ok);

        to_pay_quit.setOnClickListener(this);
        to_pay_ok.setOnClickListener(this);

        // The picture is loaded center-cropped from the given URL into the image view.
        GlideImageLoad.loadCenterCropImage(context, picUrl, imageView);
        textView.setText(Html.fromHtml(taskdesc));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Strips every space as text changes: typing "ab c" becomes "abc" with the cursor
            // moved to the end, position 3. The setText call fires this method again, but the
            // second pass finds no space and stops. Only the plain space character is removed, not
            // tabs or line breaks.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                String tmp = input.replace(" ", "");
                int len = tmp.length();
                if (!input.equals(tmp)) {
                    editText.setText(tmp);
                    editText.setSelection(len);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Showing from initView means the constructor itself puts the panel on screen.
        showAtLocation(v);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The window closes before the id check, so the quit button only closes it.
        window.dismiss();
        if (id == R.id.sina_share_ok) {
            if (listener != null) {
                String cont = editText.getText().toString();
                listener.onShareSpeak(cont);
                // The field is emptied after the callback has read it, so a later showAtLocation
                // on this instance starts blank.
                editText.setText("");
            }
        }
    }

    public interface OnSinaShareListener {
        void onShareSpeak(String conten);
    }

    /**
     * Public so the same instance can be shown again after a button has closed it.
     */
    public void showAtLocation(View v) {
        window.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
