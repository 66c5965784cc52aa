/*
 * Shows the user's sent tasks as a paged list loaded with SendRequest.loadSendTask using the fixed
 * filter "2", and lets row taps and row buttons open the detail, evaluation and acceptance-payment
 * screens. Each screen opened for a row first records that row's index in positions; when it
 * returns an accepted result code, only that task is fetched again (ONEDATA) and swapped in place
 * through adapter.reSetItem. List responses (LIST) replace the data on a first load and append on
 * load-more, with PAGE tracking the last page loaded. Loading, empty and network-error states are
 * shown in the WkRelativeLayout, whose retry restarts from page 0.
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
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.adapter.TaskSendAdapter;
import com.norreza.employer.android.jsonencode.TaskListJson;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

public class TaskAllFragment extends BaseAsyncFragment implements TaskSendAdapter.OnButtonClickListener,
        AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener {

    /**
     * LIST and ONEDATA tag network requests; TASKCONFIRM and DUOEVLAUTE are activity request
     * codes, used beside the literal codes 200 and 10001.
     */
    private static final int LIST = 100;
    private static final int TASKCONFIRM = 101;
    private static final int ONEDATA = 104;
    private static final int DUOEVLAUTE = 111;
    private TaskSendAdapter adapter;
    private WkListView listView;
    private WkRelativeLayout wkRelativeLayout;
    private int PAGE = 0;
    /**
     * Adapter index of the row last acted on; onActivityResult and the ONEDATA reply use it to
     * choose which row to refresh or replace.
     */
    private int positions;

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
        // Built in initData so initView can attach it; this fragment receives the adapter's row
        // button clicks.
        adapter = new TaskSendAdapter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        wkRelativeLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
        listView = (WkListView) view.findViewById(R.id.mysend_f_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until the first page's count shows there is more.
        listView.setLoadEnable(false);
        wkRelativeLayout.setOnReTryListener(this);
        // The first page is requested as soon as the view is built.
        loadListData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void loadListData(int page, HttpResult.HttpResultLoadState load_state) {
        if (load_state == HttpResult.HttpResultLoadState.FISTLOAD) {
            wkRelativeLayout.loadState();
        }
        SendRequest.loadSendTask(page, "2", load_state, LIST, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData,
            HttpResult.HttpResultLoadState load_status, String tag) {
        int satus = JsonUtil.getStatus(unCoderData);
        String msg = JsonUtil.getMsg(unCoderData);
        switch (requestCode) {
        case LIST:
            // Every LIST reply stops the load-more spinner before the data is parsed.
            listView.stopLoadMore();
            ArrayList<TaskListData> datas = TaskListJson.taskListJson(unCoderData);
            if (satus == 1 && datas != null && datas.size() > 0) {
                int count = -1;
                try {
                    // On success msg holds the total count; a non-numeric msg leaves -1.
                    count = Integer.valueOf(msg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    count = -1;
                }
                if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                    wkRelativeLayout.loadSuccess();
                    PAGE = 0;
                    adapter.setDatas(datas);
                } else if (load_status == HttpResult.HttpResultLoadState.LOADMORE) {
                    PAGE++;
                    adapter.addDatas(datas);
                }
                listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), count));
            } else {
                if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
                    // An empty first load shows the no-data view, while an empty load-more shows a
                    // toast and leaves load-more as it was.
                    wkRelativeLayout.loadNoData();
                } else {
                    if(satus!=1){
                        WKToast.show(getActivity(), msg);
                    }else
                    {
                        WKToast.show(getActivity(), getString(R.string.lib_net_errors));
                    }
                }
            }
            break;
        case ONEDATA:
            // The fetched task replaces the row at positions only with status 1; otherwise the row
            // keeps its old content.
            if (satus == 1) {
                TaskListData data = TaskListJson.taskListData(unCoderData);
                adapter.reSetItem(positions, data);
            }
            break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
            HttpResult.HttpResultLoadState load_status, String errMessage) {
        // The progress dialog is dismissed for any failed request, but only LIST failures change
        // the list's state.
        dissprogressDialog();
        switch (requestCode) {
        case LIST:
            listView.stopLoadMore();
            if (load_status == HttpResult.HttpResultLoadState.FISTLOAD) {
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
        // Only button value 0 acts here, opening the task detail under request code 200 as a row
        // tap does.
        switch (buttonValue) {
        case 0:
            // 点击详情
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

    }

    @Override
    public void OnThreadButtonClick(int position, int buttonValue) {
        Intent intent = new Intent();
        positions = position;
        // Value 5 starts an evaluation and value 3 starts acceptance with payment; other values do
        // nothing.
        switch (buttonValue) {
        case 5:// 评价
            // Tasks with model id "2" go to EvaMoreActivity with numeric model id and status;
            // every other model goes to EvaluateActivity under request code 10001.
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
        case 3:// 确认验收(赏金任务)
            // Acceptance needs the stored mobile-auth flag to be 1; otherwise the user is sent to
            // phone authentication and no payment screen opens.
            if (SharedManager.getInstance(getActivity()).get_Auth_mobile() != 1) {
                WKToast.show(getActivity(), getString(R.string.safecode_phone_null));
                intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
                startActivity(intent);
                return;
            }

            intent.putExtra("money", adapter.getData(positions).getMoney_pay());
            // The value of getIs_security_code from SharedManager is passed under "pwd".
            intent.putExtra("pwd", SharedManager.getInstance(getActivity()).getIs_security_code());
            intent.putExtra("taskId", adapter.getData(positions).getTaskID());
            intent.putExtra("modelId", adapter.getData(positions).getModel_id());
            intent.setClass(getActivity(), CheckPayActivity.class);
            startActivityForResult(intent, TASKCONFIRM);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the detail screen (200), result code 100 or 101 refreshes the row; for the other
        // three request codes only 100 does, and any other result changes nothing.
        switch (requestCode) {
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
        case TASKCONFIRM:
            switch (resultCode) {
            case 100:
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

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long idy) {
        // The list has a header row, so data starts at position 1. Positions outside the data
        // return early.
        position = position - 1;
        // Example: with 3 tasks, positions 1 to 3 map to indexes 0 to 2; position 0 becomes -1 and
        // position 4 becomes 3, and both return without action.
        if (position >= adapter.getCount() || position < 0) {
            return;
        }
        positions = position;
        // 点击详情
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("taskid", adapter.getData(position).getTaskID());
        startActivityForResult(intent, 200);
    }

    @Override
    public void onReTryClick() {
        loadListData(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one appended; PAGE advances only once that page arrives
        // with data.
        loadListData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

}
