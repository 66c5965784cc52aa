/*
 * Shows a saved bank card's details and decides which follow-up action the screen offers. initData
 * reads the card, a JSK flag and a wait flag from the launching intent, and initView fills the
 * fields and sets visibility from the SHFZT preference and the card's status fields. onClick then
 * sends the user one of three ways: to a trade-password page, through an open-hint check into
 * submitBankChange, or to BankRZActivity through openBankAuth. Repository requests report back
 * through paired success and failure callbacks. Each callback first dismisses the progress dialog.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.employer.android.dialog.ConfirmDialog;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean1;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OpenHintBean;
import com.milanix.networklib.bean.PayPhoneBean;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 银行卡详情
 */
public class BankInfoActivity extends BaseAsyncActivity implements View.OnClickListener {

    EditText nameInput,bankNumInput,bankNameInput,depositAreaInput,depositNameInput,phoneInput;
    CheckBox agreeCheckBox;
    TextView defaultCardView;//设为默认卡
    TextView actionView;
    ConstraintLayout statusLayout;
    TextView tipView,noticeView,extraView;
    /**
     * Stays "" until initView copies the card's bank_a_id. Every repository request and the
     * BankUpdateActivity launch send this value.
     */
    String bankId = "";
    View dividerView;
    TextView passwordHintView;
    Intent bankIntent;
    /**
     * The three fields below come from the intent extras "isJSK", "data" and "iswait". They must
     * be set before initView, which reads them.
     */
    boolean isJsk = false;
    BankBean1 bankInfo = null;
    boolean isWait = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_info;
    }

    @Override
    protected void singleLogin() {

    }

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy. It serves every
     * request the screen makes.
     */
    private MyRepository repository = new MyRepository();
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        isJsk = getIntent().getBooleanExtra("isJSK", false);
        bankInfo = getIntent().getParcelableExtra("data");
        isWait = getIntent().getBooleanExtra("iswait", false);
    }

    @Override
    protected void initView() {
        setTitleText("银行卡详情");
        nameInput = findViewById(R.id.name_input);
        bankNumInput = findViewById(R.id.bank_num_input);
        depositNameInput = findViewById(R.id.deposit_name_input);
        phoneInput = findViewById(R.id.phone_input);

        bankNameInput = findViewById(R.id.bank_name_input);
        depositAreaInput = findViewById(R.id.deposit_area_input);
        agreeCheckBox = findViewById(R.id.agree_ckb);
        statusLayout = findViewById(R.id.status_layout);
        tipView = findViewById(R.id.tip_view);
        noticeView = findViewById(R.id.notice_view);
        defaultCardView = findViewById(R.id.default_card_view);
        defaultCardView.setOnClickListener(this);
        actionView = findViewById(R.id.action_view);
        actionView.setOnClickListener(this);
        extraView = findViewById(R.id.turn_view);
        dividerView = findViewById(R.id.divider_view);
        passwordHintView = findViewById(R.id.password_hint_view);
        if (null != bankInfo){
            nameInput.setText(bankInfo.getReal_name());
            // Only the formatted number from WKStringUtil is displayed. openBankAuth still passes
            // the raw bank_account on to BankRZActivity.
            bankNumInput.setText(WKStringUtil.encryptBankNum(bankInfo.getBank_account()));
            depositNameInput.setText(bankInfo.getDeposit_name());
            // An empty mobile clears the hint too, so the phone field shows nothing at all.
            if (TextUtils.isEmpty(bankInfo.getMobile())){
                phoneInput.setHint("");
            }else {
                phoneInput.setText(WKStringUtil.encryptPhoneNum(bankInfo.getMobile()));
            }
            bankNameInput.setText(bankInfo.getBank_name_cn());
            depositAreaInput.setText(bankInfo.getDeposit_area());
            bankInfo.getBank_name();
            bankInfo.getProv_id();
            bankInfo.getCity_id();
            bankInfo.getArea_id();

            // Later requests identify the card by this id.
            bankId = bankInfo.getBank_a_id();
            Log.i("mylog", "SHFZT " + YSPUtils.getBoolean("SHFZT", false) + isJsk + " " + bankInfo.getAuth_plat() + bankInfo.getXmgh_added_status());
            // With the SHFZT preference unset, the status layout is shown and the action button
            // hidden in three cases. These are: a JSK card that is waiting; a non-JSK card with
            // auth_plat 2 and xmgh_added_status 2; or a non-JSK card on any other platform with
            // auth_status 0. For example, auth_plat 1 with auth_status 0 hides the action. Any
            // other combination leaves both views as the layout defines them.
            if (YSPUtils.getBoolean("SHFZT", false)){
                if (!isJsk) {
                    if (bankInfo.getAuth_plat() == 2) {
                        if (2 == bankInfo.getXmgh_added_status()){
                            statusLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (0 == bankInfo.getAuth_status()){
                            statusLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // With the SHFZT preference set, the status layout ends up visible and the action
                // button hidden whatever the card's status values are.
                statusLayout.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.GONE);
            }else {
                if (isJsk) {
                    if (isWait) {
                        statusLayout.setVisibility(View.VISIBLE);
                        actionView.setVisibility(View.GONE);
                    }
                } else {
                    if (bankInfo.getAuth_plat() == 2) {
                        if (2 == bankInfo.getXmgh_added_status()) {
                            statusLayout.setVisibility(View.VISIBLE);
                            actionView.setVisibility(View.GONE);
                        }
                    } else {
                        if (0 == bankInfo.getAuth_status()) {
                            statusLayout.setVisibility(View.VISIBLE);
                            actionView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The transfer view only gets a click listener here, so its onClick branch can fire
            // only for cards whose xmgh_added_status is 1.
            if (1 == bankInfo.getXmgh_added_status()){
                extraView.setVisibility(View.VISIBLE);
                extraView.setOnClickListener(this);
            }
            // A btRetUrl of "1" turns the action button into the trade-password entry point.
            // onClick checks this same value before any other action.
            if (bankInfo.getBtRetUrl().equals("1")){
                actionView.setText("设置交易密码");
                passwordHintView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            }
            // The scene checks run last. An "exam" scene therefore hides the status layout even if
            // one of the status checks above had shown it.
            if (bankInfo.getSceneinfo() != null){
                if (bankInfo.getSceneinfo().getScene().equals("default_card")){
                    defaultCardView.setVisibility(View.VISIBLE);
                }
                if (bankInfo.getSceneinfo().getScene().equals("exam")){
                    statusLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Reads the scene from sceneinfo, so bankInfo must be set before calling; missing sceneinfo
     * counts as no scene flow. Any scene other than "reg" counts as a scene flow, and account_type 3 sends type
     * false.
     */
    public void openBankAuth(){
        boolean isScene = bankInfo.getSceneinfo() != null && !bankInfo.getSceneinfo().getScene().equals("reg");
        boolean typeFlag = bankInfo.getAccount_type() != 3;
        // The intent is kept in a field. It carries the whole card parcel under "data" along with
        // the separate extras.
        bankIntent = new Intent(this, BankRZActivity.class);
        bankIntent.putExtra("type", typeFlag);
        bankIntent.putExtra("name", bankInfo.getReal_name());
        bankIntent.putExtra("bank_num", bankInfo.getBank_account());
        bankIntent.putExtra("authBankId", bankInfo.getBank_a_id());
        bankIntent.putExtra("phone", bankInfo.getMobile());//手机号
        bankIntent.putExtra("isScene", isScene);
        bankIntent.putExtra("data", bankInfo);
        startActivity(bankIntent);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_view:
                // The branches are tried in order: trade-password setup first, then the open-hint
                // path when auth_plat is 2 or xmgh_added_status is 1, and otherwise card
                // authentication.
                if (bankInfo.getBtRetUrl().equals("1")){
                    showLoadingProgressDialog();
                    repository.loadBankPhone(bankId, new Function1<BaseBean<PayPhoneBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<PayPhoneBean> payPhoneBeanBaseBean) {
                            dissprogressDialog();
                            // Only a true status opens the returned URL and finishes this screen.
                            // A false status just leaves the user here with the dialog dismissed.
                            if (payPhoneBeanBaseBean.getStatus()){
                                PayLauncher.startHtmlUrlPage(BankInfoActivity.this, payPhoneBeanBaseBean.getData().getRetUrl(), "设置交易密码", 0);
                                finish();
                            }
                            return null;
                        }
                    }, new Function1<NetworkException, Unit>() {
                        @Override
                        public Unit invoke(NetworkException networkException) {
                            dissprogressDialog();
                            ToastUtils.show(networkException.getErrorMsg());
                            return null;
                        }
                    });

                } else if (bankInfo.getAuth_plat() == 2 || bankInfo.getXmgh_added_status() == 1){
                    showLoadingProgressDialog();
                    repository.loadOpenHint(new Function1<BaseBean<OpenHintBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<OpenHintBean> openHintBeanBaseBean) {
                            dissprogressDialog();
                            // When the hint says close is "1", the user must confirm the tips
                            // dialog before the change is submitted. Otherwise, including when the
                            // status is false, the change is submitted straight away.
                            if (openHintBeanBaseBean.getStatus() && openHintBeanBaseBean.getData().getClose().equals("1")){
                                ConfirmDialog confirmDialog = new ConfirmDialog(BankInfoActivity.this, openHintBeanBaseBean.getData().getTips(), 1);
                                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(String type) {
                                        confirmDialog.dismiss();
                                        submitBankChange();
                                    }
                                });
                                confirmDialog.show();
                            }else {
                                submitBankChange();
                            }
                            return null;
                        }
                    }, new Function1<NetworkException, Unit>() {
                        @Override
                        public Unit invoke(NetworkException networkException) {
                            dissprogressDialog();
                            // A failed hint request does not block the change: it still calls
                            // submitBankChange, then shows the error text.
                            submitBankChange();
                            ToastUtils.show(networkException.getErrorMsg());
                            return null;
                        }
                    });


                }else {
                    openBankAuth();
                }

                break;
            case R.id.default_card_view:
                // Only the card id is passed. BankUpdateActivity has to load anything else it
                // needs.
                Intent intent = new Intent(this, BankUpdateActivity.class);
                intent.putExtra("id", bankId);
                startActivity(intent);
                break;

            case R.id.turn_view:
                showLoadingProgressDialog();
                // Sends the card's trans_id together with bankId. On success it opens the returned
                // URL as the phone-number change page and closes this screen.
                repository.confirmTransfer(bankInfo.getTrans_id(), bankId, new Function1<BaseBean<PayPhoneBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<PayPhoneBean> payPhoneBeanBaseBean) {
                        dissprogressDialog();
                        if (payPhoneBeanBaseBean.getStatus()){
                            PayLauncher.startHtmlUrlPage(BankInfoActivity.this, payPhoneBeanBaseBean.getData().getRetUrl(), "变更手机号", 0);
                            finish();
                        }
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException networkException) {
                        dissprogressDialog();
                        ToastUtils.show(networkException.getErrorMsg());
                        return null;
                    }
                });

                break;
        }
    }

    /**
     * Shows its own progress dialog, so it may be called after an earlier request has already
     * dismissed one. A "jump" scene opens the returned URL and keeps this screen open. A "succ"
     * scene shows the server message and finishes. Any other scene, or a false status, just
     * dismisses the dialog.
     */
    public void submitBankChange(){
        showLoadingProgressDialog();
        repository.loadBankAuthInfo(bankId, new Function1<BaseBean<BankAddBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<BankAddBean> bankAddBeanBaseBean) {
                dissprogressDialog();
                if (bankAddBeanBaseBean.getStatus()){
                    if (bankAddBeanBaseBean.getData().getScene().equals("jump")){
                        PayLauncher.startHtmlUrlPage(BankInfoActivity.this, bankAddBeanBaseBean.getData().getRetUrl(), "结算银行卡变更", 0);
                    }else if (bankAddBeanBaseBean.getData().getScene().equals("succ")){
                        WKToast.show(BankInfoActivity.this, bankAddBeanBaseBean.getMsg());
                        finish();
                    }

                }
                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException networkException) {
                // Network errors here dismiss the progress dialog and show the error message.
                dissprogressDialog();
                ToastUtils.show(networkException.getErrorMsg());
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registration made in initData before the base class tears down.
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()){
            // Event code 202 closes this screen. BankInfoPtActivity posts that code after a
            // transfer-amount submission succeeds or runs out of attempts.
            case 202:
                finish();
                break;
        }
    }
}
