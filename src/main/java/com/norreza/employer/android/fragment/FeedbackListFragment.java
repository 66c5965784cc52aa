/*
 * Shows the signed-in employer's feedback records as a paged list, filtered by a task id and
 * keyword that callers set before loading. The first page is requested once the fragment is both
 * prepared and visible, or again from the retry button, and later pages are requested when the
 * load-more footer is reached. EmployerApi answers through onRequestSuccess or onRequestFail,
 * which update page, the shared feedbackList, the footer and the state layout. The loading flag
 * keeps a second load-more request from starting while one is still in flight.
 */
package com.norreza.employer.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.MyFeedbackData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.fragment.BaseRxLazyFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListFragment extends BaseRxLazyFragment {
    private View rootView;
    private NestedScrollView scrollView;
    private WkRelativeLayout stateLayout;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private View footerView;
    private LinearLayout loadMoreLayout;
    private LinearLayout noMoreLayout;
    private TextView noMoreText;

    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<MyFeedbackData> feedbackList = new ArrayList<MyFeedbackData>();
    private boolean loading;
    /**
     * Index of the last page merged into feedbackList. It only advances when a load-more response
     * brings rows, so a failed load-more asks for the same page again.
     */
    private int page = 0;
    private String searchKeyword;
    private int taskId;

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommonAdapter commonAdapter = new CommonAdapter<MyFeedbackData>(mContext, R.layout.layout_feedback_list_item, feedbackList) {
            @Override
            protected void convert(ViewHolder holder, MyFeedbackData myFeedbackData, int position) {
                // Only the first row shows the date header. Holders are recycled, so both branches
                // must set the visibility.
                if (position == 0) {
                    holder.getView(R.id.date_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.date_layout).setVisibility(View.GONE);
                }
                // Deal status 1 selects the handled layout with the reply text; any other value
                // shows the pending layout only.
                if (myFeedbackData.getDeal_status() == 1) {
                    holder.getView(R.id.feedback_no_deal_layout).setVisibility(View.GONE);
                    holder.getView(R.id.feedback_dealed_layout).setVisibility(View.VISIBLE);
                    holder.getView(R.id.deal_response_layout).setVisibility(View.VISIBLE);
                    holder.setText(R.id.deal_feedback_type, myFeedbackData.getCate_name());
                    if (myFeedbackData.getTask_id() > 0) {
                        holder.getView(R.id.deal_feedback_task).setVisibility(View.VISIBLE);
                        holder.setText(R.id.deal_feedback_task, "任务编码：" + myFeedbackData.getTask_id());
                    } else {
                        // INVISIBLE rather than GONE keeps the label's space, so rows are laid out
                        // the same whether or not a task is linked.
                        holder.getView(R.id.deal_feedback_task).setVisibility(View.INVISIBLE);
                    }
                    holder.setText(R.id.deal_feedback_status, "已处理");
                    WebTextFormat.getInstance().setWebText(getActivity(), myFeedbackData.getContent(), (TextView) holder.getView(R.id.deal_response_content));
                    WebTextFormat.getInstance().setWebText(getActivity(), myFeedbackData.getDeal_content(), (TextView) holder.getView(R.id.deal_feedback_text));
                    // WebTextFormat is a shared instance, so each bind replaces its single
                    // task-link listener; onDestroy clears it so the instance stops holding this
                    // fragment's context.
                    WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                        @Override
                        public void onUrlClick(String urlData) {
                            TaskDetailActivity.start(mContext, urlData);
                        }
                    });
                } else {
                    holder.getView(R.id.feedback_no_deal_layout).setVisibility(View.VISIBLE);
                    holder.getView(R.id.feedback_dealed_layout).setVisibility(View.GONE);
                    holder.getView(R.id.deal_response_layout).setVisibility(View.GONE);
                    holder.setText(R.id.no_deal_feedback_type, myFeedbackData.getCate_name());
                    if (myFeedbackData.getTask_id() > 0) {
                        holder.getView(R.id.no_deal_feedback_task).setVisibility(View.VISIBLE);
                        holder.setText(R.id.no_deal_feedback_task, "任务编码：" + myFeedbackData.getTask_id());
                    } else {
                        holder.getView(R.id.no_deal_feedback_task).setVisibility(View.INVISIBLE);
                    }
                    holder.setText(R.id.no_deal_feedback_status, "待处理");
                    WebTextFormat.getInstance().setWebText(getActivity(), myFeedbackData.getContent(), (TextView) holder.getView(R.id.no_deal_response_content));
                }
            }
        };
        // The wrapper appends footerView after the rows. onRequestSuccess toggles loadMoreLayout
        // and noMoreLayout inside it to show whether another page exists.
        loadMoreWrapper = new LoadMoreWrapper(commonAdapter);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_loadmore, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loaded_layout);
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadmore_none_layout);
        noMoreText = (TextView) footerView.findViewById(R.id.no_more_text);
        noMoreText.setText("没有更多符合条件的反馈记录");
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A visible load-more part means the last response allowed continuing, and the
                // flag stops repeated triggers while a request is outstanding. Example: after the
                // first page, page is 0, so this asks for page 1.
                if (loadMoreLayout.getVisibility() == View.VISIBLE && !loading) {
                    loading = true;
                    loadData(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
                }
            }
        });

        recyclerView.setAdapter(loadMoreWrapper);
    }

    private void initView() {
        scrollView = (NestedScrollView) rootView.findViewById(R.id.fragment_nestedScrollView);
        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry always restarts from page 0 as a first load, which shows the loading state
                // again.
                loadData(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_recyclerView);

        initAdapter();
    }

    @Override
    protected void lazyLoad() {
        // The first page loads once, only after the views exist and the fragment is shown.
        // Whichever of onCreateView or a visibility change meets these conditions last triggers
        // it.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    public void loadData(int pageNum, HttpResult.HttpResultLoadState loadState) {
        // Only a first load resets the screen to the loading state; load-more keeps the current
        // rows on screen.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            scrollView.setVisibility(View.VISIBLE);
            stateLayout.loadState();
        }
        // Sends taskId and searchKeyword as they are at call time, so the setters must run before
        // the load they should affect.
        EmployerApi.getFeedbackList(pageNum, taskId, searchKeyword, "", loadState, 1, hashCode());
    }

    public void setKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations so the list and page survive, and
        // initView and the first lazyLoad run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feedbacklist, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
        // A kept view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned.
        if (mViewGroup != null) {
            mViewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
        // Only request code 1 is handled. A failed first load shows the failure state with retry,
        // and clearing loading lets the footer trigger another attempt.
        if (requestCode == 1) {
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                stateLayout.loadFail();
            }
            WKToast.show(mContext, errMessage);
            loading = false;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String jsonResult, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(jsonResult);
        String res = JsonUtil.getMsg(jsonResult);
        if (requestCode == 1) {
            String jsonArray = JsonUtil.getDataArrayJson(jsonResult);
            List<MyFeedbackData> list = GsonUtil.fromJsonToList(jsonArray, MyFeedbackData.class);
            // Rows count only when status is 1 and the parsed list is non-empty; anything else
            // falls to the empty or error branch.
            if (status == 1 && list != null && list.size() > 0) {
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    // The scroll view made visible at the start of a first load is hidden once
                    // rows arrive.
                    scrollView.setVisibility(View.GONE);
                    stateLayout.loadSuccess();
                    page = 0;
                    feedbackList.clear();
                } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    page = 0;
                    feedbackList.clear();
                } else {
                    // Load-more success: page 1 was requested while page was 0, and this moves
                    // page to 1 so the next request asks for 2.
                    page++;
                }
                feedbackList.addAll(list);
                loadMoreWrapper.notifyDataSetChanged();
                // The footer state comes from the size of this response together with the value
                // 10, not from the total list size.
                if (WKStringUtil.canLoadMoreEx(list.size(), 10)) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    noMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.VISIBLE);
                }
                loading = false;
            } else {
                // An empty first load or refresh shows the no-data state. On load-more, a bad
                // status shows the server message, while an empty response with status 1 switches
                // the footer to the no-more text.
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    stateLayout.loadNoData();
                } else {
                    if (status != 1) {
                        WKToast.show(mContext, res);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        noMoreLayout.setVisibility(View.VISIBLE);
                    }
                }
                loading = false;
            }
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    @Override
    public void onDestroy() {
        // Detaches this fragment's listener from the shared WebTextFormat instance, where binding
        // placed it.
        WebTextFormat.getInstance().setOnTaskUrlClickListener(null);
        super.onDestroy();
    }
}
