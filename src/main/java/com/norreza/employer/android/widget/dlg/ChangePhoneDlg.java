package com.norreza.employer.android.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 更换手机号对话框: 输入新手机号, 获取短信验证码, 确认后把手机号(和验证码)交给调用方校验。
 * The dialog only collects the input; sending and checking the code is done by the caller through
 * the listeners.
 */
public class ChangePhoneDlg extends Dialog implements View.OnClickListener {

    /** 确认: 手机号和验证码 */
    public interface OnConfirmListener {
        void onConfirm(String phone, String code);
    }

    /** 点击获取验证码 */
    public interface OnPhoneChangeListener {
        void onGetCode(String phone);
    }

    /** 确认: 手机号和验证码 */
    public interface OnPhoneCodeConfirmListener {
        void onPhoneCodeConfirmed(String phone, String code);
    }

    /** 点击获取验证码 */
    public interface OnPhoneSelectListener {
        void onPhoneSelected(String phone);
    }

    /** 获取验证码和确认 */
    public interface OnChangePhoneListener {
        void onSendCode(String phone);

        void onConfirm(String phone);
    }

    private final EditText phoneEdit;
    private final EditText codeEdit;
    private final Button codeButton;
    private final Button confirmButton;
    private OnConfirmListener onConfirmListener;
    private OnPhoneChangeListener onPhoneChangeListener;
    private OnPhoneCodeConfirmListener onPhoneCodeConfirmListener;
    private OnPhoneSelectListener onPhoneSelectListener;
    private OnChangePhoneListener onChangePhoneListener;
    private CountDownTimer countDownTimer;

    public ChangePhoneDlg(Context context) {
        super(context);
        setTitle("更换手机号");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        phoneEdit = new EditText(context);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeEdit = new EditText(context);
        codeEdit.setHint("请输入验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        codeButton = new Button(context);
        codeButton.setText("获取验证码");
        codeButton.setOnClickListener(this);
        codeRow.addView(codeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(codeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        confirmButton = new Button(context);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public ChangePhoneDlg(Context context, OnChangePhoneListener listener) {
        this(context);
        this.onChangePhoneListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public void setOnPhoneChangeListener(OnPhoneChangeListener listener) {
        this.onPhoneChangeListener = listener;
    }

    public void setOnPhoneCodeConfirmListener(OnPhoneCodeConfirmListener listener) {
        this.onPhoneCodeConfirmListener = listener;
    }

    public void setOnPhoneSelectListener(OnPhoneSelectListener listener) {
        this.onPhoneSelectListener = listener;
    }

    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    public String getCode() {
        return codeEdit.getText().toString().trim();
    }

    /** 验证码已发送: 按钮倒计时, 结束前不能再次获取 */
    public void startCountDown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        codeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText("重新获取");
                countDownTimer = null;
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (v == codeButton) {
            if (onPhoneChangeListener != null) {
                onPhoneChangeListener.onGetCode(phone);
            }
            if (onPhoneSelectListener != null) {
                onPhoneSelectListener.onPhoneSelected(phone);
            }
            if (onChangePhoneListener != null) {
                onChangePhoneListener.onSendCode(phone);
            }
        } else if (v == confirmButton) {
            String code = getCode();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(phone, code);
            }
            if (onPhoneCodeConfirmListener != null) {
                onPhoneCodeConfirmListener.onPhoneCodeConfirmed(phone, code);
            }
            if (onChangePhoneListener != null) {
                onChangePhoneListener.onConfirm(phone);
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            codeButton.setEnabled(true);
            codeButton.setText("获取验证码");
        }
        super.dismiss();
    }
}
