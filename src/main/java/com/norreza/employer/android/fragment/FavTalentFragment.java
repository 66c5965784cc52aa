/*
 * Shows the employer's favorite talents in a paged, pull-to-refresh list and sends each row's
 * actions to chat, task release or favorite toggling. initView wires the list, refresh and retry
 * listeners to requestTalents, which asks EmployerApi for a page. Replies come back through
 * onRequestSuccess or onRequestFail and are told apart by request code: 100 for the list, 101 for
 * unfavorite and 102 for favorite. pageIndex, pendingFavPosition and clickedPosition carry state
 * from a request or a launched screen to its reply, so the reply acts on the row that started it.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.adapter.MyFavTalentListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.Talent;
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

public class FavTalentFragment extends BaseAsyncFragment implements WkRelativeLayout.OnReTryListener, AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, MyFavTalentListAdapter.OnTalentActionListener {

    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout swipeRefreshLayout;
    private WkListView listView;

    private MyFavTalentListAdapter adapter;
    //分页
    private int pageIndex = 0;
    /**
     * Row whose favorite toggle is waiting for a reply. It is set in onTalentAction and read by
     * the 101/102 success branches, so a second tap before the first reply arrives retargets it.
     */
    private int pendingFavPosition = -1;
    /**
     * Adapter index of the talent whose shop page was opened, read back when that page returns in
     * onActivityResult.
     */
    private int clickedPosition;

    /**
     * Only the first load switches the state layout to its loading view; refresh and load-more
     * keep the current list visible while they run.
     */
    private void requestTalents(int page, HttpResultLoadState loadState) {
        if (loadState == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        EmployerApi.getFavoriteTalents(page, loadState, 100, hashCode());
    }

    /**
     * The progress dialog shown here is dismissed by whichever of onRequestSuccess or
     * onRequestFail handles the reply tagged 102.
     */
    private void addFavorite(String  shopId) {//添加搜藏
        showLoadingProgressDialog();
        EmployerApi.storeTalent(shopId, 102, hashCode());
    }
    /**
     * Same dialog handling as addFavorite, with the reply tagged 101.
     */
    private void cancelFavorite(String shopId) {//取消搜藏
        showLoadingProgressDialog();
        EmployerApi.unstoreTalent(shopId, 101, hashCode());
    }

    @Override
    public void onTalentAction(int position, int type) {
        // Type codes come from the adapter's row actions: 2 opens a chat, 1 starts a task release
        // aimed at this talent, and 3 flips the favorite state.
        switch (type) {
            case 2:
                String userName;
                // The chat title falls back to the username when the shop name is empty.
                if (!TextUtil.isEmpty(adapter.getTalentAt(position).getShop_name())) {
                    userName = adapter.getTalentAt(position).getShop_name();
                } else {
                    userName = adapter.getTalentAt(position).getUsername();
                }
                ChatManager.getInstance().openPrivateChat(getActivity(), adapter.getTalentAt(position).getUid() + "", userName);
                break;
            case 1:
                // The TaskBean carries status 1 and the talent's uid as its title into the release
                // screen.
                TaskBean taskBean = new TaskBean();
                taskBean.setStatus(1);
                taskBean.setTitle(String.valueOf(adapter.getTalentAt(position).getUid()));
                ReleaseTaskFirstActivity.startWithData(requireActivity(), getString(R.string.service_detail_item_title), taskBean);
                break;
            case 3:
                // The row is remembered before the request so the reply can update it; the current
                // is_fav flag picks unfavorite (101) or favorite (102).
                pendingFavPosition = position;
                if (adapter.getTalentAt(position).is_fav()) {
                    cancelFavorite(adapter.getTalentAt(position).getShop_id());
                } else {
                    addFavorite(adapter.getTalentAt(position).getShop_id());
                }
                break;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_fav_talent, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter is created here, before initView attaches it to the list.
        adapter = new MyFavTalentListAdapter(getActivity());
    }

    @Override
    protected void initView(View root) {
        stateLayout = (WkRelativeLayout) root.findViewById(R.id.wkRelativeLayout);
        swipeRefreshLayout = (WkSwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTalents(0, HttpResultLoadState.REFRESH);
            }
        });
        listView = (WkListView) root.findViewById(R.id.fav_talent_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        stateLayout.setOnReTryListener(this);
        adapter.setOnTalentActionListener(this);
        requestTalents(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the one used in onItemClick; a result code of 100 from the shop page
        // flips the favorite flag of the opened talent, keeping the row in step with changes made
        // there.
        if (requestCode == 200 && resultCode == 100) {
            adapter.toggleFavAt(clickedPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indexes, e.g. position 3 maps to talent 2;
        // position 0 and anything past the last talent are ignored.
        int talentPosition = position - 1;
        if(talentPosition >= adapter.getCount() || talentPosition < 0){
            return;
        }
        clickedPosition = talentPosition;
        ShopHomepageActivity.launchForResult(getActivity(), this,
                adapter.getTalentAt(talentPosition).getShop_id(), 200);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded. pageIndex only advances once this load
        // succeeds, so with pageIndex 2 a failure leaves the next attempt asking for page 3 again.
        requestTalents(pageIndex + 1, HttpResultLoadState.LOADMORE);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    @Override
    public void onReTryClick() {
        requestTalents(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                // A failed first load shows the network-error view, which offers retry, and no
                // toast. A failed refresh or load-more stops the spinner and falls through to the
                // toast.
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNetError();
                    break;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // 继续显示错误提示
            case 101:
            case 102:
                WKToast.show(getActivity(), errorMsg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String decodedData, HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(response);
        // The msg field holds the server's text when status is not 1, and on a successful list
        // reply it holds the total count used for paging.
        String totalPages = JsonUtil.getMsg(response);
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                // The load-more indicator is stopped before the result is checked, so it ends even
                // on a failure or an empty page.
                listView.stopLoadMore();
                ArrayList<Talent> pageTalents = FavoriteTalentParser.parseTalentList(response);
                // A non-1 status, an unparsed body or an empty page means nothing to show. The
                // first load switches to the no-data view; other loads stop the spinner and toast
                // either the server message or the empty-list text.
                if (status != 1 || pageTalents == null || pageTalents.size() <= 0) {
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        FragmentActivity context = getActivity();
                        String notice = status != 1 ? totalPages : getString(R.string.talent_list_empty_toast);
                        WKToast.show(context, notice);
                    }
                    return;
                }
                // Stays -1 when msg is not a number.
                int totalCount = -1;
                try {
                    totalCount = TypeConversionUtil.stringToInteger(totalPages);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // First load and refresh replace the list and reset pageIndex, and refresh also
                // scrolls back to the top. Load-more appends and advances the index.
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadSuccess();
                    pageIndex = 0;
                    adapter.replaceTalents(pageTalents);
                } else if (loadState == HttpResultLoadState.REFRESH) {
                    swipeRefreshLayout.setRefreshing(false);
                    pageIndex = 0;
                    adapter.replaceTalents(pageTalents);
                    listView.setSelection(0);
                } else if (loadState == HttpResultLoadState.LOADMORE) {
                    pageIndex += 1;
                    adapter.appendTalents(pageTalents);
                }
                // Load-more stays enabled or not by comparing the number of talents loaded so far
                // with the total taken from msg.
                listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), totalCount));
                break;
            case 101:
                WKToast.show(getActivity(), totalPages);
                // On a non-1 status only the server message is shown, and the row keeps its
                // favorite state.
                if (status != 1) {
                    return;
                }
                adapter.toggleFavAt(pendingFavPosition);
                break;
            case 102:
                WKToast.show(getActivity(), totalPages);
                if (status != 1) {
                    return;
                }
                adapter.toggleFavAt(pendingFavPosition);
                break;
        }
    }
}
