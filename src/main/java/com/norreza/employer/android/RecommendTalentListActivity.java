/*
 * Shows recommended talents in a paged list for the category passed in the cat_id extra, titled
 * from the title extra. requestTalents asks for a page as request code 1. onRequestSuccess
 * replaces the rows on a first load or appends them on load-more, advancing page only then, and
 * enables load-more from the total count the reply's msg carries. Tapping a row opens that
 * talent's shop page.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.employer.android.adapter.TalentListAdapter;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

public class RecommendTalentListActivity extends BaseAsyncActivity implements WkRelativeLayout.OnReTryListener,
        AdapterView.OnItemClickListener, WkListView.OnWkListViewListener {

    private WkRelativeLayout loadLayout;
    private WkListView listView;
    private TalentListAdapter adapter;
    private int page = 0;
    private String catId, title;

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }


    /**
     * Shows the loading state only for a first load, so a load-more keeps the current rows
     * visible.
     */
    public void requestTalents(int page, HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadLayout.loadState();
        }
        EmployerApi.getTalentRecommendList(catId, page, 1, loadState, hashCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new TalentListAdapter(this, true);
        // Both extras are read before initView, which uses title for the screen title and catId
        // for every request.
        catId = getIntent().getStringExtra("cat_id");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        setTitleText(title);
        loadLayout = (WkRelativeLayout) findViewById(R.id.loadview);
        loadLayout.setOnReTryListener(this);

        listView = (WkListView) findViewById(R.id.recommend_task_lv);
        listView.setAdapter(adapter);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        requestTalents(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_recommend_talent_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is the list position minus one, so list position 1 opens the first
        // talent.
        ShopHomepageActivity.launch(this, adapter.getItemAt(position - 1).getShop_id());
    }

    @Override
    public void onLoadMore() {
        // page moves forward only when the reply succeeds, so a failed load-more repeats the same
        // page.
        requestTalents(page + 1, HttpResult.HttpResultLoadState.LOADMORE);

    }

    @Override
    public void onReTryClick() {
        requestTalents(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error) {
        // Every failure shows the error text first. For the talent request, a first load also
        // switches to the network-error view and a load-more resets its footer.
        WKToast.show(this, error);
        if (requestCode == 1) {
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                loadLayout.loadNetError();
            } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                listView.stopLoadMore();
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        int result = JsonUtil.getStatus(response);
        String dataMessage = JsonUtil.getMsg(response);
        if (requestCode == 1) {
            ArrayList<Talent> list = TalentJsonParser.parseTalents(response);
            if (result == 1 && list != null && list.size() > 0) {
                int totalCount = -1;
                try {
                    // msg holds the total count; when it is not a number, totalCount stays -1 and
                    // canLoadMore decides from that. Example: 20 rows shown and msg "45" gives
                    // canLoadMore(20, 45).
                    totalCount = TypeConversionUtil.stringToInteger(dataMessage);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadLayout.loadSuccess();
                    // A first load restarts paging at 0 and replaces all rows.
                    page = 0;
                    adapter.replaceItems(list);
                } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                    page++;
                    adapter.addItems(list);
                }
                listView.stopLoadMore();
                listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), totalCount));
            } else {
                // A first load with no rows shows the no-data view. On load-more, a failed status
                // shows the server message, while status 1 with an empty page turns load-more off.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    loadLayout.loadNoData();
                } else {
                    listView.stopLoadMore();
                    if (result != 1) {
                        WKToast.show(this, dataMessage);
                    } else {
                        listView.setLoadEnable(false);
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns to the front, reusing the data already in
        // the adapter.
        adapter.notifyDataSetChanged();
    }

}
