/*
 * Lists the employer's quick-release tasks in a paged, pull-to-refresh list with per-row edit and
 * delete actions, and after a list load may offer to set a pay password. requestTasks asks
 * EmployerApi for a page, and replies arrive in onRequestSuccess or onRequestFail keyed by request
 * code: 100 for the task list, 101 for delete and 105 for account info. The tasks field mirrors
 * the adapter's rows so that onActivityResult and delete can change an item by position and push
 * it back. Event bus registration in initData is paired with unregistration in onDestroy.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.AccountManageActivity;
import com.norreza.employer.android.QuickReleaseTaskActivity;
import com.norreza.employer.android.adapter.QuickReleaseTaskAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.QuickReleaseTask;
import com.norreza.employer.android.parser.TaskJsonParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickReleaseTaskListFragment extends BaseAsyncFragment implements QuickReleaseTaskAdapter.TaskActionListener, AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener {

    private WkListView listView;
    private QuickReleaseTaskAdapter adapter;
    private WkSwipeRefreshLayout swipeRefreshLayout;
    private WkRelativeLayout stateLayout;
    /**
     * Index of the last page loaded; it is reset to 0 by first load or refresh and advanced only
     * after a load-more succeeds.
     */
    private int pageIndex = 0;
    /**
     * Row sent to the edit screen, read back in onActivityResult for request code 9.
     */
    private int editPosition;
    /**
     * Row awaiting deletion, read when the dialog is confirmed and again in the 101 success
     * branch.
     */
    private int deletePosition;
    /**
     * Copy of the loaded tasks kept beside the adapter. It is null until the first successful list
     * load, replaced on first load or refresh and extended on load-more.
     */
    private ArrayList<QuickReleaseTask> tasks;


    /**
     * Only the first load shows the loading state; the "2" argument is passed as-is to
     * getMyTaskList.
     */
    private void requestTasks(int page, HttpResultLoadState loadState){
        if (loadState == HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        EmployerApi.getMyTaskList(page, "2",  loadState, 100, hashCode());
    }
    //处理账户信息并跳转账户管理
    private void handleAccountResponse(String response) {
        // The intent is built up front so both the normal path and the JSON error path can open
        // account management.
        Intent intent = new Intent();
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            // Status -10086 only closes the dialog and stays here. Status 1 stores the returned
            // data object before opening account management. Any other status, or a body that
            // fails to parse, opens it without saving anything.
            if (status == -10086) {
                dissprogressDialog();
                return;
            } else if (status == 1) {
                UserInfoHelper.saveUserInfo(getContext(), object.getJSONObject("data"));
            }
            intent.setClass(getContext(), AccountManageActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            intent.setClass(getContext(), AccountManageActivity.class);
            startActivity(intent);
        }
    }

    //获取账户信息方法
    private void requestAccountInfo() {
        // The dialog is dismissed in the 105 success branch.
        showLoadingProgressDialog();
        EmployerApi.getUserInfo(105, hashCode());
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_quick_task_list, viewGroup, false);
    }

    @Override
    public void onDelete(int position) {
        // Records the row, then opens QuickReleaseTaskActivity for that task with request code 9;
        // the edited fields come back in onActivityResult.
        editPosition = position;
        QuickReleaseTaskActivity.startEditFromFragment(getContext(), this, adapter.getTask(position).getTask_id(), 9);
    }

    @Override
    public void onEdit(int position) {
        // Records the row and asks for confirmation. Only ok sends the delete request tagged 101,
        // and it reads the task at deletePosition at that moment.
        deletePosition = position;
        new EpDialog(getContext(), getString(R.string.dialog_delete_title), getString(R.string.delete_task_confirm), getString(R.string.sure), new EpDialog.CommonDialogListener(){
            @Override
            public void cancel(EpDialog dialog) {

            }

            @Override
            public void ok() {
                EmployerApi.deleteTaskDetail(adapter.getTask(deletePosition).getTask_id(), 101, QuickReleaseTaskListFragment.this.hashCode());
            }
        }).show();
    }

    @Override
    protected void initData(Bundle bundle) {
        // This registration pairs with the unregister in onDestroy.
        EventBusUtils.register(this);
        adapter = new QuickReleaseTaskAdapter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        stateLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        swipeRefreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTasks(0, HttpResultLoadState.REFRESH);
            }
        });
        listView = (WkListView) view.findViewById(R.id.quick_task_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until the first successful list reply decides whether more pages
        // exist.
        listView.setLoadEnable(false);
        stateLayout.setOnReTryListener(this);
        requestTasks(0,  HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 with result 101 and non-null data copies content, price and the file list
        // from the extras into the task at editPosition. The updated task then goes to the
        // adapter, so no reload is needed.
        if (requestCode == 9 && resultCode == 101) {
            if (data != null) {
                String total = data.getExtras().getString("content");
                String price = data.getExtras().getString("price");
                tasks.get(editPosition).setFiles(data.getExtras().getParcelableArrayList("file"));
                tasks.get(editPosition).setTask_content(total);
                tasks.get(editPosition).setTask_price(price);
                adapter.updateTask(editPosition, tasks.get(editPosition));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping a row only shows a hint; editing and deleting go through the row actions.
        WKToast.show(getContext(), getString(R.string.quick_task_edit_tip));
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after pageIndex; a failure leaves pageIndex unchanged, so the next
        // attempt asks for the same page.
        requestTasks(pageIndex + 1, HttpResultLoadState.LOADMORE);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent s) {
        s.getCode();
    }

    @Override
    public void onReTryClick() {
        requestTasks(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                // A failed first load shows the network-error view. Other list failures stop the
                // spinner and fall through to the toast, and failed deletes (101) toast errorMsg
                // only.
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNetError();
                    break;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // 继续显示错误提示
            case 101:
                WKToast.show(getContext(), errorMsg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String decodedData, HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(response);
        // The msg field is what gets toasted on list failures and on delete replies.
        String totalPages = JsonUtil.getMsg(response);
        switch (requestCode) {
            case 100:
                // Stopped before the result is checked, so the load-more indicator ends even on a
                // failure or an empty page.
                listView.stopLoadMore();
                ArrayList<QuickReleaseTask> pageTasks = TaskJsonParser.parseQuickReleaseTaskList(response);
                // A non-1 status, an unparsed body or an empty page gives the no-data view on
                // first load; otherwise the spinner stops and either the server message or the
                // empty-list text is shown.
                if (status != 1 || pageTasks == null || pageTasks.size() <= 0) {
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        if (status != 1) {
                            WKToast.show(getContext(), totalPages);
                        } else {
                            WKToast.show(getContext(), getString(R.string.talent_list_empty_toast));
                        }
                    }
                    return;
                }
                try {
                    TypeConversionUtil.stringToInteger(totalPages);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // First load and refresh replace both tasks and the adapter contents, while
                // load-more appends to both. This keeps positions aligned for edit and delete.
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadSuccess();
                    pageIndex = 0;
                    tasks = pageTasks;
                    adapter.setTasks(pageTasks);
                } else if (loadState == HttpResultLoadState.REFRESH) {
                    swipeRefreshLayout.setRefreshing(false);
                    pageIndex = 0;
                    tasks = pageTasks;
                    adapter.setTasks(pageTasks);
                    listView.setSelection(0);
                } else if (loadState == HttpResultLoadState.LOADMORE) {
                    pageIndex += 1;
                    tasks.addAll(pageTasks);
                    adapter.addTasks(pageTasks);
                }
                // Paging continues or stops by comparing this page's size with a page size of 10,
                // not with a total count.
                listView.setLoadEnable(WKStringUtil.canLoadMoreEx(pageTasks.size(), 10));
                String isPaw = SharedManager.getInstance(getContext()).getPassWord();
                // After a successful list load, if the stored password flag is "0" and the hosting
                // activity was started with is_release 1, the show count is bumped and a dialog
                // offers to go to settings. Choosing ok first fetches account info (105).
                if (isPaw.equals("0") && getActivity().getIntent().getIntExtra("is_release", 0) == 1) {
                    SharedManager.getInstance(getContext()).setShowCount();
                    new EpDialog(getContext(), getString(R.string.no_pay_password_tip), getString(R.string.cancel), getString(R.string.go_to_setting), "bbb", new EpDialog.CommonDialogListener() {
                        @Override
                        public void cancel(EpDialog dialog) {

                        }

                        @Override
                        public void ok() {
                            requestAccountInfo();
                        }
                    }).show();
                }
                break;
            case 101:
                WKToast.show(getContext(), totalPages);
                // On status 1 the row is removed from both tasks and the adapter. If that empties
                // the list, a first load is requested again so the no-data view or fresh data
                // appears.
                if (status == 1) {
                    tasks.remove(deletePosition);
                    adapter.removeTask(deletePosition);
                    if (adapter.getCount() == 0) {
                        requestTasks(0, HttpResultLoadState.FISTLOAD);
                    }
                }
                break;
            case 105:
                // Closes the dialog from requestAccountInfo before handleAccountResponse decides
                // whether to open account management.
                dissprogressDialog();
                handleAccountResponse(response);
                break;
        }
    }
}
