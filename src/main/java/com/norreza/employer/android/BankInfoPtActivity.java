/*
 * Lets the user confirm a bank card by entering a verification amount. The card's details are
 * shown read-only, with the name and number passed through WKStringUtil. The action button sends
 * the trimmed amount and the card id through the repository. On success it shows the server
 * message, posts event 202 and finishes. When the server reports no attempts left, it also posts
 * event 202, then reopens BankRZSubmitActivity as a failed authentication carrying the card. A
 * failure with attempts remaining keeps the screen open for another try.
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

import com.norreza.employer.android.repository.MyRepository;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BankBean1;
import com.milanix.networklib.bean.BankSendBean;
import com.milanix.networklib.bean.BaseBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 银行卡详情
 */
public class BankInfoPtActivity extends BaseAsyncActivity implements View.OnClickListener {

    EditText amountInput,nameInput,bankNumInput,bankNameInput,depositAreaInput,depositNameInput,phoneInput;
    CheckBox agreeCheckBox;
    TextView submitView;
    ConstraintLayout statusLayout;
    TextView tipView,noticeView;
    /**
     * Stays "" unless the intent carried a card, and it is sent as-is with the amount.
     */
    String bankId = "";
    BankBean1 bankInfo = null;


    @Override
    protected int setContentView() {
        return R.layout.activity_bank_info_pt;
    }

    @Override
    protected void singleLogin() {

    }

    private MyRepository repository = new MyRepository();
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The repository is registered here and removed in onDestroy. Only the "data" card extra
        // is kept.
        getLifecycle().addObserver(repository);
        getIntent().getBooleanExtra("isJSK", false);
        bankInfo = getIntent().getParcelableExtra("data");

    }

    @Override
    protected void initView() {
        setTitleText("银行卡详情");
        amountInput = findViewById(R.id.am_input);
        nameInput = findViewById(R.id.real_name_input);
        bankNumInput = findViewById(R.id.bank_num_input);
        depositNameInput = findViewById(R.id.deposit_name_input);
        phoneInput = findViewById(R.id.phone_input);
        bankNameInput = findViewById(R.id.bank_name_input);
        depositAreaInput = findViewById(R.id.deposit_area_input);
        agreeCheckBox = findViewById(R.id.agree_ckb);
        statusLayout = findViewById(R.id.status_layout);
        tipView = findViewById(R.id.tip_view);
        noticeView = findViewById(R.id.notice_view);
        submitView = findViewById(R.id.action_view);
        submitView.setOnClickListener(this);
        if (null != bankInfo){
            bankId = bankInfo.getBank_a_id();
            // Unlike BankInfoActivity, the real name is also passed through WKStringUtil here,
            // while the phone below is shown as received.
            nameInput.setText(WKStringUtil.encryptReanName(bankInfo.getReal_name()));
            bankNumInput.setText(WKStringUtil.encryptBankNum(bankInfo.getBank_account()));
            depositNameInput.setText(bankInfo.getDeposit_name());
            phoneInput.setText(bankInfo.getMobile());
            bankNameInput.setText(bankInfo.getBank_name_cn());
            depositAreaInput.setText(bankInfo.getDeposit_area());

        }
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
                // Blank or whitespace-only input stops here with a prompt, before any request or
                // progress dialog.
                if (TextUtils.isEmpty(amountInput.getText().toString().trim())){
                    WKToast.show(this, "请输入认证金额");
                    return;
                }
                showLoadingProgressDialog();
                repository.sendTransferCode(amountInput.getText().toString().trim(), bankId, new Function1<BaseBean<BankSendBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankSendBean> bankSendBeanBaseBean) {
                        dissprogressDialog();
                        if (bankSendBeanBaseBean.getStatus()){
                            WKToast.show(BankInfoPtActivity.this, bankSendBeanBaseBean.getMsg());
                            // Event 202 makes an open BankInfoActivity finish, so both screens
                            // close after a successful submission.
                            EventBusUtils.sendEvent(new EventBusEvent(202));
                        }else {
                            // A left value of "0" means no attempts remain. The card's reason text
                            // is set before the parcel is sent on, so BankRZSubmitActivity
                            // receives the message.
                            if (bankSendBeanBaseBean.getData().getLeft().equals("0")) {
                                EventBusUtils.sendEvent(new EventBusEvent(202));
                                bankInfo.setReason("您已输入3次错误金额,请重新认证银行卡");
                                Intent intent = new Intent(BankInfoPtActivity.this, BankRZSubmitActivity.class);
                                intent.putExtra("isJsk", false);
                                intent.putExtra("isFail", true);
                                intent.putExtra("data", bankInfo);
                                startActivity(intent);
                            } else {
                                // Returning before finish keeps this screen open, so the user can
                                // enter another amount while attempts remain.
                                return null;
                            }
                        }
                        finish();
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException networkException) {
                        dissprogressDialog();
                        // A network failure is only logged; the user sees no message and stays on
                        // the screen.
                        Log.i("mylog", "添加银行卡异常" + networkException);
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the observer registered in initData.
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }
}
