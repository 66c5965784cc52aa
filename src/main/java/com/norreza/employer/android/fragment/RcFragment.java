/*
 * Shows a paged list of the user's favorited talents, and lets each row be opened, messaged, used
 * to start a task, or favorited and unfavorited. initView connects the list, the retry layout and
 * the adapter callbacks to this fragment and starts the first load. Replies come back through
 * onRequestSuccess and onRequestFail and are told apart by the request codes RC, RM and ADD. PAGE
 * holds the last page loaded and moves forward only when a load-more reply brings rows. Before a
 * favorite toggle is sent, delPosition records the row so the reply can flip it, and pos does the
 * same for a row opened in the detail screen.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norreza.employer.android.MessageSiteActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstAcitvity;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.adapter.MyFavTalentListAdapter;
import com.norreza.employer.android.jsonencode.FavoriteJson;
import com.norreza.employer.android.model.MessageInsideListData;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

public class RcFragment extends BaseAsyncFragment implements WkRelativeLayout.OnReTryListener, AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, MyFavTalentListAdapter.OnTalentActionListener {
    private WkRelativeLayout wkRelativeLayout;
    private WkListView listView;
    private MyFavTalentListAdapter adapter;
    /**
     * Index of the last page shown. It is reset to 0 by a first load or a retry and raised only
     * after a load-more reply that has rows, so a failed or empty load-more asks for the same page
     * number next time.
     */
    private int PAGE = 0;
    /**
     * Row whose detail screen was opened from onItemClick; onActivityResult reads it back to know
     * which row to flip.
     */
    private int pos;
    /**
     * Request codes that the response callbacks receive back, used to tell the favorite list,
     * removal and addition replies apart.
     */
    private static final int RC = 100;
    private static final int RM = 101;
    private static final int ADD = 102;
    /**
     * Row targeted by the pending favorite add or remove, and -1 until the first toggle. Both the
     * RM and ADD replies flip this row, so it must be set before the request is sent.
     */
    private int delPosition = -1;

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.layout_favorite_f, viewGroup, false);
    }

    @Override
    protected void initData(Bundle bundle) {
        adapter = new MyFavTalentListAdapter(getActivity());
    }

    @Override
    protected void initView(View view) {
        wkRelativeLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        listView = (WkListView) view.findViewById(R.id.favorite_f_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        wkRelativeLayout.setOnReTryListener(this);
        adapter.setOnTalentActionListener(this);
        loadRcData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Only a first load covers the screen with the loading state. Load-more relies on the list
     * footer instead, which stopLoadMore ends in both reply paths.
     */
    private void loadRcData(int page, HttpResult.HttpResultLoadState load_status) {
        if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
            wkRelativeLayout.loadState();
        }
        // The page number is sent unchanged, and this fragment's hashCode is passed as the request
        // tag.
        SendRequest.loadFavoriteRc(page, load_status, RC, hashCode());
    }

    private void rmRcFavorite(String shop_id) {//取消收藏
        showLoadingProgressDialog();
        SendRequest.removeRcFavorite(shop_id, RM, hashCode());
    }

    private void addRcFavorite(String shop_id) {//添加收藏
        showLoadingProgressDialog();
        SendRequest.addRcFavorite(shop_id, ADD, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        // When the list succeeds, msg is parsed as the total item count. When status is not 1, msg
        // is shown to the user as text.
        int status = JsonUtil.getStatus(unCoderData);
        String msg = JsonUtil.getMsg(unCoderData);
        // Closes the progress dialog that the favorite requests open; a list reply may have none
        // open.
        dissprogressDialog();
        switch (requestCode) {
            case RC:
                listView.stopLoadMore();
                ArrayList<Talent> datas = FavoriteJson.rcJson(unCoderData);
                if (status == 1 && (datas != null && datas.size() > 0)) {
                    // Stays -1 when msg is not a number, and canLoadMore then receives -1 as the
                    // total.
                    int count = -1;
                    try {
                        count = Integer.valueOf(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadSuccess();
                        // A first load replaces the rows and restarts paging, so the next
                        // load-more asks for page 1.
                        PAGE = 0;
                        adapter.replaceTalents(datas);
                    } else if (load_status == HttpResult.HttpResultLoadState.LOADMORE) {
                        PAGE++;
                        adapter.appendTalents(datas);
                    }
                    // Load-more is switched on or off by comparing the rows now held with the
                    // reported total.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
                } else {
                    // With no rows, a first load shows the no-data view. On load-more the rows
                    // stay and a toast shows the server message if status is not 1, or the
                    // network-error text if status is 1 but no rows came back.
                    if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadNoData();
                    } else {
                        if (status != 1) {
                            WKToast.show(getActivity(), msg);
                        } else {
                            WKToast.show(getActivity(), getString(R.string.lib_net_errors));
                        }
                    }
                }
                break;
            case RM:
                WKToast.show(getActivity(), msg);
                if (status == 1) {
                    // Flips the favorite flag of the row recorded in onTalentAction. The server
                    // message is shown whether or not the call succeeded.
                    adapter.toggleFavAt(delPosition);
                }
                break;
            case ADD:
                WKToast.show(getActivity(), msg);
                if (status == 1) {
                    adapter.toggleFavAt(delPosition);
                }
                break;

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
        // A failure of any request also closes the progress dialog.
        dissprogressDialog();
        switch (requestCode) {
            case RC:
                listView.stopLoadMore();
                if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                    // Only a failed first load swaps the list for the network-error view, whose
                    // retry button calls onReTryClick.
                    wkRelativeLayout.loadNetError();
                } else {
                    WKToast.show(getActivity(), errMessage);
                }
                break;
            case RM:
                WKToast.show(getActivity(), errMessage);
                break;
            case ADD:
                WKToast.show(getActivity(), errMessage);
                break;
        }
    }

    @Override
    public void onReTryClick() {
        // A retry restarts paging and reloads page 0 as a first load, with the full-screen loading
        // state.
        PAGE = 0;
        loadRcData(PAGE, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one shown; for example, PAGE 2 requests page 3.
        loadRcData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the list's header row, so position 1 maps to adapter item 0.
        // The header (position 0) and any position past the last item are ignored.
        position = position - 1;
        if (position < adapter.getCount() && position >= 0) {
            pos = position;
            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
            intent.putExtra("shop_id", adapter.getTalentAt(position).getShop_id());
            // Request code 200 is matched in onActivityResult.
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                switch (resultCode) {
                    case 100:
                        // When the detail screen returns result code 100, the favorite state of
                        // the row it was opened from is flipped.
                        adapter.toggleFavAt(pos);
                        break;
                }
                break;
        }
    }

    @Override
    public void onTalentAction(int position, int type) {
        Intent intent = new Intent();
        switch (type) {
            case 1:
                intent.setClass(getActivity(), ReleaseTaskFirstAcitvity.class);
                intent.putExtra("type", 1);
                intent.putExtra("tuid", adapter.getTalentAt(position).getUid());
                intent.putExtra("title", getString(R.string.service_detail_item_title));
                startActivity(intent);
                break;
            case 2:
                intent.setClass(getActivity(), MessageSiteActivity.class);
                MessageInsideListData data = new MessageInsideListData();
                data.setHe_id(adapter.getTalentAt(position).getUid());
                data.setHe_username(adapter.getTalentAt(position).getShop_name());
                intent.putExtra("siteMsg", data);
                startActivity(intent);
                break;
            case 3:
                // Recorded before the request so that the RM or ADD reply flips this row.
                delPosition = position;
                // The row's current favorite flag decides whether a remove or an add request is
                // sent.
                if (adapter.getTalentAt(position).is_fav()) {//之前是收藏 就取消收藏
                    rmRcFavorite(adapter.getTalentAt(position).getShop_id());
                } else {//没有收藏 就去收藏
                    addRcFavorite(adapter.getTalentAt(position).getShop_id());
                }
                break;
        }

    }
}
