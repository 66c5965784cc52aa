/*
 * Runs the employer's task acceptance and payment screen. It handles normal check payment,
 * installment payment and, when the "mark" extra is 1, payment for a chosen work, each confirmed
 * by an SMS code and a payment password. initData fills fields from Intent extras, and initView
 * reads them to pick the layout and fire EmployerApi requests. onRequestSuccess then dispatches
 * each reply by its request code. The two text watchers share payDisabled, safetyCodeInvalid and
 * pwdMode to decide whether the submit button is enabled. The send-code countdown is persisted in
 * TimeCountManager, so restoreCountDown can resume it whenever the screen is rebuilt.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.CheckPayConfigData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EvaluateLinear;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 验收任务付款密码模式：
 * 0没有密码，1有密码 ，submitButton的enable受密码+验证码控制
 */

public class CheckPayActivity extends BaseAsyncActivity implements EvaluateLinear.OnEvaluateClickListener, View.OnClickListener,MyCountDownTimer.onCountDownTimerListener {

    private WkRelativeLayout loadingLayout;
    private LinearLayout installmentLayout;//分期付款布局
    private LinearLayout evaluateLayout;//验收分布
    private LinearLayout bottomLayout;
    private Button sendCodeButton;
    private Button submitButton;
    private TextView evaluateLabel,phoneText,moneyText,passwordSetText,tipText,forgotCodeText;
    private ImageButton togglePasswordButton;
    private EditText codeEdit;
    private EditText safetyCodeEdit,amountEdit;
    private EvaluateLinear evaluateView;
    private TextView summaryText;
    private RelativeLayout hintRowOne,hintRowTwo,hintRowThree;
    private TextView hintText;


    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;
    private MyCountDownTimer countDownTimer;
    /**
     * True while the send-code countdown runs. onClick ignores taps on the send-code button while
     * it is set, and onFinish or restoreCountDown clear it.
     */
    private boolean countingDown = false;
    /**
     * 0 means the password field is masked and 1 means it shows plain text; only
     * toggleVisibleListener flips it.
     */
    private int pwdVisibleState = 0;
    /**
     * verifyCode holds the trimmed SMS code taken by VerifyCodeWatcher. pwdMode is the "pwd"
     * extra, and the watchers compare it with "1".
     */
    private String verifyCode,pwdMode,taskId,money,modelId,workId,priceId,taskCash,taskMoneyText,partCash;
    /**
     * Set from the config reply (request 1) and forced to "1" after a password reset in
     * onActivityResult; sent as isShow to confirmTask.
     */
    private String payShowFlag = "0";//结算方式展示 0：是；1：否
    /**
     * totalCash comes from task_cash and taskMoneyValue from task_money; paidCash is read from
     * part_cash only when payType is 2, so otherwise it stays 0.0 and the remaining balance equals
     * totalCash.
     */
    private double totalCash,paidCash,taskMoneyValue;
    /**
     * evaluateLevel of -1 means no star chosen yet; onClick turns it into 5 before paying.
     * fromType 1 selects chooseWork over chooseWorkAndConfirm for work payments.
     */
    private int evaluateLevel = -1,payType,markType,fromType;
    /**
     * Set only by the installment branch of onClick; picks result code 100 or 101 when request 5
     * succeeds.
     */
    private boolean fullPayment=false;

    /**
     * Maps a star level to a deduction ratio of totalCash, filled by handlePartPayInfo. It is null
     * until request 4 succeeds, so every reader checks it for null first.
     */
    private Map<Integer, Double> starRatios;

    /**
     * Percentages of totalCash read from the part_pay object; minPercent is the smallest single
     * installment and maxPercent the share that must be left for the final one.
     */
    private int minPercent = 0, maxPercent = 0;//最少最多付款百分比

    /**
     * payDisabled is true while the SMS code is not exactly 6 characters (and right after entering
     * password mode). safetyCodeInvalid is true while the password is shorter than 6 characters.
     * Both gate the submit button.
     */
    public boolean payDisabled = true,safetyCodeInvalid = true;

    @Override
    protected int setContentView() {
        return R.layout.activity_checkpay;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);

        pwdMode = getIntent().getStringExtra("pwd");
        // A missing or "0" password mode sends the user to EmptyActivity and finishes, so none of
        // the payment fields below are read in that case.
        if (TextUtil.isEmpty(pwdMode) || "0".equals(pwdMode)) {
            Intent intent = new Intent();
            intent.setClass(this, EmptyActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            money = getIntent().getStringExtra("money");
            modelId = getIntent().getStringExtra("modelId");
            taskId = getIntent().getStringExtra("taskId");
            // If reading the mark or from extras throws, both fall back to 0, so the screen takes
            // the non-work payment path.
            try {
                markType = getIntent().getIntExtra("mark", 0);// 工件付款标记
                fromType = getIntent().getIntExtra("from",0);
            }catch (Exception e){
                e.printStackTrace();
                markType=0;
                fromType = 0;
            }
            // Work and price ids are only needed for work payments, which send them to chooseWork
            // or chooseWorkAndConfirm.
            if(markType==1){
                workId =  getIntent().getStringExtra("work_id");
                priceId =  getIntent().getStringExtra("price_id");
            }
            payType = getIntent().getIntExtra("paytype",0);//1普通 2分期
            taskCash = getIntent().getStringExtra("task_cash");// 赏金
            taskMoneyText = getIntent().getStringExtra("task_money");//  联席制试客查看显示金额
            totalCash = TypeConversionUtil.stringToDouble(taskCash);
            taskMoneyValue = TypeConversionUtil.stringToDouble(taskMoneyText);
            // Installment payments also need the amount already paid, which bounds what can still
            // be entered.
            if(payType==2){
                partCash = getIntent().getStringExtra("part_cash");
                paidCash = TypeConversionUtil.stringToDouble(partCash);
            }
        }
    }

    @Override
    protected void initView() {
        loadingLayout = (WkRelativeLayout)findViewById(R.id.layout);
        // Retry repeats only the ratio request (code 4), the one whose failure puts the loading
        // layout into its fail state.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadingLayout.loadState();
                EmployerApi.getTaskSatisfaction(taskId, 4, CheckPayActivity.this.hashCode());
            }
        });

        installmentLayout = (LinearLayout) findViewById(R.id.layout_installment_info);//分期付款
        summaryText = (TextView) findViewById(R.id.tv_installment_summary);
        amountEdit = (EditText) findViewById(R.id.et_installment_amount);//分期付款金额输入
        // Keeps the money label in step with the installment amount. For example, with totalCash
        // 1000 and paidCash 300 the remaining balance is 700. Typing 700 shows the rating block
        // and prices it as taskMoneyValue minus totalCash times the current star's ratio. Typing
        // 800 is rewritten to 700, and typing 500 just shows 500.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String text = editable.toString();
                    if (!TextUtil.isEmpty(text)) {
                        double amount = TypeConversionUtil.stringToDouble(text);
                        // Only an amount equal to the remaining balance counts as the final
                        // payment, and only that case shows the rating stars.
                        if (amount == Util.doubleSubtract(totalCash, paidCash)) {
                            evaluateLayout.setVisibility(View.VISIBLE);
                            if (null != starRatios && starRatios.size() > 0 && starRatios.containsKey(evaluateLevel)) {
                                double ratio = starRatios.get(evaluateLevel);// 这里要用currentstar转一下
                                double money = Util.doubleSubtract(taskMoneyValue, Util.doubleMultiply(totalCash, ratio));
                                setMoneyText(Util.formatMoney("" + money));
                            } else {
                                setMoneyText(Util.formatMoney("" + taskMoneyValue));
                            }

                        } else {
                            evaluateLayout.setVisibility(View.GONE);
                            if (amount > Util.doubleSubtract(totalCash, paidCash)) {
                                // The cap is written as a whole number; setText re-enters this
                                // watcher with the new text, which then takes the branches above
                                // again.
                                amountEdit.setText("" + (int) Util.doubleSubtract(totalCash, paidCash));
                                amountEdit.setSelection(amountEdit.length());
                            } else {
                                setMoneyText(Util.formatMoney("" + amount));
                            }
                        }
                    } else {
                        setMoneyText(Util.formatMoney("0"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // On leaving the field it repeats onClick's installment checks but only shows a toast,
        // leaving the text unchanged. For example, with totalCash 1000, minPercent 10 and
        // maxPercent 20, the minimum is 100 and the paid total may reach 800. With paidCash 300,
        // entering 600 gives 900, above 800, so it warns.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String text = amountEdit.getText().toString();
                    if (!TextUtil.isEmpty(text)) {
                        double amount = TypeConversionUtil.stringToDouble(text);
                        // Paying exactly the remaining balance skips both limits, because it is
                        // the final installment.
                        if (amount == Util.doubleSubtract(totalCash, paidCash)) {
                            return;
                        }
                        double min = Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0));//最小付款
                        if (amount < min) {//你输入的金额少于规定的最小百分比支付
                            WKToast.show(CheckPayActivity.this, "支付金额不能少于" + Util.formatDoubleTwo(Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) + "元，请重新输入");
                            return;
                        }
                        double max = Util.doubleAdd(amount, paidCash);//你输入的金额+已付款金额
                        // Subtracting maxPercent reserves that share of the reward for the last
                        // installment.
                        double maxCash = Util.doubleMultiply(totalCash, Util.doubleDivide(100 - maxPercent, 100.0));//能付款的最多赏金
                        if (max > maxCash) {//你输入的金额+以支付的金额大于可付的最大金额
                            WKToast.show(CheckPayActivity.this, "赏金剩余不足总赏金" + maxPercent + "%，请重新输入");
                            return;
                        }
                    }
                }

            }
        });


        evaluateLayout = (LinearLayout) findViewById(R.id.layout_confirm_evaluate);

        // Installments hide the rating block until the full balance is entered; other payment
        // types show it and request the display config (code 1).
        if (payType == 2) {
            setTitleText("分期付款");
            installmentLayout.setVisibility(View.VISIBLE);
            evaluateLayout.setVisibility(View.GONE);
        } else {
            setTitleText("验收付款");
            installmentLayout.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.VISIBLE);
            EmployerApi.getCheckPayConfig(taskId,1,this.hashCode());
        }

        hintText = (TextView)findViewById(R.id.tv_hint_celue);
        hintRowOne = (RelativeLayout)findViewById(R.id.layout_hint_celue_one);
        hintRowTwo = (RelativeLayout)findViewById(R.id.layout_hint_celue_two);
        // A modelId below 4 hides the rating block and hint text whatever the payment type; later
        // visibility calls in updateRowVisibility and the config reply can show the hint again.
        if (null != modelId && TypeConversionUtil.stringToInteger(modelId) <4) {//我们只给新的状态提供应用策略
            evaluateLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
        evaluateLabel = (TextView)findViewById(R.id.checkpay_evaluate_label);
        evaluateView = (EvaluateLinear)findViewById(R.id.checkpay_evaluate_view);
        phoneText = (TextView)findViewById(R.id.checkpay_phone_text);
        moneyText = (TextView)findViewById(R.id.checkpay_money_text);

        // Initial amount comes from the "money" extra; for payType 1 or 2 it is replaced below.
        setMoneyText(Util.formatMoney(money));

        passwordSetText = (TextView)findViewById(R.id.checkpay_pwd_settext);
        tipText = (TextView)findViewById(R.id.checkpay_pwd_tiptext);
        forgotCodeText = (TextView)findViewById(R.id.checkpay_safetycode_forget);
        bottomLayout = (LinearLayout)findViewById(R.id.checkpay_bottom_layout);
        hintRowThree = (RelativeLayout)findViewById(R.id.ll_appstrategy_hintthree);
        evaluateView.setOnItemClickListener(this);
        // Passes the current evaluateLevel, still -1 at this point, so the view is built before
        // any star is chosen.
        evaluateView.setData(5, evaluateLevel, getString(R.string.evaluate_name_one), true);

        evaluateLabel.setText(getString(R.string.checkpay_default_evaluate));//默认很好

        sendCodeButton = (Button)findViewById(R.id.checkpay_code_btn);
        submitButton = (Button)findViewById(R.id.checkpay_code_btn_pay);
        togglePasswordButton= (ImageButton)findViewById(R.id.checkpay_pwd_btn_look);
        codeEdit = (EditText)findViewById(R.id.checkpay_code_edit);
        safetyCodeEdit= (EditText)findViewById(R.id.checkpay_pwd_edit);
        sendCodeButton.setOnClickListener(this);
        forgotCodeText.setOnClickListener(this);
        toggleVisibleListener(togglePasswordButton,safetyCodeEdit);
        submitButton.setOnClickListener(this);
        passwordSetText.setOnClickListener(this);

        // Shows the stored phone number in masked form; the same unmasked number is sent with
        // every payment request.
        phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));

        codeEdit.addTextChangedListener(new VerifyCodeWatcher());
        safetyCodeEdit.addTextChangedListener(new SafetyCodeWatcher());

        // Must run after the hint and tip views are found, since it toggles them and seeds
        // payDisabled and safetyCodeInvalid from pwdMode.
        updateRowVisibility(pwdMode);

        // Resumes a countdown started on an earlier visit, so leaving and reopening the screen
        // does not allow an early resend.
        restoreCountDown();
        // payType 1 starts from the task money and payType 2 from 0 until an amount is typed. Both
        // need the star ratios and installment limits, so the screen waits in the loading state
        // for request 4.
        if (payType == 1 || payType == 2) {
            setMoneyText(Util.formatMoney(payType == 1 ? "" + taskMoneyValue : "0"));
            loadingLayout.loadState();
            EmployerApi.getTaskSatisfaction(taskId, 4, hashCode());

        } else {
            loadingLayout.loadSuccess();
        }

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * requestCode is the key passed with each EmployerApi call: 1 config, 2 send code, 3 normal
     * check pay, 4 ratio info, 5 installment pay, 102 work pay.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // A status of 1 marks success in every reply; msg is the server text shown in toasts.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 1:
                if (status == 1) {
                    CheckPayConfigData data = GsonUtil.getObjectFromGson(JsonUtil.getDataObjectJson(result), CheckPayConfigData.class);
                    if (data != null) {
                        // is_show true maps to flag "0" and false to "1", matching the field's
                        // comment.
                        payShowFlag = data.isIs_show() ? "0" : "1";
                        if (data.isIs_show()) {
                            hintText.setVisibility(View.VISIBLE);
                            hintRowOne.setVisibility(View.VISIBLE);
                            hintRowTwo.setVisibility(View.VISIBLE);
                            // When the hint rows are shown the button stays blocked; when hidden,
                            // only a 6-character code unblocks it.
                            payDisabled = true;
                        } else {
                            hintText.setVisibility(View.GONE);
                            hintRowOne.setVisibility(View.GONE);
                            hintRowTwo.setVisibility(View.GONE);
                            payDisabled = codeEdit.getText().toString().trim().length() != 6;
                        }
                        // Forces the password to be re-validated by SafetyCodeWatcher before
                        // submit can be enabled again.
                        safetyCodeInvalid = true;
                    }
                } else {
                    showToast(msg);
                }

                break;
            case 2:
                handleSendCodeResult(result);
                break;
            case 3:
                handleSubmitResult(result);
                break;
            case 4:
                if (status == 1) {
                    loadingLayout.loadSuccess();
                    // The loading layout is marked successful before parsing; handlePartPayInfo
                    // switches it to fail if the data cannot be parsed.
                    handlePartPayInfo(result);
                } else {
                    loadingLayout.loadFail();
                    WKToast.show(this, msg);
                }
                break;
            case 5:
                dissprogressDialog();
                WKToast.show(this, msg);
                if (status == 1) {
                    // Result 101 tells the caller that part of the reward is still unpaid.
                    setResult(fullPayment?100:101);//100标识全部支付完成
                    finish();
                }
                break;
            case 102:
                handlePayResult(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        // Only request 4 drives the loading layout; every other request shows a progress dialog
        // that must be dismissed here.
        if (requestCode != 4)
            dissprogressDialog();
        else
            loadingLayout.loadFail();
        WKToast.show(this, errMessage);
    }


    /**
     * Handles work payments (request 102). On success it returns result 120 to the caller and
     * closes; on a parse error it only logs, leaving the screen open.
     */
    private void handlePayResult(String result){
        dissprogressDialog();
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg = object.getString("msg");
            WKToast.show(this,msg);
            if(status==1){
                setResult(120);
                this.finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On success it stores the send time and the server's "spacetime", then restoreCountDown
     * starts the timer from them. restoreCountDown compares that value directly with elapsed
     * milliseconds.
     */
    private void handleSendCodeResult(String result) {
        dissprogressDialog();
        try {

            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg = object.getString("msg");
            WKToast.show(this, msg);
            if (status == 1) {
                JSONObject dataObject = object.getJSONObject("data");
                int spaceTime = dataObject.getInt("spacetime");

                timeCountManager.save_checkPayCodeTime(System.currentTimeMillis());
                timeCountManager.save_checkPayTimeCount(spaceTime);
                restoreCountDown();
            }
        } catch (Exception e) {
            // A reply that cannot be parsed shows the generic load error.
            e.printStackTrace();
            WKToast.show(this, getString(R.string.load_error));
        }
    }

    /**
     * Handles normal check payment (request 3); success returns result 100 so the previous screen
     * refreshes the task state.
     */
    private void handleSubmitResult(String result) {
        dissprogressDialog();
        try {

            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            String msg = object.getString("msg");

            if (status == 1) {
                WKToast.show(this, msg);
                setResult(100);//刷新上一个任务状态
                this.finish();
            } else {
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds starRatios from data.list, one star-to-ratio pair per entry, then reads the
     * installment limits. With them it fills the summary and may lock the amount field. Any
     * missing key throws into the catch, which marks the load as failed.
     */
    private void handlePartPayInfo(String result) {
        try {
            starRatios = new HashMap<>();
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray ratios = dataObject.getJSONArray("list");
            if (null != ratios) {
                int ratioCount = ratios.length();
                for (int i = 0; i < ratioCount; i++) {
                    JSONObject ratioObject = ratios.getJSONObject(i);
                    this.starRatios.put(TypeConversionUtil.stringToInteger(JsonFormat.getJSONString(ratioObject, "star")), TypeConversionUtil.stringToDouble(JsonFormat.getJSONString(ratioObject, "ratio")));
                }
            }

            JSONObject partPay = dataObject.getJSONObject("part_pay");
            if (null != partPay) {
                this.minPercent = partPay.getInt("min");
                this.maxPercent = partPay.getInt("max");
            }
            //设置赏金详情和分期付款金额输入框
            double least_money = Util.doubleMultiply(totalCash, Util.doubleDivide(100 - (minPercent + maxPercent), 100.0));
            // If more than that is already paid, say 750 against 700, no valid partial amount
            // remains, so the field is locked to the balance of 250. That setText fires the amount
            // watcher, which shows the rating block.
            if (paidCash > least_money) {
                summaryText.setText("赏金总计" + Util.formatDoubleTwo(totalCash) + "元，您已经支付" + Util.formatDoubleTwo(paidCash) + "元，最后一笔不能低于" + maxPercent + "%，请支付剩余的所有赏金");
                amountEdit.setText("" + Util.doubleSubtract(totalCash, paidCash));
                amountEdit.setEnabled(false);
                amountEdit.setFocusable(false);
            } else {
                summaryText.setText("赏金总计" + Util.formatDoubleTwo(totalCash) + "元，您已经支付" + Util.formatDoubleTwo(paidCash) + "元，分期付款不得低于" + minPercent + "%" + "您至少需要支付" + Util.formatDoubleTwo(Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) + "元，最大可支付" + Util.formatDoubleTwo(Util.doubleSubtract(totalCash, paidCash)) + "元，如分多笔支付，最后一笔分期金额不能低于" + maxPercent + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.loadFail();
        }
    }

    private void setMoneyText(String text){
        moneyText.setText(text);
    }

    /**
     * pwdVisibleState is a single field, so this toggle assumes only one password field is wired
     * to it.
     */
    private void toggleVisibleListener(final ImageButton img,final EditText edit){
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pwdVisibleState==0){
                    pwdVisibleState = 1;
                    img.setBackgroundResource(com.norreza.epwk_lib.R.mipmap.pwd_visible);
                    edit.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    pwdVisibleState = 0;
                    img.setBackgroundResource(com.norreza.epwk_lib.R.mipmap.pwd_invisible);
                    edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // After the input type changes, moves the cursor back to the end of the text.
                edit.setSelection(edit.getText().toString().length());
            }
        });
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch(view.getId()){
            case R.id.checkpay_code_btn:
                if(countingDown){
                    return;
                }

                sendPayCode();
                break;
            case R.id.checkpay_code_btn_pay:
                // A missing rating becomes 5 and a zero becomes 1, so every payment request sends
                // a level from 1 to 5.
                if (evaluateLevel < 0) {
                    //默认五星好评
                    evaluateLevel = 5;
                }
                if (evaluateLevel == 0) {
                    evaluateLevel = 1;
                }

                // Work payments reply on request 102 with the password sent as an MD5 hash. Only
                // fromType 1 sends the rating, through chooseWork.
                if (markType == 1) {
                    //结界面上的支付
                    showLoadingProgressDialog();
                    String passMent = Md5Util.MD5(safetyCodeEdit.getText().toString());
                    if(fromType==1){
                        EmployerApi.chooseWork(evaluateLevel, taskId, workId, priceId, sharedManager.get_phone(), codeEdit.getText().toString(), passMent, 102, hashCode());
                    }else{
                        EmployerApi.chooseWorkAndConfirm(taskId,workId,priceId,sharedManager.get_phone(),codeEdit.getText().toString(),passMent,102,hashCode());
                    }
                } else {
                    // Installment payments repeat the focus-listener limits, but here a violation
                    // stops the request; the raw typed text is what gets sent.
                    if (payType == 2) {//分期付款
                        String payCash = amountEdit.getText().toString();
                        if (TextUtil.isEmpty(payCash)) {
                            WKToast.show(this, "请输入支付金额");
                            return;
                        }
                        double cash = TypeConversionUtil.stringToDouble(payCash);
                        // Paying exactly the balance skips the limits and marks fullPayment, which
                        // later yields result 100 instead of 101.
                        if (cash == Util.doubleSubtract(totalCash, paidCash)) {//填入的金额等于赏金总计-已支付，视为支付全部赏金
                            fullPayment = true;
                        } else {
                            double min = Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0));
                            if (cash < min) {//你输入的金额少于规定的最小百分比支付
                                WKToast.show(this, "支付金额不能少于" + Util.formatDoubleTwo(Util.doubleMultiply(totalCash, Util.doubleDivide(minPercent, 100.0))) + "元，请重新输入");
                                return;
                            }
                            double max = Util.doubleAdd(cash, paidCash);//你输入的金额+已付款金额
                            double maxCash = Util.doubleMultiply(totalCash, Util.doubleDivide(100 - maxPercent, 100.0));//能付款的最多赏金
                            if (max > maxCash) {//你输入的金额+以支付的金额大于可付的最大金额
                                WKToast.show(this, "赏金剩余不足总赏金" + maxPercent + "%，请重新输入");
                                return;
                            }
                            fullPayment = false;
                        }
                        showLoadingProgressDialog();
                        String passMent = Md5Util.MD5(safetyCodeEdit.getText().toString());
                        if(evaluateLevel==0){
                            evaluateLevel=1;
                        }
                        EmployerApi.partPay(taskId, passMent, sharedManager.get_phone(), codeEdit.getText().toString(), payCash, evaluateLevel, 5, hashCode());
                    } else {
                        // Normal payment goes through submitPayment with request code 3; the
                        // password is hashed there.
                        submitPayment(taskId, sharedManager.get_phone(), codeEdit.getText().toString(), safetyCodeEdit.getText().toString(), payShowFlag, 3, hashCode());
                    }
                }
                break;
            // A successful password recovery returns result 100 to request 100, which
            // onActivityResult handles.
            case R.id.checkpay_safetycode_forget:
                intent.putExtra("type", 1);
                intent.putExtra("from", 101);
                intent.setClass(this, FindSafetyCodeActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.checkpay_pwd_settext:
                // Setting a payment password requires mobile authentication (value 1); otherwise
                // the user is sent to phone authentication without waiting for a result.
                if (sharedManager.get_Auth_mobile() == 1) {
                    intent.setClass(this, PayMentPassWordActivity.class);
                    intent.putExtra("type", 100);
                    startActivityForResult(intent, 100);

                } else {
                    WKToast.show(this, getString(R.string.minfo_hint_payment_notStar));
                    intent.setClass(this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The reply arrives as request 2 and starts the countdown through handleSendCodeResult.
     */
    private void sendPayCode(){
        showLoadingProgressDialog();
        EmployerApi.sendTaskPayCode(sharedManager.get_phone(), 2, hashCode());
    }
    @Override
    public void OnEvaluateClickListener(View item, int position) {
        int level = position+1;
        if(level==0){
            level = 1;
        }
        evaluateLevel = level;
        switch(evaluateLevel){
            case 0:
                evaluateLabel.setText(getString(R.string.checkpay_poor_evaluate));
                break;
            case 1:
                evaluateLabel.setText(getString(R.string.checkpay_poor_evaluate));
                break;
            case 2:
                evaluateLabel.setText(getString(R.string.checkpay_bad_evaluate));
                break;
            case 3:
                evaluateLabel.setText(getString(R.string.checkpay_middle_evaluate));
                break;
            case 4:
                evaluateLabel.setText(getString(R.string.checkpay_good_evaluate));
                break;
            case 5:
                evaluateLabel.setText(getString(R.string.checkpay_great_evaluate));
                break;
            default:
                break;
        }

        if (payType == 1 || payType == 2) {
            if (null != starRatios && starRatios.size() > 0 && starRatios.containsKey(evaluateLevel)) {
                double ratio = starRatios.get(evaluateLevel);// 这里要用currentstar转一下
                double money = Util.doubleSubtract(taskMoneyValue, Util.doubleMultiply(totalCash, ratio));
                setMoneyText(Util.formatMoney("" + money));
            }
        }


    }

    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.checkpay_resend_text));
        sendCodeButton.setBackgroundResource(R.drawable.btn_red_normal);
        countDownTimer = null;
        countingDown = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendCodeButton.setText(getString(R.string.checkpay_countdown_text, millisUntilFinished / 1000 + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == 100) {
            payDisabled = codeEdit.getText().toString().trim().length() != 6;
            safetyCodeInvalid = true;
            verifyCode = "";
            payShowFlag = "1";
            hintText.setVisibility(View.GONE);
            hintRowOne.setVisibility(View.GONE);
            hintRowTwo.setVisibility(View.GONE);
            hintRowThree.setVisibility(View.GONE);

            tipText.setVisibility(View.GONE);
            forgotCodeText.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null flag other than "0" shows the password rows and blocks submit until a code is
     * typed. Otherwise the rows are hidden and the third hint row is shown.
     */
    private void updateRowVisibility(String flag){
        if(flag!=null&&!flag.equals("0")){
            forgotCodeText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintRowOne.setVisibility(View.VISIBLE);
            hintRowTwo.setVisibility(View.VISIBLE);
            hintRowThree.setVisibility(View.GONE);

            payDisabled = true;

        }else{
            forgotCodeText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            hintRowOne.setVisibility(View.GONE);
            hintRowTwo.setVisibility(View.GONE);
            hintRowThree.setVisibility(View.VISIBLE);
            payDisabled = false;
        }
        safetyCodeInvalid = true;
    }

    /**
     * Submit is enabled only for a trimmed code of exactly 6 characters. In password mode "1", the
     * password must also be valid (safetyCodeInvalid false). Any other code length disables it.
     */
    private class VerifyCodeWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            verifyCode = codeEdit.getText().toString().trim();
            if(verifyCode==null||verifyCode.isEmpty()||verifyCode.length()!=6){
                payDisabled = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.btn_red_normal));
                submitButton.setEnabled(false);
            }else{
                payDisabled = false;

                if(!"1".equals(pwdMode)){
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }else{
                    if(!safetyCodeInvalid){
                        submitButton.setBackgroundResource(R.drawable.btn_red);
                        submitButton.setEnabled(true);
                    }else{
                        submitButton.setBackgroundColor(getResources().getColor(R.color.btn_red_normal));
                        submitButton.setEnabled(false);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * A password of at least 6 characters clears safetyCodeInvalid and enables submit only if the
     * code already passed (payDisabled false); a shorter one always disables it.
     */
    private class SafetyCodeWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String pwd = safetyCodeEdit.getText().toString();
            if(pwd.isEmpty()||pwd.length()<6){
                safetyCodeInvalid = true;
                submitButton.setBackgroundColor(getResources().getColor(R.color.btn_red_normal));
                submitButton.setEnabled(false);
            }else{
                safetyCodeInvalid = false;
                if(!payDisabled){
                    submitButton.setBackgroundResource(R.drawable.btn_red);
                    submitButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Input beyond 20 characters is cut to the first 20 with a toast; setText re-enters
            // onTextChanged with the shortened text.
            if (editable.length() > 20) {
                String str = editable.subSequence(0, 20).toString();
                safetyCodeEdit.setText(str);
                safetyCodeEdit.setSelection(str.length());
                WKToast.show(CheckPayActivity.this,getString(com.norreza.epwk_lib.R.string.safetycode_lenth_error));
            }

        }
    }

    /**
     * The payType parameter hides the field of the same name and carries the request code (3 from
     * onClick) on to confirmTask; the password is hashed with MD5 before sending.
     */
    private void submitPayment(String taskId,String phone,String msgCode,String pwd,String isShow,int payType,int key){
        showLoadingProgressDialog();
        String pwdMd5 = Md5Util.MD5(pwd);
        if(evaluateLevel==0){
            evaluateLevel = 1;
        }
        EmployerApi.confirmTask(evaluateLevel,taskId,phone,msgCode,pwdMd5,isShow,payType,key);
    }

    /**
     * Called from onDestroy so no tick reaches the button after the screen is gone.
     */
    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    //每次进入界面检测倒计时标记
    private void restoreCountDown() {
        // Resumes from the stored send time and length. For example, a 60000 ms wait opened 15000
        // ms after sending starts a 45000 ms timer ticking every 1000 ms. If a timer already
        // exists it is left running, so repeated calls do not start a second one.
        long startTime = timeCountManager.load_checkPayCodeTime();
        long currentTime = System.currentTimeMillis();
        long distanceTime = currentTime - startTime;

        long totalTime = timeCountManager.load_checkPayTimeCount();
        if (distanceTime < totalTime) {
            if (null == countDownTimer) {
                sendCodeButton.setBackgroundResource(R.drawable.btn_gray_pressed);
                countingDown = true;
                countDownTimer = new MyCountDownTimer(totalTime - distanceTime, 1000, this);
                countDownTimer.start();
            }
        } else {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            countingDown = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }
}
