/*
 * Lists the user's payment orders one page at a time and lets each row be paid or opened. loadData
 * sends the list request (code 111) with the current pageIndex, and onRequestSuccess and
 * onRequestFail route each response by request code back into the adapter, the state view and the
 * paging counter. Pressing pay on a second-tab row stores the order id and payType, requests its
 * pay info (code 112) and hands the answer to PayLauncher. onActivityResult then asks for the
 * payment result (113 or 114). A successful result posts event code 4, which onMessageEvent turns
 * into a refresh; it is registered in initData and unregistered in onDestroy.
 */
package com.norreza.employer.android.payrelated;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.BaseViewHolder;
import com.norreza.employer.android.adapter.WKBaseAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.UnPayOrderEntity;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.DateUtil2;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PayOrderFragment extends BaseAsyncFragment
        implements SwipeRefreshLayout.OnRefreshListener, WkRelativeLayout.OnReTryListener,
        WkListView.OnWkListViewListener {


    WkListView listView;
    WkRelativeLayout stateLayout;
    WkSwipeRefreshLayout refreshLayout;
    private PayOrderAdapter adapter;
    /**
     * Passed to getOrderList to pick which orders are listed, and compared with
     * PayOrderActivity.TYPE_SECOND_TAB to switch rows between continue-pay and detail behavior.
     */
    int orderType;
    /**
     * Zero-based page of the list request in flight. loadData moves it before sending, and the
     * failure paths step it back by one so a later load-more asks for the same page again.
     */
    int pageIndex;
    /**
     * Order whose pay button was pressed last in the second tab. It is read when the pay info
     * (112) comes back and when an activity result triggers the pay-result check.
     */
    private String selectedOrderId;
    /**
     * Set on the pay click from the order's pay type: 3 for "quick", 2 for "alipay", otherwise 0.
     * It selects the 112 handler and is passed through to PayLauncher.
     */
    private int payType;

    /**
     * Creates the fragment for one order type. The type must be in place before initView sends the
     * first list request, which uses it.
     */
    public static PayOrderFragment newInstance(int orderType) {
        PayOrderFragment ft = new PayOrderFragment();
        ft.setOrderType(orderType);
        return ft;
    }

    /**
     * Shows the swipe spinner by hand because this load is not started by a swipe gesture, then
     * reloads from page 0.
     */
    public void refreshData() {
        refreshLayout.setRefreshing(true);
        loadData(HttpResult.HttpResultLoadState.REFRESH);
    }


    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_pay_order, viewGroup, false);
    }

    public void setOrderType(int type) {
        this.orderType = type;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Paired with the unregister in onDestroy; without it onMessageEvent would never receive
        // the payment-success event.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View rootView) {
        listView = rootView.findViewById(R.id.wk_listview);
        listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.item_divider)));
        adapter = new PayOrderAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnWkListViewListener(this);
        listView.setLoadEnable(true);
        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.stateview);
        stateLayout.setOnReTryListener(this);
        refreshLayout = (WkSwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Runs last because loadData calls stateLayout.loadState(), and the response handlers use
        // refreshLayout, listView and adapter, all assigned above.
        loadData(HttpResult.HttpResultLoadState.FISTLOAD);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 2 and 3 both trigger a pay-result check for the stored order. They differ
        // only in the code the response returns under (113 or 114), and onRequestSuccess handles
        // both the same way.
        if (requestCode == 2) {
            // There is nothing to check if no pay button was pressed in this fragment.
            if (TextUtils.isEmpty(selectedOrderId)) {
                return;
            }
            showLoadingProgressDialog();
            EmployerApi.checkOrderPayResult(selectedOrderId, 113, hashCode());
        } else if (requestCode == 3) {
            if (TextUtils.isEmpty(selectedOrderId)) {
                return;
            }
            showLoadingProgressDialog();
            EmployerApi.checkOrderPayResult(selectedOrderId, 114, hashCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLoadMore() {
        loadData(HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        // Only event code 4 is handled; this fragment posts the same code itself after a
        // successful pay-result check.
        if (eventBusEvent.getCode() != 4) {
            return;
        }
        WKToast.show(getContext(), "支付成功");
        refreshData();
    }

    @Override
    public void onReTryClick() {
        loadData(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        loadData(HttpResult.HttpResultLoadState.REFRESH);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String errorMsg) {
        // Every failed request closes the progress dialog and stops the spinner, but only the list
        // request (111) touches paging and the state view.
        dissprogressDialog();
        WKToast.show(mContext, errorMsg);
        refreshLayout.setRefreshing(false);
        if (requestCode == 111) {
            // A failed load-more undoes the increment from loadData and keeps the rows already
            // shown. For example, a failed request for page 2 leaves pageIndex at 1. A failed page
            // 0 shows the failure state, whose retry calls onReTryClick.
            if (pageIndex > 0) {
                pageIndex--;
                stateLayout.loadSuccess();
            } else {
                stateLayout.loadFail();
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String decodedData, HttpResult.HttpResultLoadState state, String tag) {
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        String dataMsg = JsonUtil.getMsg(json);
        refreshLayout.setRefreshing(false);
        // 111: order list, 112: pay info of an order, 113/114: pay result check
        switch (requestCode) {
            // On status 1 the host is cast to PayOrderActivity to show the server message, so the
            // fragment must be hosted by that activity. Any other status is handled like a failed
            // request: pageIndex is rolled back, or the failure state is shown on page 0.
            case 111:
                if (status != 1) {
                    WKToast.show(mContext, dataMsg);
                    if (pageIndex > 0) {
                        pageIndex--;
                        stateLayout.loadSuccess();
                    } else {
                        stateLayout.loadFail();
                    }
                } else {
                    ((PayOrderActivity) getActivity()).showPendingHint(dataMsg);
                    handleOrderList(json);
                }
                break;
            case 112:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // An empty data string means there is nothing to pay directly, so the order's
                    // detail page opens instead. If parsing or reading data throws, the exception
                    // is only logged and the code falls through to the pay handlers.
                    if (TextUtil.isEmpty(jsonObject.getString("data"))) {
                        PayOrderDetailActivity.launchWithOrder(getActivity(), selectedOrderId);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // payType 2 (alipay orders) treats data as a single string; every other type
                // expects a data object holding pay_mode and info.
                if (payType == 2) {
                    handlePayUrl(json);
                } else {
                    handlePayInfo(json);
                }
                break;
            case 114:
            case 113:
                // Status 1 means paid: the success event is posted to subscribers and the list
                // reloads from page 0 with the full loading state. Otherwise the server message is
                // shown and the list is left as it is.
                if (JsonUtil.getStatus(json) == 1) {
                    WKToast.show(mContext, "支付成功");
                    EventBusUtils.sendEvent(new EventBusEvent(4));
                    loadData(HttpResult.HttpResultLoadState.FISTLOAD);
                    break;
                } else {
                    WKToast.show(mContext, JsonUtil.getMsg(json));
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    /**
     * FISTLOAD and REFRESH both restart at page 0, but only FISTLOAD switches the state view to
     * loading, since a refresh already shows the swipe spinner. Every other state counts as
     * load-more; for example, after pages 0 and 1 a load-more requests page 2.
     */
    private void loadData(HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            pageIndex = 0;
            stateLayout.loadState();
        } else if (state == HttpResult.HttpResultLoadState.REFRESH) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        EmployerApi.getOrderList(pageIndex, orderType, 111, hashCode());
    }

    private void handleOrderList(String msg) {
        String dataJson = JsonUtil.getDataArrayJson(msg);
        List<UnPayOrderEntity> unPayOrderList = GsonUtil.fromJsonToList(dataJson, UnPayOrderEntity.class);
        // A page with rows replaces the adapter data on page 0 and is appended on later pages.
        if (unPayOrderList != null && unPayOrderList.size() > 0) {
            stateLayout.loadSuccess();
            if (pageIndex > 0) {
                adapter.addData(unPayOrderList);
            } else {
                adapter.replaceData(unPayOrderList);
            }
            // Pages are taken as ten rows, and fewer than 10 marks the last page; for example, a
            // page of 7 rows turns load-more off.
            listView.setLoadEnable(unPayOrderList.size() >= 10);
        } else {
            listView.setLoadEnable(false);
            // An empty page 0 shows the no-data state; an empty later page keeps the rows already
            // shown.
            if (pageIndex < 1) {
                stateLayout.loadNoData();
            } else {
                stateLayout.loadSuccess();
            }
        }
    }

    /**
     * Used for payType 2. The data must be a non-empty string, which goes to
     * PayLauncher.startAlipayPay, and an empty string does nothing. A JSON error closes the
     * progress dialog and is logged.
     */
    private void handlePayUrl(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getInt("status") != 1) {
                WKToast.show(mContext, jsonObject.getString("msg"));
                return;
            }
            String html = jsonObject.getString("data");
            if (!TextUtils.isEmpty(html)) {
                PayLauncher.startAlipayPay(getActivity(), html, "订单支付", payType);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Used for the other pay types. The data must be an object with pay_mode and info, which are
     * passed to PayLauncher.startPayByChannel; a missing key throws and is caught below.
     */
    private void handlePayInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getInt("status") != 1) {
                WKToast.show(mContext, jsonObject.getString("msg"));
                return;
            }
            String payMode = jsonObject.getJSONObject("data").getString("pay_mode");
            String info = jsonObject.getJSONObject("data").getString("info");
            PayLauncher.startPayByChannel(getActivity(), payMode, info, "订单支付", payType);
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * The pay button's listener is set on every bind, so a recycled row acts on the entity for its
     * current position.
     */
    class PayOrderAdapter extends WKBaseAdapter<UnPayOrderEntity> {
        public PayOrderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            UnPayOrderEntity entity = getItem(i);
            PayOrderViewHolder holder;
            // Inflates a new row only when there is no view to reuse; a reused row gets its holder
            // from the view's tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_uncomplete_order, null);
                holder = new PayOrderViewHolder(view);
            } else {
                holder = (PayOrderViewHolder) view.getTag();
            }
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only second-tab rows pay from the list; on other tabs the button opens the
                    // order's detail page.
                    if (orderType == PayOrderActivity.TYPE_SECOND_TAB) {
                        selectedOrderId = entity.getOrder_id();
                        // "quick" orders are paid from the detail page rather than through the
                        // pay-info request.
                        if ("quick".equals(entity.getOrder_pay_type())) {
                            payType = 3;
                            PayOrderDetailActivity.launchWithOrder(getActivity(), entity.getOrder_id());
                            return;
                        }
                        if ("alipay".equals(entity.getOrder_pay_type())) {
                            payType = 2;
                        } else {
                            payType = 0;
                        }
                        // The dialog opened here is closed in onRequestSuccess or onRequestFail
                        // when request 112 answers.
                        showLoadingProgressDialog();
                        EmployerApi.payRecharge(entity.getOrder_id(), 112, PayOrderFragment.this.hashCode());
                    } else {
                        PayOrderDetailActivity.launchWithOrder(getActivity(), entity.getOrder_id());
                    }
                }
            });
            holder.setTextById(R.id.tv_order_id, String.format("交易号：%s", entity.getOrder_id()));
            // Order time is in seconds, and multiplying by the long 1000L gives milliseconds as a
            // long. With both operands int, any value above 2,147,483 seconds would overflow.
            holder.setTextById(R.id.tv_order_time, DateUtil2.formatTime(entity.getOrder_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
            holder.bodyText.setText(entity.getBody());
            holder.statusText.setText(entity.getStatus());
            if (orderType == PayOrderActivity.TYPE_SECOND_TAB) {
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText(String.format("付款类型：%s", TextUtils.isEmpty(entity.getType()) ? "---" : entity.getType()));
                holder.payButton.setText("继续支付");
            } else {
                holder.typeText.setVisibility(View.GONE);
                holder.payButton.setText("支付");
            }
            // The task block shows only for a non-empty task id other than "0".
            if (!TextUtil.isEmpty(entity.getTask_id()) && !"0".equals(entity.getTask_id())) {
                holder.taskLayout.setVisibility(View.VISIBLE);
                holder.taskIdText.setText("相关任务 : #" + entity.getTask_id());
                holder.taskTitleText.setText(entity.getTask_title());
            } else {
                holder.taskLayout.setVisibility(View.GONE);
            }
            holder.moneyText.setText(String.format("¥%s", entity.getMoney()));
            return view;
        }

        class PayOrderViewHolder extends BaseViewHolder {

            TextView payButton;
            TextView orderIdText;
            TextView statusText;
            TextView bodyText;
            TextView moneyText;
            TextView typeText;
            TextView timeText;
            LinearLayout taskLayout;
            TextView taskIdText;
            TextView taskTitleText;

            public PayOrderViewHolder(View itemView) {
                super(itemView);
                payButton = itemView.findViewById(R.id.bt_pay);
                orderIdText = (TextView) findView(R.id.tv_order_id);
                statusText = (TextView) findView(R.id.tv_order_status);
                bodyText = (TextView) findView(R.id.tv_order_body);
                moneyText = (TextView) findView(R.id.tv_order_money);
                typeText = (TextView) findView(R.id.tv_pay_type);
                timeText = (TextView) findView(R.id.tv_order_time);
                taskLayout = (LinearLayout) findView(R.id.ll_task);
                taskIdText = (TextView) findView(R.id.tv_task_id);
                taskTitleText = (TextView) findView(R.id.tv_task_title);
            }
        }
    }
}
