/*
 * Lets the user pick an industry category in three levels: a grid of top-level industries, then a
 * list of second-level entries with a two-column grid of third-level entries. initData builds the
 * grid adapter and requests the industries, and onRequestSuccess hands the response for request
 * code 1 to parseData, which fills indusDataList and the grid's map list. Tapping a grid cell
 * hides the grid, shows the container and loads that industry's second-level list with its first
 * entry selected; tapping a second-level entry reloads the third-level list. Tapping a third-level
 * entry posts it on the default EventBus and closes the screen. The adapters hold twoList and the
 * lazily created three list by reference, so those lists are changed in place and never
 * reassigned.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.GridSpacingItemDecoration;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类别选择
 */
public final class TaskKindActivity extends BaseAsyncActivity {

    public static final Companion Companion = new Companion();

    /**
     * Sent with the industries request and compared in onRequestSuccess, so only the response
     * carrying this code is parsed.
     */
    private final int requestCode = 1;//请求行业分类
    /**
     * Backing list of the top-level grid adapter, created on first access; each entry maps "image"
     * and "text" to one cell's icon resource and name.
     */
    private final Lazy mapListLazy = LazyKt.lazy(MapListProvider.INSTANCE);
    /**
     * Top-level industries from the response; the grid click handler uses the cell position as an
     * index here, so its order must match the map list.
     */
    private final List<IndusData> indusDataList = new ArrayList<>();
    /**
     * Second-level entries of the selected industry; the second-level adapter is built over this
     * same instance.
     */
    private final List<IndusData.Two> twoList = new ArrayList<>();
    /**
     * Third-level entries of the selected second-level entry; the third-level adapter is built
     * over this same instance.
     */
    private final Lazy threeListLazy = LazyKt.lazy(ThreeListProvider.INSTANCE);
    /**
     * 首先进入选择行业的一级界面
     */
    private GridView grid;
    private SimpleAdapter simAdapter;
    /**
     * 点击进入第二级选择界面
     */
    private LinearLayout llContainer;

    /**
     * The adapters are built on the first getTwoAdapter or getThreeAdapter call, which
     * initRecyclerViews makes when it attaches them.
     */
    private final Lazy twoAdapterLazy = LazyKt.lazy(new TwoAdapterProvider());
    private final Lazy threeAdapterLazy = LazyKt.lazy(new ThreeAdapterProvider());

    private final List<Map<String, Object>> getMapList() {
        return (List) this.mapListLazy.getValue();
    }

    private final List<IndusData.Two.Three> getThreeList() {
        return (List) this.threeListLazy.getValue();
    }

    private final CommonAdapter<IndusData.Two> getTwoAdapter() {
        return (CommonAdapter) this.twoAdapterLazy.getValue();
    }

    private final CommonAdapter<IndusData.Two.Three> getThreeAdapter() {
        return (CommonAdapter) this.threeAdapterLazy.getValue();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_task_kind;
    }

    @Override
    protected void initView() {

        this.setTitleText(this.getString(R.string.task_kind_title));
        this.initGrid();
        this.initRecyclerViews();
    }

    /**
     * Sets up the second-level vertical list with a white half-dp divider between rows and the
     * third-level grid with two columns and 12dp spacing.
     */
    private final void initRecyclerViews() {

        llContainer = (LinearLayout) this.findViewById(R.id.llContainer);

        RecyclerView rvTwo = (RecyclerView) this.findViewById(R.id.rvTwo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rvTwo.getContext(), LinearLayoutManager.VERTICAL, false);
        rvTwo.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration();
        divider.setColor(Color.WHITE);
        divider.setDividerSize(DensityUtil.dp2px(this, 0.5F));
        rvTwo.addItemDecoration(divider);
        rvTwo.setAdapter(this.getTwoAdapter());

        RecyclerView rvThree = (RecyclerView) this.findViewById(R.id.rvThree);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rvThree.getContext(), 2);
        rvThree.setLayoutManager(gridLayoutManager);
        rvThree.setAdapter(this.getThreeAdapter());
        rvThree.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(rvThree.getContext(), 12.0F), true));
    }

    private final void initGrid() {

        GridView gridView = (GridView) this.findViewById(R.id.grid);

        this.grid = gridView;
        gridView.setAdapter(this.simAdapter);

        gridView.setHorizontalSpacing(DensityUtil.dp2px(this, 15.0F));

        gridView.setVerticalSpacing(DensityUtil.dp2px(this, 15.0F));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flag on every industry first so that only the tapped one ends up
                // checked.
                Iterator<IndusData> iterator = indusDataList.iterator();

                while (iterator.hasNext()) {
                    IndusData data = iterator.next();
                    data.setCheckEd(false);
                }

                indusDataList.get(position).setCheckEd(true);
                // The grid is swapped for the two-level panel, and onBackPressed reverses the swap.
                grid.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
                // twoList is cleared and refilled rather than reassigned because the second-level
                // adapter keeps this instance.
                twoList.clear();
                List<IndusData.Two> selectedTwoList = indusDataList.get(position).getTwoList();

                // Resets flags left from an earlier visit to this industry, so only the first
                // entry is highlighted; for example, tapping an industry with entries A and B
                // checks A and shows A's third-level items.
                for (IndusData.Two two : selectedTwoList) {
                    two.check = false;
                }

                // 默认选中第一个二级分类
                selectedTwoList.get(0).check = true;

                twoList.addAll(selectedTwoList);
                getTwoAdapter().notifyDataSetChanged();
                // Refilled in place for the same reason: the third-level adapter keeps this list
                // instance.
                getThreeList().clear();
                getThreeList().addAll(twoList.get(0).getThreeList());
                getThreeAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The keys match those parseData puts into each map, and the two view ids receive the
        // image and the text in that order.
        String[] items = new String[] {"image", "text"};
        int[] to = new int[]{com.sdk.R.id.image, com.sdk.R.id.text};
        this.simAdapter = new SimpleAdapter(this, getMapList(), R.layout.item_grid_task0, items, to);
        // Dismissed again in parseData or onRequestFail, whichever the response reaches.
        this.showLoadingProgressDialog();
        EmployerApi.getIndustries(this.requestCode, this.hashCode());
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the second-level panel to the grid; only when the grid is
        // showing does it leave the activity.
        LinearLayout container = this.llContainer;
        if (container.getVisibility() == View.VISIBLE) {
            this.grid.setVisibility(View.VISIBLE);

            container.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With status 1, industries are added and one grid cell is built per industry from the
     * categories parsed out of the "data" array in myservice mode; an empty result shows a toast
     * and closes, and any other status shows the server's "msg" and closes.
     */
    private final void parseData(String unCoderData) {
        this.dissprogressDialog();

        try {

            JSONObject json = new JSONObject(unCoderData);
            int status = json.optInt("status");
            if (status == 1) {
                indusDataList.addAll(IndustryParser.parseIndustries(unCoderData));
                String dataJson = json.optJSONArray("data").toString();

                List<IndustryParser.CategoryItem> indusItems = IndustryParser.parseCategories(IndustryParser.CategoryMode.myservice, dataJson);

                if (indusDataList.size() <= 0) {
                    WKToast.show(this, this.getString(R.string.no_industry_data));
                    this.finish();

                } else {
                    // Cell i takes its icon and name from indusItems entry i; three industries,
                    // for example, give cells 0, 1 and 2, which later index indusDataList 0, 1 and
                    // 2 on click.
                    int i = 0;
                    for (int size = indusDataList.size(); i < size; ++i) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("image", indusItems.get(i).getIconRes());
                        map.put("text", indusItems.get(i).getName());
                        getMapList().add(map);
                    }

                    // The map list was changed in place, so the grid only redraws once notified.
                    simAdapter.notifyDataSetChanged();
                }
            } else {
                WKToast.show(this, json.optString("msg"));
                this.finish();
            }

        } catch (JSONException e) {
            // The exception is logged, a message is shown and the screen closes.
            e.printStackTrace();
            WKToast.show(this, this.getString(R.string.no_industry_data));
            this.finish();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String decodedData, HttpResult.HttpResultLoadState state, String tag) {

        // Responses with other request codes are ignored here.
        if (requestCode == this.requestCode) {

            // A null body for this request raises NullPointerException instead of reaching
            // parseData.
            if (unCoderData == null) {
                throw new NullPointerException();
            }
            this.parseData(unCoderData);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String errorMsg) {
        // Runs for any request code: the dialog is dismissed, errorMsg is shown and the screen
        // closes.
        this.dissprogressDialog();
        WKToast.show(this, errorMsg);
        this.finish();
    }

    public static final void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Opens the activity with an explicit intent carrying no extras.
         */
        public final void start(Context context) {
            Intent intent = new Intent();
            intent.setClass(context, TaskKindActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the second-level adapter over twoList, drawing each entry by its check flag and
     * reselecting on tap.
     */
    final class TwoAdapterProvider extends Lambda<CommonAdapter<IndusData.Two>> implements Function0<CommonAdapter<IndusData.Two>> {
        TwoAdapterProvider() {
            super(0);
        }

        @Override
        public final CommonAdapter<IndusData.Two> invoke() {

            TaskKindActivity activity = TaskKindActivity.this;
            CommonAdapter<IndusData.Two> adapter = new CommonAdapter<IndusData.Two>(activity, R.layout.item_task_kind_two, twoList) {
                @Override
                protected void convert(ViewHolder holder, IndusData.Two two, int position) {

                    // A checked entry gets the first text color, a visible ivLine and a white
                    // background; an unchecked one gets the second color, a hidden line and
                    // bg_color. A null entry draws as unchecked with a null title.
                    holder.setText(R.id.tvTitle, two != null ? two.getIndus_name() : null)
                            .setTextColor(R.id.tvTitle, Color.parseColor(two != null && two.check ? "#F84E4E" : "#343436"))
                            .setVisible(R.id.ivLine, two != null ? two.check : false)
                            .setBackgroundRes(R.id.rlContainer, two != null && two.check ? R.color.white : com.norreza.epwk_lib.R.color.bg_color);
                }
            };


            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                    // Unchecks every entry first, so at most the tapped entry is checked
                    // afterwards.
                    Iterator<IndusData.Two> iterator = twoList.iterator();
                    while (iterator.hasNext()) {
                        IndusData.Two two = iterator.next();
                        two.check = false;
                    }

                    // An out-of-range position leaves every entry unchecked and the third-level
                    // list unchanged.
                    if (twoList.size() > position) {
                        IndusData.Two selected = twoList.get(position);
                        selected.check = true;
                        getThreeList().clear();
                        List<IndusData.Two.Three> threeList = twoList.get(position).getThreeList();
                        getThreeList().addAll(threeList);
                        getThreeAdapter().notifyDataSetChanged();
                    }

                    // Always redrawn, so the highlight follows the tapped row or is cleared when
                    // the position was out of range.
                    getTwoAdapter().notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {                    return false;                }
            });


            return adapter;
        }
    }


    /**
     * Builds the third-level adapter over the shared three list, showing each entry's name.
     */
    final class ThreeAdapterProvider extends Lambda<CommonAdapter<IndusData.Two.Three>> implements Function0<CommonAdapter<IndusData.Two.Three>> {
        ThreeAdapterProvider() {
            super(0);
        }

        @Override
        public final CommonAdapter<IndusData.Two.Three> invoke() {

            TaskKindActivity activity = TaskKindActivity.this;
            List<IndusData.Two.Three> data = getThreeList();

            CommonAdapter<IndusData.Two.Three> adapter = new CommonAdapter<IndusData.Two.Three>(activity, R.layout.item_task_kind_three, data) {

                @Override
                protected void convert(ViewHolder holder, IndusData.Two.Three item, int position) {

                    holder.setText(R.id.tvText, item.getIndus_name());
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                    // The tapped entry is the screen's result: it is posted as an event on the
                    // default EventBus before the activity finishes.
                    EventBus.getDefault().post(getThreeList().get(position));
                    TaskKindActivity.this.finish();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });

            return adapter;
        }
    }
}
