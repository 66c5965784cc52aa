/*
 * Runs the account top-up screen: on start it fetches the recharge configuration, then checks the
 * typed amount and the agreement checkbox before enabling the pay button. Pressing pay checks the
 * amount against the server's minimum, submits a charge order and opens the order detail screen
 * with the returned order id. Each network reply comes back through onRequestSuccess or
 * onRequestFail, keyed by the request-code constants, and each handler starts the next step. A
 * separate chain checks real-name and bank verification before requesting payment info and
 * launching a payment channel through PayLauncher. Payment outcomes arrive either through
 * onActivityResult or through the AlipayUtil listener callbacks, and a success closes the screen.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.ConfigData;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AlipayUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */

public class DepositAcitvity extends BaseAsyncActivity implements TextWatcher, AlipayUtil.OnAlipayListener,View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Request code matched in onActivityResult; only results carrying it are read for a pay_result
     * extra.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Request codes passed to EmployerApi and echoed back to onRequestSuccess and onRequestFail to
     * pick the handler for each reply.
     */
    private static final int PAY_ORDER = 1;
    private static final int GET_PAY_INFO = 2;
    private static final int GET_RECHARGE_ORDER = 3;
    private static final int GET_REALNAME_INFO = 4;
    private static final int GET_REALNAME_BANK_INFO = 5;
    private static final int GET_RECHARGE_CONFIG = 6;
    private SharedManager sharedManager;
    private WkRelativeLayout stateLayout;
    private Button payButton;
    private EditText amountEdit;
    private CheckBox agreeCheckBox;
    /**
     * Written only by onTextChanged and read by onCheckedChanged, so the pay button is enabled
     * only when the amount parses above zero and the agreement is ticked, whichever of the two
     * changes last.
     */
    private boolean amountValid;
    /**
     * Null until the configuration request succeeds; while it is null a tap on pay does nothing,
     * because there is no minimum to compare against.
     */
    private ConfigData rechargeConfig;
    private RelativeLayout alipayOptionLayout; // 支付宝
    private RelativeLayout bankOptionLayout; // 银行卡
    private ImageView alipayCheckImage; // 支付宝选中状态
    private ImageView bankCheckImage;   // 银行卡选中状态
    private ImageView alipayImage; // 支付宝图片
    /**
     * Amount parsed from the input at the moment requestRecharge runs, boxed as a Double.
     */
    private Double amount;

    @Override
    protected int setContentView() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        // The activity is handed to AlipayUtil, whose OnAlipayListener interface this class
        // implements; the instance itself is not kept in a field.
        new AlipayUtil(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.deposit));
        stateLayout = findViewById(R.id.rl_state);
        // The retry action repeats the configuration request, which is the only request whose
        // failure switches the state layout to its failed view.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadRechargeConfig();
            }
        });
        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        amountEdit = findViewById(R.id.edit_amount);
        amountEdit.addTextChangedListener(this);
        agreeCheckBox = findViewById(R.id.cb_agree);
        agreeCheckBox.setOnCheckedChangeListener(this);
        alipayOptionLayout = findViewById(R.id.layout_alipay);
        alipayOptionLayout.setOnClickListener(this);
        alipayCheckImage = findViewById(R.id.img_alipay_check);
        bankCheckImage = findViewById(R.id.img_bank_check);
        bankOptionLayout = findViewById(R.id.layout_bank);
        bankOptionLayout.setOnClickListener(this);
        alipayImage = findViewById(R.id.img_alipay);
        // Alipay starts out shown as selected; the selection lives only in these two image
        // backgrounds, which onClick swaps.
        alipayCheckImage.setBackgroundResource(R.drawable.recharge_choose);
        bankCheckImage.setBackgroundResource(R.drawable.recharge_unselected);

        // The Alipay image URL comes from the shared cache, with a local drawable as the
        // placeholder.
        GlideImageLoad.loadCenterCropImage(this, sharedManager.get_alipay_img(), alipayImage, R.drawable.default_recharge);
        findViewById(R.id.tv_deposit).setOnClickListener(this);
        findViewById(R.id.tv_deposit_plain).setOnClickListener(this);
        // Started last so the state layout and the amount field exist before the reply can arrive.
        loadRechargeConfig();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            //默认false
            amountValid = false;
            // Empty text disables pay at once; the return keeps the parse below from running on
            // empty input.
            if (TextUtils.isEmpty(s)) {
                payButton.setEnabled(false);
                return;
            }
            //输入的金额最多保留两位小数
            limitTwoDecimals(s.toString());
            //转换
            try {
                // Zero or negative amounts count as invalid, so "0.00" keeps the button disabled.
                if (TypeConversionUtil.stringToDouble(s.toString()) > 0)
                    amountValid = true;
                else
                    amountValid = false;
            } catch (NumberFormatException e) {  //无法转则金额不合适
                amountValid = false;
            }
            if (amountValid && agreeCheckBox.isChecked()) {
                payButton.setEnabled(true);
            } else {
                payButton.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            // The pay_result extra is compared case-insensitively: success shows a toast and
            // closes the screen, fail or cancel only shows a toast, and any other value is
            // ignored.
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                data.hasExtra("result_data");
                WKToast.show(this, getString(R.string.paysuccess));
                finish();
            } else if (result.equalsIgnoreCase("fail") || result.equalsIgnoreCase("cancel")) {
                WKToast.show(this, getString(R.string.payfail));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyBoardUtil.closeKeyBoard(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Mirrors the check in onTextChanged, so ticking the agreement after typing a valid
            // amount enables pay, and unticking it disables pay.
            if (isChecked && amountValid) { //协议选中、充值金额合适
                payButton.setEnabled(true);
            } else {
                payButton.setEnabled(false);
            }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:   //确定充值
                // Without a loaded configuration the tap is ignored.
                if (rechargeConfig != null) {
                    // Example: with a recharge_min of "10", an input of "5" gives 5 < 10, so the
                    // minimum-amount toast is shown and no request is sent.
                    double rechargeMin = TypeConversionUtil.stringToDouble(rechargeConfig.getRecharge_min());
                    if (TypeConversionUtil.stringToDouble(amountEdit.getText().toString().trim()) < rechargeMin) {
                        showToast("最小充值金额为" + rechargeConfig.getRecharge_min() + "元");
                        return;
                    }
                    showLoadingProgressDialog();
                    // The trimmed text is sent as typed rather than the parsed double; the reply
                    // comes back as PAY_ORDER and goes to handlePayOrderResponse.
                    EmployerApi.submitCharge(amountEdit.getText().toString().trim(), PAY_ORDER, hashCode());
                }
                break;
            // These two cases only swap the check images; the charge request above does not read
            // which option is shown as selected.
            case R.id.layout_alipay: //选择支付宝
                alipayCheckImage.setBackgroundResource(R.drawable.recharge_choose);
                bankCheckImage.setBackgroundResource(R.drawable.recharge_unselected);
                break;
            case R.id.layout_bank:   //选择银行卡
                alipayCheckImage.setBackgroundResource(R.drawable.recharge_unselected);
                bankCheckImage.setBackgroundResource(R.drawable.recharge_choose);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState loadState, String errMessage) {
        // Every failure closes the loading dialog and shows the message; only the configuration
        // request also switches the state layout to its retry view.
        dissprogressDialog();
        WKToast.show(this,errMessage);
        if (requestCode == GET_RECHARGE_CONFIG) {
            stateLayout.loadFail();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String resultJson, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // A status of 1 means success throughout this class. Status and msg are read here for the
        // configuration case, while the other handlers parse the raw JSON again themselves.
        int status = JsonUtil.getStatus(resultJson);
        String msg = JsonUtil.getMsg(resultJson);
        // The dialog is closed before dispatch for every reply, so a handler that starts a
        // follow-up request reopens it through showLoadingProgressDialog.
        dissprogressDialog();
        switch (requestCode) {
            case GET_RECHARGE_CONFIG:  //读取充值配置
                if (status == 1) {
                    // A success status whose data cannot be turned into ConfigData shows the
                    // no-data view instead of the form.
                    rechargeConfig = GsonUtil.getObjectFromGson(JsonUtil.getDataObjectJson(resultJson), ConfigData.class);
                    if (rechargeConfig != null) {
                        stateLayout.loadSuccess();
                        // The hint adds the server's minimum so the user sees it before the check
                        // in onClick.
                        amountEdit.setHint(getString(R.string.pleasehintdeposit) + "，最小金额为" + rechargeConfig.getRecharge_min() + "元");
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    showToast(msg);
                    stateLayout.loadNoData();
                }
                break;
            case PAY_ORDER:   //支付订单
                handlePayOrderResponse(resultJson);
                break;
            case GET_PAY_INFO: //读取支付信息
                handlePayInfoResponse(resultJson);
                break;
            case GET_RECHARGE_ORDER:
                handleRechargeOrderResponse(resultJson);
                break;
            case GET_REALNAME_INFO: //读取实名认证信息
                handleRealNameResponse(resultJson);
                break;
            case GET_REALNAME_BANK_INFO: //读取实名及银行卡认证信息
                handleBankAuthResponse(resultJson);
                break;
        }
    }

    private void loadRechargeConfig() {
        // Shows the loading view; the reply later switches it to success, no-data or failed.
        stateLayout.loadState();
        EmployerApi.getOrderConfig(GET_RECHARGE_CONFIG, hashCode());
    }

    private void handlePayOrderResponse(String json) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        if (status == 1) {
            try {
                // The order id is read with optString, so a missing key passes an empty string on
                // to PayOrderDetailActivity; data that is not valid JSON is only logged.
                JSONObject jsonObject = new JSONObject(JsonUtil.getDataObjectJson(json));
                String order = jsonObject.optString("order_id");
                PayOrderDetailActivity.launchWithOrder(this, order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(JsonUtil.getMsg(json));
        }
    }

    /**
     * 实名认证信息返回结果处理
     */
    private void handleRealNameResponse(String json_str) {
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            int status = jsonObject.getInt("status");
            String msg = null;
            if (status == 1) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                RealName real = null;
                try {
                    real = UserInfoHelper.parseRealName(jsonData);
                    // If parsing throws, real stays null and set_Is_new_auth is skipped, so the
                    // check below reads whatever flag was cached earlier.
                    sharedManager.set_Is_new_auth(real.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //判断是否是新的转过来的用户
                if (sharedManager.get_Is_new_auth() != 0) {
                    requestRealNameInfo();
                    return;
                } else {
                    // For a verified user the identity is cached: "personal" stores the real name,
                    // any other identity is stored as company with leader and company name, and
                    // then payment info is requested.
                    if (real != null && real.getAuth_status() == 1) {
                        sharedManager.set_Auth_realname(1);
                        if (real.getIdentity().equals("personal")) {
                            sharedManager.set_Realname_Type("personal");
                            sharedManager.set_Realname(real.getRealname());
                        } else {
                            sharedManager.set_Realname_Type("company");
                            sharedManager.setLeader(real.getLeader());
                            sharedManager.setCompanyName(real.getCompany_name());
                        }
                        requestRecharge();
                        return;
                    } else {
                        sharedManager.set_Auth_realname(0);
                        Intent intent = new Intent();
                        intent.setClass(this, RealNameActivity.class);
                        // The parsed record goes to RealNameActivity only when it carries a
                        // non-empty real name; otherwise the cached name and the verification flag
                        // are cleared.
                        if (real != null && real.getRealname() != null && !real.getRealname().isEmpty())
                            intent.putExtra("real", real);
                        else {
                            sharedManager.set_Realname("");
                            sharedManager.set_Auth_realname(0);
                        }
                        startActivity(intent);
                        msg = "请先实名认证";
                    }
                }
            } else {
                msg = jsonObject.getString("msg");
            }
            // Reached on the not-verified path and on a non-success status; the successful paths
            // return above, so they show no toast.
            WKToast.show(this, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestRecharge() {
        showLoadingProgressDialog();
        // Example: input "12.50" parses to 12.5 and is sent as "12.5", while "100" would be sent
        // as "100.0".
        amount = TypeConversionUtil.stringToDouble(amountEdit.getText().toString().trim());
        //获取支付信息
        EmployerApi.submitUnionPay(String.valueOf(amount),GET_PAY_INFO,hashCode());
    }

    private void handleRechargeOrderResponse(String json_str) {
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            int status = jsonObject.getInt("status");
            if (status == 1) {

                // Here data is a plain string holding the order id, not an object; an empty id
                // starts nothing and shows nothing.
                String orderId = jsonObject.getString("data");
                if (!TextUtils.isEmpty(orderId)) {
                    PayLauncher.startAlipayPay(this, orderId, "充值", 3);
                }

            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }

        } catch (Exception e) {
            // Malformed JSON or a missing key only closes the dialog and logs; no toast is shown.
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handlePayInfoResponse(String json_str) {
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                // pay_mode and info are both read from the data object and passed to
                // PayLauncher.startPayByChannel; if either key is missing, control goes to the
                // catch below.
                PayLauncher.startPayByChannel(this, jsonObject.getJSONObject("data").getString("pay_mode"),
                        jsonObject.getJSONObject("data").getString("info"), "充值", 2);
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handleBankAuthResponse(String json_str) {
        try {
            JSONObject jsonObject = new JSONObject(json_str);
            int status = jsonObject.getInt("status");
            String msg = null;
            if (status == 1) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                RealnameAndBank real = null;
                try {
                    real = UserInfoHelper.parseRealnameAndBank(jsonData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Payment continues only for a verified record whose realname_new_review is 0; any
                // other value, or a parse failure, opens the verification screen.
                if (real != null && real.getAuth_status() == 1 && real.getRealname_new_review() == 0) {
                    //已认证则继续充值
                    requestRecharge();
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameAndBankAuthActivity.class);
                    // As in handleRealNameResponse, the record is passed on only when it has a
                    // non-empty real name; otherwise the cached name, the bank and both
                    // verification flags are reset.
                    if (real != null && real.getRealname() != null && !real.getRealname().isEmpty())
                        intent.putExtra("realandbank", real);
                    else {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    }
                    startActivity(intent);
                    msg = "请先实名认证";
                }
            } else {
                msg = jsonObject.getString("msg");
            }
            WKToast.show(this, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void payWait() {
        // AlipayUtil listener callbacks: waiting only closes the dialog, success shows a toast and
        // closes the screen, and failure shows a toast and leaves the screen open for another try.
        dissprogressDialog();
    }

    @Override
    public void paySuccess() {
        dissprogressDialog();
        WKToast.show(this,getString(R.string.paysuccess));
        finish();
    }

    @Override
    public void payFaile() {
        dissprogressDialog();
        WKToast.show(this, getString(R.string.payfail));
    }

    @Override
    public void check(boolean ischeck) {

    }

    /**
     * Public entry point to the combined real-name and bank check; handleBankAuthResponse handles
     * its reply.
     */
    public void requestRealNameInfo() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(GET_REALNAME_BANK_INFO, hashCode());
    }

    /**
     * 限制输入金额最多两位小数
     */
    private void limitTwoDecimals(String text) {
        // Example: "12.345" splits into "12" and "345". Three decimals exceed two, so the text
        // becomes its first 2 + 3 = 5 characters, "12.34", and the cursor moves to the end.
        if (text.contains(".")) {
            String[] split = text.split("\\.");
            // "5." splits into one part and is left alone; ".123" has an empty integer part and is
            // cut to ".12".
            if (split.length > 1 && split[1].length() > 2) {
                amountEdit.setText(text.substring(0, split[0].length() + 3));
                amountEdit.setSelection(amountEdit.getText().length());
            }
        }
    }
}
