/*
 * Shows a paged list of talents filtered by one industry, which is picked either from a title
 * strip of up to three entries or from a popup holding all of them. The choices come from a
 * bundled JSON asset read by loadIndustries, which must fill industryNames and industryIds before
 * the popup is built and before initView builds the strip. Every pick resets pageIndex and calls
 * loadPage, and the async callbacks then replace or append rows according to the load state passed
 * along with the request. When flag is 0, picks are also stored as recent searches in the local
 * database.
 */
package com.norreza.employer.android;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.TalentListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.Talent;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.database.TaskTypeSearch;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.popup.TaskTypePop;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.TaskTypeTitleView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TalentListActivity extends BaseAsyncActivity implements View.OnClickListener, WkListView.OnWkListViewListener ,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        WkRelativeLayout.OnReTryListener{
    private WkRelativeLayout stateLayout;
    private WkSwipeRefreshLayout swipeRefreshLayout;
    private WkListView listView;
    private TalentListAdapter adapter;
    /**
     * Zero-based index of the last page that loaded successfully; it changes only in
     * onRequestSuccess, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 0;
    private String industryId = "";
    /**
     * Filled by loadIndustries with at most one entry, the raw class list of the group whose g_id
     * matches groupId.
     */
    private HashMap<String, String> classData;
    private String[] industryNames;
    private String[] industryIds;
    /**
     * Up to the first three industries, shown in the title strip, while the popup works from the
     * full arrays.
     */
    private String[] topNames;
    private String[] topIds;
    private TaskTypeTitleView taskTypeTitleView;
    private String groupId;
    private TaskTypePop taskTypePop = new TaskTypePop();
    /**
     * Read from the intent with default 0; 0 lists every class of the group and records picks, any
     * other value lists the sub-entries of the class matching industryId and records nothing.
     */
    private int flag = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_talent_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new TalentListAdapter(this, true);
        industryId = getIntent().getStringExtra("indus_id");
        groupId = getIntent().getStringExtra("gid");
        flag = getIntent().getIntExtra("flag", 0);
        loadIndustries();
        // The popup is built from the arrays that loadIndustries has just filled, so that call has
        // to come first. On a pick it reloads from page 0, highlights the id in the title strip if
        // it is one of the top ids or else clears the strip's selection, and closes itself.
        taskTypePop.initPopuWindow(this, 0, industryNames, industryIds, getIntent().getStringExtra("title"), groupId, new TaskTypeTitleView.OnTextClick() {
            @Override
            public void onTextClick(View view, String indusId, String industry_name, String groupName, String groupId) {
                industryId = indusId;
                pageIndex = 0;
                if (flag == 0) {
                    saveTaskTypeSearch(indusId, industry_name, groupName, groupId);
                }
                loadPage(pageIndex, HttpResultLoadState.FISTLOAD);
                boolean found = false;
                for (String id : topIds) {
                    if (id.equals(indusId)) {
                        taskTypeTitleView.setClick(indusId);
                        found = true;
                    }
                }
                if (!found) {
                    taskTypeTitleView.cleanAll();
                }
                taskTypePop.dismiss();
            }
        }, this);
    }

    /**
     * Only a first load switches the state layout to its loading view, so refresh and load-more
     * keep the rows on screen. The first argument is 10 * page, so page 2 passes 20, and
     * hashCode() goes along with the request.
     */
    private void loadPage(int page, HttpResultLoadState state) {
        if (state == HttpResultLoadState.FISTLOAD)
            stateLayout.loadState();
        EmployerApi.getTalentList(10 * page,industryId, "", "", "", "", "", state, 100, hashCode());
    }

    @Override
    protected void initView() {
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        swipeRefreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.talent_list_swipe_refresh);
        listView = (WkListView) findViewById(R.id.top_search_listview);
        listView.setAdapter(adapter);
        taskTypeTitleView = (TaskTypeTitleView) findViewById(R.id.taskTypeTitleView);
        findViewById(R.id.tv_task_type_filter).setOnClickListener(this);
        setTitleText(getIntent().getStringExtra("title"));
        stateLayout.setOnReTryListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        // Any exception here, such as arrays left null by loadIndustries, is printed and skipped,
        // leaving the strip without data while the first load below still runs.
        try {
            // More than three industries keeps the first three and sets ifMore to 0, while three
            // or fewer keeps them all with ifMore 1; for example 5 gives 3 entries and 0, and 3
            // gives 3 entries and 1.
            if (industryNames.length > 3) {
                topNames = new String[]{industryNames[0], industryNames[1], industryNames[2]};
                topIds = new String[]{industryIds[0], industryIds[1], industryIds[2]};
            } else {
                topNames = industryNames;
                topIds = industryIds;
            }
            int ifMore = industryNames.length < 4 ? 1 : 0;
            taskTypeTitleView.setData(topNames, topIds, getIntent().getStringExtra("title"), groupId, DeviceUtil.getWindowWidth(this), false, ifMore);
            // The strip highlights the starting industry only if it is among the top ids, while
            // the popup marks it if it appears anywhere in the full list.
            for (String s : topIds) {
                if (industryId.equals(s)) {
                    taskTypeTitleView.setClick(industryId);
                }
            }
            for (int i = 0; i < industryNames.length; i++) {
                if (industryId.equals(industryIds[i])) {
                    taskTypePop.click(industryId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A strip tap mirrors the choice into the popup first so both selectors agree, then resets
        // to page 0 and reloads.
        taskTypeTitleView.setLinstener(new TaskTypeTitleView.OnTextClick() {
            @Override
            public void onTextClick(View view, String indusId, String industry_name, String groupName, String groupId) {
                taskTypePop.click(indusId);
                industryId = indusId;
                if (flag == 0) {
                    saveTaskTypeSearch(indusId, industry_name, groupName, groupId);
                }
                pageIndex = 0;
                loadPage(pageIndex, HttpResultLoadState.FISTLOAD);
            }
        });
        loadPage(pageIndex, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task_type_filter:
                // The popup is anchored to the title bar view.
                taskTypePop.show(findViewById(R.id.titleBar));
                break;
            case R.id.sort_close:
                taskTypePop.dismiss();
                break;
        }
    }

    @TargetApi(19)
    public void loadIndustries() {
        // The asset is a JSON array of groups; the first group whose g_id equals groupId has its
        // class value kept as text and parsed again below. Parse errors are printed and leave the
        // arrays as they were.
        String data = AssetManagerUtil.getInstance(this).openFile("requirement.txt");
        classData = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int groupCount = jsonArray.length();
            for (int i = 0; i < groupCount; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("g_id").equals(groupId)) {
                    classData.put(jsonObject.getString("g_id"), jsonObject.getString("class"));
                    break;
                }

            }
            JSONArray jsonClasses = new JSONArray(classData.get(groupId));
            int classCount = jsonClasses.length();
            if (classData.containsKey(groupId)) {
                // With flag 0 every class of the group becomes an entry, in asset order.
                if(flag == 0){
                    industryNames = new String[classCount];
                    industryIds = new String[classCount];
                    for (int i = 0; i < classCount; i++) {
                        JSONObject jsonObject = jsonClasses.getJSONObject(i);
                        industryNames[i] = jsonObject.getString("indus_name");
                        industryIds[i] = jsonObject.getString("indus_id");
                    }
                }else{
                    for (int i = 0; i < classCount; i++) {
                        JSONObject jsonObject = jsonClasses.getJSONObject(i);
                        if (jsonObject.getString("indus_id").equals(industryId)) {
                            // Otherwise only the class whose indus_id equals industryId is used:
                            // its data array minus element 0 fills the arrays, and industryId
                            // moves to the first kept sub-entry. With four data elements the
                            // arrays get 3 entries and industryId becomes the id at data index 1.
                            JSONArray subEntries = jsonObject.getJSONArray("data");
                            industryNames = new String[subEntries.length() - 1];
                            industryIds = new String[subEntries.length() - 1];
                            int keptCount = 0;
                            for(int dataIndex=1; dataIndex<subEntries.length(); dataIndex++){
                                JSONObject subEntry = subEntries.getJSONObject(dataIndex);
                                industryNames[dataIndex - 1] = subEntry.getString("indus_name");
                                industryIds[dataIndex - 1] = subEntry.getString("indus_id");
                                if (keptCount == 0) {
                                    industryId = subEntry.getString("indus_id");
                                    keptCount++;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is lowered by one before indexing the adapter, so list row 1 opens the shop of
        // item 0.
        ShopHomepageActivity.launch(TalentListActivity.this, adapter.getItemAt(position - 1).getShop_id());
    }

    @Override
    public void onReTryClick() {
        // Guards against a retry before initView has found the layout.
        if (stateLayout == null)
            return;
        loadPage(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRefresh() {
        loadPage(0, HttpResultLoadState.REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one that succeeded.
        loadPage(pageIndex + 1, HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResultLoadState loadStatus, String tag) {
        // Rows are shown only when status is 1 and the parsed list is non-empty; msg then carries
        // the total count used to decide whether more pages exist.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        ArrayList<Talent> talents = TalentJsonParser.parseTalents(result);
        if (status == 1 && talents != null && talents.size() > 0) {
            int total;
            try {
                total = TypeConversionUtil.stringToInteger(msg);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A non-numeric total falls back to -1, which is passed on to canLoadMore as it
                // is.
                total = -1;
            }
            // First load and refresh both replace the rows and reset pageIndex, while load-more
            // appends and advances it by one.
            if (loadStatus == HttpResultLoadState.FISTLOAD) {
                pageIndex = 0;
                stateLayout.loadSuccess();
                adapter.replaceItems(talents);
            } else if (loadStatus == HttpResultLoadState.REFRESH) {
                pageIndex = 0;
                swipeRefreshLayout.setRefreshing(false);
                adapter.replaceItems(talents);
            } else {
                adapter.addItems(talents);
                pageIndex++;
            }
            listView.stopLoadMore();
            // Load-more is enabled from the adapter's count after this page was merged, compared
            // with the server total.
            listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total));
        } else {
            // An empty or failed first load shows the no-data view; for refresh and load-more the
            // existing rows stay, and the toast shows the server message when status is not 1,
            // otherwise a fixed empty-list text.
            if (loadStatus == HttpResultLoadState.FISTLOAD) {
                listView.stopLoadMore();
                stateLayout.loadNoData();
            } else {
                listView.stopLoadMore();
                swipeRefreshLayout.setRefreshing(false);
                if (status != 1) {
                    WKToast.show(this, msg);
                } else {
                    WKToast.show(this, getString(R.string.talent_list_empty_toast));
                }
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadStatus, String error) {
        // Both spinners are stopped whatever the load kind, but only a failed first load replaces
        // the list with the failure view that offers retry.
        WKToast.show(this, error);
        swipeRefreshLayout.setRefreshing(false);
        listView.stopLoadMore();
        if (loadStatus == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadFail();
        }
    }

    private void saveTaskTypeSearch(String indus_id, String type_name, String g_name, String g_id) {
        // Deleting rows with the same name before saving keeps one row per name, so picking the
        // same industry twice does not add a duplicate.
        DataSupport.deleteAll(TaskTypeSearch.class, "name = ?", type_name);
        TaskTypeSearch taskTypeSearch = new TaskTypeSearch();
        taskTypeSearch.setIndus_id(indus_id);
        taskTypeSearch.setName(type_name);
        taskTypeSearch.setType(g_name);
        taskTypeSearch.setGid(g_id);
        ArrayList<TaskTypeSearch> typeSearchArrayList = new ArrayList<>();
        typeSearchArrayList.add(taskTypeSearch);
        DataSupport.saveAll(typeSearchArrayList);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows from the current adapter data when the screen returns to the foreground.
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
