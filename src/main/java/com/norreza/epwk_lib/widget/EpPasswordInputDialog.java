/*
 * A full-screen, non-cancelable dialog that collects a six-character password through one
 * EditText. After each edit, the text length sets how many of six placeholder views are visible.
 * When the length reaches six and a listener is set, the text goes to the listener and the dialog
 * dismisses itself. The constructor builds the views, wires the click and text listeners and
 * schedules the keyboard, and the cancel and forget buttons defer to the listener.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;

public class EpPasswordInputDialog extends Dialog implements View.OnClickListener {

    private Context context;

    TextView etPsd1;
    TextView etPsd2;
    TextView etPsd3;
    TextView etPsd4;
    TextView etPsd5;
    TextView etPsd6;

    View btnCancle;
    TextView tvForget;

    EditText etInputPsd;

    InputPsdListener inputPsdListener;

    /**
     * Hides all six, then shows the first inputCount; for example, 3 shows etPsd1 to etPsd3, and
     * any count above 5 shows all six.
     */
    private void hidePsd(int inputCount) {
        etPsd1.setVisibility(View.INVISIBLE);
        etPsd2.setVisibility(View.INVISIBLE);
        etPsd3.setVisibility(View.INVISIBLE);
        etPsd4.setVisibility(View.INVISIBLE);
        etPsd5.setVisibility(View.INVISIBLE);
        etPsd6.setVisibility(View.INVISIBLE);
        if (inputCount > 5)
            etPsd6.setVisibility(View.VISIBLE);
        if (inputCount > 4)
            etPsd5.setVisibility(View.VISIBLE);
        if (inputCount > 3)
            etPsd4.setVisibility(View.VISIBLE);
        if (inputCount > 2)
            etPsd3.setVisibility(View.VISIBLE);
        if (inputCount > 1)
            etPsd2.setVisibility(View.VISIBLE);
        if (inputCount > 0)
            etPsd1.setVisibility(View.VISIBLE);
    }

    private void initClickListener() {
        btnCancle.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        findViewById(R.id.touch_input).setOnClickListener(this);
    }

    private void initTextWatch() {
        etInputPsd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides every placeholder.
                if (TextUtil.isEmpty(s.toString())) {
                    hidePsd(0);
                } else {
                    hidePsd(s.length());
                    // Completion fires only at exactly six characters and only with a listener;
                    // without one, the dialog stays open showing six placeholders.
                    if (s.length() == 6) {
                        if (inputPsdListener != null) {
                            inputPsdListener.onInputDone(s.toString());
                            dismiss();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * requestWindowFeature must run before setContentView, because Android rejects feature
     * requests once content is added; setLayout comes after it so the window fills the screen.
     */
    private void initViews(Context context) {
        this.context = context;
        // Back presses and outside touches do nothing, so the dialog closes only through its
        // buttons, completion or an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //这一行代码是关键代码就是在于让这个dialog全屏显示
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Zero padding on the decor view, together with the transparent background, lets the
        // layout reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.layout_ep_password_input_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnCancle = findViewById(R.id.rly_btn_back);
        tvForget = (TextView) findViewById(R.id.tv_forget_psd);
        etPsd1 = (TextView) findViewById(R.id.et_psd_1);
        etPsd2 = (TextView) findViewById(R.id.et_psd_2);
        etPsd3 = (TextView) findViewById(R.id.et_psd_3);
        etPsd4 = (TextView) findViewById(R.id.et_psd_4);
        etPsd5 = (TextView) findViewById(R.id.et_psd_5);
        etPsd6 = (TextView) findViewById(R.id.et_psd_6);
        etInputPsd = (EditText) findViewById(R.id.et_input_psd);
        initClickListener();
        initTextWatch();
        openInput();
    }

    @Override
    public void onClick(View v) {
        // With a listener, onCancle decides whether to close; without one, control falls through
        // to dismiss.
        if (v == btnCancle) {
            // 有监听时交给监听处理，否则直接关闭
            if (inputPsdListener != null) {
                inputPsdListener.onCancle(this);
                return;
            }
        } else if (v == tvForget) {
            // Forget notifies the listener and then dismisses; without a listener, the tap is
            // ignored.
            if (inputPsdListener != null) {
                inputPsdListener.onForget();
            } else {
                return;
            }
        } else if (v.getId() == R.id.touch_input) {
            UIHelperUtil.showSoftInput(etInputPsd);
            return;
        } else {
            return;
        }
        dismiss();
    }

    public EpPasswordInputDialog(Context context) {
        // A theme id of 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public EpPasswordInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * 打开键盘
     */
    public void openInput() {
        etInputPsd.requestFocus();
        // The keyboard request is posted to the EditText's queue, so it runs 100 ms later, after
        // focus has been requested.
        etInputPsd.postDelayed(new Runnable() {

            @Override
            public void run() {
                UIHelperUtil.showSoftInput(etInputPsd);
            }
        }, 100);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Returns this so the listener can be set in a chain with show().
     */
    public EpPasswordInputDialog setInputPsdListener(InputPsdListener inputPsdListener) {
        this.inputPsdListener = inputPsdListener;
        return this;
    }

    public interface InputPsdListener {

        void onForget();

        /**
         * Receives the dialog so the listener can dismiss it itself, since the cancel path returns
         * without dismissing.
         */
        void onCancle(EpPasswordInputDialog passwordInputDialog);

        void onInputDone(String psd);
    }
}
