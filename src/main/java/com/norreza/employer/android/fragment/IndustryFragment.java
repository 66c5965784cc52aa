/*
 * Shows industry categories in a side list, the shops recommended for the selected category in a
 * paged list, and that category's subcategories in a grid above the shops. When the view is built,
 * loadIndustries parses the category data, reorders it, checks the first category and loads its
 * shops. Selecting a category runs selectCategory and then loadShops, which shares selectedIndex,
 * currentRequestKey and pageIndex with the response callbacks. loadShops waits 500 ms before each
 * request and tags it with the category id, so onRequestSuccess can drop replies for categories no
 * longer selected. showState switches the loading, no-data and network-error header views and
 * clears the shop list for every state except HIDE.
 */
package com.norreza.employer.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.MyFootPrintActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.RcFwActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.model.WKRecomData;
import com.norreza.employer.android.parser.IndustryParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.adapter.EPAdapter;
import com.norreza.epwk_lib.adapter.EPViewHolder;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.LoadingDataView;
import com.norreza.epwk_lib.widget.NetErrorView;
import com.norreza.epwk_lib.widget.NodataView;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseAsyncFragment to call createView, initData and initView and to deliver network
 * replies to onRequestSuccess and onRequestFail.
 */
public class IndustryFragment extends BaseAsyncFragment {
    private RecyclerView subRecyclerView;
    private SubIndustryAdapter subAdapter;
    private WkListView listView;
    private LoadingDataView loadingView;
    private NodataView noDataView;
    private NetErrorView netErrorView;
    private View subIndustryLayout;
    private ShopRecommendAdapter shopAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Delays shop requests; onDestroy sets it to null, which makes loadShops stop posting
     * requests.
     */
    private Handler handler = new Handler();
    /**
     * Index of the last shop page that arrived. It resets to 0 on a first load and goes up by one
     * only when a load-more reply has data.
     */
    private int pageIndex = 0;
    /**
     * Category id of the most recent shop request. It is sent as the request tag so stale replies
     * can be recognised, and the network-error retry reuses it.
     */
    private String currentRequestKey;
    /**
     * The delayed request that has not been sent yet, kept so a newer request can cancel it.
     */
    private Runnable pendingRunnable;
    /**
     * Position of the checked category. It starts at 0, which matches the first category that
     * loadIndustries checks.
     */
    private int selectedIndex;
    private WkRelativeLayout stateLayout;
    private ImageView helpImage;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_industry, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);

        // initView adds these three views as list headers, so they must exist before it runs.
        loadingView = new LoadingDataView(getActivity(), false, true);
        noDataView = new NodataView(getActivity(), false, true);
        netErrorView = new NetErrorView(getActivity(), false, true);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads page 0 of the category requested last.
                loadShops(currentRequestKey, 0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        // Sizes the top spacer to the status bar height so the content starts below the status
        // bar.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            View v = rootView.findViewById(R.id.top_fill_view);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.height = ImmersionBar.getStatusBarHeight(getActivity());
            v.setLayoutParams(linearParams);

        }
        initHelpButton(rootView);

        stateLayout = (WkRelativeLayout)rootView.findViewById(R.id.state_layout);
        // Retrying the whole screen reloads the categories, which then load the shops again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadIndustries();
            }
        });
        ListView categoryListView = (ListView) rootView.findViewById(R.id.category_list_view);
        categoryAdapter = new CategoryAdapter(getContext());
        categoryListView.setAdapter(categoryAdapter);
        listView = (WkListView) rootView.findViewById(R.id.shop_list_view);
        shopAdapter = new ShopRecommendAdapter(getContext());
        // The header holds the subcategory grid. The loading, no-data and error views are added
        // after it, so all four sit above the shop rows.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_industry_header, null);
        initSubList(view);
        listView.addHeaderView(view);
        listView.addHeaderView(loadingView);
        listView.addHeaderView(noDataView);
        listView.addHeaderView(netErrorView);
        listView.setOnWkListViewListener(new WkListView.OnWkListViewListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one that arrived; pageIndex itself only changes
                // when that reply has data.
                loadShops(currentRequestKey, pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        // No load-more before the categories and a first page have arrived.
        listView.setLoadEnable(false);
        listView.setAdapter(shopAdapter);
        loadIndustries();

    }

    private void initSubList(View view) {
        subRecyclerView = (RecyclerView) view.findViewById(R.id.sub_industry_list);
        // Subcategories are laid out three per row.
        subRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        subAdapter = new SubIndustryAdapter();
        subRecyclerView.setAdapter(subAdapter);
        subIndustryLayout = view.findViewById(R.id.sub_industry_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Removes any delayed request still waiting so it cannot fire after destroy.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        Log.i("mylog", "BaseActivity Bus");
        // Event code 100 only adds a second log line; no other code triggers any action.
        if(event.getCode() == 100) {
            Log.i("mylog", "BaseActivity Bus 极光");
        }
    }

    @Override
    protected void singleLogin() {
        // Passes an empty string to LoginHelper.updateUser for the current user.
        LoginHelper.updateUser(getActivity(), "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState state, String tag) {
        try {
            // 10012 is the request code loadShops passes to EmployerApi for shop recommendations.
            if(requestCode == 10012){
                // Drops stale replies. For example, after switching from category A to B within a
                // request's lifetime, A's reply carries tag A, which no longer equals
                // currentRequestKey.
                if(currentRequestKey != null && currentRequestKey.equals(tag)) {
                    listView.stopLoadMore();
                    showState(State.HIDE);
                    int status = JsonUtil.getStatus(data);
                    JsonUtil.getMsg(data);
                    List<WKRecomData> datas = new ArrayList<>();
                    // A status other than 1 leaves datas as an empty list, so a first load falls
                    // through to the no-data branch below.
                    if (1 == status) {
                        datas = WKRecomData.parseDatas(data);
                        if(datas != null && datas.size() > 0) {
                            // A first load replaces the list and jumps to the top, while a
                            // load-more appends rows and advances pageIndex.
                            if(HttpResult.HttpResultLoadState.FISTLOAD == state) {
                                pageIndex = 0;
                                shopAdapter.setDatas(datas);
                                listView.setSelection(0);
                            }else if(HttpResult.HttpResultLoadState.LOADMORE == state) {
                                pageIndex++;
                                shopAdapter.addDatas(datas);
                            }
                            // canLoadMoreEx compares this page's count with the page size of 10 to
                            // decide whether the list offers another page.
                            listView.setLoadEnable(WKStringUtil.canLoadMoreEx(datas.size(), 10));
                        }else {
                            listView.setLoadEnable(false);
                        }
                    }
                    // An empty first page ends with the no-data header shown. showState(NODATA)
                    // also empties the shop list.
                    if(HttpResult.HttpResultLoadState.FISTLOAD == state) {
                        if (datas == null || datas.size() <= 0) {
                            List<WKRecomData> initDatas = new ArrayList<>();
                            WKRecomData WKRecomData = new WKRecomData();
                            WKRecomData.setItemType(1);
                            initDatas.add(WKRecomData);
                            shopAdapter.setDatas(initDatas);
                            showState(State.NODATA);
                        }
                        listView.smoothScrollToPosition(0);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            try {
                showState(State.NETERROR);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {
        try {
            // A failed load-more only stops the footer and keeps the rows already shown. A failed
            // first load clears the list and shows the error header.
            if(HttpResult.HttpResultLoadState.LOADMORE == state) {
                listView.stopLoadMore();
                return;
            }
            showState(State.NETERROR);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds WKRecomData rows and reuses recycled rows through the ShopViewHolder stored in the
     * view tag.
     */
    class ShopRecommendAdapter extends EPAdapter {

        public ShopRecommendAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final int position = i;
            ShopViewHolder holder;
            if(view == null) {
                view = inflater.inflate(R.layout.comm_shop_item, null);
                holder = new ShopViewHolder(view);
            }else {
                holder = (ShopViewHolder) view.getTag();
            }
            final WKRecomData item = (WKRecomData)getItem(position);
            int itemType = item.getItemType();
            // Items with type 1 hide their content block.
            if(itemType == 1) {
                holder.container.setVisibility(View.GONE);
            }else {
                holder.container.setVisibility(View.VISIBLE);
            }
            GlideImageLoad.loadCircleImage(context, item.getUser_pic(), holder.avatar);
            holder.serviceNumText.setText(getString(R.string.shop_service_num, item.getService_num()));
            holder.rankView.setData(item.getPin_ico(), item.getW_level_txt());
            holder.levelText.setText(item.getShop_level_txt());
            // The level label is hidden when the shop has no level text.
            if(holder.levelText.getText().length() > 0) {
                holder.levelText.setVisibility(View.VISIBLE);
            }else {
                holder.levelText.setVisibility(View.GONE);
            }
            holder.goodRateText.setText(getString(R.string.pr_goodrate, item.getW_good_rate()));
            holder.shopNameText.setText(item.getShop_name());

            // Each badge flag hides its icon when it is 0 and shows it for any other value.
            holder.integrityIcon.setVisibility(item.getIntegrity() == 0? View.GONE : View.VISIBLE);
            holder.designerIcon.setVisibility(item.getChief_designer() == 0? View.GONE : View.VISIBLE);
            holder.shijiaIcon.setVisibility(item.getShijia() == 0? View.GONE : View.VISIBLE);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's adapter position along with the shop id.
                    ShopHomepageActivity.launchWithPosition(getActivity(), item.getShop_id(), position, 1);

                }
            });
            return view;
        }

        class ShopViewHolder extends EPViewHolder {

            private ImageView avatar;
            private ImageView integrityIcon;
            private ImageView designerIcon;
            private ImageView shijiaIcon;

            private PinRankLinear rankView;
            private TextView shopNameText;
            private TextView levelText;
            private TextView goodRateText;
            private TextView serviceNumText;
            private LinearLayout container;

            public ShopViewHolder(View view) {
                super(view);
                avatar = (ImageView) view.findViewById(R.id.shop_avatar);
                integrityIcon = (ImageView) view.findViewById(R.id.integrity_icon);
                designerIcon = (ImageView) view.findViewById(R.id.designer_icon);
                shijiaIcon = (ImageView) view.findViewById(R.id.shijia_icon);

                rankView = (PinRankLinear) view.findViewById(R.id.rank_view);
                // The rank text size is 8 sp, converted to pixels for this context.
                rankView.setTextSize(DensityUtil.sp2px(ShopRecommendAdapter.this.context, 8.0F));
                shopNameText = (TextView) view.findViewById(R.id.shop_name);
                levelText = (TextView) view.findViewById(R.id.shop_level);
                goodRateText = (TextView) view.findViewById(R.id.good_rate);
                serviceNumText = (TextView)view.findViewById(R.id.shop_ser_num);
                container = (LinearLayout) view.findViewById(R.id.container);
                // Stores the holder in the tag so getView can get it back on reuse.
                view.setTag(this);
            }
        }
    }

    /**
     * Binds the category list. Each row's checkbox shows the name and the checked flag kept on the
     * IndusData item.
     */
    class CategoryAdapter extends EPAdapter {
        public CategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final int position = i;
            CategoryViewHolder holder;
            if(view == null) {
                view = inflater.inflate(R.layout.view_industry_item, null);
                holder = new CategoryViewHolder(view);
            }else {
                holder = (CategoryViewHolder) view.getTag();
            }
            IndusData item = (IndusData)getItem(position);
            holder.checkBox.setText(item.getG_name());
            holder.checkBox.setChecked(item.isCheckEd());
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(position);
                }
            });
            return view;
        }

        /**
         * Tapping the category already selected does nothing.
         */
        private void handleClick(int position) {
            if(position == selectedIndex) {
                return;
            }
            // Last entry: recently viewed; second to last: all categories
            if(position == categoryAdapter.getCount() - 1) {
                // Opening the recently viewed screen needs a login; without one the login page
                // opens and a toast is shown.
                if(isLoggedIn()) {
                    startActivity(new Intent(getContext(), MyFootPrintActivity.class));
                }else {
                    goLogin();
                    showToast("请先登录");
                }
                return;
            }
            // These two last entries only open other screens. They never become the checked
            // category or change selectedIndex.
            if(position == categoryAdapter.getCount() - 2) {
                RcFwActivity.Companion.launch(getContext());
                return;
            }
            // Only one category stays checked: every flag is cleared before the tapped entry is
            // set, and the redraw happens before the new shops load.
            for (int i = 0; i < mDatas.size(); i++) {
                ((IndusData) mDatas.get(i)).setCheckEd(false);
            }
            ((IndusData) mDatas.get(position)).setCheckEd(true);
            notifyDataSetChanged();
            selectCategory(position);
        }

        private boolean isLoggedIn() {
            // A user counts as logged in when the stored access token is non-empty.
            return !TextUtils.isEmpty(SharedManager.getInstance(getContext()).getUser_Access_Token());
        }

        public void goLogin() {
            com.norreza.employer.android.util.ActivityRouter.openLoginPage(getActivity());
        }

        class CategoryViewHolder extends EPViewHolder {
            CheckBox checkBox;
            View clickArea;

            public CategoryViewHolder(View view) {
                super(view);
                checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                clickArea = view.findViewById(R.id.top_item);
            }
        }
    }

    /**
     * selectedIndex must be set before loadShops, because loadShops reads the subcategories from
     * the entry at selectedIndex.
     */
    private void selectCategory(int index) {
        selectedIndex = index;
        loadShops(((IndusData)categoryAdapter.getItem(index)).getG_id(), 0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * The pageIndex parameter hides the field of the same name; the request uses the page passed
     * in.
     */
    private void loadShops(String g_id, int pageIndex, HttpResult.HttpResultLoadState state) {
        currentRequestKey = g_id;
        // Stops client work tied to this fragment's hashCode(), the same value passed to
        // EmployerApi below.
        BaseApplication.stopInHashcodeClient(hashCode());
        IndusData item = (IndusData)categoryAdapter.getItem(selectedIndex);
        List<IndusData.Two> twoList = item.getTwoList();
        // The grid shows only when the selected category has subcategories. Entries with a null or
        // empty list hide the grid.
        if(twoList != null && twoList.size() > 0) {
            subIndustryLayout.setVisibility(View.VISIBLE);
            subRecyclerView.setVisibility(View.VISIBLE);
            subAdapter.setData(twoList);
        }else {
            subIndustryLayout.setVisibility(View.GONE);
            subRecyclerView.setVisibility(View.GONE);
        }
        // A first load turns off load-more and shows the loading header, which also clears the
        // shop rows.
        if(HttpResult.HttpResultLoadState.FISTLOAD == state) {
            listView.setLoadEnable(false);
            showState(State.LOADDING);
        }
        // Waits before sending and cancels the previous request still waiting. If three categories
        // are tapped within 500 ms, only the request for the last one is sent.
        if(handler != null) {
            if(pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    EmployerApi.getTalentCategoryRecommend(pageIndex, g_id, state, 10012, IndustryFragment.this.hashCode(), g_id);
                }
            };
            handler.postDelayed(pendingRunnable, 500);
        }

    }

    /**
     * Which header view the shop list shows; HIDE hides the loading and no-data headers.
     */
    private enum State{
        LOADDING,
        NODATA,
        NETERROR,
        HIDE
    }

    /**
     * Each state except HIDE empties the shop list. HIDE keeps the current rows.
     */
    private void showState(State state) {
        if (state == State.LOADDING) {
            List<WKRecomData> initDatas = new ArrayList<>();
            shopAdapter.setDatas(initDatas);
            loadingView.show();
            noDataView.hide();
        }else if(state == State.NODATA) {
            List<WKRecomData> initDatas = new ArrayList<>();
            shopAdapter.setDatas(initDatas);
            loadingView.hide();
            noDataView.show();
        }else if(state == State.NETERROR) {
            List<WKRecomData> initDatas = new ArrayList<>();
            shopAdapter.setDatas(initDatas);
            loadingView.hide();
            noDataView.hide();
            netErrorView.show();
            // Returns early so the hide call after the branches cannot undo the error view just
            // shown.
            return;
        }else {
            loadingView.hide();
            noDataView.hide();
        }
        netErrorView.hide();
    }

    private void initHelpButton(View rootView) {
        helpImage = (ImageView) rootView.findViewById(R.id.help_image);
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help icon opens the same screen as the second-to-last category entry.
                RcFwActivity.Companion.launch(mContext);
            }
        });
    }

    /**
     * Shows loading on the state layout, then gets the category data through IndustryParser and
     * finishes in the callback.
     */
    private void loadIndustries() {
        stateLayout.loadState();
        IndustryParser.loadIndustries(getActivity(), new SDCardUtil.FileCallback() {
            @Override
            public void onFail() {
                try {
                    stateLayout.loadFail();
                    showToast("数据异常，请退出重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    List<IndusData> industries = IndustryParser.parseIndustries(result);
                    // Reorders the parsed data: the first entry moves to the end as the
                    // all-categories entry, and each remaining category loses its first
                    // subcategory. For example, parsed [X, A, B] becomes [A, B, X, recently
                    // viewed].
                    IndusData remove = industries.remove(0);
                    for(int i = 0; i < industries.size(); i++) {
                        List<IndusData.Two> twoList = industries.get(i).getTwoList();
                        // Needs a non-empty subcategory list on every remaining category;
                        // otherwise the exception makes the state layout show a failure.
                        twoList.remove(0);
                    }
                    // Checks the first category shown, which matches selectedIndex starting at 0.
                    industries.get(0).setCheckEd(true);
                    remove.setG_name("全部");
                    industries.add(remove);

                    // A bare entry with only a name, always last; handleClick treats the last
                    // position as recently viewed.
                    IndusData myFavorite = new IndusData();
                    myFavorite.setG_name("近期浏览");
                    industries.add(myFavorite);

                    categoryAdapter.setDatas(industries);
                    stateLayout.loadSuccess();
                    // Loads page 0 of the first category's shops once the category list is in
                    // place.
                    loadShops(industries.get(0).getG_id(), 0, HttpResult.HttpResultLoadState.FISTLOAD);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        stateLayout.loadFail();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Feeds the three-column subcategory grid in the list header.
     */
    class SubIndustryAdapter extends RecyclerView.Adapter<SubIndustryHolder> {
        List<IndusData.Two> items = new ArrayList<>();

        private IndusData.Two getItem(int position) {
            return items.get(position);
        }

        @Override
        public void onBindViewHolder(SubIndustryHolder holder, int position) {
            final IndusData.Two item = getItem(position);
            holder.nameText.setText(item.getIndus_name());
            // The image address is built from a string resource filled with the subcategory id.
            GlideImageLoad.loadCenterCropImage(getContext(),
                    getString(R.string.norreza_shop_img, item.getIndus_id()),
                    holder.icon);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the listing screen filtered by this subcategory's category, parent and
                    // own ids plus its name.
                    RcFwActivity.Companion.launchWithIndus(mContext, item.getG_id(), item.getIndus_pid(), item.getIndus_id(), item.getIndus_name());
                }
            });
        }

        /**
         * Replaces the whole grid content by copying the given list into items.
         */
        public void setData(List<IndusData.Two> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SubIndustryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the row's layout parameters come from the
            // RecyclerView.
            return new SubIndustryHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_sub_industry_item, null));
        }
    }

    class SubIndustryHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        View clickArea;
        public SubIndustryHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nameText = (TextView)itemView.findViewById(R.id.name);
            clickArea = itemView.findViewById(R.id.click_area);
        }
    }
}
