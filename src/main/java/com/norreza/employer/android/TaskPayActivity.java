/*
 * Payment screen for a released task: it adds the task's cash to the cost of optional service
 * items the user ticks, lets the user choose a pay mode, and submits the payment. Loading is a
 * two-step chain. initView asks for the service items under TASK_DETAIL, and that success asks for
 * the task detail under EDIT_DETAIL. Only then does refreshPayView fill the grid, pre-check items
 * and apply the model rules, and updateTotalText computes the total, the pay mode and the button
 * state. A pay click dispatches on payMode: mode 0 goes through a safety-code check, mode 2
 * through real-name checks, and mode 1 goes straight to submission. Every payment submission
 * answers under PAY_BALANCE. The cost fields, the selected ids, amountText, payMode and
 * payInProgress are shared between the click handlers and the response callbacks.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.adapter.ServiceGridAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.G_Serivce;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.employer.android.parser.ServiceParser;
import com.norreza.employer.android.parser.TaskJsonParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.AlipayUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.Md5Util;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

public class TaskPayActivity extends BaseAsyncActivity implements View.OnClickListener, AlipayUtil.OnAlipayListener {
    private RelativeLayout cashRow, payModeRow;
    private LinearLayout itemLayout;
    private TextView payAmountText, totalText, payModeText, balanceHintText, includedText, confirmText, moneyText;
    private Button payButton;
    private LinearGrid itemGrid;
    private ServiceGridAdapter itemAdapter;
    /**
     * Items parsed from the TASK_DETAIL response; refreshPayView hands them to the grid adapter,
     * or hides the item section when this is null or empty.
     */
    private ArrayList<G_Serivce> serviceList;
    private String industryId, taskId;
    /**
     * payMode follows the popup positions and labels: 0 is balance, 1 the WeChat label, 2 the
     * Alipay label. It starts at 0, and updateTotalText moves it to 2 when the balance cannot
     * cover the total.
     */
    private int modelId, taskType, taskStatus, payMode;
    /**
     * itemCashSum holds the cost of checked items and changes with every grid toggle; totalCash is
     * always recomputed as taskCash plus itemCashSum in updateTotalText.
     */
    private double itemCashSum, taskCash, totalCash;
    /**
     * Read from R.array.pay_mode; the popup's position cases 0 to 2 assume this array's order.
     */
    private String[] payModeNames;
    private ReleaseTask taskDetail;
    private PublicPopWindows payModePopup;
    private SharedManager sharedManager;
    /**
     * Network request codes that onRequestSuccess and onRequestFail switch on. ALIPAY and
     * PAY_WECHAT are also given to PayLauncher as activity request codes, so onActivityResult
     * checks them too.
     */
    private static final int TASK_DETAIL = 10;
    private static final int EDIT_DETAIL = 11;
    private static final int ALIPAY = 103;
    private static final int PAY_WECHAT = 102;

    private static final int USER_REAL_NAME = 104;
    private static final int USER_REAL_BANK = 105;
    private static final int SUBMIT_SAFETY_CODE = 109;
    private static final int PAY_BALANCE = 100;

    private WkRelativeLayout loadLayout;
    /**
     * Ids of checked items in the order they were checked; pay clicks join them into itemIds.
     */
    private ArrayList<String> selectedItemIds;
    /**
     * md5SafetyCode is kept after verification so that the SUBMIT_SAFETY_CODE success can send it
     * with the payment request.
     */
    private String safetyCode, itemIds, md5SafetyCode;
    /**
     * The formatted total that updateTotalText writes; it is sent as the amount in every payment
     * request except the zero-amount confirm.
     */
    private String amountText;
    //标识是否已经提交过支付申请
    private boolean payInProgress = false;

    /**
     * The extra keys here, including "task_staus" spelled as it is, must match the keys that
     * initData reads.
     */
    public static void start(Context context, String taskId, int type, int taskStatus, int modelId, String indusId) {
        Intent intent = new Intent(context, TaskPayActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_type", type);
        intent.putExtra("task_staus", taskStatus);
        intent.putExtra("modelId", modelId);
        intent.putExtra("indus_id", indusId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_task_pay;
    }

    @Override
    protected void initData(Bundle state) {
        // 初始化支付工具类
        new AlipayUtil(this);
        selectedItemIds = new ArrayList<>();
        sharedManager = SharedManager.getInstance(this);
        Intent intent = getIntent();
        modelId = intent.getIntExtra("modelId", -1);
        taskType = intent.getIntExtra("task_type", -1);
        taskStatus = intent.getIntExtra("task_staus", -1);
        taskId = intent.getStringExtra("task_id");
        industryId = intent.getStringExtra("indus_id");
        payModeNames = getResources().getStringArray(R.array.pay_mode);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.confirm_pay_bt_no));
        loadLayout = (WkRelativeLayout) findViewById(R.id.loadLayout);
        // Retrying restarts the whole chain from the service-item request, not only the step that
        // failed.
        loadLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {

            @Override
            public void onReTryClick() {
                loadTaskDetail();
            }
        });
        includedText = (TextView) findViewById(R.id.included_item_text);
        moneyText = (TextView) findViewById(R.id.pay_content_money_m);
        confirmText = (TextView) findViewById(R.id.confirm_pay_bt);
        confirmText.setOnClickListener(this);
        cashRow = (RelativeLayout) findViewById(R.id.task_cash_row);
        payModeRow = (RelativeLayout) findViewById(R.id.pay_mode_row);
        payModeRow.setOnClickListener(this);
        itemLayout = (LinearLayout) findViewById(R.id.no_payitem_layout);
        payAmountText = (TextView) findViewById(R.id.task_cash_text);
        totalText = (TextView) findViewById(R.id.total_moeny_m);
        payModeText = (TextView) findViewById(R.id.pay_mode_text);
        balanceHintText = (TextView) findViewById(R.id.balance_not_enough_hint);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        itemGrid = (LinearGrid) findViewById(R.id.item_grid);
        itemAdapter = new ServiceGridAdapter(this, itemGrid);
        itemGrid.setLine(2);
        itemGrid.setDividerWidth(DensityUtil.dp2px(this, 4));
        itemGrid.setDividerHeight(DensityUtil.dp2px(this, 3));
        itemGrid.setAdapter(itemAdapter, 0);
        itemGrid.setTag(itemAdapter);
        // A toggle updates the check mark, the running item cost and the id list together, then
        // recalculates the total. For example, checking an item of 30 on a task of 100 moves the
        // total from 100 to 130.
        itemGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {

            @Override
            public void onLinearGridClickListener(View v, int pos) {
                // Items with is_need equal to 1 cannot be toggled by the user.
                if (itemAdapter.getService(pos).getIs_need() == 1) {
                    return;
                }
                if (itemAdapter.getService(pos).isCheck) {
                    itemAdapter.uncheckService(pos);
                    itemCashSum -= itemAdapter.getService(pos).getItem_cash();
                    selectedItemIds.remove(itemAdapter.getService(pos).getItem_id());
                } else {
                    itemAdapter.checkService(pos);
                    itemCashSum = itemAdapter.getService(pos).getItem_cash() + itemCashSum;
                    selectedItemIds.add(itemAdapter.getService(pos).getItem_id());
                }
                updateTotalText();
            }
        });

        loadTaskDetail();
    }

    /**
     * Puts the layout into its loading state; loadSuccess is called only once the second request
     * in the chain succeeds.
     */
    private void loadTaskDetail() {
        loadLayout.loadState();
        EmployerApi.getServiceItems("", taskId, industryId, "" + modelId, TASK_DETAIL, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // status and msg come from the top-level response JSON; each case below treats status 1 as
        // success.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case TASK_DETAIL:
                if (status == 1) {
                    serviceList = ServiceParser.parseServices(data);
                    // The task detail is requested only after the items arrive, because
                    // refreshPayView needs serviceList to be in the adapter before it pre-checks
                    // by name.
                    requestItemList();
                } else {
                    WKToast.show(this, msg);
                    loadLayout.loadNetError();
                }
                break;
            case EDIT_DETAIL:
                if (status == 1) {
                    loadLayout.loadSuccess();
                    taskDetail = TaskJsonParser.parseReleaseTask(data);
                    refreshPayView();
                } else {
                    WKToast.show(this, msg);
                    loadLayout.loadNetError();
                }
                break;
            case ALIPAY:
                if (status == 1) {
                    dissprogressDialog();
                    startOnlinePay(data);
                } else {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                }
                break;
            case PAY_WECHAT:
                if (status == 1) {
                    dissprogressDialog();
                    startPayByMode(data);
                } else {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                }
                break;
            // This continues only while payMode is still 0. It then sends the stored MD5 code with
            // pay type "1", and the reply comes back under PAY_BALANCE.
            case SUBMIT_SAFETY_CODE:
                if (status == 1) {
                    if (payMode != 0) {
                        return;
                    }
                    EmployerApi.payReleaseTask(taskId, md5SafetyCode, itemIds, amountText, "1", PAY_BALANCE, hashCode());
                } else {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                }
                break;
            // Every payment submission shares this code. When payInProgress is false, a success
            // reads data.order_id and opens the order detail. When it is true (the zero-amount
            // confirm), a success sends event 4 and closes the screen.
            case PAY_BALANCE:
                dissprogressDialog();
                if (status == 1) {
                    if (!payInProgress) {
                        try {
                            JSONObject json = new JSONObject(data);
                            String orderID = json.getJSONObject("data").getString("order_id");
                            PayOrderDetailActivity.launchWithTask(this, orderID, taskId);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        payInProgress = false;
                        WKToast.show(this, msg);
                        EventBusUtils.sendEvent(new EventBusEvent(4));
                        finish();
                    }
                    return;
                } else {
                    payInProgress = false;
                }
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            case USER_REAL_NAME:
                dissprogressDialog();
                handleRealNameResult(data);
                break;
            case USER_REAL_BANK:
                dissprogressDialog();
                handleRealNameBankResult(data);
                break;
        }
    }

    /**
     * Reached from the balance-mode path (payMode 2) when no real-name flag is cached. auth_new is
     * stored first; a nonzero value hands off to the combined real-name and bank check. Otherwise
     * auth_status 1 caches the identity and pays, and any other status opens RealNameActivity.
     */
    private void handleRealNameResult(String responseString) {
        try {
            JSONObject jobj = new JSONObject(responseString);
            String msg;
            if (jobj.getInt("status") == 1) {
                RealName realName = null;
                try {
                    realName = UserInfoHelper.parseRealName(jobj.getJSONObject("data"));
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This reads the stored flag, not the parsed one. If parsing failed above, the
                // value saved before decides the branch.
                if (sharedManager.get_Is_new_auth() != 0) {
                    checkRealNameAuth();
                    return;
                }

                if (realName != null && realName.getAuth_status() == 1) {
                    sharedManager.set_Auth_realname(1);
                    // Any identity other than "personal" is cached as "company" together with its
                    // leader and company name.
                    if (realName.getIdentity().equals("personal")) {
                        sharedManager.set_Realname_Type("personal");
                        sharedManager.set_Realname(realName.getRealname());
                    } else {
                        sharedManager.set_Realname_Type("company");
                        sharedManager.setLeader(realName.getLeader());
                        sharedManager.setCompanyName(realName.getCompany_name());
                    }

                    payWithBalance();
                } else {
                    sharedManager.set_Auth_realname(0);
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameActivity.class);
                    // The parsed record is passed on only when it carries a non-empty real name;
                    // otherwise the cached real-name fields are cleared instead.
                    if (realName != null && realName.getRealname() != null && !realName.getRealname().isEmpty()) {
                        intent.putExtra("real", realName);
                    } else {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                    }
                    startActivity(intent);
                    msg = "请先实名认证";
                    WKToast.show(this, msg);
                }
            } else {
                msg = jobj.getString("msg");
                WKToast.show(this, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payment goes ahead only when the record parsed, auth_status is 1 and realname_new_review is
     * 0. Any other outcome opens RealNameAndBankAuthActivity and clears the cached name and bank
     * fields when no real name came back.
     */
    private void handleRealNameBankResult(String responseString) {
        try {
            JSONObject jobj = new JSONObject(responseString);
            String msg;
            if (jobj.getInt("status") == 1) {
                RealnameAndBank realNameAndBank = null;
                try {
                    realNameAndBank = UserInfoHelper.parseRealnameAndBank(jobj.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (realNameAndBank == null || realNameAndBank.getAuth_status() != 1 || realNameAndBank.getRealname_new_review() != 0) {
                    Intent itent = new Intent();
                    itent.setClass(this, RealNameAndBankAuthActivity.class);
                    if (realNameAndBank != null && realNameAndBank.getRealname() != null && !realNameAndBank.getRealname().isEmpty()) {
                        itent.putExtra("realandbank", realNameAndBank);
                    } else {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    }

                    startActivity(itent);
                    msg = "请先实名认证";
                    WKToast.show(this, msg);
                } else {
                    payWithBalance();
                }
            } else {
                msg = jobj.getString("msg");
                WKToast.show(this, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here data is a plain string that is handed to PayLauncher as the payment URL with request
     * code ALIPAY. An empty string does nothing, and no message is shown.
     */
    private void startOnlinePay(String responseString) {
        try {
            JSONObject jobj = new JSONObject(responseString);
            if (jobj.getInt("status") == 1) {
                String url = jobj.getString("data");
                if (!TextUtils.isEmpty(url)) {
                    PayLauncher.startAlipayPay(this, url, "任务支付", ALIPAY);
                }
            } else {
                WKToast.show(this, jobj.getString("msg"));
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Here data is an object whose pay_mode and info fields choose and feed the channel
     * PayLauncher opens, under request code PAY_WECHAT.
     */
    private void startPayByMode(String responseString) {
        try {
            JSONObject jobj = new JSONObject(responseString);
            if (jobj.getInt("status") == 1) {
                PayLauncher.startPayByChannel(this,
                        jobj.getJSONObject("data").getString("pay_mode"),
                        jobj.getJSONObject("data").getString("info"), "任务支付", PAY_WECHAT);
            } else {
                WKToast.show(this, jobj.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void payWithBalance() {
        // itemIds and amountText must already be set. The only callers are the btn_pay mode-2
        // branch and the two real-name handlers that branch triggers, and btn_pay sets both before
        // dispatching.
        showLoadingProgressDialog();
        // Pay type "2" is the one used for mode 2.
        EmployerApi.payReleaseTask(taskId, "", itemIds, amountText, "2", PAY_BALANCE, hashCode());
    }

    /**
     * The reply arrives as USER_REAL_NAME and is handled by handleRealNameResult.
     */
    private void requestRealNameStatus() {
        showLoadingProgressDialog();
        EmployerApi.getAuthInfo(USER_REAL_NAME, hashCode());
    }

    /**
     * Any failed request closes the progress dialog and shows the error. Load failures also show
     * the retry state, and a failed payment clears payInProgress so a later success is not treated
     * as a confirm.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this, errMessage);
        switch (requestCode) {
            case TASK_DETAIL:
            case EDIT_DETAIL:
                loadLayout.loadNetError();
                break;
            case PAY_BALANCE:
                payInProgress = false;
                break;
        }
    }

    @Override
    public void check(boolean checked) {

    }

    @Override
    public void payFaile() {
        dissprogressDialog();
    }

    @Override
    public void paySuccess() {
        dissprogressDialog();
        EventBusUtils.sendEvent(new EventBusEvent(4));
        finish();
    }

    @Override
    public void payWait() {

    }

    @Override
    public void onClick(View view) {
        int who = view.getId();
        switch (who) {
            // The label, not the amount, selects the branch. updateTotalText sets the confirm
            // label only for a zero total, which then goes through showConfirmDialog.
            case R.id.confirm_pay_bt: {
                if (payButton.getText().toString().equals(getString(R.string.confirm))) {
                    showConfirmDialog();
                    return;
                }
                // Joins the ids with commas, so ["7", "9"] becomes "7,9" and an empty list gives
                // "". Unlike btn_pay, this button submits at once with an empty pay type and does
                // not look at payMode.
                itemIds = "";
                if (selectedItemIds != null && selectedItemIds.size() != 0) {
                    for (int i = 0; i < selectedItemIds.size(); i++) {
                        if (i == 0) {
                            itemIds = selectedItemIds.get(0);
                        } else {
                            itemIds += "," + selectedItemIds.get(i);
                        }
                    }
                } else {
                    itemIds = "";
                }

                showLoadingProgressDialog();
                EmployerApi.payReleaseTask(taskId, "", itemIds, amountText, "", PAY_BALANCE, hashCode());
            }
            break;
            case R.id.btn_pay:
                if (payButton.getText().toString().equals(getString(R.string.confirm))) {
                    showConfirmDialog();
                    return;
                }

                itemIds = "";
                if (selectedItemIds != null && selectedItemIds.size() != 0) {
                    for (int i = 0; i < selectedItemIds.size(); i++) {
                        if (i == 0) {
                            itemIds = selectedItemIds.get(0);
                        } else {
                            itemIds += "," + selectedItemIds.get(i);
                        }
                    }
                } else {
                    itemIds = "";
                }
                // Mode 0 needs the safety code first, mode 1 submits at once with pay type "3",
                // and mode 2 passes the real-name checks before payWithBalance.
                switch (payMode) {
                    case 0:
                        showSafetyCodeDialog();
                        break;
                    case 1:
                        showLoadingProgressDialog();
                        EmployerApi.payReleaseTask(taskId, "", itemIds,
                                amountText, "3", PAY_BALANCE, hashCode());
                        break;
                    case 2: {
                        // A cached auth_realname of 1 skips the network checks. Otherwise the
                        // is-new-auth flag chooses between the plain real-name query (flag 0) and
                        // the combined real-name and bank query.
                        if (sharedManager.get_Auth_realname() == 1) {
                            payWithBalance();
                        } else {
                            if (sharedManager.get_Is_new_auth() == 0) {
                                requestRealNameStatus();
                            } else {
                                checkRealNameAuth();
                            }
                        }
                    }
                    break;
                }
                break;
            case R.id.pay_mode_row:
                payModePopup = new PublicPopWindows();
                // Each choice dismisses the popup, sets payMode, and updates the mode label and
                // the balance hint so they match what updateTotalText would show.
                payModePopup.initAndShow(view, this, payModeNames, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                            long id) {
                        switch (pos) {
                            case 0: {
                                payModePopup.dismiss();
                                // Balance can be chosen only when the cached balance covers the
                                // total. For example, a balance of "80" against a total of 100
                                // shows a toast and leaves payMode unchanged.
                                if (TypeConversionUtil.stringToDouble(sharedManager.getBalance()) < totalCash) {
                                    WKToast.show(TaskPayActivity.this, getString(R.string.balance_not_enough));
                                } else {
                                    payMode = 0;
                                    payModeText.setText(getString(R.string.balance_pay));
                                    balanceHintText.setVisibility(View.VISIBLE);
                                    balanceHintText.setText(Html.fromHtml(getString(R.string.now_balance_left2, "<font color=\"#f74d4d\">  "
                                            + getResources().getString(R.string.rmb) + sharedManager.getBalance() + "</font>")));
                                }
                            }
                            break;
                            case 1: {
                                payModePopup.dismiss();
                                payMode = 1;
                                payModeText.setText(getString(R.string.WeChat_pay));
                                balanceHintText.setVisibility(View.GONE);
                            }
                            break;
                            case 2: {
                                payModePopup.dismiss();
                                payMode = 2;
                                payModeText.setText(getString(R.string.alipay));
                                balanceHintText.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * rem collects the names of pre-checked items for the "included" line. Their costs and ids are
     * added to the running fields, so the grid state, itemCashSum and selectedItemIds start in
     * step.
     */
    private void refreshPayView() {
        String rem = "";
        if (serviceList != null && serviceList.size() > 0) {
            itemAdapter.setServices(serviceList);
        } else {
            itemLayout.setVisibility(View.GONE);
        }

        taskCash = TypeConversionUtil.stringToDouble(taskDetail.getTask_cash());
        // When un_item_code_name is present, items are checked by name, and their costs are added
        // on top of whatever itemCashSum already holds.
        if (taskDetail.getUn_item_code_name() != null) {
            itemAdapter.checkByNames(taskDetail.getUn_item_code_name());
            for (int i = 0; i < itemAdapter.getCount(); i++) {
                if (itemAdapter.getService(i).isCheck) {
                    itemCashSum = itemAdapter.getService(i).getItem_cash() + itemCashSum;
                    selectedItemIds.add(itemAdapter.getService(i).getItem_id());
                    if (!TextUtils.isEmpty(rem)) {
                        rem += ",";
                    }
                    rem += itemAdapter.getService(i).getItem_name();
                }
            }
        }

        if (!TextUtils.isEmpty(rem)) {
            includedText.setVisibility(View.VISIBLE);
            includedText.setText("包含了：" + rem);
        } else {
            includedText.setVisibility(View.GONE);
        }

        // Model 3 drops the task cash and hides its row when cash_status is not "0". Model 4
        // charges only one part: task type 3 or status 2 or higher keeps the task cash and drops
        // the items; otherwise only the items are charged.
        switch (modelId) {
            case 3:
                if (!taskDetail.getCash_status().equals("0")) {
                    taskCash = 0;
                    cashRow.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (taskType == 3 || taskStatus >= 2) {
                    itemCashSum = 0;
                    itemLayout.setVisibility(View.GONE);
                } else {
                    taskCash = 0;
                    cashRow.setVisibility(View.GONE);
                }
                break;
        }
        // A whole amount loses its ".0", so 100.0 is shown as "100", while 100.5 stays "100.5".
        String cash = String.valueOf(taskCash);
        if (String.valueOf(taskCash).contains(".0") && String.valueOf(taskCash).endsWith(".0")) {
            cash = String.valueOf(taskCash).replace(".0", "");
        } else if (String.valueOf(taskCash).contains(".00") && String.valueOf(taskCash).endsWith(".00")) {
            cash = String.valueOf(taskCash).replace(".00", "");
        }
        payAmountText.setText(getString(R.string.cash, cash));
        updateTotalText();
    }

    /**
     * Greys out both pay controls and resets them to the pay label, so onClick would not take the
     * confirm branch.
     */
    public void disablePayButtons() {
        payButton.setEnabled(false);
        payButton.setBackgroundResource(R.color.list_line_color);
        payButton.setText(getString(R.string.confirm_pay_bt_no));
        confirmText.setEnabled(false);
        confirmText.setBackgroundResource(R.color.list_line_color);
        confirmText.setText(getString(R.string.confirm_pay_bt_no));
    }

    /**
     * 可用支付按钮
     */
    public void enablePayButtons() {
        payButton.setEnabled(true);
        payButton.setBackgroundResource(R.drawable.btn_red);
        confirmText.setEnabled(true);
        confirmText.setBackgroundResource(R.drawable.selector_ff5555_no_radius_bg);
    }

    /**
     * 支付确认dialog
     */
    public void showConfirmDialog() {
        new EpDialog(getString(R.string.task_pay_confirm), getString(R.string.xigua_task), getString(R.string.task_pay_confirm_details), this,
                new EpDialog.CommonDialogListener() {

                    @Override
                    public void ok() {
                        // Marks the zero-amount confirm so that the PAY_BALANCE success closes the
                        // screen instead of reading an order id. The request carries empty ids and
                        // amount with pay type "0".
                        payInProgress = true;
                        showLoadingProgressDialog();
                        EmployerApi.payReleaseTask(taskId, "", "", "", "0", PAY_BALANCE, TaskPayActivity.this.hashCode());
                    }

                    @Override
                    public void cancel(EpDialog wkDialog) {
                        wkDialog.dismiss();
                    }
                }).show();
    }

    /**
     * The reply arrives as USER_REAL_BANK and is handled by handleRealNameBankResult.
     */
    public void checkRealNameAuth() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(USER_REAL_BANK, hashCode());
    }

    /**
     * Second step of the load chain; its reply under EDIT_DETAIL drives refreshPayView.
     */
    private void requestItemList() {
        EmployerApi.getEditDetail(taskId, EDIT_DETAIL, hashCode());
    }

    /**
     * Recomputes the total and its display, corrects the pay mode against the cached balance, and
     * decides the state and label of both pay controls. It runs after the first load and after
     * every grid toggle.
     */
    public void updateTotalText() {
        totalCash = Util.doubleAdd(taskCash, itemCashSum);
        String cash = String.valueOf(totalCash);
        // This formatting matters beyond display: the result becomes amountText, which is sent
        // with the payment. For example, 130.0 is sent as "130".
        if (cash.endsWith(".0")) {
            cash = cash.replace(".0", "");
        } else if (cash.endsWith(".00")) {
            cash = cash.replace(".00", "");
        }
        this.amountText = cash;
        totalText.setText(getString(R.string.cash, amountText));
        moneyText.setText(Util.formatMoney(Util.formatDoubleTwo(totalCash)));
        double balance = TypeConversionUtil.stringToDouble(sharedManager.getBalance());
        // A balance that cannot cover the total forces balance mode (0) over to mode 2 with the
        // Alipay label. Modes 1 and 2 are left as they are.
        if (balance < totalCash) {
            if (payMode == 0) {
                payModeText.setText(getString(R.string.alipay));
                balanceHintText.setVisibility(View.GONE);
                payMode = 2;
            }
        } else if (payMode == 0) {
            payModeText.setText(getString(R.string.balance_pay));
            balanceHintText.setVisibility(View.VISIBLE);
            balanceHintText.setText(Html.fromHtml(getString(R.string.now_balance_left2, "<font color=\"#f74d4d\">  "
                    + getResources().getString(R.string.rmb) + sharedManager.getBalance() + "</font>")));
        } else if (payMode == 1) {
            payModeText.setText(getString(R.string.WeChat_pay));
            balanceHintText.setVisibility(View.GONE);
        } else if (payMode == 2) {
            payModeText.setText(getString(R.string.alipay));
            balanceHintText.setVisibility(View.GONE);
        }

        // A positive total always enables both controls with the pay label. For example, a task
        // cash of 100 plus items of 30 gives 130 and enables them.
        if (totalCash > 0) {
            enablePayButtons();
            payButton.setText(getString(R.string.confirm_pay_bt_no));
            confirmText.setText(getString(R.string.confirm_pay_bt_no));
        } else if (modelId == 3 ? (taskDetail.getCash_status().equals("0") || taskDetail.getUn_item_code_name() != null)
                : (modelId != 4 || taskType == 3 || taskStatus >= 2 || taskDetail.getUn_item_code_name() != null)) {
            enablePayButtons();
            payButton.setText(getString(R.string.confirm));
            confirmText.setText(getString(R.string.confirm));
        } else {

            disablePayButtons();
        }
    }

    /**
     * 弹出安全码dilog
     */
    public void showSafetyCodeDialog() {
        // The amount is trimmed again for the dialog text only; amountText itself is left as it
        // is.
        String amountString = amountText;
        if (amountText.endsWith(".0") || amountText.endsWith(".00")) {
            amountString = amountString.replace(".0", "").replace(".00", "");
        }

        new EpDialog(this, getString(R.string.confirm_pay_bt_no),
                "<font color=\"#f74d4d\">" + getResources().getString(R.string.rmb) + amountString + "</font>  " + taskDetail.getTask_title(),
                new EpDialog.CommonEditDialogListener() {
                    @Override
                    public void cancel(EpDialog wkDialog) {
                        wkDialog.dismiss();
                    }

                    @Override
                    public void ok(final EpDialog wkDialog, String pwd) {
                        safetyCode = pwd;
                        // A code shorter than 6 characters shows a toast and returns without
                        // dismissing, so the user can correct it in the same dialog.
                        if (safetyCode.equals("") || safetyCode.length() < 6) {
                            WKToast.show(TaskPayActivity.this, getString(R.string.safetycode_lenth_error));
                            return;
                        }

                        // The server time is fetched before encoding because the UCenter encoding
                        // takes it as an argument. On failure the dialog stays open and a timeout
                        // toast is shown.
                        BaseApplication.loadServiceTime(new OnLoadServiceTimeListener() {
                            @Override
                            public void onSuccess(long time) {
                                // The MD5 is stored in a field as well as encoded, because the
                                // payment request sent after a successful verification reuses it.
                                md5SafetyCode = Md5Util.MD5(safetyCode);
                                String pwdEn = null;
                                try {
                                    pwdEn = UCenter.getInstance(TaskPayActivity.this).encode(md5SafetyCode, 60, time);
                                } catch (UnsupportedEncodingException
                                        | NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                wkDialog.dismiss();
                                showLoadingProgressDialog();
                                // If encoding threw, pwdEn is still null when it is sent. The
                                // reply is handled under SUBMIT_SAFETY_CODE.
                                EmployerApi.verifySecCode(pwdEn, SUBMIT_SAFETY_CODE, TaskPayActivity.this.hashCode());
                            }

                            @Override
                            public void onFaile() {
                                dissprogressDialog();
                                WKToast.show(TaskPayActivity.this, getString(R.string.connect_timeout));
                            }
                        });
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            dissprogressDialog();
            if (data == null) {

                return;
            }
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    // The result_data string is read but not used, so both branches end the same
                    // way.
                    data.getExtras().getString("result_data");
                    EventBusUtils.sendEvent(new EventBusEvent(4));
                } else {
                    EventBusUtils.sendEvent(new EventBusEvent(4));
                }
            } else {
                if (payResult.equalsIgnoreCase("fail") || payResult.equalsIgnoreCase("cancel")) {
                    dissprogressDialog();
                }
                return;
            }
        } else if (requestCode == ALIPAY) {
            EventBusUtils.sendEvent(new EventBusEvent(4));
        } else if (requestCode == PAY_WECHAT) {
            EventBusUtils.sendEvent(new EventBusEvent(4));
        } else {
            return;
        }

        finish();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
