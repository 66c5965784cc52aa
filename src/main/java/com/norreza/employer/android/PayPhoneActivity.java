/*
 * Confirms payment of an order with an SMS code. The phone number, order id and auth flag come
 * from the intent. Tapping "get code" sends a code to `mobile` and, on success, starts a 59-second
 * countdown that relabels and disables that button. Submitting checks that a code was typed, sends
 * it with the order id and phone to verifyPayCode, and on success broadcasts an event and closes
 * the screen. Both repositories observe the lifecycle from initData until onDestroy, which also
 * cancels any running timer.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.widget.ClearEditText;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.helper.exception.ApiException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.PayPhoneBean;
import com.milanix.networklib.bean.VerifyCodeBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PayPhoneActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private MyCountDownTimer countDownTimer;
    ClearEditText phoneEdit;
    ClearEditText codeEdit;
    TextView getCodeView;
    TextView tipView;
    String mobile = "";
    String orderId = "";
    /**
     * Read from "is_auth_mobile" with a default of 0; only 1 shows the given number as fixed.
     */
    int authMobile = 0;
    /**
     * True while the countdown runs. It stops a second start, and the timer's own onFinish clears
     * it.
     */
    private boolean isCounting = false;
    private MyRepository repository = new MyRepository();
    private CommonRepository commonRepository = new CommonRepository();
    @Override
    protected void singleLogin() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_phone;
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        getLifecycle().addObserver(commonRepository);
        TimeCountManager.getInstance(this);
        mobile = getIntent().getStringExtra("mobile");
        orderId = getIntent().getStringExtra("order_id");
        authMobile = getIntent().getIntExtra("is_auth_mobile", 0);
    }

    @Override
    protected void initView() {
        setTitleText("验证码");
        phoneEdit = findViewById(R.id.ClearEdt_phone);
        codeEdit = findViewById(R.id.ClearEdt_code);
        getCodeView = findViewById(R.id.tv_getCode);
        tipView = findViewById(R.id.tv_tip);
        getCodeView.setOnClickListener(this);
        findViewById(R.id.btnPayPhone).setOnClickListener(this);
        // With auth 1 the masked number is shown and cannot be focused by touch; otherwise only
        // the binding tip is shown.
        if (authMobile == 1) {
            phoneEdit.setText(WKStringUtil.encryptPhoneNum(mobile));
            phoneEdit.setSelection(mobile.length());
            phoneEdit.setFocusableInTouchMode(false);
        }else {
            tipView.setText("请绑定手机并进行短信验证支付确认");
        }
        codeEdit.requestFocus();
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_getCode) {//获取验证码
            // Always sends `mobile` from the intent, not the text in `phoneEdit`.
            commonRepository.sendVerifyCode(
                    "verify_mobile_send",
                    mobile,
                    "",
                    "",
                    new Function1<BaseBean<VerifyCodeBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<VerifyCodeBean> verifyCodeBeanBaseBean) {
                            if (verifyCodeBeanBaseBean.getStatus()) {
                                // 59 * 1000 = 59000 ms, counted down in 1000 ms steps.
                                startCountDown(59*1000L);
                                WKToast.show(PayPhoneActivity.this, "验证码发送成功");
                            }
                            return null;
                        }
                    }, new Function1<ApiException, Unit>() {
                        @Override
                        public Unit invoke(ApiException apiException) {
                            // A failed send does nothing: no toast and no countdown, so the button
                            // stays usable.
                            return null;
                        }
                    }
            );
        }else if (vId == R.id.btnPayPhone) {
            // Only a non-blank code is sent; spaces alone count as empty after trim.
            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                WKToast.show(this, "请输入验证码");
                return;
            }
            showLoadingProgressDialog();
            repository.verifyPayCode(
                    codeEdit.getText().toString().trim(),
                    orderId,
                    mobile,
                    new Function1<BaseBean<PayPhoneBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<PayPhoneBean> payPhoneBeanBaseBean) {
                            dissprogressDialog();
                            if (payPhoneBeanBaseBean.getStatus()) {
                                showToast("支付成功");
                                // Event code 4 is posted before finish so that subscribers are
                                // notified of the payment.
                                EventBusUtils.sendEvent(new EventBusEvent<>(4));
                                PayPhoneActivity.this.finish();

                            }
                            return null;
                        }
                    },
                    new Function1<NetworkException, Unit>() {
                        @Override
                        public Unit invoke(NetworkException networkException) {
                            // The progress dialog is closed on both outcomes before any toast.
                            dissprogressDialog();
                            showToast(networkException.getErrorMessage());
                            return null;
                        }
                    }
            );
        }
    }

    @Override
    public void onFinish() {
        getCodeView.setBackgroundResource(R.drawable.selector_buttom_blue);
        countDownTimer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds by integer division: 42700 ms gives "42s" in the get_code_send string.
        getCodeView.setText(getString(R.string.get_code_send, millisUntilFinished / 1000 + "s"));
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getLifecycle().removeObserver(repository);
        getLifecycle().removeObserver(commonRepository);
        super.onDestroy();
    }

    /**
     * The timer is built once and kept. Later calls reuse the same instance and its fixed
     * duration.
     */
    private void startCountDown(Long duration) {
        if (countDownTimer == null) {
            //赋值countDownTimer
            countDownTimer = new MyCountDownTimer(duration, 1000L, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onFinish() {
                    isCounting = false;

                    getCodeView.setText("重新获取");
                    getCodeView.setEnabled(true);
                    getCodeView.setTextColor(getResources().getColor(R.color.title_bar));
                    getCodeView.setBackgroundResource(R.drawable.selector_btn_form_saomiao);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 58999 ms shows 58. The button stays disabled
                    // for each tick.
                    getCodeView.setText((millisUntilFinished / 1000) + "秒");
                    getCodeView.setEnabled(false);
                    getCodeView.setTextColor(getResources().getColor(R.color.emp_text_d9d9d9));
                    getCodeView.setBackgroundResource(R.drawable.wk_btn_corners_enable_bg);
                }
            });
        }
        // Starting is skipped while a countdown runs, so the timer is never restarted mid-count.
        if (!isCounting) {
            isCounting = !isCounting;

            countDownTimer.start();
        }
    }
}
