/*
 * Lists the user's quick-release tasks page by page and lets each row be edited or deleted.
 * requestTasks loads a page as request 100, and onRequestSuccess fills or extends both tasks and
 * the adapter and enables load-more from the total count in the reply. One row action opens the
 * edit screen (request 9), and onActivityResult writes the returned content, price and files back
 * into that row. The other asks for confirmation and sends a delete (request 1012), and the row is
 * removed only on success. A prompt after loading can start an account check (request 105) that
 * ends on the account screen.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norreza.employer.android.adapter.QuickReleaseTaskAdapter;
import com.norreza.employer.android.model.QuickReleaseTask;
import com.norreza.employer.android.parser.TaskJsonParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickReleaseTaskListActivity extends BaseAsyncActivity implements
        QuickReleaseTaskAdapter.TaskActionListener, AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener {

    private WkListView listView;
    private QuickReleaseTaskAdapter adapter;
    /**
     * page is the last page loaded so far, starting at 0; selectedPosition is the row sent to the
     * edit screen under request 9, read when its result returns.
     */
    private int page = 0, selectedPosition;
    /** The row whose delete request 1012 is awaiting a reply. */
    private int deletePosition;
    private WkRelativeLayout loadLayout;
    /**
     * Holds the rows loaded so far, kept next to the adapter so an edit result can be written back
     * by position.
     */
    private ArrayList<QuickReleaseTask> tasks;

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Only a first load switches the layout to its loading state; a load-more keeps the rows on
     * screen. Replies come back as request code 100.
     */
    private void requestTasks(int page, HttpResult.HttpResultLoadState loadState) {
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadLayout.loadState();
        }
        EmployerApi.getMyTaskList(page, "2", loadState, 100, hashCode());
    }

    private void handleAccountResult(String jsonString) {
        Intent intent = new Intent();
        try {
            JSONObject object = new JSONObject(jsonString);
            int status = object.getInt("status");
            // -10086 only closes the dialog and stays here. Any other status, and also a reply
            // that fails to parse, opens the account screen; the user data is saved only for
            // status 1.
            if (status == -10086) {
                this.dissprogressDialog();
                return;
            }
            if (status == 1) {
                UserInfoHelper.saveUserInfo(this, object.getJSONObject("data"));
            }
            intent.setClass(this, AccountManageActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            intent.setClass(this, AccountManageActivity.class);
            startActivity(intent);
        }
    }

    private void checkAccount() {
        this.showLoadingProgressDialog();
        // The dialog shown above is closed when request 105 is answered, in onRequestSuccess or
        // onRequestFail.
        EmployerApi.getUserInfo(105, hashCode());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        adapter = new QuickReleaseTaskAdapter(this, this);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_release_task)).setText(getString(R.string.list_release_task_note));
        loadLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        listView = (WkListView) findViewById(R.id.task_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until the first page's reply decides, from the total count, whether
        // more pages exist.
        listView.setLoadEnable(false);
        loadLayout.setOnReTryListener(this);
        requestTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected int setContentView() {
        return R.layout.quick_release_task_activity;
    }

    @Override
    public void onDelete(int position) {
        // Opens the quick-release edit screen for this row's task; the position is kept so the
        // request 9 result is written to the same row.
        selectedPosition = position;
        QuickReleaseTaskActivity.startEdit(this, adapter.getTask(position).getTask_id(), 9);
    }

    @Override
    public void onEdit(final int position) {
        new EpDialog(QuickReleaseTaskListActivity.this, getString(R.string.public_warn),
                getString(R.string.quick_delete_task_hint), getString(R.string.btn_confirm), new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {
                // Captured when the user confirms and read when the request 1012 reply arrives.
                deletePosition = position;
                QuickReleaseTaskListActivity.this.showLoadingProgressDialog();
                EmployerApi.deleteTaskDetail(adapter.getTask(position).getTask_id(), 1012,
                        QuickReleaseTaskListActivity.this.hashCode());
                // The row is removed only when the server confirms the delete in onRequestSuccess.
            }

            @Override
            public void cancel(EpDialog dialog) {

            }
        }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9) {
            // 101 is the result code the edit screen's reply must carry; content, price and the
            // file list are copied into the stored task, and the adapter row is refreshed.
            if (resultCode == 101) {
                if (data != null) {
                    String content = data.getExtras().getString("content");
                    String price = data.getExtras().getString("price");
                    tasks.get(selectedPosition).setFiles(data.getExtras().getParcelableArrayList("file"));
                    tasks.get(selectedPosition).setTask_content(content);
                    tasks.get(selectedPosition).setTask_price(price);
                    adapter.updateTask(selectedPosition, tasks.get(selectedPosition));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows cannot be opened; a tap only shows a notice.
        WKToast.show(QuickReleaseTaskListActivity.this, getString(R.string.list_release_task_warn));
        return;

    }

    @Override
    public void onLoadMore() {
        // page is advanced only when the reply succeeds, so a failed load-more asks for the same
        // page next time.
        requestTasks(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }


    @Override
    public void onReTryClick() {
        requestTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String error) {
        // Closed for every failure because both the delete and the account check show a dialog; a
        // failed account check (105) does nothing else.
        this.dissprogressDialog();
        if (requestCode == 100) {
            // A failed first load replaces the list with the network-error view, while a failed
            // load-more keeps the rows and only shows the error.
            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                loadLayout.loadNetError();
            } else {
                WKToast.show(this, error);
            }
        } else if (requestCode == 1012) {
            WKToast.show(this, error);
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

        int result = JsonUtil.getStatus(response);
        String dataMessage = JsonUtil.getMsg(response);
        switch (requestCode) {

            case 100:
                // Resets the load-more footer before parsing, whatever the outcome.
                listView.stopLoadMore();
                ArrayList<QuickReleaseTask> list = TaskJsonParser.parseQuickReleaseTaskList(response);
                if (result == 1 && list != null && list.size() > 0) {
                    int totalCount = -1;
                    try {
                        // The msg field carries the total number of tasks when the load succeeds;
                        // if it is not a number, totalCount stays -1. For example, 10 rows shown
                        // and msg "25" gives canLoadMore(10, 25).
                        totalCount = TypeConversionUtil.stringToInteger(dataMessage);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadLayout.loadSuccess();
                        // A first load restarts paging at 0 and replaces both the stored list and
                        // the adapter's rows.
                        page = 0;
                        tasks = list;
                        adapter.setTasks(list);
                    } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                        page++;
                        tasks.addAll(list);
                        adapter.addTasks(list);
                    }
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), totalCount));
                    // Checked after every successful page, first or later: the prompt appears when
                    // the stored getPassWord value is "0" and the launching intent has is_release
                    // 1. setShowCount is called before it is shown.
                    if (SharedManager.getInstance(QuickReleaseTaskListActivity.this)
                            .getPassWord().equals("0") && getIntent().getIntExtra("is_release", 0) == 1) {
                        SharedManager.getInstance(QuickReleaseTaskListActivity.this).setShowCount();
                        new EpDialog(QuickReleaseTaskListActivity.this,
                                getString(R.string.public_prompt), getString(R.string.public_account_exception),
                                getString(R.string.activity_imeditely_experience), "bbb",
                                new EpDialog.CommonDialogListener() {
                                    @Override
                                    public void ok() {
                                        checkAccount();
                                    }

                                    @Override
                                    public void cancel(EpDialog dialog) {

                                    }
                                }).show();
                    }
                } else {
                    // For no rows or a failed status, a first load shows the no-data view. A
                    // load-more shows the server message when status is not 1, or the empty-data
                    // text when status is 1 but the list is empty.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadLayout.loadNoData();
                    } else if (result != 1) {
                        WKToast.show(this, dataMessage);
                    } else {
                        WKToast.show(this, getString(R.string.dataisnull));
                    }
                }
                break;
            case 105:
                this.dissprogressDialog();
                handleAccountResult(response);
                break;
            case 1012:
                this.dissprogressDialog();
                if (result == 1) {
                    // The row is removed only after status 1; an emptied list switches to the
                    // no-data view.
                    adapter.removeTask(deletePosition);
                    if (adapter.getCount() == 0) {
                        loadLayout.loadNoData();
                    }
                } else {
                    WKToast.show(this, dataMessage);
                }
                break;
            default:
                break;
        }


    }

}
