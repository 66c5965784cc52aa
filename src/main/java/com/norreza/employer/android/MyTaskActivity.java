/*
 * Shows the user's tasks as a paged list and, when a task is tapped, checks with the server
 * whether it may be paid before opening the payment screen. initView wires pull-to-refresh (which
 * resets pageNum to 1) and load-more (which increments it), and both call loadTasks. loadTasks
 * asks MyRepository for that page and fills the shared tasks list that the adapter displays. A tap
 * stores selectedTask and pendingAction and sends a type-112 request through EmployerApi. The
 * reply arrives in onRequestSuccess, which uses pendingAction to decide the next screen. The
 * repository observes this activity's lifecycle from initData until onDestroy.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.adapter.TaskAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.bean.TaskBean;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.PubTask;
import com.milanix.networklib.bean.PubTaskBean;
import com.milanix.networklib.bean.TKKBean;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public class MyTaskActivity extends BaseAsyncActivity{

    private WkRelativeLayout stateLayout;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TaskAdapter adapter;

    private ArrayList<PubTaskBean> tasks = new ArrayList<>();

    private MyRepository repository = new MyRepository();

    /**
     * Current page, starting at 1. Load-more increments it before requesting, and a failed request
     * decrements it again so the next load-more asks for the same page. Example: loading page 3
     * fails, pageNum drops back to 2, and the next load-more requests page 3 again.
     */
    int pageNum = 1;

    /**
     * Set on tap before the privilege request is sent, because onRequestSuccess reads its task id
     * only when the reply comes back.
     */
    PubTaskBean selectedTask = null;

    /**
     * Opens this screen with an int extra stored under "showPosition".
     */
    public static void start(Context context, int showPosition) {

        Intent intent = new Intent(context, MyTaskActivity.class);
        intent.putExtra("showPosition", showPosition);
        context.startActivity(intent);
    }

    /**
     * Requests page pageNum with 20 rows per page and the first argument "2". Only the first page
     * shows the full-screen loading state, so load-more keeps the existing list visible.
     */
    public void loadTasks() {

        if (pageNum == 1) {

            stateLayout.loadState();
        }

        repository.loadPubTasks(
                "2",
                pageNum + "",
                "20",
                new Function1<BaseBean<PubTask>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<PubTask> result) {

                        // Both spinners are finished because the same callback serves refresh and
                        // load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getStatus()) {

                            if (pageNum == 1) {
                                // Clearing only on page 1 makes a refresh replace the list while
                                // later pages append to it.
                                tasks.clear();
                            }

                            // A null list is treated as the end of data: load-more is marked
                            // exhausted and the tasks already shown are kept.
                            if( result.getData().getList() == null ) {

                                refreshLayout.finishLoadMoreWithNoMoreData();
                                refreshLayout.setNoMoreData(true);
                            }
                            else{

                                tasks.addAll(result.getData().getList());
                                adapter.setTasks(tasks);
                                refreshLayout.setNoMoreData(false);
                            }

                            // The state is chosen from the whole accumulated list, not just this
                            // page, so an empty later page still shows success.
                            if (tasks.size() < 1) {

                                stateLayout.loadNoData();
                            } else {
                                stateLayout.loadSuccess();
                            }

                        } else {

                            // A false status keeps the current list but shows the failure state
                            // and rolls back the page increment.
                            stateLayout.loadFail();
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                        return null;
                    }
                },
                new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException ex) {

                        // Network errors get the same rollback as a false status, plus a toast
                        // with the error message.
                        stateLayout.loadFail();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(ex.getErrorMessage());

                        return null;
                    }
                }
        );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Registered here and removed in onDestroy, so the repository follows this activity's
        // lifecycle.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {

        setTitleText("我的任务");

        stateLayout = findViewById(R.id.wkRelativeLayout);
        refreshLayout = findViewById(R.id.pub_task_reFreshLayout);
        recyclerView = findViewById(R.id.pub_task_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

                pageNum = 1;
                loadTasks();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {

                pageNum++;
                loadTasks();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built with the same tasks list that loadTasks fills.
        adapter = new TaskAdapter(R.layout.item_pub_task, tasks, new TaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(PubTaskBean task) {

                pendingAction = 1;
                selectedTask = task;
                Log.i("mylog","请求接口");
                // Tasks whose model type label is "快捷发布" send no request and show no dialog,
                // although pendingAction and selectedTask are still updated.
                if( !selectedTask.getModelTypeFormat().equals("快捷发布") ) {

                    showLoadingProgressDialog();
                    // 112 is the type that onRequestSuccess matches. The activity's hashCode is
                    // passed as the final argument.
                    EmployerApi.getEditPayPrivilege(task.getTaskId()+"", 112, MyTaskActivity.this.hashCode());
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // The first load runs only after the refresh layout and adapter exist, because its
        // callbacks use both.
        loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getLifecycle().removeObserver(repository);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_my_task;
    }

    @Override
    protected void singleLogin() {

    }

    // 1 = pay after the task check, 2 = edit after the task check
    private int pendingAction = 0;

    @Override
    public void onRequestFail(
            int type,
            HttpResult.HttpResultStatus httpResultStatus,
            HttpResult.HttpResultLoadState state,
            String msg
    ) {

        // Every failed request, whatever its type, only closes the dialog and shows the message.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(
            int type,
            String json,
            String decodedData,
            HttpResult.HttpResultLoadState state,
            String tag
    ) {

        dissprogressDialog();
        // Status and message are read from the raw JSON. Only type 112 is handled further.
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        if( type == 112 ) {

            if (status == 1) { // 成功


                if (pendingAction == 1) {

                    // 支付
                    pendingAction = 0;

                    // For payment, the task detail is fetched to get its order id.
                    // PayOrderDetailActivity opens only when the detail status is true; otherwise
                    // nothing happens.
                    repository.loadTaskDetail(
                            selectedTask.getTaskId(),
                            new Function1<BaseBean<TKKBean>, Unit>() {
                                @Override
                                public Unit invoke(BaseBean<TKKBean> tkkBeanBaseBean) {

                                    dissprogressDialog();

                                    if( tkkBeanBaseBean.getStatus() ) {

                                        PayOrderDetailActivity.launchWithTask(MyTaskActivity.this, tkkBeanBaseBean.getData().getOrder_id(), selectedTask.getTaskId());
                                    }

                                    return null;
                                }
                            },
                            new Function1<NetworkException, Unit>() {
                                @Override
                                public Unit invoke(NetworkException networkException) {

                                    dissprogressDialog();

                                    showToast(networkException.getErrorMessage());
                                    return null;
                                }
                            }
                    );
                } else if (pendingAction == 2) {

                    // 编辑
                    dissprogressDialog();
                    pendingAction = 0;

                    // The task id goes into the remark field and the model id into the count field
                    // before the bean is passed to ReleaseTaskFirstActivity.
                    TaskBean releaseData = new TaskBean();
                    releaseData.setRemark(selectedTask.getTaskId());
                    releaseData.setCount(selectedTask.getModelId());
                    ReleaseTaskFirstActivity.startWithData(MyTaskActivity.this, getString(R.string.comm_edit), releaseData);
                }

            } else { // 失败

                // A rejected check clears the pending action so a later reply cannot act on it,
                // then shows the server's message.
                pendingAction = 0;
                WKToast.show(this, msg);
            }
        }
    }
}
