/*
 * Shows the signed-in user's finance records as a paged list with a sticky-header list,
 * pull-to-refresh, load-more and three type filters (income, charge, expense) whose options arrive
 * from the server. initData fetches the three filter lists and initView fires the first list
 * request; every response returns through onRequestSuccess, where request code 1 means a list page
 * and codes 2 to 4 mean filter lists. The filter tab sets pendingTab, a popup pick copies it into
 * appliedTab, clears all filters and sets one type id, and then reloads from the first page.
 * Tapping a row opens FinanceDetailActivity for that record's id.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.StickyListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.Finance;
import com.norreza.employer.android.parser.FinanceParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.FilterCheckBoxGroup;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.FinanceSearchPopWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.widget.FinanceLinearView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.norreza.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceActivity extends BaseAsyncActivity implements StickyListHeadersListView.OnHeaderClickListener,
	AdapterView.OnItemClickListener, StickyListHeadersListView.OnLoadingMoreLinstener, WkRelativeLayout.OnReTryListener,
	View.OnClickListener, FilterCheckBoxGroup.SelectionListener, FinanceSearchPopWindow.OnDismissListener {
    /**
     * All rows loaded so far: the first page replaces it, later pages append to it, and the whole
     * list is handed back to the adapter each time.
     */
    private ArrayList<Finance> financeList;
    private StickyListAdapter adapter;
    private StickyListHeadersListView listView;
    private FilterCheckBoxGroup filterMenu;
    /**
     * Filter options from the server, stored per category; a popup only opens once its list is
     * non-null and non-empty.
     */
    private ArrayList<Finance_Search> incomeFilters;
    private ArrayList<Finance_Search> outFilters;
    private ArrayList<Finance_Search> chargeFilters;
    private WkRelativeLayout loadLayout;
    private WkSwipeRefreshLayout refreshLayout;
    /**
     * Sent to the server as pageIndex * 10 and advanced by 2 after each list response, so the
     * offsets run 0, 20, 40 and keep pace with pageSize.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private FinanceSearchPopWindow incomePopup;
    private FinanceSearchPopWindow outPopup;
    private FinanceSearchPopWindow chargePopup;
    /**
     * A null id means that category's filter is left out of the request.
     */
    private String incomeTypeId;
    private String expenseTypeId;
    private String chargeTypeId;
    private LayoutInflater inflater;
    private LinearLayout footerView;
    private View footerProgress;
    private View filterAnchor;
    private TextView footerText;
    private CheckBox incomeCheck;
    private CheckBox chargeCheck;
    private CheckBox expenseCheck;
    /**
     * True while a load-more request is in flight; it blocks both a second load-more and
     * pull-to-refresh until onRequestSuccess clears it.
     */
    private boolean loadingMore = false;
    /**
     * pendingTab is the tab last touched; appliedTab is the tab whose filter is in force, and
     * onClearSelection reselects it after a popup closes without a pick.
     */
    private int pendingTab;
    private int appliedTab;
    private View maskView;

    /**
     * Builds the list query from the current page offset and whichever type ids are set, then
     * sends it with request code 1; a FISTLOAD also hides the mask and shows the full-screen
     * loading state.
     */
    private void requestList(HttpResult.HttpResultLoadState loadState) {
	filterMenu.setLastClickedId(0);
	if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
	    maskView.setVisibility(View.GONE);
	    loadLayout.loadState();
	}
	HashMap<String, String> param = new HashMap<>();
	// Example: pageIndex 2 gives "20", the offset of the second page of 20 rows.
	param.put("page", pageIndex * 10 + "");
	param.put("pagesize", pageSize + "");
	if (incomeTypeId != null) {
	    param.put("type_in", incomeTypeId);
	}
	if (expenseTypeId != null) {
	    param.put("type_out", expenseTypeId);
	}
	if (chargeTypeId != null) {
	    param.put("type_charge", chargeTypeId);
	}
	EmployerApi.getFinanceList(param, 1, hashCode());
    }

    /**
     * Reads the list response status: 1 is a page that may have more after it, 2 is a final page
     * with rows plus a message, 3 is no further rows, and anything else shows a no-data screen and
     * a toast. Any exception, including a missing field, ends in the network error screen.
     */
    private void handleListResponse(String result) {
	try {
	    JSONObject object = new JSONObject(result);
	    int status = object.getInt("status");
	    ArrayList<Finance> pageItems;
	    switch (status) {
		case 1:
		    footerText.setText(getString(R.string.wk_more));
		    listView.setLoadable(true);
		    loadLayout.loadSuccess();
		    pageItems = FinanceParser.parseFinanceList(object.getJSONArray("data"));
		    // On the first page the list is replaced and the list scrolls to the top; an empty
		    // first page switches to the no-data view.
		    if (pageIndex == 0) {
			this.financeList = pageItems;
			if (this.financeList.size() == 0) {
			    loadLayout.loadNoData();
			}
			adapter.setFinances(this.financeList);
			listView.setSelection(0);
		    } else {
			// An empty later page turns off load-more and shows the server's message in the
			// footer.
			if (pageItems.size() > 0) {
			    this.financeList.addAll(pageItems);
			} else {
			    listView.setLoadable(false);
			    footerText.setVisibility(View.VISIBLE);
			    footerText.setText(object.getString("msg"));
			}
			adapter.setFinances(this.financeList);
		    }
		    break;
		// The last page: its rows are kept, load-more is turned off and the footer shows the
		// server's message.
		case 2:
		    pageItems = FinanceParser.parseFinanceList(object.getJSONArray("data"));
		    loadLayout.loadSuccess();
		    listView.setLoadable(false);
		    if (pageIndex > 0) {
			this.financeList.addAll(pageItems);
		    } else {
			this.financeList = new ArrayList<>();
			this.financeList.addAll(pageItems);
		    }
		    adapter.setFinances(this.financeList);
		    footerText.setVisibility(View.VISIBLE);
		    footerText.setText(object.getString("msg"));
		    break;
		case 3:
		    // When rows are already on screen from earlier pages, only the footer reports the end;
		    // otherwise the whole view shows no data.
		    if (this.financeList != null && this.financeList.size() > 0 && pageIndex > 0) {
			listView.setLoadable(false);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(object.getString("msg"));
		    } else {
			loadLayout.loadNoData();
		    }
		    break;
		default:
		    loadLayout.loadNoData();
		    WKToast.show(this, object.getString("msg"));
		    break;
	    }

	} catch (Exception e) {
	    loadLayout.loadNetError();
	    e.printStackTrace();

	}

    }

    /**
     * Stores the parsed options and builds that category's popup: tab 2 is income, tab 3 is
     * expense and every other value is treated as charge. A non-1 status only shows the message as
     * a toast.
     */
    private void handleFilterResponse(String result, int tab) {
	try {
	    JSONObject object = new JSONObject(result);
	    int status = object.getInt("status");
	    if (status == 1) {
		ArrayList<Finance_Search> filters = FinanceParser.parseFinanceSearch(object);
		if (tab == 2) {
		    incomeFilters = filters;
		    incomePopup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), incomeFilters, new IncomeFilterListener(),
			    this);
		    incomePopup.setOnDismissListener(this);
		} else if (tab == 3) {
		    outFilters = filters;
		    outPopup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), outFilters, new OutFilterListener(), this);
		    outPopup.setOnDismissListener(this);
		} else {
		    chargeFilters = filters;
		    chargePopup.initPopuWindow(this, DeviceUtil.getWindowWidth(this), chargeFilters, new ChargeFilterListener(),
			    this);
		    chargePopup.setOnDismissListener(this);
		}
	    } else {
		WKToast.show(this, object.getString("msg"));
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Request codes 2, 3 and 4 tell onRequestSuccess which popup the response belongs to.
     */
    private void requestIncomeFilters() {
	EmployerApi.getInList(2, hashCode());
    }

    private void requestOutFilters() {
	EmployerApi.getOutList(3, hashCode());
    }

    private void requestChargeFilters() {
	EmployerApi.getChargeList(4, hashCode());
    }

    /**
     * Retry from the error screen starts over at the first page.
     */
    @Override
    public void onReTryClick() {
	loadLayout.loadState();
	pageIndex = 0;
	requestList(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * The popups are created before their filter requests go out, because handleFilterResponse
     * builds into them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
	incomePopup = new FinanceSearchPopWindow();
	chargePopup = new FinanceSearchPopWindow();
	outPopup = new FinanceSearchPopWindow();
	requestIncomeFilters();
	requestOutFilters();
	requestChargeFilters();
    }

    @Override
    protected void initView() {
	setTitleText(getString(R.string.user_mingxi));
	inflater = LayoutInflater.from(this);
	footerView = (LinearLayout) inflater.inflate(R.layout.layout_common_listview_footer, null);
	maskView = findViewById(R.id.top_maskView);
	filterMenu = new FilterCheckBoxGroup(this);
	filterMenu.setStyle(FilterCheckBoxGroup.ArrowStyle.Up_Red_Dowm_Red);
	filterMenu.setFirstHidden(true);
	// Positions 0 to 3 are all, income, charge and expense, matching the switch in onItemSelected.
	filterMenu.setTitles("全部", "收入", "充值", "支出");
	filterMenu.setListener(this);
	filterMenu.selectItem(0);
	incomeCheck = (CheckBox) findViewById(R.id.income_check);
	filterAnchor = findViewById(R.id.anchor_view);
	chargeCheck = (CheckBox) findViewById(R.id.charge_check);
	expenseCheck = (CheckBox) findViewById(R.id.expense_check);
	footerProgress = footerView.findViewById(R.id.listview_foot_progress);
	footerText = (TextView) footerView.findViewById(R.id.listview_foot_more);
	footerText.setText(getString(R.string.wk_more));
	loadLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
	refreshLayout = (WkSwipeRefreshLayout) findViewById(R.id.swipe_container);
	refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	    @Override
	    public void onRefresh() {
		// A refresh during load-more is cancelled at once so that two list responses do not
		// compete over pageIndex.
		if (loadingMore) {
		    refreshLayout.setRefreshing(false);
		    return;
		}
		pageIndex = 0;
		requestList(HttpResult.HttpResultLoadState.REFRESH);
	    }
	});
	listView = (StickyListHeadersListView) findViewById(R.id.listview);
	adapter = new StickyListAdapter(this);
	listView.addFooterView(footerView);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(this);
	listView.setOnHeaderClickListener(this);
	listView.setLoadingMoreListener(this);
	listView.setLoadable(true);
	loadLayout.setOnReTryListener(this);
	requestList(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected int setContentView() {
	return R.layout.act_finance_list;
    }

    @Override
    protected void singleLogin() {
	LoginHelper.updateUser(this, "");
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
	    boolean currentlySticky) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The footer row sits right after the last item
	if (financeList.size() == position) {
	    return;
	}
	Intent intent = new Intent();
	intent.setClass(this, FinanceDetailActivity.class);
	intent.putExtra("type", "detail");
	intent.putExtra("id", financeList.get(position).getFina_id());
	startActivity(intent);
    }

    @Override
    public void OnLoadingMore() {
	footerProgress.setVisibility(View.VISIBLE);
	footerText.setVisibility(View.VISIBLE);
	if (!loadingMore) {
	    loadingMore = true;
	    requestList(HttpResult.HttpResultLoadState.LOADMORE);
	}

    }

    /**
     * Every response hides the footer spinner and text first; handleListResponse shows the text
     * again when it has a message.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState,
	    String tag) {
	footerProgress.setVisibility(View.GONE);
	footerText.setVisibility(View.GONE);
	switch (requestCode) {
	    case 1:
		refreshLayout.setRefreshing(false);
		loadingMore = false;
		handleListResponse(result);
		// The increment comes after handling, so handleListResponse still sees the index of the
		// page it asked for: 0 on the first page, then 2.
		pageIndex += 2;
		break;
	    case 2:
		handleFilterResponse(result, 2);
		break;
	    case 3:
		handleFilterResponse(result, 3);
		break;
	    case 4:
		handleFilterResponse(result, 4);
		break;
	}
    }

    /**
     * Any failure shows the network error screen and ends the refresh spinner; loadingMore is left
     * unchanged here.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus,
	    HttpResult.HttpResultLoadState loadState, String errorMsg) {
	loadLayout.loadNetError();
	refreshLayout.setRefreshing(false);
	WKToast.show(this, errorMsg);
    }

    /**
     * Closes any open popup before acting on the tab that was touched.
     */
    @Override
    public void onItemSelected(int position, boolean isSelected) {
	dismissPopups();
	pendingTab = position;
	switch (position) {
	    case 0:
		showAllRecords(isSelected);
		break;
	    case 1:
		toggleIncomePopup(isSelected);
		break;
	    case 2:
		toggleChargePopup(isSelected);
		break;
	    case 3:
		toggleOutPopup(isSelected);
		break;
	}
    }

    private void dismissPopups() {
	outPopup.dismiss();
	incomePopup.dismiss();
	chargePopup.dismiss();
    }

    /**
     * Returns the tab bar to the tab whose filter is currently in force.
     */
    @Override
    public void onClearSelection() {
	dismissPopups();
	filterMenu.selectItem(appliedTab);
    }

    /**
     * Choosing "all" applies at once: all filters are cleared and the list reloads from the first
     * page.
     */
    public void showAllRecords(boolean isSelected) {
	if (isSelected) {
	    appliedTab = pendingTab;
	    resetFilters();
	    requestList(HttpResult.HttpResultLoadState.FISTLOAD);
	}
    }

    /**
     * Does nothing until the income options have loaded and are non-empty; while the popup is open
     * the mask is shown.
     */
    public void toggleIncomePopup(boolean isSelected) {
	if (incomeFilters != null && incomeFilters.size() > 0) {
	    if (isSelected) {
		incomePopup.show(filterAnchor);
		maskView.setVisibility(View.VISIBLE);
	    } else {
		incomePopup.dismiss();
	    }
	}
    }

    public void toggleOutPopup(boolean isVisible) {
	if (outFilters != null && outFilters.size() > 0) {
	    if (isVisible) {
		outPopup.show(filterAnchor);
		maskView.setVisibility(View.VISIBLE);
	    } else {
		outPopup.dismiss();
	    }
	}

    }

    public void toggleChargePopup(boolean isVisible) {
	if (chargeFilters != null && chargeFilters.size() > 0) {
	    if (isVisible) {
		chargePopup.show(filterAnchor);
		maskView.setVisibility(View.VISIBLE);
	    } else {
		chargePopup.dismiss();
	    }
	}

    }

    /**
     * Popup dismiss callback: hides the mask and resets the menu's last-clicked id.
     */
    @Override
    public void dismiss() {
	maskView.setVisibility(View.GONE);
	filterMenu.setLastClickedId(0);
    }

    /**
     * Closes every popup and returns the tab bar to the applied tab.
     */
    @Override
    public void onClick(View view) {
	outPopup.dismiss();
	chargePopup.dismiss();
	incomePopup.dismiss();
	onClearSelection();
	filterMenu.setLastClickedId(0);
    }

    /**
     * Clears all three type ids and labels and returns to the first page, then clears the choice
     * in each popup except the one for appliedTab, so the pick just made stays marked.
     */
    private void resetFilters() {
	incomeCheck.setText("收入");
	chargeCheck.setText("充值");
	expenseCheck.setText("支出");
	expenseTypeId = null;
	incomeTypeId = null;
	chargeTypeId = null;
	pageIndex = 0;
	outPopup.dismiss();
	incomePopup.dismiss();
	chargePopup.dismiss();
	// Clear the selections of every popup except the one for the applied tab
	if (appliedTab == 1) {
	    chargePopup.clean();
	    outPopup.clean();
	}
	if (appliedTab == 2) {
	    incomePopup.clean();
	    outPopup.clean();
	}
	if (appliedTab == 3) {
	    incomePopup.clean();
	    chargePopup.clean();
	}
	if (appliedTab == 0) {
	    incomePopup.clean();
	    chargePopup.clean();
	    outPopup.clean();
	}

    }

    /**
     * The steps run in this order because resetFilters wipes every type id; the chosen id is set
     * afterwards, and only then does the list reload from the first page.
     */
    class OutFilterListener implements FinanceLinearView.OnFinanceClick {

	@Override
	public void onFinanceClick(int position) {
	    appliedTab = pendingTab;
	    filterMenu.selectItem(appliedTab);
	    resetFilters();
	    expenseTypeId = String.valueOf(outFilters.get(position).getFinance_id());
	    pageIndex = 0;
	    // An option named "全部" puts back the tab's default title; any other option's name becomes
	    // the tab label.
	    expenseCheck.setText("全部".equals(outFilters.get(position).getFinance_name()) ? "支出" : outFilters.get(
		    position).getFinance_name());
	    requestList(HttpResult.HttpResultLoadState.FISTLOAD);

	}
    }

    class IncomeFilterListener implements FinanceLinearView.OnFinanceClick {

	@Override
	public void onFinanceClick(int position) {
	    appliedTab = pendingTab;
	    filterMenu.selectItem(appliedTab);
	    resetFilters();
	    incomeTypeId = String.valueOf(incomeFilters.get(position).getFinance_id());
	    incomeCheck.setText("全部".equals(incomeFilters.get(position).getFinance_name()) ? "收入" : incomeFilters.get(
		    position).getFinance_name());
	    pageIndex = 0;
	    requestList(HttpResult.HttpResultLoadState.FISTLOAD);

	}
    }

    class ChargeFilterListener implements FinanceLinearView.OnFinanceClick {
	@Override
	public void onFinanceClick(int position) {
	    appliedTab = pendingTab;
	    filterMenu.selectItem(appliedTab);
	    resetFilters();
	    chargeTypeId = String.valueOf(chargeFilters.get(position).getFinance_id());
	    pageIndex = 0;
	    chargeCheck.setText("全部".equals(chargeFilters.get(position).getFinance_name()) ? "充值" : chargeFilters.get(
		    position).getFinance_name());
	    requestList(HttpResult.HttpResultLoadState.FISTLOAD);
	}
    }
}
