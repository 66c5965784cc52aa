/*
 * Shows one task's summary header, a two-level picker of feedback categories and a paged list of
 * feedback already sent for that task, and lets the user submit new feedback. Loading is chained
 * through request codes handled in onRequestSuccess. The task tip (1) fills the header and
 * triggers the category request (2). That response fills the category and type strips and then
 * requests the first feedback page (3). Scrolling to the list end requests further pages, and
 * tapping a type sends an add-feedback request (4) whose success prepends a local record and may
 * move the category selection. The cateList, typeList and feedbackList fields are shared between
 * the adapters and the response handlers, so each change to them is followed by a notify call on
 * the matching adapter.
 */
package com.norreza.employer.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.adapter.FeedbackAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.WantFeedbackData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.widget.Custom1Dialog;
import com.norreza.employer.android.widget.VerticallyAlignedImageSpan;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WantFeedbackActivity extends BaseAsyncActivity implements View.OnClickListener {

    private ListView listView;
    private WkRelativeLayout stateLayout;
    /**
     * Read from the launching Intent's "task_id" extra, shown in the title and sent with every
     * request.
     */
    private String taskId;
    /**
     * Backing list of feedbackAdapter. It is cleared when a refresh page arrives, appended to by
     * later pages, and given new records at index 0 after a successful submit.
     */
    private List<WantFeedbackData> feedbackList = new ArrayList<>();
    private FeedbackAdapter feedbackAdapter;
    private View footerView;
    /**
     * Of the footer parts, loadMoreLayout being visible is one condition for the scroll listener
     * to request another page; noMoreLayout replaces it once the last page is reached.
     */
    private LinearLayout footerContentLayout, loadMoreLayout, noMoreLayout, headerLayout, toggleLayout, tipLayout;
    private TextView noMoreText, headerText, titleView, moneyView, joinView, timeView, tipTitleView, tipContentView;
    /**
     * Index of the last page applied. It advances only when a LOADMORE page with data arrives, so
     * a failed load-more asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * loading blocks a second page request while one is in flight. firstLoad makes the scroll
     * listener ask for page 0 as a refresh if the category response has not already started the
     * list.
     */
    private boolean loading, firstLoad = true;
    /**
     * cateList backs cateAdapter. typeList backs typeAdapter and holds the types of the currently
     * selected category.
     */
    private List<WantFeedbackData> cateList = new ArrayList<>();
    private List<WantFeedbackData.TypeBean> typeList = new ArrayList<>();
    private CommonAdapter<WantFeedbackData> cateAdapter;
    private CommonAdapter<WantFeedbackData.TypeBean> typeAdapter;
    private RecyclerView cateRecycler;
    private RecyclerView typeRecycler;
    /**
     * Index in cateList of the selected category. A successful submit marks the entry at this
     * index as already fed back.
     */
    private int selectedCatePos = 0;
    /**
     * cateName is the selected category's name and feedbackContent is the text just submitted;
     * both are copied into the local record built after a successful submit.
     */
    private String cateName , feedbackContent;
    private LinearLayout typePanel;
    private TagFlowLayout tagFlowLayout;

    @Override
    protected int setContentView() {
        return R.layout.wk_want_feedback_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("task_id");
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initView() {
        setTitleText("任务编号：" + taskId);
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // A retry restarts the whole chain from request 1 because each response triggers the next
        // request.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                stateLayout.loadState();
                EmployerApi.getTaskTip(taskId, 1, WantFeedbackActivity.this.hashCode());
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        setupListView();
        typePanel = (LinearLayout) findViewById(R.id.type_panel);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);
        cateRecycler = (RecyclerView) findViewById(R.id.rv_cate_list);
        setupCateAdapter();
        typeRecycler = (RecyclerView) findViewById(R.id.rv_type_list);
        setupTypeAdapter();
        // The header, list and adapters are set up before this first request because the responses
        // write into them.
        stateLayout.loadState();
        EmployerApi.getTaskTip(taskId, 1, hashCode());

    }

    /**
     * Inflates the header that shows the task summary and the optional tip, keeping the view
     * references that showTaskInfo fills. Clicks on toggle_layout go to this activity's onClick.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.wk_want_feed_activity_header,null);
        headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
        headerText = (TextView) view.findViewById(R.id.tv_header_title);
        titleView = (TextView) view.findViewById(R.id.task_item_title);
        moneyView = (TextView) view.findViewById(R.id.task_item_money);
        joinView = (TextView) view.findViewById(R.id.task_item_join);
        toggleLayout = (LinearLayout) view.findViewById(R.id.toggle_layout);
        toggleLayout.setOnClickListener(this);
        timeView = (TextView) view.findViewById(R.id.task_item_time);
        tipLayout = (LinearLayout) view.findViewById(R.id.tip_layout);
        tipTitleView = (TextView) view.findViewById(R.id.tip_title);
        tipContentView = (TextView) view.findViewById(R.id.tip_content);
        return view;
    }

    /**
     * Wires the feedback ListView: the scroll listener drives paging, the footer shows load-more
     * or no-more, and the adapter reads feedbackList directly.
     */
    private void setupListView() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer rows. With 10 items the count is 12, so
                // reaching last visible position 10 gives 11 >= 11 and triggers a load.
                if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() + 1) >= view.getCount() - 1
                        && loadMoreLayout.getVisibility() == View.VISIBLE && !loading) {
                    footerContentLayout.setVisibility(View.VISIBLE);
                    loading = true;
                    // If the list was never started, the first scroll load requests page 0 as a
                    // refresh instead of page pageIndex + 1.
                    if (firstLoad) {
                        firstLoad = false;
                        loadFeedbackPage(0, HttpResult.HttpResultLoadState.REFRESH);
                    } else {
                        loadFeedbackPage(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        footerView = LayoutInflater.from(this).inflate(R.layout.wk_task_list_footview, null);
        footerContentLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer_content);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadMoreLayout);
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.noMoreLayout);
        noMoreText = (TextView) footerView.findViewById(R.id.no_more_text);
        noMoreText.setText("没有更多符合条件的反馈记录");
        //加头部view
        listView.addHeaderView(createHeaderView());
        listView.addFooterView(footerView);
        feedbackAdapter = new FeedbackAdapter(this, feedbackList);
        listView.setAdapter(feedbackAdapter);
    }
    /**
     * Builds the horizontal strip of feedback types for the selected category. A tap submits
     * feedback for that type under request code 4.
     */
    private void setupTypeAdapter() {
        typeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new CommonAdapter<WantFeedbackData.TypeBean>(this, R.layout.wk_spinner_tx_type,typeList) {
            @Override
            protected void convert(ViewHolder holder, final WantFeedbackData.TypeBean item, int position) {
                holder.setText(R.id.tv_content, item.getCate_name());
                holder.getView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank or "0" cate_id marks a free-text type, so the user is asked for
                        // a description instead of sending the type name.
                        if (TextUtil.isEmpty(item.getCate_id()) || "0".equals(item.getCate_id())) {
                            Custom1Dialog.Builder builder = new Custom1Dialog.Builder(WantFeedbackActivity.this);
                            builder.setTitle("其他");
                            builder.setInputType(InputType.TYPE_CLASS_TEXT);
                            builder.setMaxLength(30);
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Input must be 3 to 30 characters; the builder caps length at
                                    // 30 and this check rejects anything shorter than 3. dismiss
                                    // is called only when the input passes.
                                    if (TextUtil.isEmpty(builder.getInputText()) || builder.getInputText().length() < 3) {
                                        showToast("请输入3-30字的以内的问题描述");
                                    } else {
                                        dialog.dismiss();
                                        // The typed text is kept so the local record added on
                                        // success shows what was sent.
                                        feedbackContent = builder.getInputText();
                                        showLoadingProgressDialog();
                                        EmployerApi.addFeedback(item.getCate_id(), item.getCate_pid(), taskId, builder.getInputText(), null, 4, WantFeedbackActivity.this.hashCode());
                                    }
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            // For a fixed type the server gets an empty text, while the local
                            // record uses the type's name as its content.
                            feedbackContent = item.getCate_name();
                            showLoadingProgressDialog();
                            EmployerApi.addFeedback(item.getCate_id(), item.getCate_pid(), taskId, "", null, 4, WantFeedbackActivity.this.hashCode());
                        }
                    }
                });
            }
        };
        typeRecycler.setAdapter(typeAdapter);
    }

    /**
     * Builds the horizontal strip of top-level categories. Selecting one replaces typeList with
     * that category's types.
     */
    private void setupCateAdapter() {
        cateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cateAdapter = new CommonAdapter<WantFeedbackData>(this, R.layout.wk_cate_spinner_list_item,cateList) {
            @Override
            protected void convert(ViewHolder holder, final WantFeedbackData item, final int position) {
                int color, icon;
                // is_feedback takes priority over isSelected, so a category already fed back
                // always draws greyed out, even if still flagged as selected.
                if (item.getIs_feedback() == 1) {
                    color = Color.parseColor("#cacaca");
                    icon = R.drawable.type_un_click_bg;
                } else if (item.getIsSelected() == 1) {
                    color = Color.parseColor("#f84e4e");
                    icon = R.drawable.type_selected_bg;
                } else {
                    color = Color.parseColor("#7e7e7e");
                    icon = R.drawable.type_click_bg;
                }
                holder.setTextColor(R.id.tv_content, color);
                holder.setBackgroundRes(R.id.tv_content, icon);
                holder.setText(R.id.tv_content, item.getCate_name());
                holder.getView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Categories already fed back cannot be selected.
                        if (item.getIs_feedback() == 1 ) {
                            return;
                        }
                        // Tapping the selected category again does nothing; otherwise exactly one
                        // entry in cateList gets isSelected 1.
                        if (selectedCatePos != position) {
                            cateName = item.getCate_name();
                            //遍历列表恢复默认状态
                            for (int i = 0; i < cateList.size(); i++) {
                                if (i == position) {
                                    cateList.get(i).setIsSelected(1);
                                } else {
                                    cateList.get(i).setIsSelected(0);
                                }
                            }
                            int lastPos = selectedCatePos;
                            selectedCatePos = position;
                            //重置滑动位置
                            if (lastPos != -1 || position != 0) {
                                if (lastPos > position) {
                                    cateRecycler.scrollBy(-130, 0);
                                }else {
                                    cateRecycler.scrollBy(120, 0);
                                }
                            }
                            notifyDataSetChanged();
                            //刷新数据
                            typeList.clear();
                            if (item.getType() != null) {
                                typeList.addAll(item.getType());
                            }
                            typeAdapter.notifyDataSetChanged();
                            typeRecycler.scrollToPosition(0);
                        }
                    }
                });
            }
        };
        cateRecycler.setAdapter(cateAdapter);
    }


    @Override
    public void onClick(View view) {
        // Toggle clicks only make the type panel visible; nothing here hides it again.
        if (view.getId() == R.id.toggle_layout) {
            typePanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonString, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Status and message are parsed for every response, but the tip case does not check status
        // before using the data.
        int status = JsonUtil.getStatus(jsonString);
        String msg = JsonUtil.getMsg(jsonString);
        switch (requestCode) {
            case 1:
                // The tip response drives the header: a null parse result hides the header and tip
                // in showTaskInfo, and the category request is sent either way.
                WantFeedbackData tipData = GsonUtil.getObjectFromGson(JsonUtil.getDataObjectJson(jsonString),WantFeedbackData.class);
                //刷新头部信息
                showTaskInfo(tipData);
                //获取二分类
                EmployerApi.getFeedbackCategories(1, taskId, 2, hashCode());
                break;
            case 2:
                stateLayout.loadSuccess();
                //二级问题分类
                List<WantFeedbackData> dataList = null;
                // The assignment inside the condition runs only when status is 1. An empty or
                // missing array hides the type panel, but the feedback list is still loaded below.
                if (status == 1 && (dataList = GsonUtil.fromJsonToList(JsonUtil.getDataArrayJson(jsonString), WantFeedbackData.class)) != null && dataList.size() > 0) {
                    typePanel.setVisibility(View.VISIBLE);
                    cateList.clear();
                    cateList.addAll(dataList);
                    // Selects the first category not yet fed back and loads its types. If every
                    // category is already fed back, nothing is marked as selected.
                    for (int i = 0; i < cateList.size(); i++) {
                        WantFeedbackData item = cateList.get(i);
                        if (item != null && item.getIs_feedback() != 1) {
                            //初始第一个可反馈项的状态
                            selectedCatePos = i;
                            cateName = item.getCate_name();
                            item.setIsSelected(1);
                            typeList.clear();
                            if (item.getType() != null) {
                                typeList.addAll(item.getType());
                            }
                            typeAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    cateAdapter.notifyDataSetChanged();
                } else {
                    typePanel.setVisibility(View.GONE);
                }
                // Cleared here so the scroll listener continues with load-more pages rather than
                // requesting page 0 a second time.
                firstLoad = false;
                loadFeedbackPage(0, HttpResult.HttpResultLoadState.REFRESH);
                break;
            case 3:
                List<WantFeedbackData> tempList = GsonUtil.fromJsonToList(JsonUtil.getDataArrayJson(jsonString),WantFeedbackData.class);
                // A non-success status only shows the server message. A successful but empty page
                // switches the footer to no-more. In both cases loading is released.
                if (status != 1 || tempList == null || tempList.size() <= 0) {
                    if (status != 1) {
                        WKToast.show(this, msg);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                    loading = false;
                    return;
                }
                // FISTLOAD and REFRESH both reset to page 0 and replace the list, and only
                // FISTLOAD also leaves the loading state. Any other state appends and moves
                // pageIndex forward by one.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadSuccess();
                    pageIndex = 0;
                    feedbackList.clear();
                } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    pageIndex = 0;
                    feedbackList.clear();
                } else {
                    ++pageIndex;
                }
                feedbackList.addAll(tempList);
                feedbackAdapter.notifyDataSetChanged();
                // The returned page size is checked against the page size of 10 to decide whether
                // the footer offers load-more or shows no-more.
                if (WKStringUtil.canLoadMoreEx(tempList.size(), 10)) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    noMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                }
                loading = false;
                break;
            case 4:
                dissprogressDialog();
                showToast(msg);
                // On success a record is built locally from the saved content, category name and
                // current time, so the new entry appears at the top without reloading the list.
                if (status == 1) {
                    //刷新问题反馈列表
                    WantFeedbackData resultData = new WantFeedbackData();
                    resultData.setContent(feedbackContent);
                    resultData.setTask_id(taskId);
                    resultData.setOn_time(WKStringUtil.timeFormatPoint(System.currentTimeMillis()));
                    resultData.setCate_name(cateName);
                    resultData.setDeal_status(0);
                    resultData.setDeal_content("");
                    feedbackList.add(0, resultData);
                    feedbackAdapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    //重置分类和反馈选项列表
                    WantFeedbackData responseData =  GsonUtil.getObjectFromGson(JsonUtil.getDataObjectJson(jsonString),WantFeedbackData.class);
                    // When the response data has is_safe set to 1, the current category is marked
                    // as fed back and the selection moves to the first category still open.
                    if (responseData != null && responseData.getIs_safe() == 1 && cateList != null && cateList.size() > 0) {
                        if (selectedCatePos < cateList.size() && cateList.get(selectedCatePos) != null) {
                            cateList.get(selectedCatePos).setIs_feedback(1);
                            cateList.get(selectedCatePos).setIsSelected(0);
                        }
                        for (int i = 0; i < cateList.size(); i++) {
                            WantFeedbackData data = cateList.get(i);
                            if (data != null && data.getIs_feedback() != 1) {
                                selectedCatePos = i;
                                cateName = data.getCate_name();
                                data.setIsSelected(1);
                                typeList.clear();
                                if (data.getType() != null) {
                                    typeList.addAll(data.getType());
                                }
                                typeAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        cateAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Fills the header from the tip data. The text starts with a two-character placeholder so an
     * icon chosen by model_id can be drawn over it.
     */
    private void showTaskInfo(WantFeedbackData data) {
        if (data != null) {
            headerLayout.setVisibility(View.VISIBLE);
            String headerStr = "类型" + " " + data.getTask_title();
            SpannableStringBuilder builder = new SpannableStringBuilder(headerStr);
            Drawable drawable = null;
            // Only model_id values 1 to 6 have an icon; any other value leaves the drawable null
            // and the placeholder text shows as written.
            switch (data.getModel_id()) {
                case 1:
                    drawable = getResources().getDrawable(R.drawable.menu_icon_work_create);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.menu_icon_cash);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.drawable.menu_icon_crow);
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.drawable.menu_icon_custom);
                    break;
                case 5:
                    drawable = getResources().getDrawable(R.drawable.menu_icon_task);
                    break;
                case 6:
                    drawable = getResources().getDrawable(R.drawable.menu_icon_design);
                    break;
            }
            if (drawable != null) {
                // The bounds must be set before the drawable goes into the span, otherwise it has
                // no size to draw.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                VerticallyAlignedImageSpan imageSpan = new VerticallyAlignedImageSpan(drawable);
                //把图片放到首位
                builder.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(builder);
            moneyView.setText(data.getTask_cash());
            joinView.setText(data.getWork_num());
            timeView.setText(data.getTime_desc());
            // The tip box is shown only when the data carries a tip object.
            if (data.getTip() != null) {
                tipLayout.setVisibility(View.VISIBLE);
                tipTitleView.setText(data.getTip().getTitle());
                tipContentView.setText(data.getTip().getContent());
            } else {
                tipLayout.setVisibility(View.GONE);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of this task's feedback under request code 3. The loadState is passed
     * along and comes back in onRequestSuccess to choose between replacing and appending.
     */
    public void loadFeedbackPage(int page, HttpResult.HttpResultLoadState loadState) {
        // Only FISTLOAD switches the whole screen to its loading state; refresh and load-more keep
        // the current content visible.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        EmployerApi.getFeedbackList(page, -1, "", taskId, loadState, 3, hashCode());
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        switch (requestCode) {
            case 1:
            case 2:
                stateLayout.loadFail();
                break;
            case 3:
                WKToast.show(this, msg);
                loading = false;
                break;
            case 4:
                dissprogressDialog();
                showToast(msg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the URL-click listener held by the WebTextFormat instance to null before the base
        // class tears down the activity.
        WebTextFormat.getInstance().setOnTaskUrlClickListener(null);
        super.onDestroy();
    }
}
