/*
 * Lets the user pick coupons for a task and reports the choice back over the event bus. start
 * packs the task details into the intent, initData copies them into fields, and initView builds
 * the list and makes the first loadCoupons call. The repository callback ticks the coupons named
 * in couponIds and fills the adapter. The select-all row and the confirm button share onClick and
 * the selectedCount field, which updateSelectedCount and the preselection loops keep in step with
 * the ticked rows. Confirm sends event code 3 carrying the ticked coupons, or an empty list, and
 * closes the screen; onRequestSuccess and onRequestFail handle paged results for request code 1.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.adapter.SelectCouponAdapter;
import com.norreza.employer.android.model.EventBusEntity;
import com.norreza.employer.android.parser.CouponParser;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.employer.android.service.LoginHelper;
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
import com.norreza.employer.android.model.SelectCouponData;

import java.util.ArrayList;

public class SelectCouponActivity extends BaseAsyncActivity implements View.OnClickListener {
    private WkRelativeLayout stateLayout;
    private WkListView listView;
    private SelectCouponAdapter adapter;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView selectedCountText;
    private TextView confirmButton;
    /**
     * Index of the last page loaded through the request-code-1 path: it is reset to 0 on a
     * non-empty first load and raised by one on each non-empty load-more result.
     */
    private int page = 0;
    /**
     * Whether the select-all row is in its ticked state; each tap with rows present flips it and
     * decides both the icon and how the count is rebuilt.
     */
    private boolean allSelected = false;
    /**
     * Number shown in selectedCountText; confirm sends an empty list whenever it is zero or less,
     * whatever the select flags on the rows say.
     */
    private int selectedCount = 0;
    private String taskId;
    private String industryId;
    private String modelName;
    private String taskCash;
    private String taskCashCoverage;
    /**
     * Comma-joined ids of coupons chosen earlier, passed in through start; when it is empty or
     * null, nothing is preselected.
     */
    private String couponIds;

    /**
     * Reads the task fields set in initData, so they must be filled before the first call. Only a
     * first load puts the state layout into its loading view.
     */
    private void loadCoupons(int page, HttpResult.HttpResultLoadState stateType) {
        if (stateType == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }

        new TaskRepository().loadSelectCoupons(
                industryId,
                modelName,
                taskCashCoverage,
                taskCash,
                taskId,
                bean -> {
                    if (bean.getStatus()) {
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            // couponIds holds the ids chosen on an earlier visit, and those
                            // coupons are ticked again. The test matches whole comma-joined ids, so
                            // an id inside a longer id does not count.
                            if (!TextUtil.isEmpty(couponIds)) {
                                for (SelectCouponData couponData : bean.getData()) {
                                    // The overlay limit is set from each coupon just before
                                    // selectCoupon checks that coupon, so the limit left in force
                                    // at the end is the last coupon's.
                                    adapter.setOverlayLimit(couponData.getOverlay_limit());
                                    if (WKStringUtil.containsId(couponIds, couponData.getId())) {
                                        // selectCoupon can refuse a coupon by returning false; a
                                        // refused coupon stays unticked, and only accepted ones
                                        // raise the count.
                                        if (adapter.selectCoupon(couponData, false)) {
                                            couponData.setSelect(1);
                                            updateSelectedCount(true);
                                        }
                                    }
                                }
                            } else {
                                // With nothing to preselect, the loop only reads the first
                                // coupon's overlay limit and stops at once.
                                for (SelectCouponData couponData : bean.getData()) {
                                    adapter.setOverlayLimit(couponData.getOverlay_limit());
                                    break;
                                }
                            }

                            // The list is handed to the adapter after the flags are set, so rows
                            // draw in their preselected state.
                            adapter.setCoupons(bean.getData());
                            stateLayout.loadSuccess();
                        } else {
                            stateLayout.loadNoData();
                        }
                    } else {
                        // A response whose status is false shows the same error view as a failed
                        // request, but with no toast.
                        stateLayout.loadNetError();
                    }
                    return null;
                },
                error -> {
                    stateLayout.loadNetError();
                    showToast(error.getMessage());
                    return null;
                }
        );
    }

    /**
     * Entry point for callers. Each argument goes into an extra whose key initData reads back, so
     * the keys on both sides must match; indus_sed_id is stored under the key indus_id.
     */
    public static void start(Context context, String indus_sed_id, String model_name, String task_cash_coverage,
                             String task_cash, String task_id, String couponIds) {
        Intent conpouIntent = new Intent(context, SelectCouponActivity.class);

        conpouIntent.putExtra("indus_id", indus_sed_id);
        conpouIntent.putExtra("model_name", model_name);
        conpouIntent.putExtra("task_cash_coverage", task_cash_coverage);
        conpouIntent.putExtra("task_cash", task_cash);
        conpouIntent.putExtra("task_id", task_id);
        conpouIntent.putExtra("coupon_ids", couponIds);
        context.startActivity(conpouIntent);
    }

    /**
     * Keeps selectedCount and its label in step when one coupon is ticked or unticked. The count
     * never drops below zero: at 0, a decrement gives -1, which is clamped back to 0.
     */
    public void updateSelectedCount(boolean isAdd) {
        if (isAdd) {
            selectedCount++;
        } else {
            selectedCount--;
            if (selectedCount < 0) {
                selectedCount = 0;
            }
        }
        selectedCountText.setText(selectedCount + "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These fields feed every loadCoupons call, including the retry and load-more ones.
        taskId = getIntent().getStringExtra("task_id");
        industryId = getIntent().getStringExtra("indus_id");
        modelName = getIntent().getStringExtra("model_name");
        taskCash = getIntent().getStringExtra("task_cash");
        taskCashCoverage = getIntent().getStringExtra("task_cash_coverage");
        couponIds = getIntent().getStringExtra("coupon_ids");
    }

    @Override
    protected void initView() {

        setTitleText("选择优惠券");

        stateLayout = findViewById(R.id.wkRelativeLayout);
        // A retry always restarts as a first load, so the loading view shows again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        listView = (WkListView) findViewById(R.id.list_view);
        adapter = new SelectCouponAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                loadCoupons(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        // Load-more stays off until onRequestSuccess turns it on from the size of a loaded batch.
        listView.setLoadEnable(false);

        selectAllLayout = findViewById(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(this);

        selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
        selectedCountText = (TextView) findViewById(R.id.selected_count);

        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);

        loadCoupons(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_select_coupon_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_layout:
                // Does nothing while the adapter holds no coupons, so allSelected and the icon
                // change only when there are rows.
                if (adapter != null && adapter.getCoupons() != null && adapter.getCoupons().size() > 0) {
                    int count = 0;
                    for (SelectCouponData couponData : adapter.getCoupons()) {
                        // Unticking clears every coupon that the adapter releases or that was
                        // marked selected; the count is then reset to 0 below rather than
                        // decremented.
                        if (allSelected) {
                            if (adapter.deselectCoupon(couponData) || couponData.getSelect() == 1) {
                                couponData.setSelect(0);
                            }
                        } else {
                            // Ticking counts both the coupons the adapter accepts now and the ones
                            // already ticked; refused, unticked coupons are skipped. For example,
                            // with 5 coupons, 2 already ticked and 1 more accepted, count ends at
                            // 3, and that becomes selectedCount.
                            if (adapter.selectCoupon(couponData, false)) {
                                couponData.setSelect(1);
                                count++;
                            } else if (couponData.getSelect() == 1) {
                                count++;
                            }
                        }
                    }
                    if (allSelected) {
                        allSelected = false;
                        selectAllIcon.setImageResource(R.mipmap.select);
                        selectedCount = 0;
                    } else {
                        allSelected = true;
                        selectAllIcon.setImageResource(R.mipmap.select_on);
                        selectedCount = count;
                    }

                    selectedCountText.setText(selectedCount + "");

                    // The rows read the select flags changed above, so the list must be redrawn.
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.confirm_button:
                // When nothing is counted, an empty list is still sent under event code 3 before
                // the screen closes.
                if (selectedCount <= 0) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.selectCouponDataArrayList = new ArrayList<>();
                    EventBusUtils.sendEvent(new EventBusEvent<>(3, entity));
                } else {
                    if (adapter != null && adapter.getCoupons() != null && adapter.getCoupons().size() > 0) {
                        ArrayList<SelectCouponData> selectCouponDatas = new ArrayList<>();
                        for (SelectCouponData couponData : adapter.getCoupons()) {
                            // The sent list is built from the select flags on the rows, not from
                            // selectedCount.
                            if (couponData.getSelect() == 1) {
                                selectCouponDatas.add(couponData);
                            }
                        }

                        EventBusEntity entity = new EventBusEntity();
                        entity.selectCouponDataArrayList = selectCouponDatas;
                        EventBusUtils.sendEvent(new EventBusEvent<>(3, entity));
                    } else {
                        // If the count is positive but the adapter has no rows, nothing is sent
                        // and the screen stays open.
                        return;
                    }
                }
                UIHelperUtil.finishActivity(this);
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        // Only request code 1 is handled. A failed first load shows the error view, while a failed
        // load-more shows only a toast because the list already holds rows.
        if (requestCode == 1) {
            try {
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNetError();
                } else {
                    WKToast.show(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState state, String tag) {
        try {
            // Status and message are read from the raw result; for request code 1, the message is
            // then parsed as the overlay limit.
            int status = JsonUtil.getStatus(result);
            String msg = JsonUtil.getMsg(result);

            if (requestCode == 1) {
                // The load-more footer is stopped before the result is examined, so it ends on
                // success, empty and failed results alike.
                listView.stopLoadMore();
                ArrayList<SelectCouponData> selectCouponDataArrayList = CouponParser.parseSelectableCouponList(result);

                if (status == 1 && selectCouponDataArrayList != null && selectCouponDataArrayList.size() > 0) {
                    int roof = 0;
                    try {
                        // If msg is not a number, the conversion throws and the limit stays 0.
                        roof = TypeConversionUtil.stringToInteger(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A first load resets page to 0, applies the limit, preselects, replaces the
                    // list and scrolls to the top. A load-more raises page, preselects and
                    // appends.
                    if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                        page = 0;
                        adapter.setOverlayLimit(roof);

                        if (!TextUtil.isEmpty(couponIds)) {
                            for (SelectCouponData couponData : selectCouponDataArrayList) {
                                if (WKStringUtil.containsId(couponIds, couponData.getId())) {
                                    if (adapter.selectCoupon(couponData, false)) {
                                        couponData.setSelect(1);
                                        updateSelectedCount(true);
                                    }
                                }
                            }
                        }

                        adapter.setCoupons(selectCouponDataArrayList);
                        listView.setSelection(0);
                    } else if (state == HttpResult.HttpResultLoadState.LOADMORE) {
                        page++;
                        if (!TextUtil.isEmpty(couponIds)) {
                            for (SelectCouponData couponData : selectCouponDataArrayList) {
                                if (WKStringUtil.containsId(couponIds, couponData.getId())) {
                                    // Coupons found on later pages are preselected too, and each
                                    // one raises the shared count.
                                    if (adapter.selectCoupon(couponData, false)) {
                                        couponData.setSelect(1);
                                        updateSelectedCount(true);
                                    }
                                }
                            }
                        }

                        adapter.addCoupons(selectCouponDataArrayList);
                    }
                    // Whether further paging is allowed is decided by WKStringUtil.canLoadMoreEx
                    // from this batch's size and 10.
                    listView.setLoadEnable(WKStringUtil.canLoadMoreEx(selectCouponDataArrayList.size(), 10));
                } else {
                    // An empty or failed first load shows the no-data view. On a load-more, the
                    // server message is shown when status is not 1; otherwise the load_empty text
                    // is shown.
                    if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        if (status != 1) {
                            WKToast.show(this, msg);
                        } else {
                            WKToast.show(this, getString(R.string.load_empty));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        // Hands single-login handling to LoginHelper.
        LoginHelper.updateUser(this, "");
    }
}
