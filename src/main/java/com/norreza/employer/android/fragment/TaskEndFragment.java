/*
 * Shows a paged list of the employer's sent tasks and lets the user open, pay for or evaluate each
 * one. initView sends the first page request, and onRequestSuccess and onRequestFail sort
 * responses by request code, filling the adapter and switching the WkRelativeLayout between its
 * loading, no-data and error states. onLoadMore and onReTryClick send further page requests.
 * Before a click launches another activity it stores the row in positions. onActivityResult later
 * uses that index to fetch one task and replace only that row. PAGE and positions are the state
 * these callbacks share.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norreza.employer.android.CheckPayActivity;
import com.norreza.employer.android.EvaMoreActivity;
import com.norreza.employer.android.EvaluateActivity;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.adapter.TaskSendAdapter;
import com.norreza.employer.android.adapter.TaskSendAdapter.OnButtonClickListener;
import com.norreza.employer.android.jsonencode.TaskListJson;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkListView.OnWkListViewListener;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkRelativeLayout.OnReTryListener;

import java.util.ArrayList;

public class TaskEndFragment extends BaseAsyncFragment implements OnButtonClickListener, OnItemClickListener, OnWkListViewListener, OnReTryListener {
    private WkListView listView;
    private TaskSendAdapter adapter;
    /**
     * Index of the last page merged into the adapter. A successful first load resets it to 0 and
     * each successful load-more raises it by one, so after the first page onLoadMore asks for page
     * 1, and once that arrives it asks for page 2.
     */
    private int PAGE = 0;
    private WkRelativeLayout wkRelativeLayout;
    /**
     * Adapter index of the row last clicked. onActivityResult and the ONEDATA response read it to
     * know which row to refresh, so it must be set before every startActivityForResult.
     */
    private int positions;

    /**
     * LIST and ONEDATA tag network requests and pick the branch in onRequestSuccess. TASKCONFIRM
     * and DUOEVLAUTE are activity request codes read in onActivityResult, which also handles the
     * literal codes 200 and 10001.
     */
    private final static int LIST = 100;
    private final static int TASKCONFIRM = 101;
    private final static int ONEDATA = 104;
    private final static int DUOEVLAUTE = 111;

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
        // Created before initView binds it to the list. This fragment is the adapter's button
        // listener, so row buttons reach OnOneButtonClick and OnThreadButtonClick.
        adapter = new TaskSendAdapter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        wkRelativeLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        listView = (WkListView) view.findViewById(R.id.mysend_f_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until a first page arrives and canLoadMore turns it on.
        listView.setLoadEnable(false);
        wkRelativeLayout.setOnReTryListener(this);
        loadListData(0, HttpResultLoadState.FISTLOAD);
    }

    private void loadListData(int page, HttpResultLoadState load_status) {
        // Only a first load switches the container to its loading state; a load-more keeps the
        // current list on screen.
        if (load_status == HttpResultLoadState.FISTLOAD) {
            wkRelativeLayout.loadState();
        }
        SendRequest.loadSendTask(page, "0", load_status, LIST, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResultLoadState load_status, String tag) {
        int status = JsonUtil.getStatus(unCoderData);
        String msg = JsonUtil.getMsg(unCoderData);
        switch (requestCode) {
            case LIST:
                // Ends the load-more indicator whatever this page's outcome.
                listView.stopLoadMore();
                ArrayList<TaskListData> datas = TaskListJson.taskListJson(unCoderData);
                if (status == 1 && datas != null && datas.size() > 0) {
                    // On success the message field is read as a total count. If it isn't a number,
                    // count stays -1 and that is what canLoadMore receives.
                    int count = -1;
                    try {
                        count = Integer.valueOf(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (load_status == HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadSuccess();
                        // A first load replaces the adapter contents and restarts paging, so a
                        // retry after several pages starts again from page 0.
                        PAGE = 0;
                        adapter.setDatas(datas);
                    } else if (load_status == HttpResultLoadState.LOADMORE) {
                        PAGE++;
                        adapter.addDatas(datas);
                    }
                    // Recomputed after each successful page from the rows the adapter now holds
                    // against the reported total.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));

                } else {
                    // An empty or failed first load shows the no-data state. A failed load-more
                    // keeps the list and shows a toast: the server message when status isn't 1,
                    // otherwise a generic network error for a status-1 page with no rows.
                    if (load_status == HttpResultLoadState.FISTLOAD) {
                        wkRelativeLayout.loadNoData();
                    } else {
                        if (status != 1) {
                            WKToast.show(getActivity(), msg);
                        } else {
                            WKToast.show(getActivity(), getString(R.string.lib_net_errors));
                        }
                    }
                }
                break;
            case ONEDATA:
                // Replaces only the row at positions with the single task returned; any status
                // other than 1 leaves that row unchanged.
                if (status == 1) {
                    TaskListData taskListData = TaskListJson.taskListData(unCoderData);
                    adapter.reSetItem(positions, taskListData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState load_status, String errMessage) {
        // Dismisses the progress dialog before the request code is checked, so a failed ONEDATA
        // refresh clears it while changing nothing else.
        dissprogressDialog();
        switch (requestCode) {
            case LIST:
                listView.stopLoadMore();
                // A failed first load shows the network-error state, whose retry calls
                // onReTryClick. A failed load-more only toasts the error and keeps the list.
                if (load_status == HttpResultLoadState.FISTLOAD) {
                    wkRelativeLayout.loadNetError();
                } else {
                    WKToast.show(getActivity(), errMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnOneButtonClick(int position, int buttonValue) {
        positions = position;
        switch (buttonValue) {
            // Only button value 0 is handled here: it opens the task detail, whose result comes
            // back under code 200.
            case 0:
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("taskid", adapter.getData(position).getTaskID());
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void OnTwoButtonClick(int position, int buttonValue) {
    }

    @Override
    public void OnThreadButtonClick(int position, int buttonValue) {
        Intent intent = new Intent();
        positions = position;
        switch (buttonValue) {
            // Payment requires get_Auth_mobile() to return 1. In that case CheckPayActivity gets
            // the amount, the security-code flag, the task id and the model id, and reports back
            // under TASKCONFIRM. Otherwise the user sees a message and goes to phone
            // authentication, with no result expected.
            case 3:
                if (SharedManager.getInstance(getActivity()).get_Auth_mobile() == 1) {
                    intent.putExtra("money", adapter.getData(positions).getMoney_pay());
                    intent.putExtra("pwd", SharedManager.getInstance(getActivity()).getIs_security_code());
                    intent.putExtra("taskId", adapter.getData(positions).getTaskID());
                    intent.putExtra("modelId", adapter.getData(positions).getModel_id());
                    intent.setClass(getActivity(), CheckPayActivity.class);
                    startActivityForResult(intent, TASKCONFIRM);
                } else {
                    WKToast.show(getActivity(), getString(R.string.safecode_phone_null));
                    intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
                    startActivity(intent);
                }
                break;
            case 5:
                // Model id "2" opens EvaMoreActivity with the task id, model and status parsed to
                // int, plus the evaluation list. A non-numeric model or status throws
                // NumberFormatException at this point. Any other model opens EvaluateActivity
                // under code 10001.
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
                    startActivityForResult(intent, 10001);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled pair re-fetches the one task at positions as an ONEDATA request:
        // TASKCONFIRM with 100, 200 with 100 or 101, 10001 with 100, and DUOEVLAUTE with 100. Any
        // other result code leaves the list untouched.
        switch (requestCode) {
            case TASKCONFIRM:
                switch (resultCode) {
                    case 100:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                }
                break;
            case 200:
                switch (resultCode) {
                    case 100:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                    case 101:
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
            case DUOEVLAUTE:
                switch (resultCode) {
                    case 100:
                        SendRequest.loadSendTaskOne(adapter.getData(positions).getTaskID(), ONEDATA, hashCode());
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so data starts at position 1
        int dataPositon = position - 1;
        if (adapter.getCount() > dataPositon && dataPositon >= 0) {
            positions = dataPositon;
            Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
            intent.putExtra("taskid", adapter.getData(dataPositon).getTaskID());
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onReTryClick() {
        // Restarts from page 0 as a first load, so the container shows its loading state again.
        loadListData(0, HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onLoadMore() {
        // PAGE only advances once the requested page arrives with rows, so after a failed
        // load-more the next call asks for the same page again.
        loadListData(PAGE + 1, HttpResultLoadState.LOADMORE);
    }

}
