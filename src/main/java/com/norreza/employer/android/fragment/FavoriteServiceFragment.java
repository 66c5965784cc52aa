/*
 * Shows the user's favorited services in a paged, pull-to-refresh list, and lets each row open its
 * detail screen, start a task, open a chat, open the shop, or flip its favorite state. Requests go
 * through EmployerApi with request code 100 for the list, 101 to unfavorite and 102 to favorite,
 * and the onRequestSuccess and onRequestFail overrides switch on the same codes. The page,
 * selectedPosition and clickedPosition fields carry state from a request to its reply, so a toggle
 * or a detail result lands on the row that started it.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.adapter.FavoriteAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.FavoriteFwData;
import com.norreza.employer.android.parser.FavoriteTalentParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;

public class FavoriteServiceFragment extends BaseAsyncFragment implements
        WkRelativeLayout.OnReTryListener, OnItemClickListener,
        WkListView.OnWkListViewListener, FavoriteAdapter.FavoriteActionListener {
    /**
     * Index of the last page shown. It is reset to 0 when a first load or refresh succeeds and
     * goes up only when a load-more returns rows, so onLoadMore asks for page + 1: after the first
     * load (page 0) it asks for page 1.
     */
    private int page = 0;
    private WkRelativeLayout stateLayout;// 加载状态布局
    private WkSwipeRefreshLayout refreshLayout;//刷新
    private WkListView listView;
    private FavoriteAdapter adapter;
    /**
     * Set in onFavoriteAction case 4 and read when the 101 or 102 reply arrives; it stays -1 until
     * the first toggle.
     */
    private int selectedPosition = -1;//当前点击收藏或取消收藏的position
    /**
     * Set just before the detail screen is launched, so onActivityResult updates that same row.
     */
    private int clickedPosition = -1;//当前是从哪个position点击进入详情界面

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_favorite_service, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView hands this adapter to the list and registers this fragment as its action
        // listener, so the adapter has to exist by then.
        adapter = new FavoriteAdapter(getActivity());
    }

    @Override
    protected void initView(View view) {
        stateLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        refreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads page 0 in REFRESH mode, so a successful reply replaces the list
        // and scrolls it back to the top.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(0, HttpResultLoadState.REFRESH);
            }
        });
        listView = (WkListView) view
                .findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        adapter.setListener(this);
        stateLayout.setOnReTryListener(this);
        // The first request uses FISTLOAD, so the state layout shows its loading view until the
        // reply arrives.
        loadData(0, HttpResultLoadState.FISTLOAD);
    }

    /**
     * Only FISTLOAD switches the state layout to loading; refresh and load-more leave the current
     * rows visible while they wait.
     */
    private void loadData(int page, HttpResultLoadState loadState) {
        if (loadState == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // Code 100 is the one the list branches of both callbacks match on; this instance's
        // hashCode is passed as the last argument.
        EmployerApi.getFavoriteServices(page, loadState, 100, hashCode());
    }

    /**
     * The progress dialog shown here is dismissed at the start of either callback, and code 102
     * routes the reply to the favorite branch.
     */
    private void addFavorite(String service_id) {
        showLoadingProgressDialog();
        EmployerApi.storeService(service_id, 102, this.hashCode());
    }

    /**
     * Same flow as addFavorite, but with code 101.
     */
    private void cancelFavorite(String service_id) {
        showLoadingProgressDialog();
        EmployerApi.unstoreService(service_id, 101, this.hashCode());
    }

    /**
     * Reacts only to request code 300, the code the detail screen is launched with, and result
     * code 100. The "isfavorite" int extra defaults to 0 and is turned into text, so 1 becomes
     * "1", before it is applied to clickedPosition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == 100) {
            if (data != null) {
                String isFavorite = String.valueOf(data.getIntExtra("isfavorite", 0));
                adapter.setFavoriteState(clickedPosition, isFavorite);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked position is shifted down by one before the adapter is indexed. A click at
        // position 0 becomes -1 and is ignored, as is any position past the last favorite.
        position -= 1;
        if (position >= adapter.getCount() || position < 0) {
            return;
        }
        clickedPosition = position;
        FragmentActivity activity = getActivity();
        // Request code 300 is the one onActivityResult checks to pick up the favorite state when
        // the user comes back.
        ServiceDetailActivity.launchFromFragment(activity, this, adapter.getFavorite(position).getShop_id(), adapter.getFavorite(position).getService_id(), 300);
    }


    @Override
    public void onLoadMore() {
        // Asks for the page after the last one shown; page itself is only advanced when that reply
        // succeeds with rows.
        loadData(this.page + 1, HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onReTryClick() {
        // Repeats the first load, so the state layout goes back to its loading view.
        loadData(0, HttpResultLoadState.FISTLOAD);
    }


    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String msg) {
        // The dialog is dismissed for every code, including codes this switch does not handle.
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                // A failed first load shows the network-error view, where retry leads back to
                // onReTryClick. A failed refresh or load-more stops the spinner and toasts the
                // message instead.
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNetError();
                } else {
                    refreshLayout.setRefreshing(false);
                    WKToast.show(getActivity(), msg);
                }
                break;
            case 101:
            case 102:
                WKToast.show(getActivity(), msg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        // Status and msg are read from the raw reply. For the list reply, msg is then parsed as
        // the total number of favorites.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 100:
                // The load-more footer is stopped before branching, so it resets whether the reply
                // has rows or not.
                listView.stopLoadMore();
                ArrayList<FavoriteFwData> arrayList = FavoriteTalentParser.parseFavoriteList(data);
                // Counts as success only with status 1 and at least one parsed row; every other
                // case falls to the else branch.
                if (status == 1 && arrayList != null && arrayList.size() > 0) {
                    // If the conversion throws NumberFormatException, sum stays -1 and is passed
                    // on as the total.
                    int sum = -1;
                    try {
                        sum = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                        page = 0;
                        adapter.setFavorites(arrayList);
                    } else if (loadState == HttpResultLoadState.REFRESH) {
                        refreshLayout.setRefreshing(false);
                        page = 0;
                        adapter.setFavorites(arrayList);
                        listView.setSelection(0);
                    } else if (loadState == HttpResultLoadState.LOADMORE) {
                        // The page advances only after a load-more that returned rows, so a failed
                        // or empty load-more is retried with the same page number.
                        page++;
                        adapter.addFavorites(arrayList);
                    }
                    // WKStringUtil.canLoadMore decides from the rows the adapter now holds and the
                    // total in sum whether the list may ask for more.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), sum));
                } else {
                    // An empty or failed first load shows the no-data view. Otherwise a status
                    // other than 1 toasts the server message, and status 1 with no rows toasts the
                    // nodata string.
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        refreshLayout.setRefreshing(false);
                        FragmentActivity activity = getActivity();
                        if (status != 1) {
                            WKToast.show(activity, msg);
                        } else {
                            WKToast.show(activity, getString(R.string.nodata));
                        }
                    }
                }
                break;
            // Replies 101 and 102 are handled the same way: the message is always toasted, and
            // only status 1 flips the row stored in selectedPosition.
            case 101:
                WKToast.show(getActivity(), msg);
                if (status == 1) {
                    adapter.toggleFavorite(selectedPosition);
                }
                break;
            case 102:
                WKToast.show(getActivity(), msg);
                if (status == 1) {
                    adapter.toggleFavorite(selectedPosition);
                }
                break;
        }
    }

    @Override
    public void onFavoriteAction(int position, int type) {
        switch (type) {
            case 1:
                // The TaskBean gets status 1, the row's uid as title, getIndus_pid as category,
                // getIndus_id as name and the service id as description before
                // ReleaseTaskFirstActivity starts.
                TaskBean taskBean = new TaskBean();
                taskBean.setStatus(1);
                taskBean.setTitle(adapter.getFavorite(position).getUid());
                taskBean.setCategory(adapter.getFavorite(position).getIndus_pid());
                taskBean.setName(adapter.getFavorite(position).getIndus_id());
                taskBean.setDescription(adapter.getFavorite(position).getService_id());
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // while the other cases use getActivity, which returns null then.
                FragmentActivity activity = requireActivity();
                String title = getString(R.string.service_detail_item_title);
                ReleaseTaskFirstActivity.startWithData(activity, title, taskBean);
                break;
            case 2:
                String usename;
                // The chat is labelled with the shop name when it is non-empty, and with the
                // username otherwise.
                if (!TextUtil.isEmpty(adapter.getFavorite(position).getShop_name())) {
                    usename = adapter.getFavorite(position).getShop_name();
                } else
                    usename = adapter.getFavorite(position).getUsername();
                ChatManager.getInstance().openPrivateChat(getActivity(), adapter.getFavorite(position).getUid(), usename);
                break;
            case 3:
                ShopHomepageActivity.launch(getActivity(), adapter.getFavorite(position).getShop_id());
                break;
            case 4:
                // The position is stored first because the reply carries no position. A row
                // already favorited is unstored (101); otherwise it is stored (102).
                selectedPosition = position;
                if (adapter.getFavorite(position).is_fav()) {
                    cancelFavorite(adapter.getFavorite(position).getService_id());
                } else {
                    addFavorite(adapter.getFavorite(position).getService_id());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

}
