/*
 * Shows the employer's coupons under two filter dropdowns and lets the user pick coupons and give
 * them away, either to a platform user by phone number or as a share link sent to WeChat or QQ. On
 * start it first fetches the filter config, and only after that succeeds does it load the coupon
 * list for the current couponId and amountId. Paging, pull-to-refresh, retry and filter changes
 * all go through loadCoupons. Every network reply arrives in onRequestSuccess or onRequestFail and
 * is routed by request code: 1 is the list, 2 the config, 3 the share link and 4 the send to a
 * user. Selection state (selectedCount, allSelected and each row's select flag) is kept in step
 * with the adapter rows and is reset whenever the list is replaced or a send succeeds.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.employer.android.adapter.MyCouponAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.MyCouponData;
import com.norreza.employer.android.model.ShareItem;
import com.norreza.employer.android.parser.CouponParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.SendDialog;
import com.norreza.employer.android.widget.SendPlatformDialog;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click listener for the filter buttons, select-all and send, and as the share
 * callback receiver. The send dialog leads to one of two paths: the platform-user path, which uses
 * request code 4, or one of four share targets, which use request code 3.
 */
public class MyCouponActivity extends BaseAsyncActivity implements View.OnClickListener, PlatformActionListener {

    private WkRelativeLayout stateLayout;
    private View couponFilterBtn;
    private TextView couponNameText;
    private ImageView couponArrowImage;
    private View amountFilterBtn;
    private TextView amountNameText;
    private ImageView amountArrowImage;

    private View couponFilterPanel;
    private RecyclerView couponFilterRecycler;
    private View amountFilterPanel;
    private RecyclerView amountFilterRecycler;

    private LinearLayout explainLayout;
    private WkRelativeLayout listStateLayout;
    private WkSwipeRefreshLayout swipeRefresh;
    private WkListView listView;
    private MyCouponAdapter couponAdapter;
    /**
     * Zero-based index of the last page merged into the list. Load-more asks for pageIndex + 1,
     * and the index only advances when that page arrives with rows, so a failed load-more asks for
     * the same page again next time.
     */
    private int pageIndex = 0;

    private CommonAdapter<MyCouponData> couponFilterAdapter;
    private CommonAdapter<MyCouponData> amountFilterAdapter;
    /**
     * These list objects are given to the filter adapters when the adapters are built, so they
     * must be filled in place with clear and addAll rather than reassigned; otherwise the adapters
     * would keep showing the old, empty lists.
     */
    private List<MyCouponData> couponFilterList = new ArrayList<>();
    private List<MyCouponData> amountFilterList = new ArrayList<>();

    private LinearLayout sendBottomLayout;
    private LinearLayout selectAllLayout;
    private ImageView selectAllImage;
    private TextView selectedCountText;
    private TextView sendButton;

    private int selectedCount = 0;//已选择的优惠券数量
    private boolean allSelected = false;//是否已全选
    private String couponId = "0";//优惠券类型筛选id
    private String amountId = "0";//面额筛选id
    /**
     * Built as ids joined by commas, e.g. "7,12". It is rebuilt before each send and read again
     * when the send-to-user reply arrives, to remove those rows from the list.
     */
    private String selectedCouponIds = "";//发送的优惠券的coupon_id
    /**
     * Cleared by the first successful first-page load, which is also when the title-bar button
     * text for entering send mode is set.
     */
    private boolean firstLoad = true;
    private int sendType; //微信1、朋友圈2、qq3、qq空间4
    private int firstLoadFilter;//1加载后展开优惠券类型筛选 2加载后展开面额筛选

    /**
     * Kept in a field so the send-to-user reply can show an error inside it or dismiss it. It is
     * set to null before a new dialog is built, so the new dialog's onSubmit never touches an
     * older one.
     */
    private SendPlatformDialog platformDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_coupon_layout;
    }

    @Override
    protected void initView() {
        setTitleText("我的券包");

        stateLayout = (WkRelativeLayout) findViewById(R.id.stateLayout);
        // The outer state layout covers the page while the filter config loads. Retry repeats only
        // the config request, because a successful config reply starts the list load by itself.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                stateLayout.loadState();
                EmployerApi.getCouponConfig(2, MyCouponActivity.this.hashCode());
            }
        });

        couponFilterBtn = findViewById(R.id.coupon_filter);
        couponFilterBtn.setOnClickListener(this);
        couponNameText = (TextView) findViewById(R.id.coupon_name_view);
        couponArrowImage = (ImageView) findViewById(R.id.coupon_arrow_image);

        amountFilterBtn = findViewById(R.id.amount_filter);
        amountFilterBtn.setOnClickListener(this);
        amountNameText = (TextView) findViewById(R.id.amount_name_view);
        amountArrowImage = (ImageView) findViewById(R.id.amount_arrow_image);

        initCouponFilter();

        initAmountFilter();

        explainLayout = (LinearLayout) findViewById(R.id.explain_layout);
        explainLayout.setOnClickListener(this);
        // The list's own state layout uses a resource id from the shared library rather than this
        // app. Its retry reloads page 0 as a first load, so the loading state shows again.
        listStateLayout = (WkRelativeLayout) findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);
        listStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        swipeRefresh = (WkSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutEx);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons(0, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        listView = (WkListView) findViewById(R.id.listView);
        couponAdapter = new MyCouponAdapter(this);
        listView.setAdapter(couponAdapter);
        // Load-more requests the page after pageIndex. The success handler advances pageIndex only
        // when rows come back.
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                loadCoupons(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        // Load-more stays off until a page arrives; the success handler then turns it on or off
        // based on the size of that page.
        listView.setLoadEnable(false);

        sendBottomLayout = (LinearLayout) findViewById(R.id.send_coupon_layout);
        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(this);
        selectAllImage = (ImageView) findViewById(R.id.select_all_image);
        selectedCountText = (TextView) findViewById(R.id.selected_count_text);
        sendButton = (TextView) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        // The loading state is shown before the config request. The list is fetched only from the
        // config reply, so the filters and the first list load share one start sequence.
        stateLayout.loadState();
        EmployerApi.getCouponConfig(2, hashCode());
    }

    private void initCouponFilter() {
        couponFilterPanel = findViewById(R.id.coupon_filter_panel);
        // Tapping the dimmed mask closes the panel and restores the button's idle colour and arrow
        // without changing the current filter.
        couponFilterPanel.findViewById(R.id.panel_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponNameText.setTextColor(Color.parseColor("#333333"));
                couponArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                couponFilterPanel.setVisibility(View.GONE);
            }
        });
        couponFilterRecycler = (RecyclerView) couponFilterPanel.findViewById(R.id.common_rv);
        couponFilterRecycler.setLayoutManager(new LinearLayoutManager(this));
        couponFilterAdapter = new CommonAdapter<MyCouponData>(this, R.layout.item_coupon_filter, couponFilterList) {
            @Override
            protected void convert(ViewHolder holder, MyCouponData couponData, final int position) {
                // Each row binds its click handler in convert and captures its position. The click
                // first clears every select flag, so only one entry stays marked; e.g. tapping row
                // 2 after row 0 leaves only row 2 red.
                holder.setOnClickListener(io.rong.imkit.R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (MyCouponData data : couponFilterList) {
                            data.setSelect(0);
                        }

                        // The chosen entry's id becomes couponId, which loadCoupons sends with
                        // every list request.
                        couponId = couponFilterList.get(position).getId();
                        couponNameText.setTextColor(Color.parseColor("#333333"));
                        couponArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                        couponNameText.setText(couponFilterList.get(position).getName());

                        couponFilterList.get(position).setSelect(1);
                        couponFilterAdapter.notifyDataSetChanged();
                        couponFilterPanel.setVisibility(View.GONE);

                        // A filter change restarts from page 0 as a first load, and the success
                        // handler then resets the selection count and the select-all icon.
                        loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    }
                });
                holder.setText(R.id.amount_name, couponData.getName());
                // A select flag of 1 marks the current choice with red text and a tick; every
                // other row is drawn in grey with no tick.
                if (couponData.getSelect() == 1) {
                    holder.setTextColor(R.id.amount_name, Color.parseColor("#F84E4E"));
                    holder.setVisible(R.id.select_image, true);
                } else {
                    holder.setTextColor(R.id.amount_name, Color.parseColor("#333333"));
                    holder.setVisible(R.id.select_image, false);
                }
            }
        };
        couponFilterRecycler.setAdapter(couponFilterAdapter);
    }

    private void initAmountFilter() {
        amountFilterPanel = findViewById(R.id.amount_filter_panel);
        amountFilterPanel.findViewById(R.id.panel_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountNameText.setTextColor(Color.parseColor("#333333"));
                amountArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                amountFilterPanel.setVisibility(View.GONE);
            }
        });
        amountFilterRecycler = (RecyclerView) amountFilterPanel.findViewById(R.id.common_rv);
        amountFilterRecycler.setLayoutManager(new LinearLayoutManager(this));
        amountFilterAdapter = new CommonAdapter<MyCouponData>(this, R.layout.item_amount_filter, amountFilterList) {
            @Override
            protected void convert(ViewHolder holder, MyCouponData couponData, final int position) {
                // Works like the coupon-type filter but writes amountId. Both ids go into every
                // list request, so the two filters combine.
                holder.setOnClickListener(io.rong.imkit.R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (MyCouponData data : amountFilterList) {
                            data.setSelect(0);
                        }

                        amountId = amountFilterList.get(position).getId();
                        amountNameText.setTextColor(Color.parseColor("#333333"));
                        amountArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                        amountNameText.setText(amountFilterList.get(position).getName());

                        amountFilterList.get(position).setSelect(1);
                        amountFilterAdapter.notifyDataSetChanged();
                        amountFilterPanel.setVisibility(View.GONE);

                        // Choosing an amount also reloads from page 0 as a first load, which
                        // clears any selection.
                        loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    }
                });
                holder.setText(R.id.amount_name, couponData.getName());
                if (couponData.getSelect() == 1) {
                    holder.setTextColor(R.id.amount_name, Color.parseColor("#F84E4E"));
                    holder.setVisible(R.id.select_image, true);
                } else {
                    holder.setTextColor(R.id.amount_name, Color.parseColor("#333333"));
                    holder.setVisible(R.id.select_image, false);
                }
            }
        };
        amountFilterRecycler.setAdapter(amountFilterAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration here is paired with unregistering in onDestroy. While registered,
        // onMessageEvent reloads the list on event code 5.
        EventBusUtils.register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_filter:
                // If the config has not yet filled this list, a tap only fetches the config and
                // records in firstLoadFilter which panel to open when the reply lands.
                if (couponFilterList != null && couponFilterList.size() > 0) {
                    if (couponFilterPanel.getVisibility() == View.VISIBLE) {
                        couponNameText.setTextColor(Color.parseColor("#333333"));
                        couponArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                        couponFilterPanel.setVisibility(View.GONE);
                    } else {
                        couponNameText.setTextColor(Color.parseColor("#fff84e4e"));
                        couponArrowImage.setImageResource(R.mipmap.up_red_arrow_icon);
                        // Opening one panel closes the other, so at most one filter panel is
                        // visible at a time.
                        couponFilterPanel.setVisibility(View.VISIBLE);

                        amountNameText.setTextColor(Color.parseColor("#333333"));
                        amountArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                        amountFilterPanel.setVisibility(View.GONE);
                    }
                } else {
                    showLoadingProgressDialog();
                    firstLoadFilter = 1; //标识加载完成后展开优惠券类型筛选
                    EmployerApi.getCouponConfig(2, hashCode());
                }
                break;
            case R.id.amount_filter:
                // Same toggle as the coupon-type filter. An empty list triggers a config fetch
                // with firstLoadFilter set to 2.
                if (amountFilterList != null && amountFilterList.size() > 0) {
                    if (amountFilterPanel.getVisibility() == View.VISIBLE) {
                        amountNameText.setTextColor(Color.parseColor("#333333"));
                        amountArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                        amountFilterPanel.setVisibility(View.GONE);
                    } else {
                        amountNameText.setTextColor(Color.parseColor("#fff84e4e"));
                        amountArrowImage.setImageResource(R.mipmap.up_red_arrow_icon);
                        amountFilterPanel.setVisibility(View.VISIBLE);

                        couponNameText.setTextColor(Color.parseColor("#333333"));
                        couponArrowImage.setImageResource(R.mipmap.down_black_image_icon);
                        couponFilterPanel.setVisibility(View.GONE);
                    }
                } else {
                    showLoadingProgressDialog();
                    firstLoadFilter = 2; //标识加载完成后展开面额筛选
                    EmployerApi.getCouponConfig(2, hashCode());
                }
                break;
            case R.id.explain_layout:
                UIHelperUtil.startActivity(this, new Intent(this, ExplainActivity.class));
                break;
            case R.id.select_all_layout:
                // Does nothing while the list is empty, so select-all cannot flip on with no rows.
                if (couponAdapter != null && couponAdapter.getCoupons() != null && couponAdapter.getCoupons().size() > 0) {
                    int count = 0;
                    for (MyCouponData data : couponAdapter.getCoupons()) {
                        if (data.getStatus() == 2) { //只有状态为2的优惠券可以选择
                            // The flag written is the opposite of the current allSelected state,
                            // so one tap selects every status-2 row and the next tap clears them.
                            // Rows with other statuses keep their flag unchanged.
                            data.setSelect(allSelected ? 0 : 1);
                            count ++;
                        }
                    }
                    if (allSelected) {
                        allSelected = false;
                        selectAllImage.setImageResource(R.mipmap.circle_no);
                        selectedCount = 0;
                    } else {
                        allSelected = true;
                        selectAllImage.setImageResource(R.mipmap.circle_yes);
                        // count holds only the status-2 rows; e.g. 5 rows of which 3 have status 2
                        // give selectedCount 3.
                        selectedCount = count;
                    }
                    selectedCountText.setText(selectedCount + "");
                    couponAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.send_button:
                // With nothing picked the send dialog never opens, so both send paths can assume
                // at least one selected row.
                if (selectedCount <= 0) {
                    showToast("请选择优惠券");
                    break;
                }
                SendDialog sendDialog = new SendDialog(MyCouponActivity.this);
                sendDialog.setListener(new SendDialog.SendDialogListener() {
                    @Override
                    public void onPlatformSend() {
                        // Collects the coupon_id of every row whose select flag is 1 before the
                        // phone-number dialog opens, so the ids sent match the selection at that
                        // moment.
                        if (couponAdapter != null && couponAdapter.getCoupons() != null && couponAdapter.getCoupons().size() > 0) {
                            selectedCouponIds = "";
                            for (MyCouponData data : couponAdapter.getCoupons()) {
                                if (data.getSelect() == 1) {
                                    // A comma is added only once the string is non-empty, so ids 7
                                    // and 12 give "7,12" with no leading comma.
                                    if (!TextUtil.isEmpty(selectedCouponIds)) {
                                        selectedCouponIds += ",";
                                    }
                                    selectedCouponIds += data.getCoupon_id();
                                }
                            }

                            platformDialog = null;
                            SendPlatformDialog dialog = new SendPlatformDialog(MyCouponActivity.this);
                            dialog.setListener(new SendPlatformDialog.SendPlatformDialogListener() {
                                @Override
                                public boolean onSubmit(String phone) {
                                    if (platformDialog != null) {
                                        // Clears any error message left by an earlier failed
                                        // attempt before the new request starts.
                                        platformDialog.setMessage("");
                                    }
                                    showLoadingProgressDialog();
                                    // The request code 4 here matches case 4 in onRequestSuccess.
                                    // On success that branch removes the sent rows and closes the
                                    // dialog; on failure it shows the server message inside the
                                    // dialog.
                                    EmployerApi.sendCoupon(phone, selectedCouponIds, 4, MyCouponActivity.this.hashCode());
                                    return true;
                                }
                            });
                            platformDialog = dialog;
                            platformDialog.show();
                        }
                    }

                    @Override
                    public void onWechat() {
                        // sendType is recorded before the request, because the share-link reply
                        // reads it to decide which app gets the link.
                        sendType = 1;
                        sendCoupons();
                    }

                    @Override
                    public void onWechatMoments() {
                        sendType = 2;
                        sendCoupons();
                    }

                    @Override
                    public void onQq() {
                        sendType = 3;
                        sendCoupons();
                    }

                    @Override
                    public void onQZone() {
                        sendType = 4;
                        sendCoupons();
                    }
                });
                sendDialog.show();
                break;
        }
    }

    /**
     * 发送优惠券
     */
    private void sendCoupons() {
        // Builds the same comma-joined id string as the platform path, then asks the server for a
        // share link under request code 3. The share itself opens only when that reply arrives.
        if (couponAdapter != null && couponAdapter.getCoupons() != null && couponAdapter.getCoupons().size() > 0) {
            selectedCouponIds = "";
            for (MyCouponData data : couponAdapter.getCoupons()) {
                if (data.getSelect() == 1) {
                    if (!TextUtil.isEmpty(selectedCouponIds)) {
                        selectedCouponIds += ",";
                    }
                    selectedCouponIds += data.getCoupon_id();
                }
            }

            // The progress dialog stays up through the share-link request. Case 3 closes it on
            // each early exit, and onPause closes it when the activity is paused.
            showLoadingProgressDialog();

            EmployerApi.shareCoupon(selectedCouponIds, 3, hashCode());
        }
    }

    /**
     * 更新选中的优惠券数量，如果当前选中部分则取消全选的状态，如果当前全选了则也全选
     * @param add true 有优惠券选中 false已选优惠券取消
     */
    public void updateSelectCount(boolean add) {
        // The pre-increment or pre-decrement updates the field, and the assignment stores that
        // same value. The clamp below stops repeated deselects from pushing the count below zero.
        selectedCount = add ? ++selectedCount : --selectedCount;
        if (selectedCount < 0) {
            selectedCount = 0;
        }

        if (couponAdapter != null && couponAdapter.getCoupons() != null && couponAdapter.getCoupons().size() > 0) {
            // The all-selected icon shows only when the count equals the number of rows in the
            // adapter; e.g. 4 of 4 rows turns it on, while 3 of 4 turns it off.
            if (selectedCount == couponAdapter.getCoupons().size()) {
                allSelected = true;
                selectAllImage.setImageResource(R.mipmap.circle_yes);
            } else {
                allSelected = false;
                selectAllImage.setImageResource(R.mipmap.circle_no);
            }
        }

        selectedCountText.setText(selectedCount + "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        try {
            int code = JsonUtil.getStatus(result);
            String msg = JsonUtil.getMsg(result);
            switch (requestCode) {
                case 1:
                    // Stopping the load-more footer comes first, so it stops whichever way the
                    // reply turns out.
                    listView.stopLoadMore();
                    ArrayList<MyCouponData> datas = CouponParser.parseMyCouponList(result);
                    if (code == 1 && datas != null && datas.size() > 0) {
                        try {
                            TypeConversionUtil.stringToInteger(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                            if (firstLoad) {
                                firstLoad = false;
                                setR3BtnText("赠送优惠券");
                            }
                            listStateLayout.loadSuccess();

                            // The replaced rows arrive unselected, so the selection state starts
                            // over.
                            selectedCount = 0;
                            allSelected = false;
                            selectAllImage.setImageResource(R.mipmap.circle_no);
                            selectedCountText.setText(selectedCount + "");

                            // First load and refresh both replace the adapter's rows, reset
                            // pageIndex to 0 and scroll back to the top.
                            pageIndex = 0;
                            couponAdapter.setCoupons(datas);
                            listView.setSelection(0);
                        } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            swipeRefresh.setRefreshing(false);
                            pageIndex = 0;
                            couponAdapter.setCoupons(datas);
                            listView.setSelection(0);
                        } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                            // Appended rows arrive unselected, so the all-selected icon is
                            // cleared, while selectedCount keeps counting the rows already picked.
                            allSelected = false;
                            selectAllImage.setImageResource(R.mipmap.circle_no);
                            pageIndex++;
                            couponAdapter.addCoupons(datas);
                        }
                        // Load-more is re-enabled or disabled from this page's row count against a
                        // page size of 10.
                        listView.setLoadEnable(WKStringUtil.canLoadMoreEx(datas.size(), 10));
                    } else {
                        // When the reply is empty or failed, a first load shows the no-data state.
                        // Otherwise the refresh spinner stops, and either the server message is
                        // shown (on failure) or load-more is turned off (on success with no rows).
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                            listStateLayout.loadNoData();
                        } else {
                            swipeRefresh.setRefreshing(false);
                            if (code != 1) {
                                WKToast.show(this, msg);
                            } else {
                                listView.setLoadEnable(false);
                            }
                        }
                    }
                    break;
                case 2:
                    dissprogressDialog();
                    if (code == 1) {
                        stateLayout.loadSuccess();
                        // Each filter list is filled only once. Later config replies, from a retry
                        // or a tap on an unloaded filter, keep the existing choices and just
                        // reload the list.
                        if (couponFilterList.size() <= 0) {
                            ArrayList<MyCouponData> couponTypes = CouponParser.parseCouponTypeList(result);
                            couponFilterList.clear();
                            couponFilterList.addAll(couponTypes);
                            if (couponFilterList != null && couponFilterList.size() > 0) {
                                // The first entry is marked as the current choice for display;
                                // couponId itself is not changed here.
                                couponFilterList.get(0).setSelect(1);
                                couponFilterAdapter.notifyDataSetChanged();

                                if (firstLoadFilter == 1) {//点击筛选时数据未加载，加载后展开该筛选
                                    couponNameText.setTextColor(Color.parseColor("#fff84e4e"));
                                    couponArrowImage.setImageResource(R.mipmap.up_red_arrow_icon);
                                    couponFilterPanel.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (amountFilterList.size() <= 0) {
                            ArrayList<MyCouponData> amounts = CouponParser.parseCouponStatusList(result);
                            amountFilterList.clear();
                            amountFilterList.addAll(amounts);
                            // The amount list gets the same treatment: it is filled once, its
                            // first entry is marked, and its panel opens if the tap that started
                            // the fetch was on the amount filter.
                            if (amountFilterList != null && amountFilterList.size() > 0) {
                                amountFilterList.get(0).setSelect(1);
                                amountFilterAdapter.notifyDataSetChanged();

                                if (firstLoadFilter == 2) {
                                    amountNameText.setTextColor(Color.parseColor("#fff84e4e"));
                                    amountArrowImage.setImageResource(R.mipmap.up_red_arrow_icon);
                                    amountFilterPanel.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The list load always follows a successful config reply, so the list is
                        // fetched with whatever filter ids are current.
                        loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    } else {
                        stateLayout.loadNetError();
                        WKToast.show(this, msg);
                    }
                    break;
                case 3: //发送优惠券，返回优惠券链接
                    if (code == 1) {
                        ShareItem shareItem = CouponParser.parseShareItem(result);
                        if (shareItem != null) {
                            String shareTo = null;
                            Platform.ShareParams sp = null;
                            // Both WeChat targets put the link in setUrl, while both QQ targets
                            // put it in setTitleUrl. All four share as a web page built from the
                            // title, text and image of the reply.
                            if (sendType == 1) { //分享微信好友
                                // WeChat friends and Moments both check the WeChat client, and QQ
                                // and QZone both check the QQ client. When the client is missing,
                                // the branch closes the progress dialog, shows a toast and returns
                                // without sharing.
                                if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                                    sp = new Platform.ShareParams();
                                    sp.setTitle(shareItem.getTitle());
                                    sp.setText(shareItem.getContent());
                                    sp.setUrl(shareItem.getUrl());
                                    sp.setImageUrl(shareItem.getPicurl());
                                    sp.setShareType(Platform.SHARE_WEBPAGE);
                                    shareTo = Wechat.NAME;
                                } else {
                                    dissprogressDialog();
                                    WKToast.show(this, "请安装微信客户端");
                                    return;
                                }
                            } else if (sendType == 2) { //分享朋友圈
                                if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                                    sp = new Platform.ShareParams();
                                    sp.setTitle(shareItem.getTitle());
                                    sp.setText(shareItem.getContent());
                                    sp.setUrl(shareItem.getUrl());
                                    sp.setImageUrl(shareItem.getPicurl());
                                    sp.setShareType(Platform.SHARE_WEBPAGE);
                                    shareTo = WechatMoments.NAME;
                                } else {
                                    dissprogressDialog();
                                    WKToast.show(this, "请安装微信客户端");
                                    return;
                                }
                            } else if (sendType == 3) { //QQ
                                if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                                    sp = new Platform.ShareParams();
                                    sp.setTitle(shareItem.getTitle());
                                    sp.setText(shareItem.getContent());
                                    sp.setTitleUrl(shareItem.getUrl());
                                    sp.setImageUrl(shareItem.getPicurl());
                                    sp.setShareType(Platform.SHARE_WEBPAGE);
                                    shareTo = QQ.NAME;
                                } else {
                                    dissprogressDialog();
                                    WKToast.show(this, "请安装QQ客户端");
                                    return;
                                }
                            } else if (sendType == 4) { //qq空间
                                if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                                    sp = new Platform.ShareParams();
                                    sp.setTitle(shareItem.getTitle());
                                    sp.setText(shareItem.getContent());
                                    sp.setTitleUrl(shareItem.getUrl());
                                    sp.setImageUrl(shareItem.getPicurl());
                                    sp.setShareType(Platform.SHARE_WEBPAGE);
                                    shareTo = QZone.NAME;
                                } else {
                                    dissprogressDialog();
                                    WKToast.show(this, "请安装QQ客户端");
                                    return;
                                }
                            } else {
                                // Any sendType other than 1 to 4 returns here without sharing.
                                return;
                            }

                            // Hands the built params to the chosen platform. The result comes back
                            // through onComplete, onError or onCancel.
                            shareContent(sp, shareTo);
                        } else {
                            dissprogressDialog();
                        }
                    } else {
                        dissprogressDialog();
                        WKToast.show(this, msg);
                    }
                    break;
                case 4: //赠送给平台用户
                    dissprogressDialog();
                    if (code == 1) {

                        // After a successful send the selection is reset, because the sent rows
                        // are about to be removed.
                        selectedCount = 0;
                        allSelected = false;
                        selectAllImage.setImageResource(R.mipmap.circle_no);
                        selectedCountText.setText(selectedCount + "");

                        WKToast.show(this, msg);
                        if (platformDialog != null) {
                            platformDialog.dismiss();
                        }

                        //已赠送的优惠券从当前列表移除
                        if (couponAdapter != null && couponAdapter.getCoupons() != null && couponAdapter.getCoupons().size() > 0) {
                            // Wrapping the list in commas lets each id be matched whole; e.g. with
                            // ",7,12," the id 1 looks for ",1," and is not removed, while 12 looks
                            // for ",12," and is.
                            String sentIds = "," + selectedCouponIds + ",";
                            // Removal uses the iterator so rows can be dropped from the adapter's
                            // list during the loop.
                            Iterator<MyCouponData> iterator = couponAdapter.getCoupons().iterator();
                            while (iterator.hasNext()) {
                                MyCouponData data = iterator.next();
                                if (sentIds.contains("," + data.getCoupon_id() + ",")) {
                                    iterator.remove();
                                }
                            }

                            couponAdapter.notifyDataSetChanged();
                            // If every row was sent away, the list reloads from page 0 instead of
                            // staying empty.
                            if (couponAdapter.getCoupons().size() <= 0) {
                                loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
                            }
                        }
                    } else {
                        // On failure the phone dialog stays open and shows the server message, so
                        // the user can correct the number and submit again.
                        if (platformDialog != null) {
                            platformDialog.setMessage(msg);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享优惠券
     */
    private void shareContent(Platform.ShareParams sp, String platformName) {
        // Registering this activity as the listener routes the share outcome to the three
        // callbacks below, each of which shows a toast.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        showToast("分享成功");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showToast("分享取消");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
        switch (requestCode) {
            case 1:
                try {
                    // A failed first list load shows the list's network-error state, whose retry
                    // reloads page 0. Refresh and load-more failures just stop their spinners.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        listStateLayout.loadNetError();
                        return;
                    }
                    listView.stopLoadMore();
                    swipeRefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 2:
                try {
                    // A config failure closes any progress dialog from a filter tap and shows the
                    // page-level error, whose retry repeats the config request.
                    dissprogressDialog();
                    stateLayout.loadNetError();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 3:
                try {
                    dissprogressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 4:
                try {
                    dissprogressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            default:
                return;
        }
        try {
            WKToast.show(this, errMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载我的优惠券列表
     *
     */
    private void loadCoupons(int index, HttpResult.HttpResultLoadState loadType) {
        // Only a first load shows the full loading state; refresh and load-more rely on their own
        // spinners. The current couponId and amountId are sent with every request, and the reply
        // is handled under request code 1.
        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
            listStateLayout.loadState();
        }
        EmployerApi.getCouponList(index, couponId, amountId, loadType, 1, hashCode());
    }

    @Override
    protected void onR3BtnClick() {
        if (couponAdapter != null) {
            couponFilterPanel.setVisibility(View.GONE);
            amountFilterPanel.setVisibility(View.GONE);

            couponNameText.setTextColor(Color.parseColor("#333333"));
            couponArrowImage.setImageResource(R.mipmap.down_black_image_icon);
            amountNameText.setTextColor(Color.parseColor("#333333"));
            amountArrowImage.setImageResource(R.mipmap.down_black_image_icon);

            if (couponAdapter.editMode) { //退出编辑模式
                couponAdapter.editMode = false;
                setR3BtnText("赠送优惠券");
                // While coupons are being picked, pull-to-refresh is off, the amount filter is
                // hidden and the bottom send bar shows; leaving the mode reverses all three.
                swipeRefresh.setEnabled(true);
                amountFilterBtn.setVisibility(View.VISIBLE);
                sendBottomLayout.setVisibility(View.GONE);
            } else { //转为编辑模式
                couponAdapter.editMode = true;
                setR3BtnText("取消");
                swipeRefresh.setEnabled(false);
                amountFilterBtn.setVisibility(View.GONE);
                sendBottomLayout.setVisibility(View.VISIBLE);
                if (!"2".equals(amountId)) { //自动选中面额筛选中id为2的项，如果当前筛选的不是它，则重新筛选
                    selectedCount = 0;
                    allSelected = false;
                    selectAllImage.setImageResource(R.mipmap.circle_no);
                    selectedCountText.setText(selectedCount + "");

                    // Marks only the entry with id "2" and copies its id and name. If no entry has
                    // that id, amountId keeps its old value, but the list still reloads.
                    for (MyCouponData data : amountFilterList) {
                        if ("2".equals(data.getId())) {
                            data.setSelect(1);
                            amountId = data.getId();
                            amountNameText.setText(data.getName());
                        } else {
                            data.setSelect(0);
                        }
                    }
                    amountFilterAdapter.notifyDataSetChanged();
                    // The reload runs as a first load, which resets the selection again when the
                    // new rows arrive.
                    loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
                } else { //如果已经筛选了id为2的项，则只需将已展开的优惠券收起
                    if (couponAdapter.getCoupons() != null && couponAdapter.getCoupons().size() > 0) {
                        for (MyCouponData data : couponAdapter.getCoupons()) {
                            // Collapses every expanded row so the list shows compact rows while
                            // coupons are being picked.
                            data.setIsExpand(0);
                        }
                    }
                }
            }
            // Redraws the rows in both directions of the toggle, so each row picks up the new
            // editMode.
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        int code = event.getCode();
        // Event code 5 reloads the list from page 0 with the current filters.
        if (code == 5) {
            loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog still showing when the activity is paused, including the one
        // left up after a share starts.
        dissprogressDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy ends event delivery before the activity is torn
        // down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
