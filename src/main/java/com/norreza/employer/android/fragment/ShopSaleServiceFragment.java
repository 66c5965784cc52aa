/*
 * Shows the services one shop sells as a paged list, fetched with SendRequest.myservice_list for
 * the shop held in shop_info. That shop must be set through getData, or restored from saved state,
 * before retry, load-more, row taps or notifyData will request anything. Responses arrive in
 * onRequestSuccess and onRequestFail under SERVICELIST: a first load (FISTLOAD) replaces the list
 * and a load-more appends a page, with PAGE advanced only when a page is appended. A first load
 * that returns nothing shows a single placeholder row of type 1, and one that fails shows a row of
 * type 2 that reloads when tapped. A static instance field holds the fragment that most recently
 * built its view, and is cleared when that fragment is destroyed.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.adapter.ShopSaleServiceListAdapter;
import com.norreza.employer.android.jsonencode.MyServiceListDataJson;
import com.norreza.employer.android.model.MyServiceListData;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.employer.android.widget.ContentUpUtil;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

public class ShopSaleServiceFragment extends BaseAsyncFragment implements AdapterView.OnItemClickListener,
        WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener {
    /**
     * Set by getData and saved and restored under "shop_info"; while it is null, no request is
     * ever sent.
     */
    private Shop_info shop_info;
    private ShopSaleServiceListAdapter adapter;
    private WkListView listview;
    private WkRelativeLayout load_layout;
    private ArrayList<MyServiceListData> myServiceListDatas;
    /**
     * Index of the last page shown: reset to 0 on a successful first load and raised by one per
     * appended page, and onLoadMore asks for PAGE + 1.
     */
    private int PAGE = 0;
    private static final int SERVICELIST = 1;
    private ShopDetailActivity activity;
    private static String TAG = "ShopSaleServiceFragment";
    /**
     * True after a first load that came back empty; onItemClick then ignores every tap. Each first
     * load resets it to false.
     */
    private boolean isHasNoDatas = false;
    private static ShopSaleServiceFragment instance;

    /**
     * Creates a fragment only when none is held; because createView also stores itself here, the
     * returned object may be a different one from the fragment this method created.
     */
    public static ShopSaleServiceFragment getInstance() {
        if (instance == null) {
            instance = new ShopSaleServiceFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        // Cleared only if the field still points at this fragment, so a newer fragment that has
        // since stored itself keeps its entry.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        instance = this;
        return inflater.inflate(R.layout.layout_shopsaleservice_fragment, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without saved state, shop_info keeps whatever getData set before the view was built.
        if (savedInstanceState != null) {
            shop_info = savedInstanceState.getParcelable("shop_info");
        }
    }

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("shop_info", shop_info);
    }

    @Override
    protected void initView(View view) {
        adapter = new ShopSaleServiceListAdapter(getActivity(), true, false);
        load_layout = (WkRelativeLayout) view.findViewById(R.id.load_layout);
        // The loading state stays up until a response calls loadSuccess.
        load_layout.loadState();
        listview = (WkListView) view.findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnWkListViewListener(this);
        listview.setOnItemClickListener(this);
        load_layout.setOnReTryListener(this);
        // Taken from ShopDetailActivity's static accessor and released in onDestroy.
        activity = ShopDetailActivity.getInstance();
        ContentUpUtil contentUpUtil = new ContentUpUtil();
        contentUpUtil.setListener(activity, listview);
    }

    /**
     * Only stores the shop and sends no request; notifyData or a retry must follow to fill the
     * list.
     */
    public void getData(Shop_info shop_info) {
        this.shop_info = shop_info;
    }

    private void getServiceData(String shop_id, int page, HttpResult.HttpResultLoadState load_status) {
        // Only a first load clears the no-data flag and shows the loading state; a load-more keeps
        // the current rows visible.
        if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
            isHasNoDatas = false;
            load_layout.loadState();
        }
        SendRequest.myservice_list(shop_id, page, SERVICELIST, load_status, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData,
            HttpResult.HttpResultLoadState load_status, String tag) {
        int status = JsonUtil.getStatus(unCoderData);
        String msg = JsonUtil.getMsg(unCoderData);
        switch (requestCode) {
        case SERVICELIST:
            myServiceListDatas = MyServiceListDataJson.myServiceListData(unCoderData);
            // Success needs status 1 and a non-empty parsed list; anything else falls to the
            // empty/error branch below.
            if (status == 1 && myServiceListDatas != null && myServiceListDatas.size() > 0) {
                int count = -1;
                try {
                    // On success msg carries the total count; if it is not numeric, -1 is passed
                    // on to canLoadMore.
                    count = Integer.valueOf(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    count = -1;
                }
                // Example: after a first load PAGE is 0, load-more asks for page 1, and its
                // success appends rows and sets PAGE to 1, so the next request is page 2.
                if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                    PAGE = 0;
                    load_layout.loadSuccess();
                    adapter.setData(myServiceListDatas);
                    listview.setSelection(0);
                } else {
                    adapter.addData(myServiceListDatas);
                    PAGE++;
                }
                listview.stopLoadMore();
                // Whether load-more stays enabled is decided by WKStringUtil.canLoadMore from the
                // rows now in the adapter and the total count.
                listview.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
            } else {
                // An empty first load turns off load-more and shows one type 1 row, which
                // onItemClick treats as a no-data row.
                if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                    listview.setLoadEnable(false);
                    isHasNoDatas = true;
                    myServiceListDatas = new ArrayList<MyServiceListData>();
                    MyServiceListData itemData = new MyServiceListData();
                    itemData.setType(1);
                    myServiceListDatas.add(itemData);
                    adapter.setData(myServiceListDatas);
                    load_layout.loadSuccess();
                } else {
                    listview.stopLoadMore();
                    // A status other than 1 shows the server message; status 1 with an empty list
                    // shows the generic network error string.
                    if (status != 1) {
                        WKToast.show(getActivity(), msg);
                    } else {
                        WKToast.show(getActivity(), getString(R.string.lib_net_errors));
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
            HttpResult.HttpResultLoadState load_status, String errMessage) {
        // Any failure turns load-more off; a first-load failure also shows one type 2 row, which
        // retries when tapped.
        WKToast.show(getActivity(), errMessage);
        listview.stopLoadMore();
        listview.setLoadEnable(false);
        if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
            myServiceListDatas = new ArrayList<MyServiceListData>();
            MyServiceListData itemData = new MyServiceListData();
            itemData.setType(2);
            myServiceListDatas.add(itemData);
            adapter.setData(myServiceListDatas);
            load_layout.loadSuccess();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter indexes, so one is subtracted before each
        // lookup.
        int poistion_ = position - 1;
        if (!isHasNoDatas) {
            if (adapter.getData(poistion_).getType() == 2) {
                // 加载失败
                if (shop_info != null) {
                    // Tapping the failure row reloads from page 0 as a first load.
                    getServiceData(shop_info.getShop_id(), 0, HttpResult.HttpResultLoadState.FISTLOAD);
                }
            } else if (adapter.getData(poistion_).getType() == 1) {
                // 无数据
            } else {
                // 到详情页
                Intent intent = new Intent();
                intent.setClass(getActivity(), ServiceDetailActivity.class);
                intent.putExtra("service_id", adapter.getData(poistion_).getService_id());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (shop_info != null) {
            getServiceData(shop_info.getShop_id(), PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
        }
    }

    @Override
    public void onReTryClick() {
        if (shop_info != null) {
            getServiceData(shop_info.getShop_id(), 0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * Redraws the current rows and then reloads from page 0; does nothing until initView has built
     * the adapter and a shop is set.
     */
    public void notifyData() {
        if (adapter != null && shop_info != null) {
            adapter.notifyDataSetChanged();
            getServiceData(shop_info.getShop_id(), 0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

}
