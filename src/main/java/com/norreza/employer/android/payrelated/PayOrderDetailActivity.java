/*
 * Shows one order's items and total, then drives payment of that order. initView reads order_id,
 * and an optional task_id, from the intent and asks EmployerApi for the order on request code 11;
 * the reply fills the list and the total and sets allowPayType. Payment replies arrive on code 12
 * and are routed by payType to a balance success, an Alipay launch or a channel launch. When
 * request 2 or 3 comes back, the charge is checked on code 13 or 14. A successful payment sends
 * event 4 and finishes the screen; onMessageEvent answers event 4 by going back. Every request
 * passes hashCode() as its last argument.
 */
package com.norreza.employer.android.payrelated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.AccountManageActivity;
import com.norreza.employer.android.FindSafetyCodeActivity;
import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.PaymentActivity;
import com.norreza.epwk_lib.R;
import com.norreza.employer.android.adapter.CommonDataAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.OrderDetData;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.AllowPayType;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.PayPasswordCheckUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpPasswordInputDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.json.JSONObject;

public class PayOrderDetailActivity extends BaseAsyncActivity implements View.OnClickListener {

    WkRelativeLayout loadingLayout;
    RecyclerView orderList;
    TextView totalText;
    TextView usernameText;
    TextView tipText;

    private OrderAdapter orderAdapter;

    /**
     * Stays balance-only until an order detail reply sets it in handleOrderDetail.
     */
    private AllowPayType allowPayType = AllowPayType.PAY_TYPE_ONLY_BALANCE;

    /**
     * Holds whichever confirmation dialog was built last. The click listeners read this field at
     * click time, so they dismiss the dialog assigned most recently.
     */
    private EpDialog payDialog;
    private String orderId;
    private String taskId;

    /**
     * Decides how handlePayResult treats a successful code 12 reply: 1 is a balance payment, 2 an
     * Alipay order string, 3 a channel pay mode. Any other value does nothing.
     */
    private int payType;
    private String password = "";
    /**
     * Charge id for an external payment. It is taken from the reply's msg field for type 2 or from
     * data.charge_id for type 3, then sent with the check on code 13 or 14.
     */
    private String chargeId;
    private String orderSum;

    @Override
    protected int setContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; registering here lets event 4 reach
        // onMessageEvent.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {
        setTitleText("订单信息");
        orderId = getIntent().getStringExtra("order_id");
        // Without an order id the screen closes before any view is bound or any request is sent.
        if (TextUtil.isEmpty(orderId)) {
            showToast("订单信息异常");
            finish();
            return;
        }
        // Optional. When it is present, goPay passes the task to the payment screen as well.
        taskId = getIntent().getStringExtra("task_id");

        tipText = findViewById(R.id.tip_text);
        loadingLayout = findViewById(R.id.loading_layout);
        orderList = findViewById(R.id.order_list);
        totalText = findViewById(R.id.total_text);
        usernameText = findViewById(R.id.username_text);

        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry repeats the same detail request on code 11.
                loadOrderDetail();
            }
        });

        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this);
        orderList.setAdapter(orderAdapter);

        findViewById(R.id.pay_button).setOnClickListener(this);

        tipText.setText("温馨提示：为了不影响您的交易信用请查阅您所选择的支付类型及该支付类型的限额、限次以及其他相关限制");

        loadOrderDetail();
    }

    public static void launchWithOrder(Activity context, String orderId) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * The task id is kept and later handed by goPay to PaymentActivity's startWithTask.
     */
    public static void launchWithTask(Context context, String orderId, String taskId) {
        Intent intent = new Intent(context, PayOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("task_id", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 2 and 3 are treated as returns from external payment. Each shows progress
        // and checks chargeId, replying on 13 or 14, which onRequestSuccess handles alike. The
        // resultCode is not read, so any result leads to the check.
        switch (requestCode) {
            case 2:
                showLoadingProgressDialog();
                EmployerApi.checkChargeId(chargeId, 13, hashCode());
                break;
            case 3:
                showLoadingProgressDialog();
                EmployerApi.checkChargeId(chargeId, 14, hashCode());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_button) {
            goPay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Event 4 is what a successful payment in this class sends; receiving it goes back.
        if (event.getCode() == 4) {
            onBackPressed();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        // Progress is dismissed first for every failed request.
        dissprogressDialog();
        // Request 11 switches the layout to its retry state. Request 12 shows the pay-password dialog only
        // when the message mentions the pay password. Other request 12 messages and requests 13 and 14
        // show a toast.
        switch (requestCode) {
            case 11:
                showToast(msg);
                loadingLayout.loadFail();
                break;
            case 12:
                if (msg.contains("支付密码")) {
                    // The left button reopens password entry and is hidden when the message
                    // contains 不可. The right button opens FindSafetyCodeActivity with type 1.
                    payDialog = new EpDialog(this)
                            .setRootView(R.layout.layout_epdialog_two)
                            .setOntsideCanclable(true)
                            .setText(R.id.msg, msg)
                            .setText(R.id.left, "重新输入")
                            .setViewVisiable(R.id.left, !msg.contains("不可"))
                            .setText(R.id.right, "忘记密码")
                            .setOnClickListener(R.id.left, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyPayPassword();
                                    payDialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.right, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PayOrderDetailActivity.this, FindSafetyCodeActivity.class);
                                    intent.putExtra("type", 1);
                                    UIHelperUtil.startActivity(PayOrderDetailActivity.this, intent);
                                    payDialog.dismiss();
                                }
                            });
                    payDialog.show();
                    break;
                }
                // other messages are shown as a toast below
            case 13:
            case 14:
                showToast(msg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        switch(requestCode) {
            case 11:
                handleOrderDetail(result);
                break;
            case 12:
                handlePayResult(result);
                break;
            case 13:
            case 14:
                // Status 1 means the charge is paid: the screen reports success, sends event 4 and
                // closes. Any other status shows the server message and opens HomeActivity after
                // setting WkApplication.sLinkTab and sLinkTargetType to 3; this screen stays open.
                if (JsonUtil.getStatus(result) == 1) {
                    showToast("支付成功");
                    EventBusUtils.sendEvent(new EventBusEvent(4));
                    finish();
                } else {
                    showToast(JsonUtil.getMsg(result));
                    WkApplication.sLinkTab = 3;
                    WkApplication.sLinkTargetType = 3;
                    startActivity(new Intent(this, HomeActivity.class));
                }
                break;
        }
    }

    private void handleOrderDetail(String result) {
        // Status 1 with at least one order_info entry moves the layout to its success state.
        // Status 1 with missing or empty entries shows the no-data state with the server message.
        // Any other status shows the message and closes the screen.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        if (status == 1) {
            String data = JsonUtil.getDataObjectJson(result);
            OrderDetData orderDetData = GsonUtil.getObjectFromGson(data, OrderDetData.class);
            if (orderDetData == null || orderDetData.getOrder_info() == null || orderDetData.getOrder_info().size() <= 0) {
                showToast(msg);
                loadingLayout.loadNoData();
                return;
            }
            loadingLayout.loadSuccess();
            List<OrderDetData.OrderInfoBean> orderList = orderDetData.getOrder_info();
            usernameText.setText(orderDetData.getUsername());
            // The server string is shown unchanged after ¥, so "128.00" reads ¥128.00.
            orderSum = orderDetData.getSum();
            totalText.setText(String.format("¥%s", orderSum));
            orderAdapter.replaceData(orderList);
            // Only types 1 and 2 restrict payment; 0 or any other value allows every method.
            switch (orderDetData.getType()) {
                case 1: // 仅允许余额支付
                    allowPayType = AllowPayType.PAY_TYPE_ONLY_BALANCE;
                    break;
                case 2: // 禁止余额支付
                    allowPayType = AllowPayType.PAY_TYPE_FORBID_BALANCE;
                    break;
                default:
                    allowPayType = AllowPayType.PAY_TYPE_ALL;
                    break;
            }
        } else {
            showToast(msg);
            finish();
        }
    }

    private void loadOrderDetail() {
        // Puts the layout into its loading state. The reply comes back on request code 11, and a failure
        // there leads to the retry state.
        loadingLayout.loadState();
        EmployerApi.submitShopping(orderId, 11, hashCode());
    }

    /**
     * Asks whether to leave after the password dialog is cancelled. Leaving dismisses both
     * dialogs. Continuing dismisses only this one and reopens input on the same password dialog.
     */
    private void showExitConfirm(final EpPasswordInputDialog dialog) {
        payDialog = new EpDialog(this)
                .setRootView(R.layout.layout_epdialog_two)
                .setOntsideCanclable(true)
                .setText(R.id.msg, "您确定要退出吗？")
                .setText(R.id.left, "确认离开")
                .setText(R.id.right, "继续支付")
                .setOnClickListener(R.id.left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        payDialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payDialog.dismiss();
                        dialog.openInput();
                    }
                });
        payDialog.show();
    }

    private void handlePayResult(String result) {
        // Any status other than 1 ends here. A message about the pay password offers retry or a
        // forgotten-password path, as in onRequestFail. Any other message shows a toast and opens
        // HomeActivity with both link fields set to 3.
        if (JsonUtil.getStatus(result) != 1) {
            String msg = JsonUtil.getMsg(result);
            if (msg.contains("支付密码")) {
                payDialog = new EpDialog(this)
                        .setRootView(R.layout.layout_epdialog_two)
                        .setOntsideCanclable(true)
                        .setText(R.id.msg, msg)
                        .setText(R.id.left, "重新输入")
                        .setViewVisiable(R.id.left, !msg.contains("不可"))
                        .setText(R.id.right, "忘记密码")
                        .setOnClickListener(R.id.left, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyPayPassword();
                                payDialog.dismiss();
                            }
                        })
                        .setOnClickListener(R.id.right, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PayOrderDetailActivity.this, FindSafetyCodeActivity.class);
                                intent.putExtra("type", 1);
                                UIHelperUtil.startActivity(PayOrderDetailActivity.this, intent);
                                payDialog.dismiss();
                            }
                        });
                payDialog.show();
            } else {
                showToast(JsonUtil.getMsg(result));
                WkApplication.sLinkTab = 3;
                WkApplication.sLinkTargetType = 3;
                startActivity(new Intent(this, HomeActivity.class));
            }
            return;
        }
        // On success, the next step depends on payType. For type 2, the reply's msg field carries
        // the charge id and its data field carries the Alipay order string.
        switch (payType) {
            case 1:
                showToast("支付成功");
                EventBusUtils.sendEvent(new EventBusEvent(4));
                PayOrderDetailActivity.this.finish();
                break;
            case 2:
                chargeId = JsonUtil.getMsg(result);
                handleOnlinePay(result);
                break;
            case 3:
                handlePayMode(result);
                break;
        }
    }

    private void goPay() {
        // With a task id, the payment screen also gets the task and 0; otherwise it gets only the
        // order id.
        if (!TextUtils.isEmpty(taskId)) {
            PaymentActivity.launcher.startWithTask(this, orderId, taskId, 0);
        } else {
            PaymentActivity.launcher.start(this, orderId);
        }
    }

    private void verifyPayPassword() {
        // A stored is_security_code that converts to less than 1 is treated as no safe code set.
        // The user is sent to AccountManageActivity instead of being asked for a password.
        if (TypeConversionUtil.stringToInteger(SharedManager.getInstance(this).getIs_security_code()) < 1) {
            WKToast.show(this, getString(R.string.please_set_safe_code));
            startActivity(new Intent(this, AccountManageActivity.class));
            dissprogressDialog();
            return;
        }
        // Cancelling asks to confirm leaving, forgetting opens FindSafetyCodeActivity with type 1,
        // and a wrong password only dismisses progress. A correct password shows progress and
        // submits the payment on code 12.
        PayPasswordCheckUtil.payPasswordCheck(this, new PayPasswordCheckUtil.OnPayInputPasswordListener() {
            @Override
            public void onCancle(EpPasswordInputDialog dialog) {
                showExitConfirm(dialog);
            }

            @Override
            public void onForget() {
                PayOrderDetailActivity.this.dissprogressDialog();
                Intent intent = new Intent(PayOrderDetailActivity.this, FindSafetyCodeActivity.class);
                intent.putExtra("type", 1);
                UIHelperUtil.startActivity(PayOrderDetailActivity.this, intent);
            }

            @Override
            public void passwordFalse() {
                PayOrderDetailActivity.this.dissprogressDialog();
            }

            @Override
            public void passwordTrue(String payPwd, String safeCode) {
                showLoadingProgressDialog();
                submitPayment(payPwd);
            }
        });
    }

    private void submitPayment(String payPassword) {
        showLoadingProgressDialog();
        // The reply comes back on request code 12, to handlePayResult or to onRequestFail.
        EmployerApi.payOrder(orderId, payType, password, payPassword, 12, hashCode());
    }

    private void handleOnlinePay(String result) {
        // The reply is parsed again here. A malformed body or a missing status, data or msg key
        // drops to the catch, which only dismisses progress and prints the trace. An empty data
        // string launches nothing.
        try {
            JSONObject js = new JSONObject(result);
            if (js.getInt("status") == 1) {

                String orderInfo = js.getString("data");
                if (!TextUtils.isEmpty(orderInfo)) {
                    PayLauncher.startAlipayPay(this, orderInfo, "订单支付", payType);
                }
            } else {
                WKToast.show(this, js.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    private void handlePayMode(String result) {
        try {
            JSONObject js = new JSONObject(result);
            if (js.getInt("status") == 1) {
                // The charge id is read in its own try. If charge_id is missing, the channel
                // launch still goes ahead and chargeId keeps its previous value.
                try {
                    JSONObject datajs = js.getJSONObject("data");
                    chargeId = datajs.getString("charge_id");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // pay_mode selects the channel and info carries its payload. If either is missing,
                // the outer catch dismisses progress and nothing is launched.
                PayLauncher.startPayByChannel(this,
                        js.getJSONObject("data").getString("pay_mode"),
                        js.getJSONObject("data").getString("info"),
                        "订单支付",
                        payType);
            } else {
                WKToast.show(this, js.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Each bind builds a new layout manager and BodyAdapter for the item's body list. When the
     * body is empty or null, the inner list is cleared.
     */
    class OrderAdapter extends CommonDataAdapter<OrderDetData.OrderInfoBean> {

        public OrderAdapter(Context context) {
            super(context, R.layout.item_buy_order);
        }

        @Override
        protected void convert(ViewHolder holder, OrderDetData.OrderInfoBean data, int position) {
            // Each order row shows its order id above a nested list of that order's body entries.
            holder.setText(R.id.info_text, data.getOrder_id());
            RecyclerView bodyRecycler = holder.getView(R.id.order_body_recycler);
            if (data.getBody() != null && data.getBody().size() > 0) {
                bodyRecycler.setLayoutManager(new LinearLayoutManager(mContext));
                BodyAdapter adapter = new BodyAdapter(mContext);
                adapter.replaceData(data.getBody());
                bodyRecycler.setAdapter(adapter);
            } else {
                // Row views are reused, so without this a row with no body would still show the
                // previous order's entries.
                bodyRecycler.setAdapter(null);
            }
        }
    }

    /**
     * Lists one order's body entries, each as its title and its money after a ¥ sign.
     */
    class BodyAdapter extends CommonDataAdapter<OrderDetData.OrderInfoBean.BodyBean> {

        public BodyAdapter(Context context) {
            super(context, R.layout.item_order_body);
        }

        @Override
        protected void convert(ViewHolder holder, OrderDetData.OrderInfoBean.BodyBean data, int position) {
            holder.setText(R.id.order_title, String.format("%s", data.getTitle()));
            holder.setText(R.id.order_money, String.format("¥%s", data.getMoney()));
        }
    }
}
