/*
 * Confirms a withdrawal with an SMS code. initData reads the phone number, bank id, amount, fee
 * and detail from intent extras and registers both repositories as lifecycle observers. The
 * verify-code button sends a code through CommonRepository and starts a cooldown timer, and submit
 * sends the withdrawal through MyRepository. On success the screen posts an EventBus event, builds
 * a WithdrawMoneyCheckData summary, opens WithdrawMoneyCheckActivity and finishes. onDestroy
 * unregisters the repositories and cancels the timer.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.model.WithdrawMoneyCheckData;
import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.widget.ClearEditText;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.helper.exception.ApiException;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.TiXianBean;
import com.milanix.networklib.bean.VerifyCodeBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public class TxBindPhoneActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    ClearEditText phoneInput;
    ClearEditText codeInput;
    TextView getCodeButton;
    TextView hintView;
    
    /**
     * These five values come from intent extras in initData and may be null when an extra is
     * missing. money and fee are parsed to doubles only after a successful withdrawal.
     */
    String mobile = "";
    String authBankId = "";
    String money = "";
    String fee = "";
    String detail = "";
    
    
    private MyCountDownTimer countDownTimer;// 倒计时 timer
    /**
     * Set when the countdown starts and cleared by the timer's onFinish. It keeps a second code
     * request from restarting a running countdown.
     */
    private boolean isCounting = false;
    
    private MyRepository repository = new MyRepository();
    private CommonRepository commonRepository = new CommonRepository();
    
    @Override
    protected int setContentView() {
        return R.layout.activity_txbind_phone;
    }
    
    @Override
    protected void initData(Bundle bundle) {
        getLifecycle().addObserver(repository);
        getLifecycle().addObserver(commonRepository);
        TimeCountManager.getInstance(this);
        mobile = getIntent().getStringExtra("mobile");
        authBankId = getIntent().getStringExtra("authBankId");
        money = getIntent().getStringExtra("money");
        fee = getIntent().getStringExtra("fee");
        detail = getIntent().getStringExtra("detail");
    }
    
    @Override
    protected void initView() {
        setTitleText("提现");
        phoneInput = (ClearEditText) findViewById(R.id.edt_phone);
        codeInput = (ClearEditText) findViewById(R.id.edt_code);
        getCodeButton = (TextView) findViewById(R.id.tv_gain_verificationcode);
        hintView = (TextView) findViewById(R.id.tv_hint_txt);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.ll_sumbit).setOnClickListener(this);
        
        // A known number is shown masked and the field is made non-editable. onClick relies on
        // that flag to decide whether to read a typed number. Without a number, a hint asks the
        // user to bind one.
        if (!TextUtils.isEmpty(mobile)) {
            phoneInput.setText(WKStringUtil.encryptPhoneNum(mobile));
            phoneInput.setSelection(mobile.length());
            phoneInput.setFocusableInTouchMode(false);
        } else {
            hintView.setText("请绑定手机并进行短信验证确认");
        }
        
        codeInput.requestFocus();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gain_verificationcode:
                // The field is read only when it is editable, that is when no number came in the
                // intent. Otherwise the unmasked intent value is sent rather than the masked text
                // on screen.
                if (phoneInput.isFocusableInTouchMode()) {
                    mobile = phoneInput.getText().toString().trim();
                }
                // Requests a code for the current mobile value. Success starts a 59-second
                // cooldown and shows a toast, and the failure callback does nothing.
                commonRepository.sendVerifyCode("withdraw_mobile", mobile, "", "", new Function1<BaseBean<VerifyCodeBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<VerifyCodeBean> bean) {
                        if (bean.getStatus()) {
                            startCountDown(59000L);
                            WKToast.show(TxBindPhoneActivity.this, "验证码发送成功");
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {
                        return null;
                    }
                });
                break;
            case R.id.ll_sumbit:
                // An empty code stops here with a toast, before any progress dialog or request.
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    WKToast.show(this, "请输入验证码");
                    return;
                }
                showLoadingProgressDialog();
                // Sends the amount, bank id, entered code and mobile number.
                repository.withdrawCash(money, authBankId, codeInput.getText().toString().trim(), mobile, new Function1<BaseBean<TiXianBean>,
                        Unit>() {
                    @Override
                    public Unit invoke(BaseBean<TiXianBean> bean) {
                        dissprogressDialog();
                        if (bean.getStatus()) {
                            EventBusUtils.sendEvent(new EventBusEvent<>(109));
                            WithdrawMoneyCheckData model = new WithdrawMoneyCheckData();
                            // The summary gets money and fee parsed to doubles and formatted by
                            // Util.formatDoubleTwo, plus the detail text as received.
                            model.setMoney(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(money)));
                            model.setFee(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)));
                            model.setDetail(detail);
                            // More than one returned amount marks the summary with qf 1 and builds
                            // qf_content. Both the count and each amount are wrapped in a blue
                            // font tag for HTML display. For example, two amounts produce the
                            // two-amount template filled with the wrapped count 2 and both wrapped
                            // amounts.
                            if (bean.getData().getMoneys().size() > 1) {
                                model.setQf(1);
                                String num = "<font color='#008AEB'>" + bean.getData().getMoneys().size() + "</font>";
                                ArrayList<String> qfTxMoneys = new ArrayList<>();
                                for (int i = 0; i < bean.getData().getMoneys().size(); i++) {
                                    qfTxMoneys.add("<font color='#008AEB'>" + bean.getData().getMoneys().get(i) + "</font>");
                                }
                                String content = "";
                                // A template is chosen by the number of amounts, up to four. Five
                                // or more match no case, so qf_content is not set.
                                switch (bean.getData().getMoneys().size()) {
                                    case 1:
                                        content = getString(R.string.tx_money_remind_qf_one, num, qfTxMoneys.get(0));
                                        model.setQf_content(content);
                                        break;
                                    case 2:
                                        content = getString(R.string.tx_money_remind_qf_two, num, qfTxMoneys.get(0), qfTxMoneys.get(1));
                                        model.setQf_content(content);
                                        break;
                                    case 3:
                                        content = getString(R.string.tx_money_remind_qf_three, num, qfTxMoneys.get(0), qfTxMoneys.get(1),
                                                qfTxMoneys.get(2));
                                        model.setQf_content(content);
                                        break;
                                    case 4:
                                        content = getString(R.string.tx_money_remind_qf_four, num, qfTxMoneys.get(0), qfTxMoneys.get(1),
                                                qfTxMoneys.get(2), qfTxMoneys.get(3));
                                        model.setQf_content(content);
                                        break;
                                }
                            } else {
                                model.setQf(0);
                            }
                            // The check screen is opened and this activity finishes, so going back
                            // from the check screen does not return to the code form.
                            WithdrawMoneyCheckActivity.start(TxBindPhoneActivity.this, model);
                            finish();
                        }
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException e) {
                        // A failed withdrawal only dismisses the progress dialog. The entered code
                        // stays so the user can submit again.
                        dissprogressDialog();
                        return null;
                    }
                });
                break;
        }
    }
    
    /**
     * The timer is created lazily with its own listener, not the activity's onTick and onFinish.
     * Later calls reuse the same instance, and the isCounting guard starts it only when no
     * countdown is running.
     */
    private void startCountDown(Long millisFuture) {
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(millisFuture, 1000L, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onFinish() {
                    // Clearing isCounting here lets the next successful code request start the
                    // same timer again.
                    isCounting = false;
                    getCodeButton.setText("重新获取");
                    getCodeButton.setEnabled(true);
                    getCodeButton.setTextColor(getResources().getColor(R.color.bt_normal_color));
                    getCodeButton.setBackgroundResource(R.drawable.phone_code_button_bg);
                }
                
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick shows whole seconds by integer division and disables the button.
                    // For example, 58400 ms left shows "58秒".
                    getCodeButton.setText((millisUntilFinished / 1000) + "秒");
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(getResources().getColor(R.color.bt_disabled_color));
                    getCodeButton.setBackgroundResource(R.drawable.form_button_bg);
                }
            });
        }
        if (!isCounting) {
            isCounting = !isCounting;
            countDownTimer.start();
        }
    }
    
    /**
     * The repositories are unregistered and the countdown is cancelled before super.onDestroy(),
     * so the timer stops updating the button of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(repository);
        getLifecycle().removeObserver(commonRepository);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    protected void singleLogin() {
    
    }
    
    @Override
    public void onTick(long millisUntilFinished) {
        getCodeButton.setText(getString(R.string.get_verify, (millisUntilFinished / 1000) + "s"));
    }
    
    @Override
    public void onFinish() {
        getCodeButton.setBackgroundResource(R.drawable.phone_code_button_bg);
        countDownTimer = null;
    }
    
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
    
    }
    
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
    
    }
}
