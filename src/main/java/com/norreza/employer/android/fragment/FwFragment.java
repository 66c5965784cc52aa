/*
 * Lists the user's favorite services page by page and acts on each row. A row tap opens the
 * service detail, and the row buttons post a task, message the owner, open the shop or toggle the
 * favorite. The requests for the list, for removal and for adding share one onRequestSuccess and
 * one onRequestFail and are told apart by the codes FW, RM and ADDSERVICE. Each request is tagged
 * with this fragment's hashCode. PAGE tracks the last page loaded. delPosition and pos record the
 * row that a favorite toggle or a detail screen affects, so the later reply or result can update
 * that row.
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
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.adapter.FavoriteFwAdapter;
import com.norreza.employer.android.jsonencode.FavoriteJson;
import com.norreza.employer.android.model.FavoriteFwData;
import com.norreza.employer.android.model.MessageInsideListData;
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

public class FwFragment extends BaseAsyncFragment implements WkRelativeLayout.OnReTryListener,
        AdapterView.OnItemClickListener,WkListView.OnWkListViewListener,FavoriteFwAdapter
        .OnItemButtonClickListener{

    private WkRelativeLayout wkRelativeLayout ;
    private WkListView listView ;
    private FavoriteFwAdapter adapter ;
    /**
     * Index of the last page loaded; after the first load it is 0, onLoadMore asks for 1, and a
     * successful reply makes it 1.
     */
    private int PAGE = 0 ;
    private static final int RM = 101 ;
    private static final int FW = 100 ;
    private static final int ADDSERVICE = 102 ;
    /**
     * Row whose favorite toggle is pending; it is set in onItemButton before the request and read
     * in both the RM and ADDSERVICE replies.
     */
    private int delPosition = -1 ;

    /**
     * Row last opened in ServiceDetailActivity; it is read when that screen returns.
     */
    private int pos = -1 ;

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(),"");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_favorite_f,container,false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here so that initView can attach it to the list.
        adapter = new FavoriteFwAdapter(getActivity());
    }

    @Override
    protected void initView(View view) {
        wkRelativeLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        listView = (WkListView)view.findViewById(R.id.favorite_f_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        adapter.setOnItemButtonClickListener(this);
        wkRelativeLayout.setOnReTryListener(this);
        loadFwData(0,HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void loadFwData(int page,HttpResult.HttpResultLoadState loadState) {
        // Only a first load covers the screen with the loading view; a load-more keeps the rows
        // visible and is ended by stopLoadMore.
        if(loadState==HttpResult.HttpResultLoadState.FISTLOAD) {
            wkRelativeLayout.loadState();
        }
        // The load state goes with the request, and both callbacks branch on the load_status they
        // receive.
        SendRequest.loadFavoriteFw(page,loadState,FW,hashCode());
    }

    private void rmFwFavorite(String id) {
        showLoadingProgressDialog();
        SendRequest.removeFwFavorite(id,RM,hashCode());
    }

    private void addFavorite(String id) {
        showLoadingProgressDialog();
        SendRequest.AddFwFavorite(id,ADDSERVICE,hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        // The dialog is closed for every code, which covers the progress dialog opened by
        // rmFwFavorite and addFavorite.
        dissprogressDialog();
        int state = JsonUtil.getStatus(unCoderData);
        String msg = JsonUtil.getMsg(unCoderData);
        int count = -1 ;
        switch (requestCode) {
            case RM:
                WKToast.show(getActivity(),msg);
                if(state == 1) {
                    // Removal and adding both call setIsFav on the same recorded row, and only
                    // when the status is 1.
                    adapter.setIsFav(delPosition);
                }
                break;
            case FW:
                // Ends any load-more spinner before looking at the result.
                listView.stopLoadMore();
                ArrayList<FavoriteFwData> favoriteFwDatas = FavoriteJson.fwJson(unCoderData);
                // On success the msg field carries the total count; if it is not a number, count
                // stays -1.
                if(state == 1 && favoriteFwDatas != null && favoriteFwDatas.size() > 0 ) {
                    try {
                        count = Integer.valueOf(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if(load_status==HttpResult.HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadSuccess();
                        // A first load replaces the rows and resets paging to page 0.
                        PAGE = 0 ;
                        adapter.setDatas(favoriteFwDatas);
                    }
                    else if(load_status==HttpResult.HttpResultLoadState.LOADMORE) {
                        // A load-more appends the rows and moves PAGE forward only after the page
                        // has arrived.
                        PAGE++;
                        adapter.addDatas(favoriteFwDatas);
                    }
                    // For example, with 20 rows shown and a total of 35, load-more is set from
                    // canLoadMore(20, 35).
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(),count));
                }
                else {
                    // With no rows or a failed status, a first load shows the no-data view. A
                    // load-more shows the server message on a failed status, and the generic
                    // network error when the status is 1 but no rows came back.
                    if(load_status==HttpResult.HttpResultLoadState.FISTLOAD)
                        wkRelativeLayout.loadNoData();
                    else if(state!=1) {
                        WKToast.show(getActivity(),msg);
                    }
                    else {
                        WKToast.show(getActivity(),getString(R.string.lib_net_errors));
                    }
                }
                break;
            case ADDSERVICE:
                WKToast.show(getActivity(),msg);
                if(state==1) {
                    adapter.setIsFav(delPosition);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState load_status, String errMessage) {
        dissprogressDialog();
        switch (requestCode) {
            case FW:
                listView.stopLoadMore();
                // A failed first load shows the network-error view, whose retry calls
                // onReTryClick; a failed load-more only shows a toast.
                if(load_status==HttpResult.HttpResultLoadState.FISTLOAD)
                    wkRelativeLayout.loadNetError();
                else
                    WKToast.show(getActivity(),errMessage);
                break;
            case RM:
                WKToast.show(getActivity(),errMessage);
                break;
            case ADDSERVICE:
                WKToast.show(getActivity(),errMessage);
                break;
        }
    }

    @Override
    public void onReTryClick() {
        // Retries as a first load from page 0.
        loadFwData(0,HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded; PAGE is increased only in the success
        // handler.
        loadFwData(PAGE + 1,HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the leading list row, then ignores any tap that falls outside the adapter's
        // rows, for example position 0, which becomes -1.
        position = position -1;
        if(position<adapter.getCount() && position>=0) {
            pos = position;
            Intent intent = new Intent(getActivity(),ServiceDetailActivity.class);
            intent.putExtra("service_id",adapter.getData(position).getService_id());
            // Request code 300 is matched in onActivityResult to update row pos.
            startActivityForResult(intent, 300);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 300:
                switch (resultCode) {
                    // Result code 100 from the detail screen calls setIsFav on the row that was
                    // opened.
                    case 100:
                        adapter.setIsFav(pos);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemButton(int position, int type) {
        Intent intent = new Intent();
        switch (type) {
            // Type 1 posts a task for this service; the two price extras are added only when
            // is_phone_price is 1.
            case 1:
                intent.setClass(getActivity(),ReleaseTaskFirstAcitvity.class);                    //传递item关键数据
                intent.putExtra("type",1);
                intent.putExtra("tuid",adapter.getData(position).getUid());
                intent.putExtra("title",getString(R.string.service_detail_item_title));
                intent.putExtra("gid",adapter.getData(position).getG_id());
                intent.putExtra("pid",adapter.getData(position).getIndus_pid());
                intent.putExtra("id",adapter.getData(position).getIndus_id());
                intent.putExtra("indus_name",adapter.getData(position).getIndus_name());
                intent.putExtra("min_cash",adapter.getData(position).getMin_cash());
                intent.putExtra("is_phone_price",adapter.getData(position).getIs_phone_price());
                if(adapter.getData(position).getIs_phone_price() == 1) {
                    intent.putExtra("price",adapter.getData(position).getPrice());
                    intent.putExtra("mobile_price",adapter.getData(position).getMobile_price());
                }
                intent.putExtra("serivce_id",adapter.getData(position).getService_id());
                startActivity(intent);
                break;
            case 2:
                intent.setClass(getActivity(), MessageSiteActivity.class);
                MessageInsideListData messageInsideListData = new MessageInsideListData();
                // The owner uid is parsed with Integer.parseInt, which throws
                // NumberFormatException if it is not a decimal integer.
                messageInsideListData.setHe_id(Integer.parseInt(adapter.getData(position).getUid()));
                messageInsideListData.setHe_username(adapter.getData(position).getShop_name());
                intent.putExtra("siteMsg", messageInsideListData);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(getActivity(),ShopDetailActivity.class);
                intent.putExtra("shop_id",adapter.getData(position).getShop_id());
                startActivity(intent);
                break;
            case 4:
                // Records the row first, then removes the favorite when is_fav is true and adds it
                // otherwise; the reply updates that row.
                delPosition = position;
                if(adapter.getData(position).is_fav())
                    rmFwFavorite(adapter.getData(position).getService_id());
                else
                    addFavorite(adapter.getData(position).getService_id());
                break;
        }
    }
}
