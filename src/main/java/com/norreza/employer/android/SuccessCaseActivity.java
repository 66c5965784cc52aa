/*
 * Shows a task's success case by chaining three requests, each started from the previous response
 * in onRequestSuccess. Task info (request code 10022) fills the top header; the first bid's work
 * (10023) fills the second header; recommended providers (10024) fill the list below. taskDetail
 * and manuscript are stored in fields, and later steps and the header buttons read them. The task
 * id comes from the launch intent or saved state, and an EventBus event with code 1 reruns the
 * chain. Every click action first checks for a stored access token and opens the login page when
 * there is none.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.model.HomePageItem;
import com.norreza.employer.android.model.ManuscriptData;
import com.norreza.employer.android.model.TagData;
import com.norreza.employer.android.parser.ManuscriptParser;
import com.norreza.employer.android.parser.TalentJsonParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.jsonencode.TaskDetailJson;
import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.SuccessCaseHeadView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The header buttons and showManuscript read shared fields that the responses fill in, so they
 * depend on the request order 10022, then 10023, then 10024.
 */
public class SuccessCaseActivity extends BaseAsyncActivity{

    private View headerView;
    private ListView listView;

    private SuccessCaseHeadView headView;
    private HeaderHolder headerHolder;
    /**
     * Set by the 10022 response and stays null until then. showManuscript reads it for the model
     * id and task status, loadCompanyInfo for the industry id, and the hire button for the uid.
     */
    private TaskDetailData taskDetail;
    /**
     * Set by the 10023 response. The header chat and shop buttons read it when they are clicked.
     */
    private ManuscriptData manuscript;
    /**
     * Only replaced when a 10024 response has status 1, so a failed reload keeps the previous
     * list, or null on the first load.
     */
    private ArrayList<HomePageItem> homeItems;

    /**
     * Passed to the task-info and work-detail requests and to PrizeUtil. It is written to saved
     * state under the same "taskid" key that is used to read it.
     */
    private String taskId;

    private TextView userNameView;
    private ImageView certIcon;
    private ImageView sIcon;
    private TextView moneyView; //钱数
    private TextView dqView;
    private TextView zqView;
    private TextView vipView;
    private ImageView avatarView;
    private PinRankLinear pinRankView;
    private ImageView shijiaIcon;

    private WkRelativeLayout stateLayout;

    private HomePageAdapter adapter;
    private SharedManager sharedManager;

    @Override
    protected int setContentView() {
        return R.layout.activity_success_case;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy. It lets onMessageEvent receive the reload
        // event.
        EventBusUtils.register(this);

        // After recreation the bundle written by onSaveInstanceState is used instead of the intent
        // extra.
        if (savedInstanceState == null) {
            taskId = getIntent().getStringExtra("taskid");
        } else {
            taskId = savedInstanceState.getString("taskid");
        }

        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText("成功案例");
        headView = new SuccessCaseHeadView(this);
        // Inflated without a parent and added below headView as the second list header.
        headerView = getLayoutInflater().inflate(R.layout.success_case_header_layout, null);
        listView = (ListView) findViewById(R.id.listview);

        avatarView = (ImageView) headerView.findViewById(R.id.icon);
        certIcon = (ImageView) headerView.findViewById(R.id.certIcon);
        sIcon = (ImageView) headerView.findViewById(R.id.iconS);
        userNameView = (TextView) headerView.findViewById(R.id.userName);
        moneyView = (TextView) headerView.findViewById(R.id.money);
        zqView = (TextView) headerView.findViewById(R.id.zq);
        shijiaIcon = (ImageView) headerView.findViewById(R.id.shijiaIcon);
        dqView = (TextView) headerView.findViewById(R.id.dq);
        userNameView = (TextView) headerView.findViewById(R.id.userName);
        vipView = (TextView) headerView.findViewById(R.id.spk_level0);
        pinRankView = (PinRankLinear) headerView.findViewById(R.id.rank_view);

        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // Retry reruns the whole chain from the task-info request, not just the step that failed.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        // Both headers are added before setAdapter, because older Android versions require that
        // order. headView comes first, so it sits above the work header.
        listView.addHeaderView(headView.getView());
        listView.addHeaderView(headerView);
        // The holder binds the header buttons once. Their handlers read manuscript and taskDetail
        // when clicked, not when bound.
        headerHolder = new HeaderHolder(headerView);
        adapter = new HomePageAdapter();
        listView.setAdapter(adapter);
        // Starts the chain: 10022, then 10023, then 10024.
        loadData();
    }

    /**
     * Keeps its own list and copies incoming items into it. Each row is either a provider (type 0)
     * or the placeholder (type 1) used when no recommendations come back.
     */
    class HomePageAdapter extends BaseAdapter {

        List<HomePageItem> items = new ArrayList<>();

        /**
         * Clears, then copies the given list and redraws. The argument must not be null, because
         * ArrayList.addAll throws on null.
         */
        public void setItems(List<HomePageItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public HomePageItem getItem(int position) {
            // Returns null only when the list is empty. In that case getCount is 0, so the list
            // view asks for no rows.
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row creates an ItemViewHolder, which stores itself as the view's tag. A
            // recycled row reads it back from that tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.homepage_item_layout, null);
                holder = new ItemViewHolder(convertView);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final HomePageItem item = getItem(position);

            // Only type 0 shows provider details. Other types, such as the placeholder, hide the
            // info block but still get the chat row and the listeners.
            if (item.getItem_type() == 0) {
                holder.infoLayout.setVisibility(View.VISIBLE);
                GlideImageLoad.loadCircleImage(SuccessCaseActivity.this, item.getUser_pic(), holder.avatarView);
                holder.nameView.setText(item.getShop_name());
                // Only the exact string "0" hides the integrity icon. Any other value, including
                // null, shows it.
                if ("0".equals(item.getIntegrity())) {
                    holder.integrityIcon.setVisibility(View.GONE);
                } else {
                    holder.integrityIcon.setVisibility(View.VISIBLE);
                    holder.integrityIcon.setImageResource(R.mipmap.cert_success);
                }

                // The level label is made visible only when its text is non-empty.
                holder.levelView.setText(item.getShop_level_txt());
                if (holder.levelView.getText().length() > 0) {
                    holder.levelView.setVisibility(View.VISIBLE);
                }

                // The chief-designer icon is shown only for the exact string "1".
                if ("1".equals(item.getChief_designer())) {
                    holder.designerIcon.setVisibility(View.VISIBLE);
                    holder.designerIcon.setImageResource(R.mipmap.icon_chief);
                } else {
                    holder.designerIcon.setVisibility(View.GONE);
                }

                holder.ratingView.setText(getString(R.string.praise_rate) + item.getHaoping());
                holder.creditView.setText(getString(R.string.shangwuxinyong) + item.getCredit_score());
                holder.saleView.setText(getString(R.string.history_sale) + item.getTotalsale());

                // Each skill name is followed by three spaces. For example, tags "A" and "B" give
                // "A   B   ". A null or empty list leaves the buffer empty, which hides the tag
                // row.
                List<TagData> tags = item.getSkills();
                StringBuffer sb = new StringBuffer();
                if (tags != null && tags.size() > 0) {
                    for (TagData tag : tags) {
                        sb.append(tag.getIndus_name() + "   ");
                    }
                }
                if (TextUtil.isEmpty(sb.toString())) {
                    holder.tagLayout.setVisibility(View.GONE);
                } else {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.skillsView.setText(sb.toString());
                }
                //是否入驻实嘉
                holder.shijiaIcon.setVisibility("1".equals(item.getShijia()) ? View.VISIBLE : View.GONE);
                //平台贡献值
                holder.pinRankView.setData(item.getPin_ico(), item.getW_level_txt());
            } else {
                holder.infoLayout.setVisibility(View.GONE);
            }
            // The IM flag is read from SharedManager each time a row is bound. Only the value 1
            // shows the chat button and its divider.
            if (sharedManager.getImIsShow() == 1) {
                holder.chatView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.chatView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            // Listeners are rebound on every call because a recycled row now shows a different
            // item.
            bindItemListeners(holder, item);
            return convertView;
        }

        /**
         * Each handler captures the row's item and acts only after isLogin returns true.
         */
        private void bindItemListeners(ItemViewHolder holder, final HomePageItem item) {
            holder.chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception thrown while opening the chat is caught and printed, so the
                    // click does nothing instead of crashing.
                    try {
                        if (isLogin()) {
                            String uname = "";
                            // Prefers the shop name, and falls back to the username when the shop
                            // name is empty.
                            if (!TextUtil.isEmpty(item.getShop_name())) {
                                uname = item.getShop_name();
                            } else {
                                uname = item.getUsername();
                            }
                            ChatManager.getInstance().openPrivateChat(SuccessCaseActivity.this, String.valueOf(item.getUid()), uname);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        // The provider's numeric uid is turned into a string and passed to the
                        // release-task flow.
                        startReleaseTask(String.valueOf(item.getUid()));
                    }
                }
            });

            holder.shopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        ShopHomepageActivity.launch(SuccessCaseActivity.this, item.getShop_id());
                    }
                }
            });
        }

        /**
         * Caches the row's child views. The constructor stores the holder as the row's tag, and
         * getView reads it from there.
         */
        class ItemViewHolder {
            private LinearLayout infoLayout;
            private LinearLayout tagLayoutTop;
            private LinearLayout tagLayout;
            private ImageView avatarView;
            private ImageView integrityIcon;
            private ImageView designerIcon;
            private TextView nameView;
            private TextView levelView;
            private TextView skillsView;
            private TextView ratingView;
            private TextView saleView;
            private TextView creditView;
            private TextView chatView;
            private TextView infoView;
            private TextView shopView;
            private ImageView vipIcon;
            private View divider;
            private ImageView shijiaIcon; //实嘉
            private PinRankLinear pinRankView; //平台贡献值

            public ItemViewHolder(View view) {
                this.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
                this.tagLayoutTop = (LinearLayout) view.findViewById(R.id.tagLayoutTop);
                this.tagLayout = (LinearLayout) view.findViewById(R.id.tagLayout);

                this.avatarView = (ImageView) view.findViewById(R.id.icon);
                this.integrityIcon = (ImageView) view.findViewById(R.id.certIcon);
                this.designerIcon = (ImageView) view.findViewById(R.id.iconS);
                this.shijiaIcon = (ImageView) view.findViewById(R.id.shijiaIcon);
                this.pinRankView = (PinRankLinear) view.findViewById(R.id.rank_view);
                this.nameView = (TextView) view.findViewById(R.id.userName);
                this.levelView = (TextView) view.findViewById(R.id.spk_level0);
                this.skillsView = (TextView) view.findViewById(R.id.skills);

                this.ratingView = (TextView) view.findViewById(R.id.ratings);
                this.saleView = (TextView) view.findViewById(R.id.salevalue);
                this.creditView = (TextView) view.findViewById(R.id.creditvalue);

                this.chatView = (TextView) view.findViewById(R.id.chatLayout);
                this.infoView = (TextView) view.findViewById(R.id.hireLayout);
                this.shopView = (TextView) view.findViewById(R.id.shopLayout);

                this.vipIcon = (ImageView) view.findViewById(R.id.isvip);
                this.divider = view.findViewById(R.id.divider3);
                view.setTag(this);
            }
        }
    }

    /**
     * Needs taskDetail to be non-null. That holds because this runs only after a 10023 response,
     * which is requested only from a successful 10022 response.
     */
    private void showManuscript(ManuscriptData manuscript) {
        if (sharedManager.getImIsShow() == 1) {
            headerHolder.chatButton.setVisibility(View.VISIBLE);
            headerHolder.divider3.setVisibility(View.VISIBLE);
        } else {
            headerHolder.chatButton.setVisibility(View.GONE);
            headerHolder.divider3.setVisibility(View.GONE);
        }
        GlideImageLoad.loadCircleImage(this, manuscript.getUserIcon(), avatarView);
        userNameView.setText(manuscript.getUserName());
        moneyView.setText(manuscript.getMoney());
        zqView.setText(manuscript.getZq());
        dqView.setText(manuscript.getDq());
        // The S icon is shown only when isS is 2, and the cert icon only when isC is 1.
        sIcon.setVisibility(manuscript.getIsS() == 2 ? View.VISIBLE : View.GONE);
        certIcon.setVisibility(manuscript.getIsC() == 1 ? View.VISIBLE : View.GONE);

        vipView.setText(manuscript.getVip());
        if (vipView.getText().length() > 0) {
            vipView.setVisibility(View.VISIBLE);
        }
        pinRankView.setData(manuscript.getPin_rank(), manuscript.getPin());
        //实嘉
        shijiaIcon.setVisibility(manuscript.getShijia() == 1 ? View.VISIBLE : View.GONE);
        int hide_work = manuscript.getHide_work();
        int work_status = manuscript.getWork_status();
        // A hidden work (hide_work 1) shows the tags block and hides the rating block. It also
        // hides the designer icon further down.
        if (hide_work == 1) {
            headerHolder.tagsLayout.setVisibility(View.VISIBLE);
            headerHolder.ratingLayout.setVisibility(View.GONE);
        } else {
            headerHolder.tagsLayout.setVisibility(View.GONE);
            headerHolder.ratingLayout.setVisibility(View.VISIBLE);
        }
        // The result is used as an image resource id. A value of 0 means there is no prize icon,
        // so the level icon is hidden.
        int ranking = PrizeUtil.getPrize(this, taskId, taskDetail.getModel_id(),
                taskDetail.getTask_status(), work_status);
        if (ranking == 0) {
            headerHolder.levelIcon.setVisibility(View.GONE);
        } else {
            headerHolder.levelIcon.setVisibility(View.VISIBLE);
            headerHolder.levelIcon.setImageResource(ranking);
        }
        int designer = manuscript.getWork_cunnar();
        // Shown only when work_cunnar is 1 and the work is not hidden.
        if (designer == 1 && hide_work != 1) {
            headerHolder.designerIcon.setVisibility(View.VISIBLE);
        } else {
            headerHolder.designerIcon.setVisibility(View.GONE);
        }
        // The work content is rendered into the title view through WebTextFormat.
        WebTextFormat.getInstance().setWebText(this, manuscript.getContent(), headerHolder.titleView);
    }

    /**
     * The response comes back to onRequestSuccess as code 10023 and is handled by the matching
     * case.
     */
    private void loadManuscript(String work_id) {
        EmployerApi.getWorkDetail(taskId, work_id, 10023, hashCode());
    }

    /**
     * Needs taskDetail for the industry id. The longitude and latitude come from OtherManager's
     * stored values, and the response arrives as code 10024.
     */
    private void loadCompanyInfo(String uid) {
        EmployerApi.getSuccessCaseRecommend(taskDetail.getIndus_id(), uid, OtherManager.getInstance(this).getLongitude(), OtherManager.getInstance(this).getLatitude(), 10024, hashCode());
    }

    /**
     * Puts the state layout into loading; only the 10024 response, a task without bids, a request
     * failure, a parse failure or a non-1 status moves it out.
     */
    private void loadData() {
        stateLayout.loadState();
        EmployerApi.getTaskInfo(taskId, 10022, hashCode());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the task id across recreation so initData can restore it.
        outState.putString("taskid", taskId);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /*
    eventbus接受消息
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // Code 1 reruns the whole chain and sets the state layout back to loading.
        if (event.getCode() == 1) {
            loadData();
        }
    }

    /**
     * Holds the second header's views. Its button handlers read manuscript and taskDetail at click
     * time, so they use whatever the latest responses stored.
     */
    public class HeaderHolder {

        LinearLayout ratingLayout;
        LinearLayout skillsLayout;
        LinearLayout tagsLayout;

        TextView titleView;
        TextView descView;
        TextView nameView;
        TextView chatButton;
        TextView hireButton;
        TextView shopButton;

        LinearGrid gridOne;
        LinearGrid gridTwo;
        LinearGrid gridThree;

        TextView priceView;
        TextView scoreView;

        ImageView levelIcon;
        ImageView designerIcon;

        View divider1;
        View divider2;
        View divider3;

        public HeaderHolder(View view) {
            this.ratingLayout = (LinearLayout) view.findViewById(R.id.ratingLayout);
            this.skillsLayout = (LinearLayout) view.findViewById(R.id.skillsLayout);
            this.tagsLayout = (LinearLayout) view.findViewById(R.id.tagsLayout);

            this.titleView = (TextView) view.findViewById(R.id.title);
            this.descView = (TextView) view.findViewById(R.id.desc);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.chatButton = (TextView) view.findViewById(R.id.chatLayout);
            this.hireButton = (TextView) view.findViewById(R.id.hireLayout);
            this.shopButton = (TextView) view.findViewById(R.id.shopLayout);

            this.gridOne = (LinearGrid) view.findViewById(R.id.gridOne);
            this.gridTwo = (LinearGrid) view.findViewById(R.id.gridTwo);
            this.gridThree = (LinearGrid) view.findViewById(R.id.gridThree);
            this.priceView = (TextView) view.findViewById(R.id.priceView);
            this.scoreView = (TextView) view.findViewById(R.id.score);

            this.levelIcon = (ImageView) view.findViewById(R.id.levelIcon);
            this.designerIcon = (ImageView) view.findViewById(R.id.protected_item2_img);
            this.divider1 = view.findViewById(R.id.divider1);
            this.divider2 = view.findViewById(R.id.divider2);
            this.divider3 = view.findViewById(R.id.divider3);

            bindClickListeners();
        }

        private void bindClickListeners(){
            this.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isLogin()) {
                            String uname = "";
                            // Uses the work's user name, or an empty name when that is empty.
                            if (!TextUtil.isEmpty(manuscript.getUserName())) {
                                uname = manuscript.getUserName();
                            } else {
                                uname = "";
                            }
                            ChatManager.getInstance().openPrivateChat(SuccessCaseActivity.this, manuscript.getUid(), uname);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            this.hireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        // Passes taskDetail's uid to the release-task flow.
                        startReleaseTask(taskDetail.getUid());
                    }
                }
            });

            this.shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        ShopHomepageActivity.launch(SuccessCaseActivity.this, manuscript.getShopId());
                    }
                }
            });
        }
    }

    /**
     * The uid is stored in the bean's title field, with status set to 1. The screen title comes
     * from a string resource.
     */
    private void startReleaseTask(String uid) {
        TaskBean taskBean = new TaskBean();
        taskBean.setStatus(1);
        taskBean.setTitle(uid);
        ReleaseTaskFirstActivity.startWithData(this,
                getString(R.string.service_detail_item_title), taskBean);
    }

    /**
     * Any non-empty access token counts as logged in. Otherwise the login page opens and false is
     * returned, so the caller skips its action.
     */
    private boolean isLogin() {
        String token = sharedManager.getUser_Access_Token();
        if (!TextUtils.isEmpty(token)) {
            return true;
        }
        ActivityRouter.openLoginPage(this);
        return false;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        showToast(msg);
        stateLayout.loadNetError();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (requestCode) {
            case 10022:
                // A status other than 1 breaks out to the no-data state at the end of the method.
                if (status == 1) {
                    taskDetail = TaskDetailJson.taskDetailJson(result);
                    if (taskDetail == null) {
                        stateLayout.setDefault_loadNetError(msg);
                        stateLayout.loadFail();
                        showToast(msg);
                        return;
                    }
                    // Fills the top header before the work is fetched. The state layout stays in
                    // loading until a later step ends it.
                    headView.setData(taskDetail);
                    // Only the first bid's work is loaded. With no bids no further request is
                    // made and loading ends here.
                    if (taskDetail.getBidList() != null && taskDetail.getBidList().size() > 0) {
                        EvalusateData first = taskDetail.getBidList().get(0);
                        String workid = first.getWork_id();
                        loadManuscript(workid);
                    } else {
                        stateLayout.loadSuccess();
                    }
                    return;
                }
                break;
            case 10023:
                if (status == 1) {
                    // A null parse result means the body could not be read as a work. That shows
                    // the fail state, not the no-data state.
                    manuscript = ManuscriptParser.parseManuscript(result);
                    if (manuscript == null) {
                        stateLayout.setDefault_loadNetError(msg);
                        stateLayout.loadFail();
                        showToast(msg);
                        return;
                    }
                    // Fills the work header, then asks for recommendations for this work's uid.
                    showManuscript(manuscript);
                    loadCompanyInfo(manuscript.getUid());
                    return;
                }
                break;

            case 10024:
                // Loading ends here whatever the status, so an empty or failed recommendation list
                // still shows the headers.
                stateLayout.loadSuccess();
                if (status == 1) {
                    homeItems = TalentJsonParser.parseHomePageItems(result);
                }
                // For example, an empty list becomes a single type-1 item, which shows one row
                // with its info block hidden. The skills block in the header is hidden too.
                if (homeItems == null || homeItems.size() <= 0) {
                    homeItems = new ArrayList<>();
                    HomePageItem footItem = new HomePageItem();
                    footItem.setItem_type(1);
                    homeItems.add(footItem);
                    adapter.setItems(homeItems);
                    headerHolder.skillsLayout.setVisibility(View.GONE);
                } else {
                    headerHolder.skillsLayout.setVisibility(View.VISIBLE);
                }
                adapter.setItems(homeItems);
                return;
            // Unknown request codes are ignored and leave the state layout unchanged.
            default:
                return;
        }
        // Reached only through the break in the 10022 and 10023 cases, when the status is not 1.
        stateLayout.setDefault_loadNoData(msg);
        stateLayout.loadNoData();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
