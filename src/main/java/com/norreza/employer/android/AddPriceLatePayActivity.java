/*
 * Collects an extra payment for extending a task's deadline. It shows the old budget plus the
 * extra amount, lets the user pick a payment channel from a popup, and sends a delay request when
 * the pay button is tapped. Every reply reaches onRequestSuccess keyed by request code; a
 * successful code-1 reply opens PayOrderDetailActivity with the returned order id and closes this
 * screen with result 100. Codes 5 and 6 carry real-name replies whose success path calls
 * submitPay, and codes 3 and 4 start external payments whose outcome returns through
 * onActivityResult. The fields selectedPayMode, balance and needPayMoney tie the popup's choices
 * to the balance rule.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class AddPriceLatePayActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Cached user data: read for the balance and the security-code flag, and written when
     * real-name replies update the account's verification fields.
     */
    private SharedManager sharedManager;

    private TextView totalAmountText;// 任务总价显示
    private TextView needPayText;// 需要支付的金额
    private RelativeLayout payModeLayout;// 选择支付方式
    private TextView payModeText;// 选择支付方式显示
    private TextView balanceText;// 账户余额
    private Button payButton;// 马上支付

    private PublicPopWindows payModePopWindow;// 支付方式
    private HashMap<Integer, Boolean> checkedMap;// 选择的view的状态
    private String[] payModeNames;// 支付方式的名字
    private PopAdapter popAdapter;// 支付方式popwindow
    /**
     * Index into payModeNames of the chosen channel. initView moves it to 2 when the balance or
     * the security code rules out index 0, and the popup refuses 0 whenever balance is below
     * needPayMoney.
     */
    private int selectedPayMode = 0;// 保存选择的支付方式，默认为0

    private String taskId;// 任务ID
    private String taskCash;// 之前任务预算金额
    /**
     * Extra amount from the launching intent. It is 0 when the extra is absent, so the balance
     * checks then pass unless the balance is negative.
     */
    private int needPayMoney;// 需要支付的金额
    private int lateDays;// 延时的天数
    /**
     * Parsed from the cached balance string in initView and compared against needPayMoney both
     * there and in the popup.
     */
    private double balance;// 用户当前账户余额

    @Override
    protected int setContentView() {
        return R.layout.activity_add_price_late_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView builds the totals and the default channel from these extras, so they must
        // already be set when it runs.
        taskId = getIntent().getStringExtra("taskId");
        taskCash = getIntent().getStringExtra("task_cash");
        lateDays = getIntent().getIntExtra("lateDays", 0);
        needPayMoney = getIntent().getIntExtra("needPayMoney", 0);
        payModeNames = getResources().getStringArray(R.array.add_price_late_pay);
        popAdapter = new PopAdapter(this);
        // The adapter holds the same payModeNames as the popup, and its check map is later
        // borrowed as checkedMap.
        popAdapter.setTextRed();
        popAdapter.setData(payModeNames, null);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("支付");
        totalAmountText = (TextView) findViewById(R.id.add_task_price_late_pay_money);
        needPayText = (TextView) findViewById(R.id.add_task_price_late_pay_need_money);
        payModeLayout = (RelativeLayout) findViewById(R.id.add_task_price_late_pay_layout);
        payModeLayout.setOnClickListener(this);
        payModeText = (TextView) findViewById(R.id.add_task_price_late_pay_name);
        balanceText = (TextView) findViewById(R.id.add_task_price_late_pay_balance);
        payButton = (Button) findViewById(R.id.add_task_price_late_pay_button);
        payButton.setOnClickListener(this);
        // The displayed total is the earlier budget plus the extra. For example, task_cash "100.5"
        // with needPayMoney 20 gives 120.5, which goes through formatDoubleTwo and then
        // formatMoney.
        double totalDouble = Util.doubleAdd(TypeConversionUtil.stringToDouble(taskCash), needPayMoney);
        totalAmountText.setText(Util.formatMoney(Util.formatDoubleTwo(totalDouble)));
        needPayText.setText(getResources().getString(R.string.cny) + needPayMoney);
        balanceText.setText(getResources().getString(R.string.cny) + sharedManager.getBalance());
        balance = TypeConversionUtil.stringToDouble(sharedManager.getBalance());
        // Falls back to channel 2 when the balance cannot cover the extra, or when the cached
        // security-code flag is empty or "0". Otherwise index 0 stays selected, and payModeText
        // keeps whatever text the layout gave it.
        if (balance < needPayMoney || TextUtil.isEmpty(sharedManager.getIs_security_code()) || "0".equals(sharedManager.getIs_security_code())) {
            selectedPayMode = 2;
            payModeText.setText(payModeNames[2]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_task_price_late_pay_button) {
            // Only taskId, lateDays and needPayMoney vary in this call; the remaining arguments
            // are fixed. The reply comes back through onRequestSuccess by request code.
            showLoadingProgressDialog();
            EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney,
                    "0", "0", "0", "", 2, 1, hashCode());
        } else if (id == R.id.add_task_price_late_pay_layout) {
            // A fresh popup is built on each tap, while checkedMap persists across taps so the
            // last choice stays marked.
            payModePopWindow = new PublicPopWindows();
            // On the first open only, the adapter's map is borrowed and the current
            // selectedPayMode is marked, which may already be 2 from initView.
            if (checkedMap == null && popAdapter != null) {
                checkedMap = popAdapter.getMap();
                checkedMap.put(selectedPayMode, true);
            }
            payModePopWindow.initAndShow(v, this, payModeNames, checkedMap,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            boolean isChecked = false;
                            if (position == 1) {
                                selectedPayMode = 1;
                                payModeText.setText(payModeNames[1]);
                                isChecked = true;
                            } else if (position == 2) {
                                selectedPayMode = 2;
                                payModeText.setText(payModeNames[2]);
                                isChecked = true;
                            } else if (position == 0) {
                                // Index 0 is refused with a toast when balance is below
                                // needPayMoney. The previous choice and check marks stay
                                // untouched, and the popup still closes below.
                                if (balance < needPayMoney) {
                                    WKToast.show(AddPriceLatePayActivity.this, getString(R.string.pay_balance_not));
                                } else {
                                    selectedPayMode = 0;
                                    payModeText.setText(payModeNames[0]);
                                    isChecked = true;
                                }
                            }
                            if (isChecked) {
                                popAdapter.setChecke(position);
                                checkedMap = popAdapter.getMap();
                                // Every index except position is set to false. For example,
                                // choosing 1 clears 0 and 2, so only the adapter's own mark for
                                // position remains.
                                for (int i = 0; i < checkedMap.size(); i++) {
                                    if (i != position) {
                                        checkedMap.put(i, false);
                                    }
                                }
                            }
                            payModePopWindow.dismiss();
                        }
                    }, popAdapter, null);
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState loadState,
                                 String tag) {
        int flag = JsonUtil.getStatus(result);
        // The msg argument is replaced by the message parsed from result, so the fall-through
        // toast below shows the server's text.
        msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            // On success the dialog is dismissed, result 100 is set, and the order detail opens
            // for data.order_id. If that field is missing, the exception is only logged and the
            // screen stays open.
            case 1:// 延时结果
                if (flag == 1) {
                    dissprogressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String orderId = jsonObject.getJSONObject("data").getString("order_id");
                        setResult(100);
                        PayOrderDetailActivity.launchWithOrder(AddPriceLatePayActivity.this, orderId);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                break;
            case 2:
                // A successful code-2 reply re-sends the delay request with one constant changed
                // from 2 to 1. The loading dialog stays up until that reply arrives.
                if (flag == 1) {
                    EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney,
                            "0", "0", "0", "", 1, 1, hashCode());
                    return;
                }
                break;
            case 3:
                if (flag == 1) {
                    dissprogressDialog();
                    handleTaskPayResult(result);
                    return;
                }
                break;
            case 4:// 获取支付请求信息
                if (flag == 1) {
                    dissprogressDialog();
                    handlePayInfo(result);// 根据支付方式支付
                    return;
                }
                break;
            case 5:// 通过实名认证获取实名
                // Codes 5 and 6 dismiss the dialog and delegate whatever the status is, because
                // their handlers read the status themselves.
                dissprogressDialog();
                handleRealNameResult(result);
                return;

            case 6:// 实名认证加银行卡
                dissprogressDialog();
                handleRealNameAndBankResult(result);
                return;

            default:
                // Unknown codes return without dismissing the dialog or showing any message.
                return;
        }
        // Reached only by codes 1 to 4 whose status is not 1.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    //加价器实名认证加银行卡认证
    private void handleRealNameAndBankResult(String result) {
        // The success path returns without a toast. msg is set to a prompt when the user is sent
        // to authenticate, or to the server's msg when status is not 1.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank real = null;
                try {
                    real = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Payment goes ahead only when auth_status is 1 and realname_new_review is 0. Any
                // other parsed result, including a parse failure that leaves real null, opens
                // RealNameAndBankAuthActivity instead.
                if (real != null && real.getAuth_status() == 1 && real.getRealname_new_review() == 0) {
                    submitPay();
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameAndBankAuthActivity.class);
                    // With no usable real name, the cached name, bank and both auth flags are
                    // reset and the auth screen opens empty. Otherwise the parsed record travels
                    // as the "realandbank" extra.
                    if (real == null || real.getRealname() == null || real.getRealname().isEmpty()) {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    } else {
                        intent.putExtra("realandbank", real);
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

    //加价器实名认证流程
    private void handleRealNameResult(String result) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealName real = null;
                try {
                    real = UserInfoHelper.parseRealName(jsonObject.getJSONObject("data"));
                    // auth_new is cached before any check. If parsing throws, the previously
                    // cached value decides the branch below.
                    sharedManager.set_Is_new_auth(real.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A nonzero new-auth flag switches to the combined real-name and bank check
                // through loadAuthInfo, whose reply returns as code 6.
                if (sharedManager.get_Is_new_auth() != 0) {
                    loadAuthInfo();
                    return;
                } else {
                    // For a verified user, "personal" caches the real name. Any other identity
                    // value is cached as "company" along with the leader and company name, and
                    // then the payment is submitted.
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
                        submitPay();
                        return;
                    } else {
                        sharedManager.set_Auth_realname(0);
                        Intent intent = new Intent();
                        intent.setClass(this, RealNameActivity.class);
                        if (real == null || real.getRealname() == null || real.getRealname().isEmpty()) {
                            sharedManager.set_Realname("");
                            sharedManager.set_Auth_realname(0);
                        } else {
                            intent.putExtra("real", real);
                        }
                        startActivity(intent);
                        msg = "请先实名认证";
                    }
                }
            } else {
                msg = jsonObject.getString("msg");
            }
            WKToast.show(this, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从json串里获取订单信息并发起支付
     *
     * @param result json数据
     */
    private void handleTaskPayResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") != 1) {
                String ms = jsonObject.getString("msg");
                WKToast.show(this, ms);
                return;
            }
            // A non-empty data string goes to PayLauncher.startAlipayPay with request code 3,
            // which onActivityResult later treats as finished. An empty string does nothing
            // further.
            String orderInfo = jsonObject.getString("data");
            if (!TextUtils.isEmpty(orderInfo)) {
                PayLauncher.startAlipayPay(this, orderInfo, "任务支付", 3);
            }
        } catch (Exception e) {
            // The caller already dismissed the dialog, so only a JSON failure needs to dismiss it
            // here.
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void submitPay() {
        // Same request as the pay button, reached once a real-name check succeeds.
        showLoadingProgressDialog();
        EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney,
                "0", "0", "0", "", 2, 1, hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
                              HttpResult.HttpResultLoadState loadState, String msg) {
        // Any failed request, whatever its code, ends the loading dialog and shows the supplied
        // message.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    private void handlePayInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") == 1) {
                // Both the channel and its payload come from data. Request code 4 lets
                // onActivityResult close the screen afterward.
                PayLauncher.startPayByChannel(this,
                        jsonObject.getJSONObject("data").getString("pay_mode"),
                        jsonObject.getJSONObject("data").getString("info"),
                        "任务支付",
                        4);
            } else {
                String ms = jsonObject.getString("msg");
                WKToast.show(AddPriceLatePayActivity.this, ms);
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    public void loadAuthInfo() {
        showLoadingProgressDialog();
        // 6 is the code under which onRequestSuccess handles this reply.
        EmployerApi.getRealBankInfo(6, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Codes 3 and 4 close the screen with result 100 whatever resultCode the payment
            // screen returned.
            case 3:
            case 4:
                setResult(100);
                finish();
                break;
            // Code 10 reads a pay_result string. Only "success" closes the screen with result 100;
            // "fail" and "cancel" just dismiss the dialog and keep the screen open.
            case 10:
                dissprogressDialog();
                if (data == null) {
                    return;
                }
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        data.getExtras().getString("result_data");
                    }
                    setResult(100);
                    finish();
                } else if (str.equalsIgnoreCase("fail")) {
                    dissprogressDialog();
                } else if (str.equalsIgnoreCase("cancel")) {
                    dissprogressDialog();
                }
                break;

        }
    }
}
