/*
 * Shows the works of one shop in a list and reloads them on request. A caller first passes the
 * shop with getData(Shop_info), then calls getData() to send the request; without a stored shop
 * nothing is sent. The response comes back in onRequestSuccess and praseToPro replaces the list
 * contents. A failed request or unparsable reply leaves a single retry row (type 2), and an empty
 * or refused reply leaves a single placeholder row (type 1). The static instance is set by
 * createView and supplies the request tag.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norreza.employer.android.CaseDetailActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ShopDetailActivity;
import com.norreza.employer.android.adapter.CaseListAdapter;
import com.norreza.employer.android.jsonencode.ParseShop;
import com.norreza.employer.android.model.Shop_info;
import com.norreza.employer.android.model.ShopsOpusData;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.employer.android.widget.ContentUpUtil;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseListFragment extends BaseAsyncFragment {

    private WkListView case_listview ;
    private CaseListAdapter mAdapter ;
    private WkRelativeLayout loadview ;
    private ShopDetailActivity activity ;
    /**
     * Backing list shared with mAdapter; it is only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the same object.
     */
    private ArrayList<ShopsOpusData> shopsOpusDatas = new ArrayList<>();

    /**
     * Request code that routes the product response in onRequestSuccess.
     */
    private static final int GETPRODUCTDATA = 2 ;

    private Shop_info shop_info ;
    /**
     * Fragment whose view was created most recently; getProductdata tags its request with this
     * object's hashCode.
     */
    private static CaseListFragment instance ;

    /**
     * Creates a fragment on the first call only; createView later overwrites the field with
     * whichever fragment inflates a view.
     */
    public static CaseListFragment getInstance() {
        if(instance == null)
            instance = new CaseListFragment();
        return instance;
    }

    @Override
    protected void singleLogin() {
       WkJPushInterface.setAlias( getActivity(),"");
    }

    @Override
    protected View createView(LayoutInflater layoutInflater,ViewGroup viewGroup) {
        // Keeps getInstance and the request tag pointing at the fragment that owns the list.
        instance = this ;
        return layoutInflater.inflate(R.layout.layout_case,viewGroup,false);
    }

    /**
     * Only stores the shop; loading starts when getData() is called.
     */
    public void getData(Shop_info shop_info) {
        this.shop_info = shop_info ;
    }

    public void getData() {
        getProductdata();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On recreation, restores the shop saved in onSaveInstanceState; on first creation the
        // bundle is null and the stored shop is kept.
        if(savedInstanceState != null) {
            shop_info = savedInstanceState.getParcelable("shop_info");
        }
    }

    /**
     * 查询作品
     */
    private void getProductdata() {
        if(shop_info != null) {
            // Always asks for page 0, since load-more is turned off in initView.
            SendRequest.getShopProduct(shop_info.getShop_id(),0,GETPRODUCTDATA,instance.hashCode());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("shop_info",shop_info);
    }

    @Override
    protected void initView(View view) {
        case_listview = (WkListView)view.findViewById(R.id.case_listview);
        case_listview.setLoadEnable(false);
        case_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The list positions run one above the indexes of shopsOpusDatas, so a tap on
               // position 1 reads index 0.
               position = position - 1 ;
                // Type 2 is the retry row from showRetryRow; tapping it shows the loading state
                // and sends the request again.
                if(shopsOpusDatas.get(position).getType() == 2) {//防止加载失败
                    loadview.loadState();
                    getProductdata();
                }
                else if(shopsOpusDatas.get(position).getType() !=1) {
                    Intent intent = new Intent() ;
                    intent.setClass(getActivity(), CaseDetailActivity.class);
                    intent.putExtra("case_id",shopsOpusDatas.get(position).getCase_id());
                    startActivity(intent);
                }
            }
        });
        mAdapter = new CaseListAdapter(getActivity(),this,shopsOpusDatas);
        case_listview.setAdapter(mAdapter);

        loadview = (WkRelativeLayout)view.findViewById(R.id.loadview);
        loadview.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadview.loadState();
                getProductdata();
            }
        });
        // Shows loading until a reply arrives; initView sends no request itself.
        loadview.loadState();
        // Passes the activity obtained through ShopDetailActivity's static getInstance, together
        // with this list, to ContentUpUtil.
        activity = ShopDetailActivity.getInstance();
        ContentUpUtil contentUpUtil = new ContentUpUtil();
        contentUpUtil.setListener(activity,case_listview);

    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        switch (requestCode) {
            case GETPRODUCTDATA:
                praseToPro(unCoderData);

                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
        // Any failure shows the error text and leaves only the retry row.
        WKToast.show(getActivity(),errMessage);

        showRetryRow();
    }

    /**
     * Replaces all rows with one type 2 row, then leaves the loading state so that row is visible.
     */
    private void showRetryRow() {
        ShopsOpusData shopsOpusData = new ShopsOpusData() ;
        shopsOpusData.setType(2);
        shopsOpusDatas.clear();
        shopsOpusDatas.add(shopsOpusData);
        mAdapter.notifyDataSetChanged();
        loadview.loadSuccess();
    }


    /**
     * 解析产品显示
     * @param json
     */
    private void praseToPro(String json) {
       try {
           dissprogressDialog();
           JSONObject jsonObject = new JSONObject(json);
           // A missing status or msg key throws JSONException and ends in the retry row.
           int status = jsonObject.getInt("status");
           if(status == 1) {
              // This local list shadows the field, so the field is written through this.
              ArrayList<ShopsOpusData> shopsOpusDatas = ParseShop.parseToShopsOpusData(jsonObject);
               if(shopsOpusDatas != null && shopsOpusDatas.size() >0) {
                   loadview.loadSuccess();
                   this.shopsOpusDatas.clear();
                   this.shopsOpusDatas.addAll(shopsOpusDatas);
                   mAdapter.notifyDataSetChanged();
               }
               else {
                   // A success with no works shows the type 1 placeholder instead of an empty
                   // list.
                   ShopsOpusData shopsOpusData = new ShopsOpusData() ;
                   shopsOpusData.setType(1);
                   this.shopsOpusDatas.clear();
                   this.shopsOpusDatas.add(shopsOpusData);
                   mAdapter.notifyDataSetChanged();
                   loadview.loadSuccess();
               }

           }
           else{
               // A status other than 1 shows the server message and the same type 1 placeholder.
               WKToast.show(getActivity(),jsonObject.getString("msg"));
               ShopsOpusData shopsOpusData = new ShopsOpusData() ;
               shopsOpusData.setType(1);
               shopsOpusDatas.clear();
               shopsOpusDatas.add(shopsOpusData);
               mAdapter.notifyDataSetChanged();
               loadview.loadSuccess();
           }
       } catch (JSONException e) {
           e.printStackTrace();
           showRetryRow();
       }
    }
}
