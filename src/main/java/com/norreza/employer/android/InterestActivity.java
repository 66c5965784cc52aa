/*
 * Shows industry categories in a three-column grid, lets the user pick one, and on submit saves
 * the choice and opens RcFwActivity for it. loadTypes reads the industry JSON through
 * IndustryParser, builds typeList with an empty placeholder at position 6, preselects the stored
 * or first category, and only then wraps the adapter with the footer and attaches it. indusId and
 * indusName hold the current selection; loading and item clicks set them, and the footer's submit
 * button reads them.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.norreza.employer.android.adapter.InterestRecyclerAdapter;
import com.norreza.employer.android.model.IndusIdData;
import com.norreza.employer.android.model.TypeBean;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.widget.ColumnSpacingItemDecoration;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestActivity extends BaseAsyncActivity implements View.OnClickListener {

	private RecyclerView recyclerView;
	private InterestRecyclerAdapter adapter;

	private HeaderAndFooterWrapper wrapperAdapter;
	private View footerView;

	/**
	 * Grid items in display order; index 6 is the empty placeholder bean.
	 */
	private ArrayList<TypeBean> typeList = new ArrayList<>();

	@Override
	protected void initView() {
		setTitleText("推荐");
		recyclerView = findViewById(R.id.recyclerView);
		adapter = new InterestRecyclerAdapter(this);
		RecyclerViewHeader header = findViewById(R.id.header);

		// The footer holds the submit button; clicks on it reach onClick, which checks the submit
		// id.
		footerView = getLayoutInflater().inflate(R.layout.interest_footer, null);
		footerView.findViewById(com.norreza.epwk_lib.R.id.submit).setOnClickListener(this);

		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		header.attachTo(recyclerView);


		recyclerView.addItemDecoration(new ColumnSpacingItemDecoration(InterestActivity.this, 0));
		adapter.setListener(new InterestRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Position 6 is the placeholder cell, so taps on it do nothing.
				if (position == 6) return;
				// Tapping the chosen item deselects it and clears the selection, so submit then
				// asks for a choice. Tapping any other item clears every flag before choosing it,
				// which keeps at most one chosen.
				if (typeList.get(position).isChoose()) {
					typeList.get(position).setChoose(false);
					wrapperAdapter.notifyItemChanged(position);
					indusId = "";
					indusName = "";
				} else {
					for (TypeBean bean : typeList) {
						bean.setChoose(false);
					}
					typeList.get(position).setChoose(true);
					wrapperAdapter.notifyDataSetChanged();
					indusId = String.valueOf(typeList.get(position).getId());
					indusName = typeList.get(position).getName();
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {
			}
		});
		loadTypes();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	private void loadTypes() {
		IndustryParser.loadIndustries(InterestActivity.this, new SDCardUtil.FileCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					List<IndustryParser.CategoryItem> items = IndustryParser.parseCategories(
							IndustryParser.CategoryMode.interest, json);

					// A previously saved category, if any, decides which entry starts out chosen.
					indusId = OtherManager.getInstance(InterestActivity.this).getIndusId();
					JSONArray jsonArray = new JSONArray(json);
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						// Element 0 is skipped, so element i lands at position i-1 for i up to 6.
						// Inserting the placeholder before element 7 moves later elements to
						// position i: element 7 goes to position 7.
						if (i == 0) continue;
						// empty placeholder cell at position 6
						if (i == 7) {
							typeList.add(new TypeBean());
						}
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						TypeBean typeBean = new TypeBean();
						typeBean.setId(jsonObject.getInt("g_id"));
						typeBean.setName(jsonObject.getString("g_name"));

						// With no saved id, the first listed category (element 1) is chosen. A
						// saved id that matches no element leaves nothing chosen and indusName
						// empty, while indusId keeps the saved value.
						if (i == 1 && TextUtils.isEmpty(indusId)) {
							indusId = String.valueOf(typeBean.getId());
							indusName = typeBean.getName();
							typeBean.setChoose(true);
						} else if (!TextUtils.isEmpty(indusId) && indusId.equals(String.valueOf(typeBean.getId()))) {
							indusName = typeBean.getName();
							typeBean.setChoose(true);
						}

						typeList.add(typeBean);
					}

					// The icon index equals the JSON index each entry came from: position 2 came
					// from element 3 and takes items.get(3), while position 8 came from element 8
					// and takes items.get(8).
					for (int i = 0; i < typeList.size(); i++) {
						if (i == 6)
							continue;

						if (i > 6) {
							typeList.get(i).setImg(items.get(i).getIconRes());
						} else {
							typeList.get(i).setImg(items.get(i + 1).getIconRes());
						}
					}
					adapter.addTypes(typeList);
					// The wrapper exists only after a successful load, and click handlers call it;
					// before that the grid has no adapter, so no items can be tapped.
					wrapperAdapter = new HeaderAndFooterWrapper(adapter);
					wrapperAdapter.addFootView(footerView);
					recyclerView.setAdapter(wrapperAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				// When the industry file cannot be loaded, the grid stays empty and only this
				// toast explains why.
				showToast("数据异常，请退出重试");
			}
		});
	}

	private String indusId = "", indusName = "";

	@Override
	protected int setContentView() {
		return R.layout.activity_interest;
	}

	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this, "");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.norreza.epwk_lib.R.id.submit) {
			// Submitting requires a selected category id.
			if (TextUtils.isEmpty(indusId)) {
				WKToast.show(this, "请选择1个您需要的分类");
				return;
			}
			try {
				// Removes the chosen id from the stored list of three industry ids. A list that
				// becomes empty is stored as an empty string rather than "[]".
				List<IndusIdData> storedIds = GsonUtil.getListFromGson(OtherManager.getInstance(this).getThreeIndusIdListJson(), new
						TypeToken<ArrayList<IndusIdData>>() {
						}.getType());
				String[] idArr = new String[]{indusId};
				if (storedIds != null && storedIds.size() > 0) {
					for (String removedId : idArr) {
						Iterator<IndusIdData> it = storedIds.iterator();
						while (it.hasNext()) {
							IndusIdData idData = it.next();
							if (idData.g_id.equals(removedId)) {
								it.remove();
							}
						}
					}
					if (storedIds.size() > 0) {
						Gson gson = new Gson();
						OtherManager.getInstance(this).setThreeIndusIdListJson(gson.toJson(storedIds));
					} else {
						OtherManager.getInstance(this).setThreeIndusIdListJson("");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			OtherManager.getInstance(this).setIndusId(indusId);

			// Opens the results screen for the chosen category with both extra arguments fixed to
			// "0", then closes this screen.
			RcFwActivity.Companion.launchWithIndus(InterestActivity.this, indusId, "0", "0", indusName);
			finish();
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState
			loadState, String tag) {

	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState
			loadState, String errMessage) {

	}
}
