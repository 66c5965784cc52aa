/*
 * Lets the user pick an industry at three levels and return it to the caller: a grid of top-level
 * categories, then an expandable list of second-level groups whose children are the choosable
 * entries. initData reads any earlier choice from the intent extras and requests the industry
 * data. onRequestSuccess hands the body to handleIndustryResponse, which parses it, tries to
 * reopen the earlier choice through selectIndustry, and fills the grid. A grid click swaps in the
 * list, and back swaps the grid in again. Tapping a child finishes the screen with result code 100
 * and the chosen ids, name and prices.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.norreza.employer.android.adapter.TaskSortAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSortActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener{
	
	private GridView sortGridView;
	private ExpandableListView sortListView;
	
	private List<Map<String,Object>> gridItems;
	private SimpleAdapter gridAdapter;
	
	private TaskSortAdapter sortListAdapter;
	private List<IndusData> industries;
	
	/**
	 * Position of the only group allowed to stay expanded. It starts at 0, so the first expansion
	 * of any other group also collapses group 0, which does nothing if group 0 was closed.
	 */
	private int expandedGroup;
	private FrameLayout taskSortFrame;
	
	/**
	 * It is final with a constant initializer, which makes it a compile-time constant that can
	 * serve as a case label in onRequestSuccess.
	 */
	private final int industryRequestId = 1;//请求类型id

	private int[] sortIconIds = new int[]{R.mipmap.sj_sort,R.mipmap.kf_sort,R.mipmap.wa_sort,
			R.mipmap.yx_sort,R.mipmap.zx_sort,R.mipmap.sh_sort,R.mipmap.qy_sort};//分类图标数据
	
	private String groupId;//重选行业需要转到相应列表展开的分类id
	private String parentIndustryId;//一级行业Id
	private String industryId;//二级行业Id
	
	private boolean industryMatched = false;
	
	@Override
	protected int setContentView() {
		return R.layout.layout_task_sort;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		
		// An earlier choice arrives in these three extras. handleIndustryResponse tries to restore
		// it only when all three are non-null and g_id is not "0".
		groupId = getIntent().getStringExtra("g_id");
		parentIndustryId = getIntent().getStringExtra("indus_pid");
		industryId = getIntent().getStringExtra("indus_id");
		
		gridItems = new ArrayList<>();
		industries = new ArrayList<>();
		String[] gridItemKey = new String[]{"image","text"};
		int[] gridItemId = new int[]{R.id.image,R.id.text};
		gridAdapter = new SimpleAdapter(this, gridItems , R.layout.layout_gridview_sort_item, gridItemKey , gridItemId);
		sortListAdapter = new TaskSortAdapter(this);
		
		showLoadingProgressDialog();
		EmployerApi.getIndustries(industryRequestId,hashCode());
		
		
	}
	
	@Override
	protected void initView() {
		setTitleText(getString(R.string.task_sort));
		
		sortGridView = (GridView) findViewById(R.id.grid);
		sortGridView.setAdapter(gridAdapter);
		sortGridView.setOnItemClickListener(this);
		
		sortListView = (ExpandableListView) findViewById(R.id.elistview);
		sortListView.setAdapter(sortListAdapter);
		
		//分类列表展开时保证只有一个组展开
		sortListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// If group 2 is open and the user expands group 4, group 2 is collapsed and
				// expandedGroup becomes 4.
				if (expandedGroup != groupPosition)
					sortListView.collapseGroup(expandedGroup);
				expandedGroup = groupPosition;
			}
		});
		
		sortListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				
				// The child supplies its ids, name and its own price. The enclosing group supplies
				// recommended_price. The caller receives both under result code 100.
				IndusData.Two.Three three = (IndusData.Two.Three) sortListAdapter.getChild(groupPosition, childPosition);
				Intent data = new Intent();
				data.putExtra("g_id", three.getG_id());
				data.putExtra("indus_pid", three.getIndus_pid());
				data.putExtra("indus_id", three.getIndus_id());
				data.putExtra("indus_name", three.getIndus_name());
				data.putExtra("recommended_price", ((IndusData.Two)sortListAdapter.getGroup(groupPosition)).getRecommended_price());
				data.putExtra("price", three.getRecommended_price());
				setResult(100, data);
				finish();
				
				return false;
			}
		});
		
		
		taskSortFrame = (FrameLayout) findViewById(R.id.fl_task_sort);
	}
	
	@Override
	public void onBackPressed() {
		// While the list is showing, back returns to the category grid instead of closing. The
		// open group is collapsed so the next list starts folded.
		if (sortListView.getVisibility() == View.VISIBLE){
			sortGridView.setVisibility(View.VISIBLE);
			sortListView.collapseGroup(expandedGroup);
			sortListView.setVisibility(View.GONE);
		}else{
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position indexes industries directly, because handleIndustryResponse adds grid
		// items in the same order. A category with no second-level entries leaves the grid
		// showing.
		if (industries.get(position).getTwoList() != null && industries.get(position).getTwoList().size() > 0) {
			sortListAdapter.setData(industries.get(position).getTwoList());
			sortListView.setVisibility(View.VISIBLE);
			sortGridView.setVisibility(View.GONE);
		}
	}

	private void selectIndustry(List<IndusData> indusDatas){
		for (int i=0;i<indusDatas.size();i++){
			// Matching is on g_id only, and the first match wins. A miss here, at the group lookup
			// or at the child lookup falls back to the grid with the list hidden.
			if (indusDatas.get(i).getG_id().equals(groupId)){
				sortListAdapter.setData(indusDatas.get(i).getTwoList());
				industryMatched = true;
				break;
			}
		}
		if (!industryMatched){
			sortGridView.setVisibility(View.VISIBLE);
			sortListView.setVisibility(View.GONE);
		}else{
			//999表示未找到对应位置
			int groupPosition = sortListAdapter.findGroupPosition(parentIndustryId);
			if (groupPosition == 999){
				sortGridView.setVisibility(View.VISIBLE);
				sortListView.setVisibility(View.GONE);
			}else{
				sortListView.expandGroup(groupPosition);
				// The child lookup needs both the first-level and the second-level id.
				int childPosition = sortListAdapter.findChildPosition(parentIndustryId, industryId);
				if (childPosition == 999){
					sortGridView.setVisibility(View.VISIBLE);
					sortListView.setVisibility(View.GONE);
				}else{
					// The adapter records the child as selected. The list call selects it and
					// expands its group if needed.
					sortListAdapter.setSelectedChild(groupPosition,childPosition);
					sortListView.setSelectedChild(groupPosition,childPosition, true);
					sortListView.setVisibility(View.VISIBLE);
					sortGridView.setVisibility(View.GONE);
				}
			}
		}
	}

	
	@Override
	public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
		switch (requestCode) {
		case industryRequestId:
			
		    handleIndustryResponse(result);
			break;
			
		}
	}

	private void handleIndustryResponse(String result) {
		// Dismissing before parsing closes the loading dialog opened in initData on every outcome
		// of a successful request.
		dissprogressDialog();
		try {
			JSONObject json = new JSONObject(result);
			int status = json.optInt("status");
			if (status == 1) {	
				//解析行业数据
				industries = IndustryParser.parseIndustries(result);
				
				//用来解析图标数据
				JSONArray jsonArray = json.optJSONArray("data");
				String iconData = jsonArray.toString();
				// Icons come from a second parse of the same data array. Below, iconList.get(i)
				// pairs icons with industries by index, so it must hold at least as many entries
				// as industries.
				List<IndustryParser.CategoryItem> iconList = IndustryParser.parseCategories(IndustryParser.CategoryMode.myservice, iconData);
				
				if (industries.size() > 0) {
					
					//选择行业
					if (groupId != null && parentIndustryId != null && industryId != null && !groupId.equals("0")) {
						selectIndustry(industries);
					}
					
					for (int i = 0; i < industries.size(); i++) {
						Map<String,Object> gridIndus = new HashMap<>();
						gridIndus.put("image", iconList.get(i).getIconRes());
						// Every name except the last gets the task string appended. With 7
						// industries, items 0 to 5 get the suffix and item 6 shows its name alone.
						gridIndus.put("text", i < industries.size() - 1 ? industries.get(i).getG_name() + getString(R.string.task) : industries.get(i).getG_name());
						gridItems.add(gridIndus);
					}
					gridAdapter.notifyDataSetChanged();
					// Returning here skips the finish() below. That finish() closes the screen
					// when the list is empty or the status is not 1.
					return;

				} else {
					WKToast.show(this, getString(R.string.industry_error));
				}
			} else {
				String message = json.optString("msg");
				WKToast.show(this, message);
			}
			finish();
		} catch (JSONException e) {
			// A malformed body is logged, shown as an error toast, and then closes the screen.
			e.printStackTrace();
			WKToast.show(this, getString(R.string.industry_error));
			finish();
		}
	}
	
	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
		// With no category data to show, the screen shows the error and closes.
		dissprogressDialog();
		WKToast.show(this, errMessage);
		finish();
	}

	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this, "");
	}

}
