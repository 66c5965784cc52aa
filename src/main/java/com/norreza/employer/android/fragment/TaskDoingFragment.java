/*
 * Shows the employer's tasks in a paged list, loaded with the fixed argument "1", and handles each
 * row's buttons: detail, pay, edit, choose manuscript, confirm hire, cancel hire and evaluate.
 * Every network call passes a request code, and onRequestSuccess/onRequestFail branch on that code
 * to update the list. The field positions records the row last acted on, and later responses and
 * onActivityResult use it to refresh that row (ONEDATA then reSetItem) or remove it. Pay and edit
 * both start the same EDITPAY privilege check. isPayBtn records which button started it, and
 * isCanCheck blocks a second check while one is pending.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norreza.employer.android.CheckPayActivity;
import com.norreza.employer.android.EvaMoreActivity;
import com.norreza.employer.android.EvaluateActivity;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.ReleaseTaskFirstAcitvity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.TaskPayActivity;
import com.norreza.employer.android.adapter.TaskSendAdapter;
import com.norreza.employer.android.jsonencode.TaskListJson;
import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

/**
 * Implements the adapter's button callbacks, the row click, load-more and retry listeners, so
 * every user action on the list comes back into this fragment.
 */
public class TaskDoingFragment extends BaseAsyncFragment implements TaskSendAdapter.OnButtonClickListener, AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener {
    private WkListView listView;
    private TaskSendAdapter adapter;
    /**
     * Request codes passed to SendRequest and startActivityForResult; onRequestFail compares
     * against the literal 100, which is LIST.
     */
    private static final int LIST = 100;
    private static final int TASKCONFIRM = 101;
    private static final int PUBTASK = 102;
    private static final int CANALHIRE = 103;
    private static final int ONEDATA = 104;
    private static final int CHOOSEGAOJIAN = 105;//选择稿件
    private static final int DUOEVLAUTE = 111;//托稿多次评价
    private static final int EDITPAY = 112;
    private WkRelativeLayout wkRelativeLayout;
    /**
     * Index of the last page loaded successfully. A first load resets it to 0 and each successful
     * load-more adds one, so onLoadMore asks for PAGE + 1. For example, after the first load it
     * asks for page 1, and if that succeeds PAGE becomes 1.
     */
    private int PAGE = 0;
    /**
     * Adapter index of the row last acted on. Asynchronous results and returning activities read
     * it, so a later click on another row redirects them to that row.
     */
    private int positions;
    /**
     * 0 means no check is pending, 1 means the pay button started the EDITPAY check and 2 means
     * the edit button did. It is reset to 0 when the check answers or any request fails.
     */
    private int isPayBtn = 0;
    /**
     * Cleared when a pay or edit check is sent. It is set again on every request success or
     * failure and on every activity result, so repeated taps are ignored in between.
     */
    private boolean isCanCheck = true;

    @Override
    protected void singleLogin() {
        WkJPushInterface.setAlias(getActivity(), "");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        return inflater.inflate(R.layout.layout_mysendtask_f, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter exists before initView attaches it to the list, and it receives this
        // fragment as its button listener.
        adapter = new TaskSendAdapter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        wkRelativeLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        listView = (WkListView) view.findViewById(R.id.mysend_f_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until a list response shows that the server has more rows than the
        // adapter holds.
        listView.setLoadEnable(false);
        wkRelativeLayout.setOnReTryListener(this);
        loadListData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void loadListData(int page, HttpResult.HttpResultLoadState state) {
        // Only the first load switches the whole layout to its loading state; a load-more keeps
        // the current rows visible.
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            wkRelativeLayout.loadState();
        }
        // Fixed argument "1" with request code LIST; this fragment's hashCode is passed as the
        // final argument.
        SendRequest.loadSendTask(page, "1", state, LIST, hashCode());

    }

    private void loadEditTask(String taskId) {
        // Request code 120 is answered in onRequestSuccess by opening the edit screen.
        SendRequest.edit_Detail(taskId, 120, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        ArrayList<TaskListData> datas;
        // Any response re-enables the pay and edit buttons.
        isCanCheck = true;
        int status = JsonUtil.getStatus(unCoderData);
        String msg = JsonUtil.getMsg(unCoderData);
        switch (requestCode) {
            case LIST:
                dissprogressDialog();
                listView.stopLoadMore();
                datas = TaskListJson.taskListJson(unCoderData);
                // A list response is used only when the status is 1 and it parsed into at least
                // one task.
                if (status == 1 && datas != null && datas.size() > 0) {
                    // msg carries the total count. If it is not a number, count stays at -1 and
                    // that value is passed to canLoadMore.
                    int count = -1;
                    try {
                        count = Integer.valueOf(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A first load replaces the rows and restarts paging; a load-more appends rows
                    // and advances PAGE.
                    if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadSuccess();
                        PAGE = 0;
                        adapter.setDatas(datas);
                    } else if (load_status == HttpResult.HttpResultLoadState.LOADMORE) {
                        PAGE++;
                        adapter.addDatas(datas);
                    }
                    // Load-more is enabled or disabled from the rows now held compared with the
                    // total in msg, for example 20 held against 25 in total.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
                } else {
                    // An empty first load shows the no-data view. An empty load-more shows the
                    // server message when the status is not 1, or a generic network error when the
                    // status is 1 but no rows came back.
                    if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadNoData();
                    }else{
                        if (status != 1)
                            WKToast.show(getActivity(), msg);
                        else
                            WKToast.show(getActivity(), getString(R.string.lib_net_errors));
                    }
                }
                break;
            case PUBTASK:
                dissprogressDialog();
                WKToast.show(getActivity(), msg);
                if (status == 1) {
                    // After a successful publish, only the affected task is fetched again.
                    SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                }
                break;
            case CANALHIRE:
                dissprogressDialog();
                WKToast.show(getActivity(), msg);
                if (status == 1) {
                    // A successful cancel of the hire drops the row from the list.
                    adapter.removeItem(positions);
                }
                break;
            case ONEDATA:
                dissprogressDialog();
                if (status == 1) {
                    TaskListData taskListData = TaskListJson.taskListData(unCoderData);
                    // Replaces the row at positions with the freshly parsed task.
                    adapter.reSetItem(positions, taskListData);
                }
                break;
            case EDITPAY:
                if (status == 1) {
                    // The privilege check passed; isPayBtn decides whether it leads to payment (1)
                    // or editing (2).
                    switch (isPayBtn) {
                        case 1:
                            isPayBtn = 0;
                            dissprogressDialog();
                            // Payment needs a security code, and "0" from the shared cache stops
                            // here with a prompt. The progress dialog has already been dismissed.
                            if (SharedManager.getInstance(getActivity()).getIs_security_code().equals("0")) {
                                WKToast.show(getActivity(), getString(R.string.please_set_safe_code));
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("task_id", adapter.getData(positions).getTaskID());
                            // The task's type, status and model id are stored as strings and
                            // parsed to ints for the payment screen.
                            intent.putExtra("task_type", Integer.valueOf(adapter.getData(positions).getTask_type()));
                            intent.putExtra("task_staus", Integer.valueOf(adapter.getData(positions).getTask_status()));
                            intent.putExtra("modelId", Integer.valueOf(adapter.getData(positions).getModel_id()));
                            intent.setClass(getActivity(), TaskPayActivity.class);
                            // Request code 222 comes back to onActivityResult, where result 101
                            // refreshes this row.
                            startActivityForResult(intent, 222);
                            break;
                        case 2:
                            isPayBtn = 0;
                            // Editing goes through a second request, code 120. The progress dialog
                            // stays up until that response dismisses it.
                            loadEditTask(adapter.getData(positions).getTaskID());
                            break;
                    }
                }else{
                    // The check was refused: show the server message and reload the row so it
                    // shows its current state.
                    isPayBtn = 0;
                    WKToast.show(getActivity(), msg);
                    SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                }
                break;
            case 120:
                dissprogressDialog();
                if (status == 1) {
                    ReleaseTask rel = TaskListJson.taskEditData(unCoderData);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ReleaseTaskFirstAcitvity.class);
                    intent.putExtra("releaseTask", rel);
                    intent.putExtra("isEdit", 1);
                    intent.putExtra("title", getString(R.string.edittask));
                    assert rel != null;
                    // Model id "6" opens the edit flow with type 1; every other model uses type 2.
                    if (rel.getModel_id().equals("6")) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    // Result 110 from the edit screen refreshes the row through request code 188.
                    startActivityForResult(intent, 188);
                } else {
                    WKToast.show(getActivity(), msg);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
        // Any failure closes the dialog and clears both pay-check flags, so the buttons work
        // again.
        dissprogressDialog();
        isPayBtn = 0;
        isCanCheck = true;
        // Only the list request stops the load-more footer. Otherwise failures are handled alike:
        // an error view on a first load and a toast on any other load.
        if (requestCode == 100) {
            listView.stopLoadMore();
            if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                wkRelativeLayout.loadNetError();
            } else {
                WKToast.show(getActivity(), errMessage);
            }
        } else {
            if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                wkRelativeLayout.loadNetError();
            } else {
                WKToast.show(getActivity(), errMessage);
            }
        }
    }

    @Override
    public void OnOneButtonClick(int position, int buttonValue) {
        // Only button value 0 acts (it opens the task detail); other values just record the row.
        positions = position;
        switch (buttonValue) {
            case 0:
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("taskid", adapter.getData(position).getTaskID());
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnTwoButtonClick(int position, int buttonValue) {
        // Starts the edit privilege check unless a pay or edit check is already pending.
        if (isCanCheck) {
            isCanCheck = false;
            positions = position;
            // Value 2 makes a successful EDITPAY response load the task for editing instead of
            // paying.
            isPayBtn = 2;
            showLoadingProgressDialog();
            SendRequest.edit_pay_privilege(adapter.getData(positions).getTaskID(), EDITPAY, hashCode());
        }
    }

    @Override
    public void OnThreadButtonClick(int position, int buttonValue) {
        positions = position;
        Intent intent = new Intent();
        switch (buttonValue) {
            case 1://支付
                if (isCanCheck) {
                    isCanCheck = false;
                    // Value 1 makes a successful EDITPAY response open the payment screen.
                    isPayBtn = 1;
                    showLoadingProgressDialog();
                    SendRequest.edit_pay_privilege(adapter.getData(positions).getTaskID(), EDITPAY, hashCode());
                }
                break;
            case 2://托稿验收，选稿
                intent.setClass(getActivity(), TaskDetailActivity.class);
                intent.putExtra("taskid", adapter.getData(positions).getTaskID());
                // Detail opened with from = 1 and request code CHOOSEGAOJIAN; result 151 refreshes
                // this row.
                intent.putExtra("from", 1);
                startActivityForResult(intent, CHOOSEGAOJIAN);
                break;
            case 3://确定雇佣
                // Confirming the hire needs an authenticated mobile (value 1). Otherwise a prompt
                // is shown and phone authentication starts without waiting for a result.
                if (SharedManager.getInstance(getActivity()).get_Auth_mobile() == 1) {
                    intent.putExtra("money", adapter.getData(positions).getMoney_pay());
                    intent.putExtra("pwd", SharedManager.getInstance(getActivity()).getIs_security_code());
                    intent.putExtra("taskId", adapter.getData(positions).getTaskID());
                    intent.setClass(getActivity(), CheckPayActivity.class);
                    intent.putExtra("modelId", adapter.getData(positions).getModel_id());
                    startActivityForResult(intent, TASKCONFIRM);
                } else {
                    WKToast.show(getActivity(), getString(R.string.safecode_phone_null));
                    intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
                    startActivity(intent);
                }
                break;
            case 4://取消雇佣
                // Confirmation dialog; only its ok callback sends the cancel-hire request, and the
                // cancel callback does nothing.
                new EpDialog(getString(R.string.task_shifou_fangqi), getString(R.string.taskpay_dialog_cancl), getString(R.string.taskpay_dialog_ok), getActivity(), new EpDialog.CommonDialogListener() {
                    @Override
                    public void ok() {
                        showLoadingProgressDialog();
                        // Inside the anonymous listener, TaskDoingFragment.this is needed so the
                        // tag is the fragment's hashCode, not the listener's.
                        SendRequest.cancl_hire(adapter.getData(positions).getTaskID(), CANALHIRE, TaskDoingFragment.this.hashCode());
                    }

                    @Override
                    public void cancel(EpDialog dialog) {

                    }
                }).show();
                break;
            case 5://去评价
                // Model id "2" goes to the multi-evaluation screen with the row's evaluation list;
                // other models use the single evaluation screen.
                if (adapter.getData(position).getModel_id().equals("2")) {
                    intent.putExtra("task_id", adapter.getData(positions).getTaskID());
                    intent.putExtra("mold_id", Integer.valueOf(adapter.getData(positions).getModel_id()));
                    intent.putExtra("task_status", Integer.valueOf(adapter.getData(positions).getTask_status()));
                    intent.putExtra("task_datalist", adapter.getData(positions).getEvalusateDataList());
                    intent.setClass(getActivity(), EvaMoreActivity.class);
                    startActivityForResult(intent, DUOEVLAUTE);

                } else {
                    intent.putExtra("task_id", adapter.getData(positions).getTaskID());
                    intent.putExtra("satisfaction", adapter.getData(positions).getSatisfaction());
                    intent.setClass(getActivity(), EvaluateActivity.class);
                    // Result 100 from the evaluation screen (request 10001) refreshes the row.
                    startActivityForResult(intent, 10001);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any launched screen re-enables the pay and edit checks.
        isCanCheck = true;
        switch (requestCode) {
            case TASKCONFIRM:
                switch (resultCode) {
                    case 100:
                        // After a confirmed hire, tasks of model "1" or "2" with status below 6
                        // stay and are reloaded; every other task leaves the list. For example,
                        // model "1" with status "4" is reloaded, while status "7" or model "3" is
                        // removed.
                        if (adapter.getData(positions).getModel_id().equals("1") || adapter.getData(positions).getModel_id().equals("2")) {
                            if (Integer.valueOf(adapter.getData(positions).getTask_status()) < 6) {
                                SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                            } else {
                                adapter.removeItem(positions);
                            }
                        } else {
                            adapter.removeItem(positions);
                        }
                        break;
                }
                break;
            case 200:
                switch (resultCode) {
                    case 100:
                        // The detail screen's result 100 uses the same keep-or-remove rule as a
                        // confirmed hire.
                        if (adapter.getData(positions).getModel_id().equals("1") || adapter.getData(positions).getModel_id().equals("2")) {
                            if (Integer.valueOf(adapter.getData(positions).getTask_status()) < 6) {
                                SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                            } else {
                                adapter.removeItem(positions);
                            }
                        } else {
                            adapter.removeItem(positions);
                        }
                        break;
                    // Results 101 and 151 from the detail screen only refresh the row.
                    case 101:
                    case 151:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                }
                break;
            case 10001:
                switch (resultCode) {
                    case 100:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                }
                break;
            case CHOOSEGAOJIAN:
                switch (resultCode) {
                    case 151:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                }
                break;
            case DUOEVLAUTE:
                switch (resultCode) {
                    case 100:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                }
                break;
            case 188:
                switch (resultCode) {
                    case 110:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                }
                break;
            case 222:
                switch (resultCode) {
                    case 101:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's position is shifted down by one to index the adapter, so list position 1
        // is adapter row 0.
        position = position - 1;
        try {
            // Lookups outside the adapter's rows throw inside the try and are only printed.
            if (position <= adapter.getCount() && position >= 0) {
                positions = position;
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("taskid", adapter.getData(position).getTaskID());
                startActivityForResult(intent, 200);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReTryClick() {
        // Retry starts again from page 0 as a first load, so the layout shows its loading state.
        loadListData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }
    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded; PAGE changes only when that page arrives
        // with rows.
        loadListData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }
}
