/*
 * Runs a withdrawal form: the user picks a bank account from a cached list, enters an amount, an
 * SMS code and a safety code, and submits them. Before the form is used, it may send the user to
 * phone authentication or to safety-code setup, and it reacts to what those screens return. Each
 * network call goes through EmployerApi, is tagged with this activity's hash code and carries a
 * request code: 1 submit, 2 send code, 3 render info, 4 fee quote. Replies are dispatched in
 * onRequestSuccess and onRequestFail. Three text watchers share the codeEmpty, safetyCodeEmpty and
 * amountInvalid flags to decide when submit is enabled, and the SMS resend countdown is persisted
 * so it resumes when the screen reopens.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.dialog.CommonTypeDialog;
import com.norreza.employer.android.model.BankListData;
import com.norreza.employer.android.model.CommonTypeEntity;
import com.norreza.employer.android.model.WithdrawData;
import com.norreza.employer.android.model.WithdrawMoneyCheckData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also the listener for its own countdown timer, so onTick and onFinish below drive the send-code
 * button label.
 */
public class WithdrawMoneyActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {
    private WkRelativeLayout loadingLayout;
    private TextView infoText;
    private LinearLayout bankSelectLayout;
    private TextView bankNameText;
    private ImageView arrowIcon;
    private TextView realNameText;
    private TextView phoneText;
    private Button getCodeButton;
    private EditText codeInput;
    private EditText amountInput;
    private Button submitButton;
    private EditText safetyCodeInput;
    private RelativeLayout codeLayout;
    private RelativeLayout safetyLayout;
    private RelativeLayout safetyDoneLayout;
    private TextView forgetSafetyCodeText;

    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;

    private MyCountDownTimer countDownTimer;
    /**
     * True while a resend countdown runs; onClick ignores send-code taps while it is set.
     */
    private boolean isCounting = false;
    /**
     * The three flags below are read together: submit turns red and enabled only when neither code
     * is empty and the amount is valid, or, from the amount watcher, when mobile verification is
     * off.
     */
    private boolean codeEmpty = true;
    /**
     * Starts false but is reset by updateSafetyView, which runs before any watcher can fire.
     */
    private boolean safetyCodeEmpty = false;
    private boolean amountInvalid = true;
    private String code = "";
    private String safetyCode = "";
    private String withdrawAmount; // 提现的金额
    private ImageButton eyeButton;
    private int passwordVisibleState = 0;
    /**
     * Lower bound for a withdrawal; replaced by the fee field of the render response (request 3)
     * once it arrives.
     */
    private double minAmount = 200;
    /**
     * Taken from withdraw_mobile_verify in the render response; when false, the amount alone is
     * enough to enable submit.
     */
    private boolean verifyMobile = true;
    private CommonTypeDialog bankDialog;
    private List<BankListData> bankList;
    private String bankId;
    private String bankAccountId;
    private String bankName;
    private String bankAccount;
    private String fee;
    /**
     * The amount last sent for a fee quote; the fee reply subtracts the fee from it to show the
     * net payout.
     */
    private String totalAmount; //总金额
    /**
     * Read from the "from" extra, defaulting to 0; the value 100 hides the SMS and safety-code
     * inputs.
     */
    private int from;
    /**
     * Balance wrapped in red font markup, reused whenever the info line falls back to showing the
     * balance.
     */
    private String balanceHtml;


    /**
     * Opens the screen with no extras, so from stays 0 and the full verification inputs are shown.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, WithdrawMoneyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes a "from" value that later decides whether the code and safety-code inputs are
     * visible.
     */
    public static void startFrom(Context context, int from) {
        Intent intent = new Intent(context, WithdrawMoneyActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Opened from the finance page once every withdraw check has passed; ifEqual and message come
     * from the account summary.
     */
    public static void start(Context context, int ifEqual, String message) {
        Intent intent = new Intent(context, WithdrawMoneyActivity.class);
        intent.putExtra("ifEqual", ifEqual);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }




    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        // Must be read here, before initView, because updateSafetyView uses it.
        from = getIntent().getIntExtra("from", 0);
        // Bank accounts come from a JSON list cached in SharedManager; a null or empty result is
        // replaced in initView.
        bankList = GsonUtil.fromJsonToList(sharedManager.getBankListJson(), BankListData.class);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_withdraw_money;
    }

    @Override
    protected void initView() {
        // Runs before any view is looked up; it only reads SharedManager and may launch an
        // authentication or setup screen with request code 100.
        checkSafetyAuth();
        setTitleText(getString(R.string.fragment_mine_tv_withdraw));
        loadingLayout = (WkRelativeLayout) findViewById(R.id.viewLoading);
        // On a failed render request the loading layout offers a retry, which repeats the same
        // request 3.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestWithdrawInfo();
            }
        });
        eyeButton = (ImageButton) findViewById(R.id.iv_change_pass_show);
        eyeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit_withdraw);
        submitButton.setOnClickListener(this);
        infoText = (TextView) findViewById(R.id.tv_fee);
        bankSelectLayout = (LinearLayout) findViewById(R.id.ll_bank_select);
        bankNameText = (TextView) findViewById(R.id.tv_bank_code);
        arrowIcon = (ImageView) findViewById(R.id.iv_bank_more);
        realNameText = (TextView) findViewById(R.id.tv_real_name);
        // The same markup is reused by the amount watcher to restore the balance line when the
        // amount falls below the minimum.
        balanceHtml = "<font color='#f84e4e'>" + sharedManager.getBalance() + "</font>";
        infoText.setText(Html.fromHtml(getString(R.string.withdraw_info, balanceHtml)));
        // With no cached list, builds one entry from the single account stored in SharedManager;
        // the stored bank id fills both the account id and the bank id.
        if (bankList == null || bankList.size() <= 0) {
            bankList = new ArrayList<>();
            BankListData listData = new BankListData();
            listData.setBank_a_id(sharedManager.getBankId());
            listData.setBank_id(sharedManager.getBankId());
            listData.setBank_account(sharedManager.getBank());
            listData.setReal_name(sharedManager.getRealname());
            bankList.add(listData);
        }
        // With only one account there is nothing to choose, so the arrow is hidden and no click
        // listener is set; the selection dialog cannot open.
        if (bankList.size() == 1) arrowIcon.setVisibility(View.INVISIBLE);
        else {
            bankSelectLayout.setOnClickListener(this);
            arrowIcon.setVisibility(View.VISIBLE);
        }
        // The first account is the default selection, matching the entry the dialog later marks as
        // selected.
        bankAccountId = bankList.get(0).getBank_a_id();
        bankId = bankList.get(0).getBank_id();
        bankName = bankList.get(0).getBank_name();
        bankAccount = bankList.get(0).getBank_account();
        if (!TextUtils.isEmpty(bankList.get(0).getBank_name()))
            bankNameText.setText(bankList.get(0).getBank_name() + " " + bankList.get(0).getBank_account());
        else bankNameText.setText(bankList.get(0).getBank_account());
        realNameText.setText(bankList.get(0).getReal_name());
        phoneText = (TextView) findViewById(R.id.tv_phone);
        // The phone number is shown masked through encryptPhoneNum.
        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
        getCodeButton = (Button) findViewById(R.id.btn_getcode);
        getCodeButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.et_code);
        safetyCodeInput = (EditText) findViewById(R.id.et_safetycode);
        amountInput = (EditText) findViewById(R.id.et_amount);
        codeInput.addTextChangedListener(new CodeWatcher());
        safetyCodeInput.addTextChangedListener(new SafetyCodeWatcher());
        amountInput.addTextChangedListener(new AmountWatcher());
        codeLayout = (RelativeLayout) findViewById(R.id.rl_code_for_withdraw);
        safetyLayout = (RelativeLayout) findViewById(R.id.rl_safetycode);
        safetyDoneLayout = (RelativeLayout) findViewById(R.id.rl_safetycode_done);
        forgetSafetyCodeText = (TextView) findViewById(R.id.tv_forget_safetycode);
        forgetSafetyCodeText.setOnClickListener(this);
        // Must follow the findViewById calls above, since it toggles those layouts and sets the
        // starting flag values.
        updateSafetyView();
        // Restores a countdown left over from an earlier visit before the first network call is
        // made.
        resumeCountDown();
        requestWithdrawInfo();
    }

    /**
     * Checks each amount edit: trims it to two decimals, checks it against the balance and the
     * minimum, and asks for a fee quote when it passes.
     */
    private class AmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            withdrawAmount = amountInput.getText().toString();
            if (withdrawAmount.isEmpty()) {
                amountInvalid = true;
                // Submit is disabled on every change and re-enabled below only once the amount
                // passes all checks.
                submitButton.setBackgroundColor(getResources().getColor(R.color.c_c7c7c7));
                submitButton.setEnabled(false);
            } else {
                submitButton.setBackgroundColor(getResources().getColor(R.color.c_c7c7c7));
                submitButton.setEnabled(false);
                if (withdrawAmount.startsWith(".")) {
                    // A leading dot is cleared; setText fires this watcher again with an empty
                    // string, which marks the amount invalid.
                    amountInput.setText("");
                    return;
                }
                if (withdrawAmount.contains(".")) {
                    int dotIndex = withdrawAmount.indexOf(".");
                    String decimalPart = withdrawAmount.substring(dotIndex);
                    // The decimal part includes the dot, so three characters means at most two
                    // digits. For "12.345", dotIndex is 2 and ".345" has length 4, so the text is
                    // cut to substring(0, 5) = "12.34".
                    if (TextUtil.isEmpty(decimalPart) || decimalPart.length() <= 3) {

                    } else {
                        showToast("提现金额仅支持小数点后两位");
                        withdrawAmount = withdrawAmount.substring(0, dotIndex + 3);
                        // setText re-enters this watcher with the trimmed text, and that second
                        // pass does the balance and minimum checks.
                        amountInput.setText(withdrawAmount);
                        amountInput.setSelection(withdrawAmount.length());
                        return;
                    }
                }
                double curAmount = TypeConversionUtil.stringToDouble(withdrawAmount);
                double balance = TypeConversionUtil.stringToDouble(sharedManager.getBalance());
                // Over the balance: the amount is flagged invalid, a toast is shown, and submit
                // stays disabled from the step above.
                if (curAmount > balance) {
                    amountInvalid = true;
                    WKToast.show(WithdrawMoneyActivity.this, getString(R.string.withdraw_amount_error));
                } else {
                    if (TypeConversionUtil.stringToDouble(withdrawAmount) >= minAmount) {
                        amountInvalid = false;
                        if (!(codeEmpty || safetyCodeEmpty) || !verifyMobile) {
                            submitButton.setBackgroundResource(R.drawable.btn_red);
                            submitButton.setEnabled(true);
                        }
                        // Called with this activity's hash code, the tag every request here
                        // carries, before a new fee request is issued.
                        BaseApplication.stopInHashcodeClient(WithdrawMoneyActivity.this.hashCode());
                        // Kept so the fee reply (request 4) can compute the net amount from the
                        // same value it was quoted for.
                        totalAmount = withdrawAmount;
                        EmployerApi.requestCash(bankAccountId, withdrawAmount,
                                4, WithdrawMoneyActivity.this.hashCode());
                    } else {
                        // Below the minimum, no quote is requested and the info line reverts to
                        // the balance text.
                        BaseApplication.stopInHashcodeClient(WithdrawMoneyActivity.this.hashCode());
                        infoText.setText(Html.fromHtml(getString(R.string.withdraw_info, balanceHtml)));
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class SafetyCodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            safetyCode = safetyCodeInput.getText().toString();

            // A safety code shorter than six characters counts as empty.
            if (safetyCode.isEmpty() || safetyCode.length() < 6) {
                safetyCodeEmpty = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.c_c7c7c7));
                submitButton.setEnabled(false);
            } else {
                safetyCodeEmpty = false;
                if (!codeEmpty && !amountInvalid) {
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input over 20 characters is cut back to 20. The setText re-runs onTextChanged with
            // the shortened text, and the cursor is moved to the end.
            if (s.length() > 20) {
                String text = s.subSequence(0, 20).toString();
                safetyCodeInput.setText(text);
                safetyCodeInput.setSelection(text.length());
                WKToast.show(WithdrawMoneyActivity.this, getString(R.string.safetycode_lenth_error));
            }
        }
    }

    private class CodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed, so a code of only spaces counts as empty.
            code = codeInput.getText().toString().trim();

            if (code.isEmpty() || code.length() <= 0) {
                codeEmpty = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.c_c7c7c7));
                submitButton.setEnabled(false);
            } else {
                codeEmpty = false;
                if (!safetyCodeEmpty && !amountInvalid) {
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                if (isCounting) {
                    return;
                }
                requestSendCode();
                break;
            case R.id.ll_bank_select:
                // The dialog is built once, on first tap, and reused; its entries mirror bankList
                // by index, so a selected position maps straight back into bankList.
                if (bankDialog == null) {
                    List<CommonTypeEntity> list = new ArrayList<>();
                    for (int i = 0; i < bankList.size(); i++) {
                        BankListData data = bankList.get(i);
                        CommonTypeEntity entity = new CommonTypeEntity();
                        if (i == 0) entity.setIsSelect(1);
                        if (!TextUtils.isEmpty(data.getBank_name()))
                            entity.setName(data.getBank_name() + " " + data.getBank_account());
                        else entity.setName(data.getBank_account());
                        list.add(entity);
                    }
                    bankDialog = new CommonTypeDialog(this, list);
                    bankDialog.setHighlightSelected(true);
                    bankDialog.setListener(new CommonTypeDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            bankAccountId = bankList.get(position).getBank_a_id();
                            bankId = bankList.get(position).getBank_id();
                            bankName = bankList.get(position).getBank_name();
                            bankAccount = bankList.get(position).getBank_account();
                            if (!TextUtils.isEmpty(bankList.get(position).getBank_name())) {
                                bankNameText.setText(bankList.get(position).getBank_name() + " " + bankList.get(position).getBank_account());
                            } else {
                                bankNameText.setText(bankList.get(position).getBank_account());
                            }
                            realNameText.setText(bankList.get(position).getReal_name());
                            //银行卡切换后向服务器请求手续费
                            if (TypeConversionUtil.stringToDouble(withdrawAmount) >= minAmount) {
                                EmployerApi.requestCash(bankAccountId, withdrawAmount,
                                        4, WithdrawMoneyActivity.this.hashCode());
                            }
                        }
                    });
                }
                bankDialog.show();
                break;
            case R.id.btn_submit_withdraw:
                withdrawAmount = amountInput.getText().toString();
                // Checked again at submit time. With the default minimum, the toast reads
                // "提现最小额度200.0元" because a double is concatenated.
                if (TypeConversionUtil.stringToDouble(withdrawAmount) < minAmount) {
                    WKToast.show(WithdrawMoneyActivity.this,
                            "提现最小额度" + minAmount + "元");
                    return;
                }
                submitWithdraw();
                break;
            case R.id.iv_change_pass_show:
                // State 0 means the safety code is masked and 1 means it is shown; each tap flips
                // both the input type and the eye icon.
                if (passwordVisibleState == 0) {
                    passwordVisibleState = 1;
                    eyeButton.setBackgroundResource(R.mipmap.pwd_visible);
                    safetyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisibleState = 0;
                    eyeButton.setBackgroundResource(R.mipmap.pwd_invisible);
                    safetyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tv_forget_safetycode:
                // Opens safety-code recovery with type 1 and from 102.
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("from", 102);
                intent.setClass(WithdrawMoneyActivity.this, FindSafetyCodeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // Request code 100 is used by checkSafetyAuth and by the chained launch below; 200 is the
        // result from phone authentication and 201 the result from safety-code setup.
        if (requestCode == 100) {
            switch (resultCode) {
                case 200:
                    // If the phone is still unauthenticated after the auth screen returns, the
                    // withdrawal cannot go on and the screen closes.
                    if (sharedManager.get_Auth_mobile() != 0) {
                        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
                        // Switches to the same state as from == 100: the code inputs are hidden
                        // and the "done" row is shown, so only the amount gates submit unless
                        // mobile verification is on.
                        codeLayout.setVisibility(View.GONE);
                        safetyLayout.setVisibility(View.GONE);
                        safetyDoneLayout.setVisibility(View.VISIBLE);
                        forgetSafetyCodeText.setVisibility(View.VISIBLE);
                        codeEmpty = false;
                        safetyCodeEmpty = true;
                        code = "";
                        // A newly authenticated user without a safety code is sent straight on to
                        // set one, reusing request code 100 so that its 201 result lands in the
                        // case below.
                        if (TextUtil.isEmpty(sharedManager.getIs_security_code()) || sharedManager.getIs_security_code().equals("0")) {
                            WKToast.show(WithdrawMoneyActivity.this, getString(R.string.please_set_safe_code));
                            intent.putExtra("type", 201);
                            intent.setClass(WithdrawMoneyActivity.this, PayMentPassWordActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    } else {
                        finish();
                    }
                    break;
                case 201:
                    // The screen closes unless a safety code is now recorded.
                    if (!TextUtil.isEmpty(sharedManager.getIs_security_code()) && !sharedManager.getIs_security_code().equals("0")) {
                        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
                        codeLayout.setVisibility(View.GONE);
                        safetyLayout.setVisibility(View.GONE);
                        safetyDoneLayout.setVisibility(View.VISIBLE);
                        codeEmpty = false;
                        safetyCodeEmpty = true;
                        code = "";
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Request code 1; its reply is handled by handleWithdrawCheck. The code is empty when the SMS
     * input was hidden.
     */
    private void submitWithdraw() {
        showLoadingProgressDialog();
        EmployerApi.submitWithdraw(sharedManager.get_phone(), code, safetyCode, withdrawAmount, bankAccountId, 1, hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState resultLoadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this, errMessage);
        // Only the render request (3) drives the full-page loading state; other failures just show
        // a toast.
        if (requestCode == 3) {
            loadingLayout.loadFail();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState resultLoadState, String tag) {
        // The status is read before the switch; cases 1 and 2 parse the raw JSON again themselves.
        int errno = JsonUtil.getStatus(data);
        JsonUtil.getMsg(data);
        dissprogressDialog();
        switch (requestCode) {
            case 1:
                handleWithdrawCheck(data);
                break;
            case 2:
                handleSendCodeResult(data);
                break;
            case 3:
                loadingLayout.loadSuccess();
                if (errno == 1) {
                    WithdrawData withdrawData = GsonUtil.getObjectFromGson(JsonUtil.getDataObjectJson(data), WithdrawData.class);
                    if (withdrawData != null) {
                        // The fee field of this response becomes the minimum withdrawal amount and
                        // is also shown in the input hint.
                        minAmount = TypeConversionUtil.stringToDouble(withdrawData.getFee());
                        verifyMobile = (TypeConversionUtil.stringToInteger(withdrawData.getWithdraw_mobile_verify()) == 1);
                        amountInput.setHint("请输入提现金额，至少" + withdrawData.getFee() + "元");
                    }
                }
                // The inputs are shown only when the server requires mobile verification and the
                // screen was not opened with from == 100.
                if (verifyMobile && from != 100) {
                    codeLayout.setVisibility(View.VISIBLE);
                    safetyLayout.setVisibility(View.VISIBLE);
                } else {
                    codeLayout.setVisibility(View.GONE);
                    safetyLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (errno == 1) {
                    WithdrawData withdrawData = GsonUtil.getObjectFromGson(JsonUtil.getDataObjectJson(data), WithdrawData.class);
                    if (withdrawData != null) {
                        fee = withdrawData.getFee();
                        // Builds the fee and net-amount markup. For totalAmount "500" and fee "2",
                        // it shows 2.00 and 498.00.
                        String feeHtml = "<font color='#f84e4e'>" +
                                Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)) + "</font>";
                        String amountHtml = "<font color='#f84e4e'>" +
                                Util.formatDoubleTwo(Util.doubleSubtract(TypeConversionUtil.stringToDouble(totalAmount), TypeConversionUtil.stringToDouble(fee))) + "</font>";
                        infoText.setText(Html.fromHtml(getString(R.string.withdraw_info1, feeHtml, amountHtml)));
                    }
                }
                break;
        }
    }

    /**
     * On a status of 1, packages the amount, fee, bank details and bank_sub_time into a
     * WithdrawMoneyCheckData, opens the confirmation screen and closes this one; otherwise it
     * toasts the server message.
     */
    private void handleWithdrawCheck(String dataJson) {
        try {
            JSONObject json = new JSONObject(dataJson);
            int status = json.getInt("status");
            if (status == 1) {
                JSONObject data = json.getJSONObject("data");
                int time = JsonFormat.getJSONInt(data, "bank_sub_time");
                WithdrawMoneyCheckData checkData = new WithdrawMoneyCheckData();
                checkData.setMoney(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(withdrawAmount)));
                checkData.setFee(Util.formatDoubleTwo(TypeConversionUtil.stringToDouble(fee)));
                // The detail lines are joined with <br>, and the account number is masked through
                // encryptBankNum.
                checkData.setDetail(bankNameText.getText().toString() + "<br>" + bankName + "<br>" + WKStringUtil.encryptBankNum(bankAccount));
                checkData.setTime(TypeConversionUtil.stringToLong(time));
                WithdrawMoneyCheckActivity.start(this, checkData);
                finish();
            } else {
                String msg = json.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server message in every case; on success, the start time and the spacetime value
     * are persisted, so a restarted screen can resume the countdown through resumeCountDown.
     */
    private void handleSendCodeResult(String dataJson) {
        dissprogressDialog();
        try {
            JSONObject json = new JSONObject(dataJson);
            int status = json.getInt("status");
            String msg = json.getString("msg");
            WKToast.show(WithdrawMoneyActivity.this, msg);
            if (status == 1) {
                int time = json.getJSONObject("data").getInt("spacetime");
                timeCountManager.save_withdrawCodeTime(System.currentTimeMillis());
                timeCountManager.save_withdrawTimeCount(time);
                resumeCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON only produces a toast; the countdown is not started.
            WKToast.show(WithdrawMoneyActivity.this, getString(R.string.json_error));
        }
    }

    private void requestWithdrawInfo() {
        loadingLayout.loadState();
        EmployerApi.getWithdrawRender(3, hashCode());
    }

    private void requestSendCode() {
        showLoadingProgressDialog();
        EmployerApi.sendWithdrawCode(sharedManager.get_phone(), 2, hashCode());
    }

    /**
     * from == 100 hides the SMS and safety-code rows and marks the code as present with the safety
     * code empty. Any other value shows both rows with the SMS code starting empty.
     */
    private void updateSafetyView() {
        if (from == 100) {
            codeLayout.setVisibility(View.GONE);
            safetyLayout.setVisibility(View.GONE);
            safetyDoneLayout.setVisibility(View.VISIBLE);
            codeEmpty = false;
            safetyCodeEmpty = true;
            code = "";
        } else {
            codeLayout.setVisibility(View.VISIBLE);
            safetyLayout.setVisibility(View.VISIBLE);
            safetyDoneLayout.setVisibility(View.GONE);
            codeEmpty = true;
            safetyCodeEmpty = false;
        }
    }

    private void checkSafetyAuth() {
        Intent intent = new Intent();
        // Either branch launches with request code 100, so the result comes back to
        // onActivityResult. An unauthenticated phone goes to authentication first, and an
        // authenticated phone without a safety code goes to setup.
        if (((sharedManager.get_Auth_mobile() == 0) && (TextUtil.isEmpty(sharedManager.getIs_security_code()) || sharedManager.getIs_security_code().equals("0")))
                || (sharedManager.get_Auth_mobile() == 0)) {
            WKToast.show(WithdrawMoneyActivity.this, getString(R.string.auth_mobile_tip));
            intent.putExtra("type", 200);
            intent.setClass(WithdrawMoneyActivity.this, PhoneAuthenticationActivity.class);
            startActivityForResult(intent, 100);
        } else if (sharedManager.get_Auth_mobile() == 1 && (TextUtil.isEmpty(sharedManager.getIs_security_code()) || sharedManager.getIs_security_code().equals("0"))) {
            WKToast.show(WithdrawMoneyActivity.this, getString(R.string.please_set_safe_code));
            intent.putExtra("type", 201);
            intent.setClass(WithdrawMoneyActivity.this, PayMentPassWordActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Compares the elapsed time since the stored start with the stored count. For a count of 60000
     * and 15000 elapsed, a timer runs for the remaining 45000 with a 1000 interval.
     */
    private void resumeCountDown() {
        long startTime = timeCountManager.load_withdrawCodeTime();
        long curTime = System.currentTimeMillis();
        if (curTime - startTime < timeCountManager.load_withdrawTimeCount()) {
            // Skipped when a timer already exists, so repeated calls (for example after sending a
            // code) don't start a second one.
            if (countDownTimer == null) {
                getCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                isCounting = true;
                countDownTimer = new MyCountDownTimer(timeCountManager.load_withdrawTimeCount()
                        - (curTime - startTime), 1000, this);
                countDownTimer.start();
            }
        } else {
            // An expired window cancels any timer but leaves the field set, so a later call within
            // a new window will not create another.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    /**
     * Cleared on destroy so the timer stops updating views that are going away.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds remaining, for example 45000 ms gives "45", using integer division.
        getCodeButton.setText(getString(R.string.re_send_code, (millisUntilFinished / 1000) + ""));
    }

    @Override
    public void onFinish() {
        getCodeButton.setText(getString(R.string.send_code));
        getCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        // Nulling the timer here lets resumeCountDown create a new one after the next code is
        // sent.
        countDownTimer = null;
        isCounting = false;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(WithdrawMoneyActivity.this, "");
    }
}
