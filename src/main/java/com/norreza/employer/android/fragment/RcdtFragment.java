/*
 * Lists talents from the server with paging, pull-to-refresh and a filter bar, and opens a
 * talent's shop detail when a row is tapped. initData builds the adapter and, once industry data
 * has loaded, the filter popup. initView connects the list, refresh layout, navigation buttons and
 * a helper banner that can be dismissed, then starts the first load. Each filter callback stores
 * its value in one of the indus_id, integrity_ids, shop_type, order or city fields and reloads
 * from page 0, and loadNetData sends all of these fields with every request. Replies return under
 * the single code LIST, where the load state decides whether rows are replaced or appended.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.HelperZbActivity;
import com.norreza.employer.android.MapActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.SearchActivity;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.adapter.TalentListAdapter;
import com.norreza.employer.android.jsonencode.TalentListJson;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.TalentChoosePopupWindow;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.ChooseHeadView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;

public class RcdtFragment extends BaseAsyncFragment implements SwipeRefreshLayout.OnRefreshListener, WkRelativeLayout.OnReTryListener, WkListView.OnWkListViewListener, ChooseHeadView.OnChooseChangeListener, TalentChoosePopupWindow.OnTalentChooseListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private WkSwipeRefreshLayout swipeRefreshLayout;
    private WkListView listView;
    private WkRelativeLayout wkRelativeLayout;
    private ChooseHeadView chooseHeadView;
    private TalentChoosePopupWindow talentChoosePopupWindow;
    /**
     * Last page shown, where a request for page n starts at item offset n * 10. First loads and
     * refreshes reset it to 0, and each load-more that returns rows raises it by one.
     */
    private int PAGE = 0;
    private TalentListAdapter adapter;
    private static final int LIST = 100;
    /**
     * Filter values sent with every list request. Each one starts empty and is kept across reloads
     * until a filter callback replaces it.
     */
    private String indus_id = "", integrity_ids = "", shop_type = "", order = "", city = "";
    private TextView titleTextTV;
    private ImageButton searchBtn;
    private ImageButton loactionBtn;
    /**
     * Helper banner inflated separately and added to the list as a header so it scrolls with the
     * rows.
     */
    private View small_helper_lin;
    /**
     * Tracks whether the helper banner is still in the list, which shifts the data positions by
     * one in onItemClick.
     */
    private boolean mHasSmall_helper_lin = true;
    private TextView small_helper_text;
    private ImageView small_helper_img;

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.layout_rcdt_f, viewGroup, false);
    }

    @Override
    protected void initData(Bundle bundle) {
        adapter = new TalentListAdapter(getActivity(), true);
        // The filter popup is built from the industry data once it is loaded.
        IndustryParser.loadIndustries(getActivity(), new SDCardUtil.FileCallback() {
            @Override
            public void onSuccess(String result) {
                // Until this runs, talentChoosePopupWindow stays null and the change callbacks
                // return early. If loading fails, it stays null.
                talentChoosePopupWindow = new TalentChoosePopupWindow(getActivity(), result);
                talentChoosePopupWindow.setOnTalentChooseListener(RcdtFragment.this);
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    protected void initView(View view) {
        // Inflated without a parent so that it can be added as a list header below and removed
        // later.
        small_helper_lin = LayoutInflater.from(getActivity()).inflate(R.layout.layout_small_helper, null, false);
        small_helper_text = (TextView) small_helper_lin.findViewById(R.id.small_helper_text);
        small_helper_img = (ImageView) small_helper_lin.findViewById(R.id.small_helper_img);
        small_helper_lin.findViewById(R.id.small_helper_dele).setOnClickListener(this);
        small_helper_lin.findViewById(R.id.helper_bg_btn).setOnClickListener(this);
        swipeRefreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.rcdt_refresh);
        wkRelativeLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        listView = (WkListView) view.findViewById(R.id.rcdt_listview);
        chooseHeadView = (ChooseHeadView) view.findViewById(R.id.rcdt_choose);
        titleTextTV = (TextView) view.findViewById(R.id.nav_title);
        view.findViewById(R.id.nav_back).setVisibility(View.GONE);
        chooseHeadView.setOneText(getString(R.string.sort));
        chooseHeadView.setTwoText(getString(R.string.shaixuan));
        chooseHeadView.setThreeText(getString(R.string.order));
        chooseHeadView.setChooseButtonNumber(3);
        chooseHeadView.setOnChooseChangeListener(this);

        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        titleTextTV.setText(R.string.tab22);
        swipeRefreshLayout.setOnRefreshListener(this);
        wkRelativeLayout.setOnReTryListener(this);

        // The nav_back button hidden above is used here as the map button and shown again with its
        // own icon.
        loactionBtn = (ImageButton) view.findViewById(R.id.nav_back);
        loactionBtn.setImageResource(R.mipmap.dingwei_p);
        loactionBtn.setVisibility(View.VISIBLE);

        searchBtn = (ImageButton) view.findViewById(R.id.nav_right1);
        searchBtn.setImageResource(R.drawable.search_selector1);
        searchBtn.setVisibility(View.VISIBLE);
        loactionBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        view.findViewById(R.id.nav_right2).setVisibility(View.GONE);
        view.findViewById(R.id.nav_right3).setVisibility(View.GONE);
        // The first load is sent before the helper banner is added; the banner only changes
        // positions, not the request.
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);

        setEmployerNav(view);
        // The banner is added after the list's own header, so while it is shown data rows start at
        // position 2.
        listView.addHeaderView(small_helper_lin);
        small_helper_img.setImageResource(R.mipmap.small_helper_rcdt_img);
        setHeplerText();
    }

    /**
     * Fills the banner with the helper count from OtherManager, wrapped in a colored font tag that
     * Html.fromHtml turns into styled text. Any exception leaves the previous text in place.
     */
    public void setHeplerText() {
        try {
            small_helper_text.setText(Html.fromHtml(getString(R.string.helper_show, "<font color=\"#f74d4d\">" + OtherManager.getInstance(getActivity()).getHelperNumber() + "</font>")));
        } catch (Exception e) {

        }

    }


    private void setEmployerNav(View view) {//雇主设置不同的头部颜色
        // Only employer accounts get the other title bar color, bottom line and title text color.
        // A failure to find those views is ignored.
        if (BaseApplication.getInstance().isEmployer()) {
            try {
                view.findViewById(R.id.layout_top).setBackgroundResource(R.color.emplory_title_color);
                view.findViewById(R.id.nav_b_line).setVisibility(View.VISIBLE);
                titleTextTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.album_list_text_color));
            } catch (Exception e) {

            }

        }
    }

    /**
     * A first load hides the filter bar and shows the full-screen loading state. A success reply
     * shows the bar again, and so does a failed first load.
     */
    private void loadNetData(int page, HttpResult.HttpResultLoadState load_status) {
        if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
            chooseHeadView.setVisibility(View.GONE);
            wkRelativeLayout.loadState();
        }
        // The page is turned into an item offset of ten per page; for example, page 3 asks for
        // items from 30 on.
        SendRequest.loadTalent(page * 10, indus_id, integrity_ids, shop_type, order, "", city, load_status, LIST, hashCode());
    }

    /**
     * Rebinds the visible rows each time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Let the hosting screen check and close the filter popup. Both calls use the popup built in
     * the industry-loading callback of initData.
     */
    public boolean choiceWindowIsShowing() {
        return talentChoosePopupWindow.isShowing();
    }

    public void choiceWindowDismiss() {
        talentChoosePopupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // skip the list header and, while shown, the helper header
            int dataPosition;
            // For example, with the banner shown, tapping position 2 opens item 0; after the
            // banner is deleted, position 1 opens item 0. Taps on header rows return early, and
            // any exception from the lookup or the launch is only logged.
            if (mHasSmall_helper_lin) {
                if (position < 2) {
                    return;
                } else {
                    dataPosition = position - 2;
                }

            } else {
                if (position < 1) {
                    return;
                } else {

                    dataPosition = position - 1;
                }
            }
            Talent data = adapter.getItemAt(dataPosition);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ShopDetailActivity.class);
            intent.putExtra("shop_id", data.getShop_id());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A refresh reloads page 0 but keeps the current rows until the reply replaces them, and
     * leaves the full-screen state unchanged.
     */
    @Override
    public void onRefresh() {
        loadNetData(0, HttpResult.HttpResultLoadState.REFRESH);
    }

    /**
     * Asks for the page after the last one shown; for example, PAGE 1 requests page 2, which is
     * offset 20.
     */
    @Override
    public void onLoadMore() {
        loadNetData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    /**
     * Shows the loading state and reloads page 0 with the current filters.
     */
    @Override
    public void onReTryClick() {
        wkRelativeLayout.loadState();
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        // The filter bar hidden by a first load comes back on any success reply, including one
        // with no rows.
        chooseHeadView.setVisibility(View.VISIBLE);
        int status = JsonUtil.getStatus(unCoderData);
        String msg = JsonUtil.getMsg(unCoderData);
        switch (requestCode) {
            case LIST:
                ArrayList<Talent> datas = TalentListJson.talentListJson(unCoderData);
                if (status == 1 && (datas != null && datas.size() > 0)) {
                    // Stays -1 when msg is not a number, and canLoadMore then receives -1 as the
                    // total.
                    int count = -1;
                    try {
                        count = Integer.valueOf(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // FISTLOAD and REFRESH both replace the rows and reset PAGE. A first load also
                    // scrolls back to the top, while a refresh stops the spinner and shows a
                    // toast. Every other state appends the rows.
                    if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                        PAGE = 0;
                        wkRelativeLayout.loadSuccess();
                        adapter.replaceItems(datas);
                        listView.setSelection(0);
                    } else if (load_status == HttpResult.HttpResultLoadState.REFRESH) {
                        PAGE = 0;
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.replaceItems(datas);
                        WKToast.show(getActivity(), getString(R.string.refresh_success));
                    } else {
                        adapter.addItems(datas);
                        PAGE++;
                    }
                    // The footer stops on every success with rows, and load-more stays on only
                    // while canLoadMore allows it for the rows held against the total.
                    listView.stopLoadMore();
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
                } else {
                    // With no rows, a first load shows the no-data view. Otherwise the footer and
                    // the spinner stop and the existing rows stay.
                    if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadNoData();
                    } else {
                        listView.stopLoadMore();
                        swipeRefreshLayout.setRefreshing(false);
                        if (status != 1) {
                            WKToast.show(getActivity(), msg);
                        } else {
                            // When status is 1 but no rows came back, msg is read as the total. If
                            // the number of rows returned (0 when null) equals it, as with a total
                            // of "0", the no-talent toast appears. A msg that is not a number
                            // leaves total at -1, so no toast is shown.
                            int total = -1;
                            try {
                                total = Integer.valueOf(msg);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if ((datas != null ? datas.size() : 0) == total) {
                                WKToast.show(getActivity(), getString(R.string.talent_no_data));
                            }
                        }
                    }
                }

                break;

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
        switch (requestCode) {
            case LIST:
                // The spinner and the footer both stop whatever kind of load failed. Only a failed
                // first load swaps the list for the network-error view with its retry button.
                swipeRefreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                    chooseHeadView.setVisibility(View.VISIBLE);
                    wkRelativeLayout.loadNetError();
                } else {
                    WKToast.show(getActivity(), errMessage);
                }
                break;
        }
    }

    /**
     * Each filter choice updates its label in the bar, stores its value and restarts from page 0
     * as a first load, so the list returns to the top.
     */
    @Override
    public void onFirstChoose(String text, String indus_id) {
        chooseHeadView.setOneText(text);
        this.indus_id = indus_id;
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onSecondChoose(String text, String integrity_ids) {
        chooseHeadView.setTwoText(text);
        this.integrity_ids = integrity_ids;
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * The value from the third selector is stored as order and sent as the request's order
     * parameter.
     */
    @Override
    public void onThreeChoose(String text, String shop_type) {
        chooseHeadView.setThreeText(text);
        this.order = shop_type;
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * A null vip or city becomes empty so the equals checks cannot throw. A vip of "1" sets order
     * to "2". A city of "1" picks the GPS city, then the saved city, then "1" if both are empty,
     * and any other city value keeps the previous city field. integrity_ids and shop_type are
     * replaced with whatever is passed, and no label is changed.
     */
    @Override
    public void onNewChoose(String shop_type, String integrity_ids, String vip, String city) {
        if (vip == null) {
            vip = "";
        }
        if (city == null) {
            city = "";
        }
        if (vip.equals("1")) {
            this.order = "2";
        }
        if (city.equals("1")) {
            this.city = OtherManager.getInstance(getActivity()).getGpsCity();
            if (TextUtils.isEmpty(this.city)) {
                this.city = SharedManager.getInstance(getActivity()).get_city();
            }
            if (TextUtils.isEmpty(this.city)) {
                this.city = "1";
            }
        }


        this.integrity_ids = integrity_ids;
        this.shop_type = shop_type;
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Stores into the same order field as the third selector, so whichever choice came later is
     * the one sent.
     */
    @Override
    public void onFourChoose(String text, String order) {
        chooseHeadView.setFourText(text);
        this.order = order;
        loadNetData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Called when the popup closes, to put the filter bar back into its default state.
     */
    @Override
    public void onDismiss() {
        chooseHeadView.setDefault();
    }

    @Override
    public void onClick(View view) {
        // One Intent is built per click, and only the matching case gives it a target.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.nav_back://地图
                intent.setClass(getActivity(), MapActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_right1://搜索
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.helper_bg_btn:
                intent.setClass(getActivity(), HelperZbActivity.class);
                startActivity(intent);
                break;
            case R.id.small_helper_dele:
                // Clearing the flag at the same moment the banner is removed keeps the position
                // offset in onItemClick in step with the list.
                mHasSmall_helper_lin = false;
                listView.removeHeaderView(small_helper_lin);
                break;

        }
    }

    /**
     * Each selector opens the shared popup below the filter bar with its own arguments, or closes
     * it when unchecked. Nothing happens until the popup has been built.
     */
    @Override
    public void changeOne(boolean isChecked) {
        if (talentChoosePopupWindow == null) {
            return;
        }
        if (isChecked) {
            talentChoosePopupWindow.showAsDropDown(chooseHeadView, 1, false);
        } else {
            talentChoosePopupWindow.dismiss();
        }
    }

    @Override
    public void changeTwo(boolean isChecked) {
        if (talentChoosePopupWindow == null) {
            return;
        }
        if (isChecked) {
            talentChoosePopupWindow.showAsDropDown(chooseHeadView, 5, true);
        } else {
            talentChoosePopupWindow.dismiss();
        }
    }

    @Override
    public void changeThree(boolean isChecked) {
        if (talentChoosePopupWindow == null) {
            return;
        }
        if (isChecked) {
            talentChoosePopupWindow.showAsDropDown(chooseHeadView, 4, false);
        } else {
            talentChoosePopupWindow.dismiss();
        }
    }

    /**
     * The fourth selector opens the popup with the same arguments as the third.
     */
    @Override
    public void changeFour(boolean isChecked) {
        if (talentChoosePopupWindow == null) {
            return;
        }
        if (isChecked) {
            talentChoosePopupWindow.showAsDropDown(chooseHeadView, 4, false);
        } else {
            talentChoosePopupWindow.dismiss();
        }
    }
}
