/*
 * Shows one message at a time in a single-row list, where pulling down opens the previous message
 * and pulling up opens the next. initView reads title, flag and currentMsgId, which initData fills
 * from the launching Intent, so initData has to run first. loadMessage asks MyRepository for a
 * message, replaces dataList with that one message and stores the previous and next ids in
 * lastMsgId and nextMsgId. Rebinding the adapter runs bindItemState, which reads those ids to set
 * the header texts and arrows and to turn pulling on or off. Viewed ids collect in msgIdList and
 * go back to the caller with result code 150 when the user presses back.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.model.MessageTaskSystemlData;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.MyClassicsHeader;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MsgXq;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class MessageTaskSystemActivity extends BaseAsyncActivity {

    /**
     * Gates the loading dialog: showLoading shows it only while this is true and then clears it,
     * and only callbacks for request code 1 set it true again.
     */
    private boolean progressReady = true;
    /**
     * Added as a lifecycle observer in initData and removed again in onDestroy.
     */
    private MyRepository repository = new MyRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        setTitleText(title);
        stateLayout = findViewById(R.id.state_layout);
        // Retrying repeats a first load with currentMsgId, which after any successful load holds
        // the id of the message last shown.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadMessage(currentMsgId,isTop, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        header = findViewById(R.id.header);
        footer = findViewById(R.id.footer);
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean isDragging) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if(footer!=null) {
                    footer.setLoadingText(R.string.wk_pull_refreshing);
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int height, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean isDragging) {

            }

            @Override
            public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                if(footer!=null) {
                    footer.setLoadingText(R.string.wk_pull_refreshing);
                }
                // While the footer is pulled up (offset above 0), the header height is set to 0,
                // and it is 55 otherwise.
                refreshLayout.setHeaderHeight(offset>0?0.0F:55.0F);
                // The scroll-to-top image is hidden for small pulls (17dp or less, converted to
                // pixels) and whenever there is no previous message, where an empty id or "0" both
                // mean none.
                if(offset<=DensityUtil.dp2px(MessageTaskSystemActivity.this,17.0F) || TextUtil.isEmpty(lastMsgId) || "0".equals(lastMsgId)) {
                    scrollTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFooterReleased(RefreshFooter refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int height, int maxDragHeight) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                moreButton.setVisibility(View.GONE);
                // nextMsgId comes from the last successful response, and bindItemState turns
                // load-more off when it is empty or "0".
                loadMessage(nextMsgId,isTop, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When there is no previous message, no request is made. The delayed finishRefresh() then
                // stands in for the one the load callbacks would otherwise make.
                if (!TextUtil.isEmpty(lastMsgId) && !"0".equals(lastMsgId)) {
                    moreButton.setVisibility(View.GONE);
                    loadMessage(lastMsgId,isTop, HttpResult.HttpResultLoadState.REFRESH);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MessageTaskSystemActivity.this.refreshLayout.finishRefresh();
                        }
                    }, 300);
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // Must run before the first load, because it creates layoutManager and the adapter that
        // the load callbacks use.
        initRecyclerView();
        scrollTopView = findViewById(R.id.scroll_topImageView);
        bottomArrow = findViewById(R.id.bottom_arrow);
        moreButton = findViewById(R.id.img_btn_r1);

        // A positive flag turns off paging in both directions and hides the more button. Otherwise
        // auto load-more is off, so reaching the bottom does not open the next message until the
        // user pulls.
        if (flag > 0) {
            moreButton.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            refreshLayout.setEnableAutoLoadMore(false);
        }

        // The first load shows the loading state and, on failure, the fail or no-data state.
        loadMessage(currentMsgId,isTop, HttpResult.HttpResultLoadState.FISTLOAD);

    }

    private WkRelativeLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private MyClassicsHeader header;
    private ClassicsFooter footer;
    private RecyclerView recyclerView;
    private ImageView scrollTopView;
    private ImageView bottomArrow;
    private ImageButton moreButton;
    private LinearLayoutManager layoutManager;
    private CommonAdapter<MessageTaskSystemlData> adapter;
    /**
     * Id of the previous message from the last response. An empty value or "0" means there is
     * none.
     */
    private String lastMsgId;
    /**
     * Id of the next message from the last response, with the same rule for empty and "0".
     */
    private String nextMsgId;
    private String currentMsgId;
    private int isTop;
    private String title;
    private int flag;
    /**
     * Ids viewed in this screen, in the order they were last shown and without duplicates,
     * returned in onBackPressed.
     */
    private List<String> msgIdList;
    private List<String> msgIdDelList;

    /**
     * Shared with the adapter. It holds at most one item, because each successful load clears it
     * before adding a single message.
     */
    private List<MessageTaskSystemlData> dataList = new ArrayList<>();
    /**
     * Read from the "type" extra (default 0) and sent to the repository as a string with every
     * load.
     */
    int msgType = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        msgType = getIntent().getIntExtra("type", 0);
        SharedManager.getInstance(this);
        msgIdList = new ArrayList<>();
        msgIdDelList = new ArrayList<>();
        // Also the first entry of msgIdList, so the opening message is reported back even if it
        // never loads.
        currentMsgId = getIntent().getStringExtra("msg_id");
        msgIdList.add(currentMsgId);
        // is_top arrives as a string. If the conversion throws, isTop keeps its default of 0.
        try {
            isTop = TypeConversionUtil.stringToInteger(getIntent().getStringExtra("is_top"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        title = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
    }

    /**
     * Handles the first load, refresh (previous message) and load-more (next message) alike. The
     * state layout is changed only on a first load, while the other modes only finish the pull
     * animation.
     */
    private void loadMessage(String msgId,int isTop,HttpResult.HttpResultLoadState loadState) {
        if(loadState == HttpResult.HttpResultLoadState.FISTLOAD){
            stateLayout.loadState();
        }
        repository.loadMessageDetail(msgId,  msgType+"",new Function1<BaseBean<MsgXq>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MsgXq> msgXqBaseBean) {
                // Both animations are finished whichever mode started the request, so a pull never
                // stays spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(msgXqBaseBean.getStatus()){
                    if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadSuccess();
                    }
                    // Moves msgId to the end of msgIdList. For example, [A, B] becomes [B, A]
                    // after A is loaded again.
                    currentMsgId = msgId;
                    msgIdList.remove(msgId);
                    msgIdList.add(msgId);
                    dataList.clear();
                    // The ids are stored before notifyDataSetChanged, because the rebind passes
                    // these fields to bindItemState.
                    lastMsgId = msgXqBaseBean.getData().getLast_msg_id();
                    nextMsgId = msgXqBaseBean.getData().getNext_msg_id();

                    MessageTaskSystemlData messageTaskSystemlData = new MessageTaskSystemlData();
                    messageTaskSystemlData.setTitle(msgXqBaseBean.getData().getMsg().getTitle());
                    messageTaskSystemlData.setContent(msgXqBaseBean.getData().getMsg().getContent());
                    // on_time is parsed as a number of seconds, and convert multiplies it by 1000
                    // before formatting.
                    messageTaskSystemlData.setTime(Long.valueOf(msgXqBaseBean.getData().getMsg().getOn_time()));
                    dataList.add(messageTaskSystemlData);
                    adapter.notifyDataSetChanged();
                    Handler handler = new Handler();
                    // Scrolls back to the top after 600 ms, so a long message opens at its start
                    // instead of at the previous scroll offset.
                    handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                layoutManager.scrollToPositionWithOffset(0, 0);
                                            }
                                        }

                            , 600);
                } else if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                }
                return null;
            }
        },new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException networkException) {
                // On a network error, a first load shows the no-data state, and every mode shows
                // the error message as a toast.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNoData();
                }
                ToastUtils.show(networkException.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * The parameters have the same names as the fields and are always passed those fields from
     * convert. Besides the row, this also changes views of the activity and the refresh settings.
     */
    private void bindItemState(final String lastMsgId, final String nextMsgId, ViewHolder holder) {
        if (flag > 0) {
            scrollTopView.setVisibility(View.GONE);
            holder.setVisible(R.id.upimg, false);
            holder.setVisible(R.id.up_tv, true);
            bottomArrow.setVisibility(View.GONE);
            holder.setVisible(R.id.downimg, false);
            holder.setVisible(R.id.down_tv, true);
        } else {
            // With no previous message, every header text becomes the at-top notice, applied 500
            // ms later. With a previous message, the normal texts are set right away.
            if (TextUtil.isEmpty(lastMsgId) || "0".equals(lastMsgId)) {
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        header.setmTextFailed("已经到顶了");
                        header.setmTextFinish("已经到顶了");
                        header.setmTextPulling("已经到顶了");
                        header.setmTextRefreshing("已经到顶了");
                        header.setmTextRelease("已经到顶了");
                    }
                }, 500);
            } else {
                header.setmTextFailed("加载失败");
                header.setmTextFinish("加载完成");
                header.setmTextPulling("下拉阅读上一篇");
                header.setmTextRefreshing("正在加载...");
                header.setmTextRelease("释放立即加载");
            }

            holder.setVisible(R.id.upimg, false);
            holder.setVisible(R.id.up_tv, true);
            // Refresh stays on even with no previous message, because onRefresh then makes no
            // request and only finishes the animation after 300 ms.
            refreshLayout.setEnableRefresh(true);

            // At the last message the down image replaces the down text, and pulling up is turned
            // off.
            if (TextUtil.isEmpty(nextMsgId) || "0".equals(nextMsgId)) {
                bottomArrow.setVisibility(View.GONE);
                holder.setVisible(R.id.downimg, true);
                holder.setVisible(R.id.down_tv, false);
                refreshLayout.setEnableLoadMore(false);
            } else {
                holder.setVisible(R.id.downimg, false);
                holder.setVisible(R.id.down_tv, true);
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    private void initRecyclerView() {

        // The layout manager is kept in a field, because loadMessage uses it to scroll back to the
        // top.
        recyclerView.setLayoutManager(layoutManager=new LinearLayoutManager(this));
        adapter= new CommonAdapter<MessageTaskSystemlData>(
                this, R.layout.item_message_detail,dataList) {

            @Override
            protected void convert(ViewHolder holder, MessageTaskSystemlData item, int position) {
                WebTextFormat.getInstance().setWebText(MessageTaskSystemActivity.this, item.getTitle(), (TextView) holder.getView(R.id.tv_title));
                WebTextFormat.getInstance().setWebText(MessageTaskSystemActivity.this, item.getContent(), (TextView) holder.getView(R.id.tv_content));
                // Both listeners are registered again on every bind on the instance that
                // getInstance returns.
                WebTextFormat.getInstance().setOnToActivityListener(new WebTextFormat.OnToActivityListener() {
                    @Override
                    public void toActivity() {

                    }
                });
                WebTextFormat.getInstance().setOnTaskUrlClickListener(new WebTextFormat.OnTaskUrlClickListener() {
                    @Override
                    public void onUrlClick(String taskId) {
                        // A task link in the message text opens that task's details with flag 0.
                        Intent intent = new Intent(MessageTaskSystemActivity.this, TaskDetailsActivity.class);
                        intent.putExtra("taskid", taskId);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                    }
                });
                // The stored time is in seconds, so it is turned into milliseconds, for example
                // 1700 becomes 1700000, before formatting.
                holder.setText(R.id.tv_time, WKStringUtil.timeFormat(item.getTime()*1000L));
                bindItemState(lastMsgId, nextMsgId, holder);

            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void singleLogin() {
        // Calls LoginHelper.updateUser with an empty string.
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String data,
                                 String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        // Request code 1 pairs with showLoading and only clears the progress gate.
        if (requestCode == 1) {
            progressReady = true;
        }
    }

    @Override
    public void onRequestFail(int requestCode,
                              HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        // Only requests 1 and 2 show errMessage as a toast. Any other code returns without a message.
        switch (requestCode) {

            case 1:
                progressReady = true;
                break;
            case 2:
                // Request code 2 uses the same failure handling as loadMessage: it shows the fail
                // state on a first load and finishes both animations.
                if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadFail();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                break;
            default:
                return;
        }
        WKToast.show(this, errMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addObserver call in initData.
        getLifecycle().removeObserver(repository);
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The cast holds because initData creates msgIdList as an ArrayList.
        intent.putStringArrayListExtra("msgIdList", (ArrayList<String>) msgIdList);
        intent.putStringArrayListExtra("msgIdDelList", (ArrayList<String>) msgIdDelList);
        // The caller gets result code 150 with both id lists, whichever messages were opened.
        setResult(150, intent);
        finish();
    }

    @Override
    protected void onR1BtnClick() {
        // The message id is passed on, but showLoading does not use it. It only shows the dialog
        // if the progress gate is open.
        showLoading(currentMsgId);
    }

    private void showLoading(String msgId) {
        // A second tap before a request-code-1 callback does nothing, because the gate is still
        // closed.
        if (progressReady) {
            progressReady = false;
            showLoadingProgressDialog();
        }
    }
}
