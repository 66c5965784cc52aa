/*
 * Shows a paged list of messages whose source is chosen by the "type" extra: type 1 goes through
 * loadMessagePage, any other value through loadSystemMessages. The `page` counter and
 * `historyMode` flag are shared by every path. Pull-to-refresh, load-more, retry and the list's
 * end-text click each set them and then call loadMessages, whose callbacks merge the result into
 * `messages`, push it to the adapter and update the state layout and load-more footer. Tapping a
 * row opens MessageTaskSystemActivity with the message id and extras chosen by type.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.adapter.MessageAdapter;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MessageBean;
import com.milanix.networklib.bean.MessageItem;
import com.hjq.toast.ToastUtils;
import com.sdk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public class OtherMsgActivity extends BaseAsyncActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, WkListView.OnWkListViewListener, AdapterView.OnItemClickListener {
    TextView titleView;
    ImageButton backButton;

    WkRelativeLayout stateLayout;
    WkSwipeRefreshLayout refreshLayout;
    WkListView listView;
    MessageAdapter adapter;
    String title;
    String clickFlag;
    ArrayList<MessageItem> messages = new ArrayList<>();
    /**
     * One-based number of the page last requested. Load-more raises it first, and a failed
     * later-page request steps it back.
     */
    int page = 1;
    /**
     * Read from the "type" extra with a default of 1. It picks the request, the adapter mode and
     * the extras sent on a row click.
     */
    int type = 1;
    private MyRepository repository = new MyRepository();

    /**
     * Set by the end-text click and cleared by refresh. While set, a page-1 history result is
     * appended instead of replacing the list.
     */
    boolean historyMode = false;
    @Override
    protected void singleLogin() {

    }

    @Override
    protected int setContentView() {
        return com.norreza.employer.android.R.layout.activity_other_msg;
    }

    /**
     * Reads `page` as already set by the caller, so callers must adjust `page` and `historyMode`
     * before calling.
     */
    public void loadMessages() {
        if (type ==1) {
            fetchMessages();
        } else {
            fetchHistoryMessages();
        }
    }
    /**
     * Requests 20 items of the current page, with the page number sent as a string. Both callbacks
     * stop the refresh spinner and the load-more footer, so neither stays stuck whatever the
     * outcome.
     */
    public void fetchMessages() {
        repository.loadMessagePage(page + "", "20", new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                stateLayout.loadSuccess();
                refreshLayout.setRefreshing(false);

                listView.stopLoadMore();
                if (messageBeanBaseBean.getStatus()) {
                    if (messageBeanBaseBean.getData().getList() != null) {

                        // Only page 1 replaces the rows, so a refresh drops old data while later
                        // pages append.
                        if (page == 1) {
                            messages.clear();
                        }
                        messages.addAll(messageBeanBaseBean.getData().getList());
                        adapter.setItems(messages);
                    }
                    // The empty state appears only when the first page brings no rows; an empty
                    // later page keeps the rows already shown.
                    if (page == 1 && messages.size() < 1) {
                        stateLayout.loadNoData();
                    }else {
                        stateLayout.loadSuccess();
                    }
                    // `getTotal` is compared with the page number, so it acts as a page count.
                    // With total 3, page 3 turns load-more off and page 2 keeps it on.
                    if (page >= messageBeanBaseBean.getData().getTotal()) {
                        listView.setLoadEnable(false, "没有更多数据了");
                    }else {
                        listView.setLoadEnable(true);
                    }
                }

                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException networkException) {
                // Only a first-page failure takes over the screen. Later pages keep their rows,
                // step the page counter back and only show a toast.
                if (page == 1) {
                    stateLayout.loadFail();
                } else {
                    page -= 1;
                }

                    refreshLayout.setRefreshing(false);

                listView.stopLoadMore();
                ToastUtils.show(networkException.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Same flow as fetchMessages, but through loadSystemMessages. It never shows the empty state,
     * and in history mode it keeps the rows already loaded.
     */
    public void fetchHistoryMessages() {

        repository.loadSystemMessages(page + "", "20", new Function1<BaseBean<MessageBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<MessageBean> messageBeanBaseBean) {
                stateLayout.loadSuccess();
                refreshLayout.setRefreshing(false);

                listView.stopLoadMore();
                if (messageBeanBaseBean.getStatus()) {
                    if (messageBeanBaseBean.getData().getList() != null) {

                        // After the end-text click, `page` is 1 but `historyMode` is true, so the
                        // fetched rows go below the current list instead of replacing it.
                        if (page == 1 && !historyMode) {
                            messages.clear();
                        }
                        messages.addAll(messageBeanBaseBean.getData().getList());
                        adapter.setItems(messages);
                    }

                    if (page >= messageBeanBaseBean.getData().getTotal()) {

                        // At the last page the footer text depends on the mode. Outside history
                        // mode its click handler can still start the history load; inside history
                        // mode the handler ignores clicks.
                        listView.setLoadEnable(false, !historyMode ? "更多历史消息" : "没有更多消息了");

                    }else {
                        listView.setLoadEnable(true);
                    }
                }

                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException networkException) {
                // Same rollback rule as the fetchMessages failure handler.
                if (page == 1) {
                    stateLayout.loadFail();
                } else {
                    page -= 1;
                }

                    refreshLayout.setRefreshing(false);

                listView.stopLoadMore();
                ToastUtils.show(networkException.getErrorMessage());
                return null;
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        // A missing extra gives 1, the loadMessagePage path.
        type = getIntent().getIntExtra("type" ,1);
        // The repository observes this lifecycle until onDestroy removes it.
        getLifecycle().addObserver(repository);
    }
    @Override
    protected void initView() {
        findViewById(com.norreza.employer.android.R.id.title_bar).setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        backButton = findViewById(com.norreza.employer.android.R.id.title_left_imgb);
        backButton.setOnClickListener(this);

        stateLayout = findViewById(com.norreza.epwk_lib.R.id.wkRelativeLayout);
        refreshLayout = findViewById(com.norreza.employer.android.R.id.wkSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        listView = findViewById(com.norreza.employer.android.R.id.lvPayment);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1 but leaves `historyMode` as it was.
                page = 1;
                loadMessages();
            }
        });
        stateLayout.loadState();

        loadMessages();
        // Type 1 builds the adapter with mode -1, every other type with 0.
        int adapterMode = -1;
        if (type != 1) {
            adapterMode = 0;
        }
        adapter = new MessageAdapter(this, adapterMode);
        adapter.setOnMessageActionListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onSelectChanged(boolean noItems) {

            }

            @Override
            public void onItemClick(MessageItem item) {
                // Adapter-level click: beyond the list's own click handler it also sends "type"
                // and, for types 1 and 2, an int "msg_type".
                Intent intent = new Intent(OtherMsgActivity.this, MessageTaskSystemActivity.class);
                intent.putExtra("msg_id", item.getMsg_id() + "");
                intent.putExtra("type", type);
                intent.putExtra("is_top", item.is_top() + "");

                if (type == 1) {
                    intent.putExtra("title", "服务消息");
                    intent.putExtra("is_push", "1");
                    intent.putExtra("msg_type", 1);
                }

                if (type == 2) {
                    intent.putExtra("title", "速配消息");
                    intent.putExtra("is_push", "1");
                    intent.putExtra("msg_type", 2);
                }

                startActivity(intent);
            }

            @Override
            public void onDeleteClick(MessageItem item) {

            }
        });

        listView.setOnWkListViewEndTextListener(new WkListView.OnWkListViewEndTextListener() {
            @Override
            public void onMyClick() {

                // Works only once per refresh cycle; onRefresh clears `historyMode`, which makes
                // the next click work again.
                if (!historyMode) {
                    page = 1;
                    historyMode = true;
                    clickFlag = "1";
                    stateLayout.loadState();
                    loadMessages();
                }

            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norreza.employer.android.R.id.title_bar || v.getId() == com.norreza.employer.android.R.id.title_left_imgb) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes `messages` directly. Types other than 1 and 2 get no "title" or
        // "is_push" extras.
        Intent intent = new Intent(this, MessageTaskSystemActivity.class);
        intent.putExtra("msg_id", messages.get(position).getMsg_id() + "");
        intent.putExtra("is_top", messages.get(position).is_top() + "");
        if (type == 1) {
            intent.putExtra("title", "服务消息");
            intent.putExtra("is_push", "1");
        }

        if (type == 2) {
            intent.putExtra("title", "速配消息");
            intent.putExtra("is_push", "1");
        }
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so the callbacks see the page being loaded;
        // failure handlers undo it.
        page += 1;
        loadMessages();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Leaving history mode here makes the next page-1 result replace the list instead of
        // appending.
        historyMode = false;
        loadMessages();
    }
    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {

    }
}
