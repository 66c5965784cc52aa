/*
 * Shows a paged, pull-to-refresh list of either talent shops or services, grouped under visit-time
 * headings, inside a screen with a load-state layout and an empty view. initView sets up the
 * RecyclerView and requests page 0 through EmployerApi; the async base class then calls
 * onRequestSuccess or onRequestFail, and a successful reply is parsed in showList into title, item
 * and footer rows. HomeListAdapter picks a row layout from the item_view_type stored on each
 * HomePageItem. The page number and three heading flags are shared between showList, the scroll
 * listener and the refresh and retry handlers, and setType must be called before initView because
 * both the title and the parser choice read type.
 */
package com.norreza.employer.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.adapter.EPRcyAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.listener.EndlessScrollListener;
import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.parser.ServiceParser;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeSearchFragment extends BaseAsyncFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkRelativeLayout.OnReTryListener {
    private WkSwipeRefreshLayout refreshLayout;
    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private HomeListAdapter adapter;
    private ScrollLoadListener scrollListener;
    private TextView titleText;
    private View emptyView;
    /**
     * Page most recently requested; showList reads it to decide whether a reply replaces the list
     * (0) or is appended.
     */
    int page;
    /**
     * 0 selects talent shops (TalentJsonParser, view type 10014, talent title); any other value
     * selects services (ServiceParser, view type 10012).
     */
    int type;
    /**
     * Set once the matching visit-time heading has been inserted, and kept across pages so a group
     * that continues on the next page gets no second heading; cleared only by refresh and retry.
     */
    boolean todayShown;
    boolean yesterdayShown;
    boolean weekShown;

    /**
     * Used by the detail buttons of both shop and service rows: builds a TaskBean with status 1
     * and the item's uid as its title, and hands it to ReleaseTaskFirstActivity with the
     * service-detail title string.
     */
    private void openServiceDetail(HomePageItem item) {
        TaskBean task = new TaskBean();
        task.setStatus(1);
        task.setTitle(String.valueOf(item.getUid()));
        ReleaseTaskFirstActivity.startWithData(requireActivity(), getString(R.string.service_detail_item_title), task);
    }

    // View types: 10011 section title, 10012 service item, 10013 footer, 10014 talent (shop) item
    class HomeListAdapter extends EPRcyAdapter<HomePageItem> {


        public HomeListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // The type is not computed here; showList stamps it onto every row it builds, so a row
            // without a stamped type would not match any bind case.
            return getItem(position).getItem_view_type();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are cast by the same type that onCreateViewHolder used to build them, so the
            // two switches must stay in step.
            switch (getItemViewType(position)) {
                case 10011:
                    bindTitle((TitleViewHolder) holder, getItem(position));
                    break;
                case 10012:
                    bindServiceItem((ServiceViewHolder) holder, getItem(position));
                    break;
                case 10014:
                    bindShopItem((ShopViewHolder) holder, getItem(position));
                    break;
                case 10013:
                    bindFooter((FooterViewHolder) holder, getItem(position));
                    break;
            }
        }

        /**
         * loadMore is adapter state set from showList: while true the footer shows a spinner and
         * "Loading...", otherwise it hides the spinner and shows "No more".
         */
        private void bindFooter(FooterViewHolder holder, final HomePageItem item) {
            if (loadMore) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.loadingText.setText("正在加载...");
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.loadingText.setText("没有更多了");
            }
        }

        /**
         * Holders are recycled, so each optional view is set both visible and gone here; dropping
         * an else branch would leave a stale badge from the row last bound to this holder.
         */
        private void bindShopItem(ShopViewHolder holder, final HomePageItem item) {
            GlideImageLoad.loadCircleImage(context, item.getUser_pic(), holder.avatar);
            holder.shopName.setText(item.getShop_name());
            // An integrity value other than "0" shows the honesty badge.
            if (!item.getIntegrity().equals("0")) {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
                holder.verifiedIcon.setImageResource(R.mipmap.honesty);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }
            holder.shopLevel.setText(item.getShop_level_txt());
            // Shown only when the level text is non-empty.
            if (holder.shopLevel.getText().length() > 0) {
                holder.shopLevel.setVisibility(View.VISIBLE);
            } else {
                holder.shopLevel.setVisibility(View.GONE);
            }
            // Only the exact value "1" shows the chief-designer badge.
            if (item.getChief_designer().equals("1")) {
                holder.designerIcon.setVisibility(View.VISIBLE);
                holder.designerIcon.setImageResource(R.mipmap.shou);
            } else {
                holder.designerIcon.setVisibility(View.GONE);
            }

            holder.shijiaIcon.setVisibility("1".equals(item.getShijia()) ? View.VISIBLE : View.GONE);
            // The rank widget receives both the pin icon and the level text.
            holder.rankView.setData(item.getPin_ico(), item.getW_level_txt());
            // Each statistic is its label string with the raw value appended, e.g. a praise label
            // followed by 98.
            holder.praiseCount.setText(context.getString(R.string.praise_label) + item.getHaoping());
            holder.creditScore.setText(context.getString(R.string.credit_score_label) + item.getCredit_score());
            holder.moneyTotal.setText(context.getString(R.string.money_total_label) + item.getMoneytotal());
            holder.salesCount.setText(context.getString(R.string.sales_label) + item.getTotalsale());
            List<TagData> skills = item.getSkills();
            // Skill names are joined with two trailing spaces each, e.g. tags A and B give "A  B
            // "; a null or empty list leaves the buffer empty and hides the whole skills
            // container.
            StringBuffer buffer = new StringBuffer();
            if (skills != null && skills.size() > 0) {
                for (TagData tagData : skills) {
                    buffer.append(tagData.getIndus_name() + "  ");
                }
            }
            if (TextUtil.isEmpty(buffer.toString())) {
                holder.skillsContainer.setVisibility(View.GONE);
            } else {
                holder.skillsContainer.setVisibility(View.VISIBLE);
                holder.skillsText.setText(buffer.toString());
            }
            // Listeners are replaced on every bind so the click uses this position's item, not the
            // one a recycled holder showed before.
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openServiceDetail(item);
                }
            });
            // The chat button and its divider are shown only when the shared setting equals 1.
            if (SharedManager.getInstance(context).getImIsShow() == 1) {
                holder.imButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);

            } else {
                holder.imButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

            holder.imButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a private chat with the item's uid, named by the shop name or, when
                    // that is empty, the username; any exception is only printed.
                    try {
                        String uName;
                        if (!TextUtil.isEmpty(item.getShop_name())) {
                            uName = item.getShop_name();
                        } else {
                            uName = item.getUsername();
                        }
                        ChatManager.getInstance().openPrivateChat(getContext(), String.valueOf(item.getUid()),
                                uName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void bindServiceItem(ServiceViewHolder holder, final HomePageItem item) {

            // Loads the picture with a corner radius of 5.
            GlideImageLoad.loadRoundImage(context, item.getPicUrl(), holder.picture, 5);
            if (!TextUtil.isEmpty(item.getIndus())) {
                holder.industryText.setVisibility(View.VISIBLE);
                holder.industryText.setText(item.getIndus());
            } else {
                holder.industryText.setVisibility(View.GONE);
            }
            holder.titleText.setText(item.getTitle());
            // The number is wrapped in a font tag with colour #323232 and placed into the
            // formatted string resource, then rendered through Html.fromHtml.
            holder.numberText.setText(Html.fromHtml(context.getString(R.string.search_result_number,
                    "<font color=\"#323232\">" + item.getNumber() + "</font>")));
            // is_phone_price 1 shows the phone-price frame and hides the plain price; 0 does the
            // reverse; any other value leaves both as the recycled holder last set them.
            if (item.getIs_phone_price() == 1) {//手机专享价
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.GONE);
                holder.phonePriceText.setText(item.getPriceText(context));
            }
            if (item.getIs_phone_price() == 0) {
                holder.priceLayout.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(item.getPriceText(context));
            }

            holder.originalIcon.setVisibility("1".equals(item.getOriginal()) ? View.VISIBLE : View.GONE);
            holder.carryOutIcon.setVisibility("1".equals(item.getCarry_out()) ? View.VISIBLE : View.GONE);
            holder.aftermarketIcon.setVisibility("1".equals(item.getAftermarket()) ? View.VISIBLE : View.GONE);
            // An empty service city hides both the city icon and its text.
            if (item.getService_city().isEmpty()) {
                holder.cityIcon.setVisibility(View.GONE);
                holder.cityText.setVisibility(View.GONE);
            } else {
                holder.cityIcon.setVisibility(View.VISIBLE);
                holder.cityText.setVisibility(View.VISIBLE);
                holder.cityText.setText(item.getService_city());
            }

            holder.shijiaIcon.setVisibility("1".equals(item.getShijia()) ? View.VISIBLE : View.GONE);

            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openServiceDetail(item);
                }
            });
            // Same chat-button rule as shop rows: visible only when the shared setting is 1.
            if (SharedManager.getInstance(context).getImIsShow() == 1) {
                holder.imButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.imButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            holder.imButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat target is resolved exactly as for shop rows: shop name first, username
                    // as fallback.
                    try {
                        String uName;
                        if (!TextUtil.isEmpty(item.getShop_name())) {
                            uName = item.getShop_name();
                        } else {
                            uName = item.getUsername();
                        }
                        ChatManager.getInstance().openPrivateChat(getContext(), String.valueOf(item.getUid()),
                                uName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        private void bindTitle(TitleViewHolder holder, HomePageItem item) {
            holder.titleText.setText(item.getTitle());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Types 10011, 10012 and 10014 get their own layouts; every other value, including the
            // footer type 10013, falls through to the footer layout.
            switch (i) {
                case 10011:
                    return new TitleViewHolder(inflater.inflate(R.layout.item_home_search_title, viewGroup, false));
                case 10012:
                    return new ServiceViewHolder(inflater.inflate(R.layout.item_home_search_service, viewGroup, false));
                case 10014:
                    return new ShopViewHolder(inflater.inflate(R.layout.item_home_search_shop, viewGroup, false));
            }
            return new FooterViewHolder(inflater.inflate(R.layout.item_home_search_footer, viewGroup, false));
        }

        // Drops the old footer before appending the next page
        @Override
        public void addItems(List<HomePageItem> items) {
            // Removing every existing footer row first keeps exactly one footer, the one at the
            // end of the newly appended page; an empty page therefore removes the footer and adds
            // nothing.
            for (Iterator<HomePageItem> iterator = this.items.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getItem_view_type() == 10013) {
                    iterator.remove();
                }
            }
            super.addItems(items);
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;

            public TitleViewHolder(View itemView) {
                super(itemView);
                // The title id comes from the io.rong.imkit R class, not this module's R.
                titleText = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            }
        }

        class ServiceViewHolder extends RecyclerView.ViewHolder {
            private ImageView originalIcon;
            private TextView titleText;
            private TextView priceText;
            private FrameLayout priceLayout;
            private TextView phonePriceText;
            private ImageView picture;
            private ImageView carryOutIcon;
            private ImageView aftermarketIcon;
            private ImageView cityIcon;
            private TextView numberText;
            private TextView industryText;
            private TextView cityText;
            private TextView detailButton;
            private TextView imButton;
            private ImageView shijiaIcon;
            private ImageView extraIcon;
            private View divider;

            public ServiceViewHolder(final View itemView) {
                super(itemView);
                cityText = (TextView) itemView.findViewById(R.id.tv_city);
                titleText = (TextView) itemView.findViewById(R.id.tv_titile);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);
                phonePriceText = (TextView) itemView.findViewById(R.id.tv_phoneprice);
                numberText = (TextView) itemView.findViewById(R.id.tv_number);
                picture = (ImageView) itemView.findViewById(R.id.head);
                originalIcon = (ImageView) itemView.findViewById(R.id.iv_original);
                carryOutIcon = (ImageView) itemView.findViewById(R.id.iv_carryout);
                aftermarketIcon = (ImageView) itemView.findViewById(R.id.iv_aftermarket);
                cityIcon = (ImageView) itemView.findViewById(R.id.iv_city);
                priceLayout = (FrameLayout) itemView.findViewById(R.id.layout_phoneprice);
                industryText = (TextView) itemView.findViewById(R.id.tv_indus_name);
                detailButton = (TextView) itemView.findViewById(R.id.tv_service_detail);
                imButton = (TextView) itemView.findViewById(R.id.tv_im);
                shijiaIcon = (ImageView) itemView.findViewById(R.id.iv_service_shijia);
                extraIcon = (ImageView) itemView.findViewById(R.id.iv_qijian);
                divider = itemView.findViewById(R.id.divider_im);
                // The holder is stored as the view's tag so it can be fetched from the view.
                itemView.setTag(this);
            }
        }

        class ShopViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout levelLayout;
            private ImageView avatar;
            private ImageView verifiedIcon;
            private ImageView designerIcon;
            private ImageView shijiaIcon;
            private TextView shopLevel;
            private PinRankLinear rankView;
            private TextView shopName;
            private TextView praiseCount;
            private TextView creditScore;
            private TextView moneyTotal;
            private TextView salesCount;
            private TextView skillsText;
            private TextView detailButton;
            private TextView imButton;
            private LinearLayout infoLayout;
            private LinearLayout statLayout;
            private View skillsContainer;
            private View divider;

            public ShopViewHolder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.head);
                verifiedIcon = (ImageView) itemView.findViewById(R.id.iv_verified);
                designerIcon = (ImageView) itemView.findViewById(R.id.iv_chief_designer);
                rankView = (PinRankLinear) itemView.findViewById(R.id.pin_rank);
                shopName = (TextView) itemView.findViewById(R.id.tv_shopname);
                praiseCount = (TextView) itemView.findViewById(R.id.tv_praise);
                creditScore = (TextView) itemView.findViewById(R.id.tv_credit_score);
                moneyTotal = (TextView) itemView.findViewById(R.id.tv_money_total);
                detailButton = (TextView) itemView.findViewById(R.id.tv_shop_detail);
                imButton = (TextView) itemView.findViewById(R.id.tv_im);
                levelLayout = (RelativeLayout) itemView.findViewById(R.id.layout_shoplevel);
                infoLayout = (LinearLayout) itemView.findViewById(R.id.layout_userinfo);
                statLayout = (LinearLayout) itemView.findViewById(R.id.layout_stat);
                salesCount = (TextView) itemView.findViewById(R.id.tv_sales_count);
                shopLevel = (TextView) itemView.findViewById(R.id.tv_shop_level);
                shijiaIcon = (ImageView) itemView.findViewById(R.id.iv_shop_shijia);
                skillsText = (TextView) itemView.findViewById(R.id.tv_skills);
                skillsContainer = itemView.findViewById(R.id.layout_skills_container);
                divider = itemView.findViewById(R.id.divider_im);
                itemView.setTag(this);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            TextView loadingText;
            ProgressBar progressBar;

            public FooterViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.pb_more);
                // The loading text uses the same io.rong.imkit tv_title id as the title holder.
                loadingText = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            }
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_search, container, false);
    }

    @Override
    protected void initData(Bundle bundle) {


    }

    @Override
    protected void initView(View v) {
        // The state layout starts in its loading state and forwards retry taps to onReTryClick.
        stateLayout = (WkRelativeLayout) v.findViewById(R.id.loadStateLayout);
        stateLayout.loadState();
        stateLayout.setOnReTryListener(this);
        refreshLayout = (WkSwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcy_home_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener is kept in a field so refresh and retry can reset its paging.
        recyclerView.addOnScrollListener(scrollListener = new ScrollLoadListener());
        adapter = new HomeListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        emptyView = v.findViewById(R.id.layout_empty);
        titleText = (TextView) v.findViewById(R.id.tv_search_title);
        // The back button is the only view registered with this fragment's onClick.
        v.findViewById(R.id.ibtn_back).setOnClickListener(this);
        // Chooses the heading text from type: talent search when type is 0, service search
        // otherwise.
        if (type == 0) {
            titleText.setText("寻找您需要的人才");
        } else {
            titleText.setText("寻找您需要的服务");
        }
        // Starts the first request immediately; results arrive later through onRequestSuccess.
        loadPage(0);
    }

    @Override
    public void onClick(View v) {
        // Returns to HomeActivity with tabIndex 1 in the intent.
        Intent intent = new Intent(getContext(), HomeActivity.class);
        intent.putExtra("tabIndex",1);
        startActivity(intent);
    }

    public void loadPage(int page) {
        // Records the page before the request so showList, which runs on the reply, knows whether
        // to replace or append.
        this.page = page;
        // Request code 100155 is the only code onRequestSuccess handles; the fragment's hash code
        // is passed as the final argument.
        EmployerApi.getVisitHistory(type, page, 100155, hashCode());
    }

    /**
     * Must be called before the view is created, since initView and showList read type.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onReTryClick() {
        todayShown = false;
        yesterdayShown = false;
        weekShown = false;
        scrollListener.resetPaging();
        loadPage(0);
    }

    @Override
    public void onRefresh() {
        todayShown = false;
        yesterdayShown = false;
        weekShown = false;
        scrollListener.resetPaging();
        loadPage(0);
    }

    /**
     * Bridges the endless-scroll listener to loadPage with the page number it computes.
     */
    class ScrollLoadListener extends EndlessScrollListener {
        @Override
        public void onLoadMore(int paging) {
            loadPage(paging);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState state, String msg) {
        // Any network failure stops the refresh spinner and switches the state layout to its
        // failure view, from which retry reloads page 0.
        refreshLayout.setRefreshing(false);
        stateLayout.loadFail();
    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        refreshLayout.setRefreshing(false);
        // The server's status and message are read from the raw JSON; only status 1 leads to
        // showList, any other status shows the failure state and a toast with the server message.
        int status = JsonUtil.getStatus(json);
        String jsonMsg = JsonUtil.getMsg(json);
        if (status == 1) {
            switch (requestCode) {
                case 100155:
                    showList(json);
                    break;
            }
        } else {
            stateLayout.loadFail();
            showToast(jsonMsg);
        }
    }

    // Inserts a section title before the first item of each visit-time group, then a footer
    private void showList(String json) {
        // Rows for the adapter are built here: headings, the parsed items with their stamped view
        // type, and a trailing footer.
        ArrayList<HomePageItem> selectItemArrayList = new ArrayList<>();
        ArrayList<HomePageItem> homePageItems;
        if (type == 0) {
            homePageItems = TalentJsonParser.parseHomePageItems(json);
        } else {
            homePageItems = ServiceParser.parseHomePageItems(json);
        }

        if (homePageItems != null && homePageItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
            stateLayout.loadSuccess();
            // A page of 10 or more items keeps loading enabled; e.g. a page of 8 sets loadMore
            // false so the footer reads "No more".
            adapter.setLoadMore(10 <= homePageItems.size());
            for (HomePageItem item : homePageItems) {
                // Marks 1, 2 and 3 insert "Today", "Yesterday" and "Last seven days" headings
                // before the first item of that mark. E.g. items with marks 1,1,2 on page 0 give
                // Today, item, item, Yesterday, item, footer; if page 1 starts with mark 2 again,
                // no heading is added because yesterdayShown is already true.
                if (item.getVisit_time_mark() == 1 && !todayShown) {
                    HomePageItem title = new HomePageItem();
                    title.setTitle("今天");
                    title.setItem_view_type(10011);
                    selectItemArrayList.add(title);
                    todayShown = true;
                }
                if (item.getVisit_time_mark() == 2 && !yesterdayShown) {
                    HomePageItem title = new HomePageItem();
                    title.setTitle("昨天");
                    title.setItem_view_type(10011);
                    selectItemArrayList.add(title);
                    yesterdayShown = true;
                }

                if (item.getVisit_time_mark() == 3 && !weekShown) {
                    HomePageItem title = new HomePageItem();
                    title.setTitle("近七天");
                    title.setItem_view_type(10011);
                    selectItemArrayList.add(title);
                    weekShown = true;
                }
                // Every parsed item is stamped with the row type matching the current type, which
                // is how getItemViewType picks its layout.
                item.setItem_view_type(type == 0 ? 10014 : 10012);
                selectItemArrayList.add(item);
            }
            // A footer row always ends a non-empty page; addItems strips the previous one before
            // this page is appended.
            HomePageItem footer = new HomePageItem();
            footer.setItem_view_type(10013);
            selectItemArrayList.add(footer);
        } else {
            // The empty view is shown only when the first page is empty; an empty later page keeps
            // the existing list.
            if (page == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            stateLayout.loadSuccess();
            adapter.setLoadMore(false);
        }
        // Page 0 replaces the list, so refresh and retry discard old rows; later pages go through
        // addItems.
        if (page == 0) {
            adapter.replaceItems(selectItemArrayList);
        } else {
            adapter.addItems(selectItemArrayList);
        }
    }

    @Override
    protected void singleLogin() {
        // Calls LoginHelper.updateUser with the host activity and an empty string.
        LoginHelper.updateUser(getActivity(), "");
    }
}
