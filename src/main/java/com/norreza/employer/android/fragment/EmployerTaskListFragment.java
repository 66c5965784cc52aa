/*
 * Shows the employer's own task list with pull-to-refresh, paging and a retry layout, and sends
 * each row's buttons to detail, payment, evaluation, extension and supplement screens. Every
 * network call goes through EmployerApi with a numeric request code, and onRequestSuccess and
 * onRequestFail switch on that code to finish the flow. The position field links the steps: the
 * click handlers store the row index there (onReviewClick does not), and the single-task refresh
 * (104), the payment path and onActivityResult all read it back later. Payment runs in order: a
 * coupon check (114), an optional warning dialog, then payTask, which may turn into real-name
 * lookups (103, then 102) instead of opening the pay screen.
 */
package com.norreza.employer.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.AddPriceLateActivity;
import com.norreza.employer.android.CheckPayActivity;
import com.norreza.employer.android.EvaMoreActivity;
import com.norreza.employer.android.EvaluateActivity;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.RealNameActivity;
import com.norreza.employer.android.RealNameAndBankAuthActivity;
import com.norreza.employer.android.SupplyTaskAcitvity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.WantFeedbackActivity;
import com.norreza.employer.android.adapter.TaskListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.parser.TaskJsonParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.Custom3Dialog;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkListView.OnWkListViewListener;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkRelativeLayout.OnReTryListener;
import com.norreza.epwk_lib.widget.WkSwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for the adapter's row buttons, list clicks, load-more and
 * retry, so all of these callbacks share the fields below.
 */
public class EmployerTaskListFragment extends BaseAsyncFragment
			implements TaskListAdapter.TaskButtonListener,
			OnItemClickListener, OnWkListViewListener, OnReTryListener {

	private SharedManager sharedManager;
	private WkSwipeRefreshLayout refreshLayout;
	private WkListView listView;
	private WkRelativeLayout stateLayout;
	private TaskListAdapter adapter;
	/**
	 * pageIndex is the last page loaded successfully; it is reset to 0 on a first load or refresh
	 * and raised only after a load-more succeeds. position is the adapter index of the row the
	 * user last acted on.
	 */
	private int pageIndex = 0, position;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.ui_refresh_listview, container, false);
	}
	
	@Override
	protected void initData(Bundle bundle) {
		sharedManager = SharedManager.getInstance(getActivity());
		// The fragment is passed as the adapter's TaskButtonListener, so row buttons call back
		// into the on...Click methods below.
		adapter = new TaskListAdapter(getActivity(), this);
	}

	@Override
	protected void initView(View view) {
		stateLayout = (WkRelativeLayout) view.findViewById(R.id.wkRelativeLayout);
		refreshLayout = (WkSwipeRefreshLayout) view.findViewById(R.id.wk_refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh always asks for page 0 again, and the reply is handled by the
				// REFRESH branch of request 100.
				loadData(0, HttpResultLoadState.REFRESH);
			}
		});
		listView = (WkListView) view.findViewById(R.id.wk_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnWkListViewListener(this);
		// Load-more starts disabled and is turned on only after a successful list reply shows that
		// more pages exist.
		listView.setLoadEnable(false);
		stateLayout.setOnReTryListener(this);
		loadData(0, HttpResultLoadState.FISTLOAD);
	}

	private void loadData(int index, HttpResultLoadState state) {
		if(state == HttpResultLoadState.FISTLOAD){
			// Only the first load switches to the loading state; refresh and load-more keep the
			// current rows visible.
			stateLayout.loadState();
		}
		// All list pages share request code 100, so the reply is told apart only by the load state
		// passed here.
		EmployerApi.getMyTaskList(index, "0", state, 100, hashCode());
	}
	
	private void requestPayCheck(String taskId) {
		showLoadingProgressDialog();
		// The 114 reply decides whether to show a coupon warning before payTask runs.
		EmployerApi.getCouponTask(taskId, 114, hashCode());
	}

	private void requestTaskRefresh(String taskId){
		showLoadingProgressDialog();
		// The 104 reply replaces the row at position, so position must still index the same task
		// when the reply arrives.
		EmployerApi.getMyTask(taskId, 104, hashCode());
	}
	
	private void handleRealNameResponse(String result) {
		try {
			JSONObject rsJson = new JSONObject(result);
			int status = rsJson.getInt("status");
			if (status == 1) {
				RealName realName = null;
				try {
					JSONObject data = rsJson.getJSONObject("data");
					realName = UserInfoHelper.parseRealName(data);
					// If parsing fails, realName stays null and the stored new-auth flag keeps its
					// old value, which then chooses the branch below.
					sharedManager.set_Is_new_auth(realName.getAuth_new());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A value of 0 sends the user to the plain real-name screen; any other value
				// chains into the combined real-name and bank lookup (request 102).
				if (sharedManager.get_Is_new_auth() == 0) {
					WKToast.show(getActivity(), "请先实名认证再进行确认付款");
					Intent intent = new Intent();
					intent.setClass(getActivity(), RealNameActivity.class);
					// With no real name on record, the locally stored real-name values are cleared
					// so the next screen starts empty; otherwise the parsed record is passed along
					// to prefill it.
					if (realName == null || realName.getRealname() == null || realName.getRealname().isEmpty()) {
						sharedManager.set_Realname("");
						sharedManager.set_Auth_realname(0);
					} else {
						intent.putExtra("real", realName);
					}
					startActivity(intent);
				} else {
					requestRealNameAndBankInfo();
				}
			} else {
				WKToast.show(getActivity(), rsJson.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestRealNameInfo() {
		showLoadingProgressDialog();
		EmployerApi.getAuthInfo(103, hashCode());
	}
	
	private void handleRealNameAndBankResponse(String result) {
		try {
			JSONObject rsJson = new JSONObject(result);
			int status = rsJson.getInt("status");
			// 解析成功数据
			RealnameAndBank realnameAndBank = null;
			// On status 1 the auth screen is always opened, even if parsing the data failed; only
			// what is passed to it changes.
			if (status == 1) {
				try {
					JSONObject data = rsJson.getJSONObject("data");
					realnameAndBank = UserInfoHelper.parseRealnameAndBank(data);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				WKToast.show(getActivity(), "请先实名认证再进行确认付款");
				Intent intent = new Intent();
				intent.setClass(getActivity(), RealNameAndBankAuthActivity.class);
				// A missing real name clears the stored real-name and bank fields, and the screen
				// then opens without a record.
				if (realnameAndBank == null || realnameAndBank.getRealname() == null || realnameAndBank.getRealname().isEmpty()) {
					sharedManager.set_Realname("");
					sharedManager.set_Auth_realname(0);
					sharedManager.set_Auth_bank(0);
					sharedManager.set_Bank("");
				} else {
					intent.putExtra("realandbank", realnameAndBank);
				}
				startActivity(intent);
			} else {
				WKToast.show(getActivity(), rsJson.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void requestRealNameAndBankInfo(){
		showLoadingProgressDialog();
		EmployerApi.getRealBankInfo(102, hashCode());
	}
	
	/**
	 * Reads the task at position, so it must run after a click handler has set it. It either opens
	 * the pay screen or sends the user to an authentication step, and after such a detour the user
	 * has to start payment again.
	 */
	private void payTask(){
		if (adapter.getTask(position).getInvoice_no_process() == 1){//开票税金未收取，
			WKToast.show(getActivity(), "任务开票税金未收取，请联系客服咨询");
			return;
		}
		Intent intent = new Intent();
		// Mobile authentication is checked first; without it the user is sent to phone
		// verification and nothing is paid.
		if (SharedManager.getInstance(getActivity()).get_Auth_mobile() == 1) {
			if ("1".equals(adapter.getTask(position).getIs_realname())) {
				// A task that requires a real name stops here until the stored real-name flag is
				// 1. The lookup chosen by the new-auth flag is sent, and the method returns
				// without opening the pay screen.
				if (sharedManager.get_Auth_realname() != 1) {
					if (sharedManager.get_Is_new_auth() == 0) {
						requestRealNameInfo();
					} else {
						requestRealNameAndBankInfo();
					}
					return;
				}
			}
			intent.putExtra("paytype", 1);
			intent.putExtra("task_cash", adapter.getTask(position).getTotal_cash()); // 金额
			intent.putExtra("task_money", adapter.getTask(position).getFinal_cash()); // 金额 综合
			intent.putExtra("money", adapter.getTask(position).getMoney_pay());
			intent.putExtra("pwd", SharedManager.getInstance(getActivity()).getIs_security_code());
			intent.putExtra("taskId", adapter.getTask(position).getTaskID());
			intent.putExtra("modelId", adapter.getTask(position).getModel_id()); // 模版
			// id
			intent.setClass(getActivity(), CheckPayActivity.class);
			// Request 101 comes back to onActivityResult, where result code 100 refreshes this
			// row.
			startActivityForResult(intent, 101);
		} else {
			WKToast.show(getActivity(), getString(R.string.wk_notice_nomobile));
			intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onFirstButtonClick(int p, int status) {
		this.position = p;
		// Only status 0 is handled; any other status does nothing except store the position.
		switch (status) {
		// 查看任务详情
		case 0:
			TaskDetailActivity.startForResult(getActivity(), this, adapter.getTask(p).getTaskID(), 200);
			break;
		}
	}

	@Override
	public void onSecondButtonClick(int p, int status){
		Intent intent = new Intent();
		this.position = p;
		switch (status) {
		case 3:
			// 确认付款
			requestPayCheck(adapter.getTask(p).getTaskID());
			break;
		case 5:
			// 评价、评价详情
			int code = 10001;
			// Model id "2" opens the multi-evaluation screen under request 111; any other model
			// opens the single evaluation screen under 10001. Both refresh the row on result 100.
			if (adapter.getTask(p).getModel_id().equals("2")) {
				intent.putExtra("task_id", adapter.getTask(position).getTaskID());
				intent.putExtra("mold_id", TypeConversionUtil
						.stringToInteger(adapter.getTask(position).getModel_id()));
				intent.putExtra("task_status", TypeConversionUtil
						.stringToInteger(adapter.getTask(position).getTask_status()));
				intent.putExtra("task_datalist", adapter.getTask(position).getEvalusateDataList());
				intent.setClass(getActivity(), EvaMoreActivity.class);
				code = 111;
			} else {
				intent.putExtra("task_id", adapter.getTask(position).getTaskID());
				intent.putExtra("satisfaction", adapter.getTask(position).getSatisfaction());
				intent.setClass(getActivity(), EvaluateActivity.class);
			}
			startActivityForResult(intent, code);
			break;
		}
	}
	
	@Override
	public void onTagButtonClick(int p, int status) {
		try {
			this.position = p;
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddPriceLateActivity.class);
			// Status 4 sends type 2 and status 5 sends type 3; any other status sends no type
			// extra at all.
			if (status == 4){
				intent.putExtra("type", 2);
			}else if (status == 5){
				intent.putExtra("type", 3);
			}
			// These extras are the same list that onDelayClick sends under the same request 112,
			// so keep the two lists in step.
			intent.putExtra("taskId", adapter.getTask(position).getTaskID());
			intent.putExtra("task_cash", adapter.getTask(position).getTotal_cash());
			intent.putExtra("is_delay", adapter.getTask(position).getIs_delay());
			intent.putExtra("delay_max_day", adapter.getTask(position).getDelay_max_day());
			intent.putExtra("delay_min_cash", adapter.getTask(position).getDelay_min_cash());
			intent.putExtra("delay_count", adapter.getTask(position).getDelay_count());
			intent.putStringArrayListExtra("delay_rule_tip", adapter.getTask(position).getDelay_rule_tip());
			intent.putExtra("delay_min_count", adapter.getTask(position).getDelay_min_count());
			intent.putExtra("is_hege", adapter.getTask(position).getIs_hege());
			intent.putExtra("delay_day_count_fee", adapter.getTask(position).getDelay_day_count_fee());
			intent.putExtra("cost_fee", adapter.getTask(position).getCost_fee());
			intent.putExtra("single_cash", adapter.getTask(position).getSingle_cash());
			intent.putExtra("total_cash", adapter.getTask(position).getTask_cash());
			intent.putExtra("work_count", adapter.getTask(position).getWork_count());
			startActivityForResult(intent, 112);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDelayClick(int p) {
		try {
			this.position = p;
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddPriceLateActivity.class);
			// Type 1 marks a delay request, as opposed to types 2 and 3 sent from the tag button.
			intent.putExtra("type", 1);
			intent.putExtra("taskId", adapter.getTask(position).getTaskID());
			intent.putExtra("task_cash", adapter.getTask(position).getTotal_cash());
			intent.putExtra("is_delay", adapter.getTask(position).getIs_delay());
			intent.putExtra("delay_max_day", adapter.getTask(position).getDelay_max_day());
			intent.putExtra("delay_min_cash", adapter.getTask(position).getDelay_min_cash());
			intent.putExtra("delay_count", adapter.getTask(position).getDelay_count());
			intent.putStringArrayListExtra("delay_rule_tip", adapter.getTask(position).getDelay_rule_tip());
			intent.putExtra("delay_min_count", adapter.getTask(position).getDelay_min_count());
			intent.putExtra("is_hege", adapter.getTask(position).getIs_hege());
			intent.putExtra("delay_day_count_fee", adapter.getTask(position).getDelay_day_count_fee());
			intent.putExtra("cost_fee", adapter.getTask(position).getCost_fee());
			intent.putExtra("single_cash", adapter.getTask(position).getSingle_cash());
			intent.putExtra("total_cash", adapter.getTask(position).getTask_cash());
			intent.putExtra("work_count", adapter.getTask(position).getWork_count());
			startActivityForResult(intent, 112);
		} catch (Exception e) {
			// A bad position or a failing getter is only logged, and no screen opens.
			e.printStackTrace();
		}
	}

	@Override
	public void onPayClick(int p) {

	}

	@Override
	public void onCancelClick(int p) {
		this.position = p;
		Intent intent = new Intent(getActivity(), SupplyTaskAcitvity.class);
		intent.putExtra("task_name", adapter.getTask(p).getTitle());
		intent.putExtra("task_id", adapter.getTask(p).getTaskID());
		// Request 113 refreshes this row when the supplement screen returns result code 100.
		startActivityForResult(intent, 113);
	}

	/**
	 * 等待返稿
	 */
	@Override
	public void onReviewClick(int p) {
		// No position is stored and no result is expected, so nothing is refreshed when this
		// screen closes.
		Intent intent = new Intent(getActivity(),
				WantFeedbackActivity.class);
		intent.putExtra("task_id", adapter.getTask(p).getTaskID());
		UIHelperUtil.startActivity(getActivity(), intent);
	}

	@Override
	public void onEditClick(int b, int pos) {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Each refresh below reads the task at position, so these branches depend on position
			// still indexing the task whose screen was opened.
			switch (requestCode) {
				case 200:
					// The detail screen's result codes 100 and 101 both refresh the row.
					switch (resultCode) {
						case 100:
							requestTaskRefresh(adapter.getTask(position).getTaskID());
							break;
						case 101:
							requestTaskRefresh(adapter.getTask(position).getTaskID());
							break;
					}
					break;
				case 101:
					if (resultCode == 100) {
						requestTaskRefresh(adapter.getTask(position).getTaskID());
					}
					break;
				case 10001:
					if (resultCode == 100) {
						requestTaskRefresh(adapter.getTask(position).getTaskID());
					}
					break;
				case 111:
					if (resultCode == 100) {
						requestTaskRefresh(adapter.getTask(position).getTaskID());
					}
					break;
				case 112:
					if (resultCode == 100) {// 修改费用
						try {
							String task_id;
							if (data != null){
							    // late_type 0 removes the row locally and skips the network
							    // refresh; a missing extra gives -1 and falls through to the
							    // refresh.
							    int index = data.getIntExtra("late_type", -1);
								if (index == 0) {
									adapter.removeTask(position);
									return;
								}
								task_id = adapter.getTask(position).getTaskID();
							}else{
								task_id = adapter.getTask(position).getTaskID();
							}
							requestTaskRefresh(task_id);
						} catch (Exception e) {
							e.printStackTrace();
							// If the row cannot be read, the whole list is reloaded from page 0 as
							// a first load.
							loadData(0, HttpResultLoadState.FISTLOAD);
						}
					}
					break;
				case 113:
					if (resultCode == 100) {// 补充任务
						requestTaskRefresh(adapter.getTask(position).getTaskID());
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked index is shifted down by one before use, so list index 0 and any index past
		// the last task are ignored; a click on index 3 opens the detail of adapter task 2.
		position--;
		if (position >= adapter.getCount() || position < 0){
			return;
		}
		this.position = position;
		TaskDetailActivity.startForResult(getActivity(), this, adapter.getTask(position).getTaskID(), 200);
	}
	
	@Override
	public void onLoadMore() {
		// Asks for the page after the last one loaded; pageIndex moves only when that reply
		// succeeds, so a failed load-more asks for the same page again.
		loadData(pageIndex + 1, HttpResultLoadState.LOADMORE);
	}

	@Override
	public void onReTryClick() {
		loadData(0, HttpResultLoadState.FISTLOAD);
	}

	@Override
	public void onRequestFail(int requestCode, HttpResultStatus status,
			HttpResultLoadState loadState, String errMessage) {
		// The progress dialog is dismissed for every request code before the code is examined.
		dissprogressDialog();
		switch (requestCode) {
			case 100:
				// A failed first load replaces the list with the retry layout. Refresh and
				// load-more failures just stop the spinner and the footer and fall through to the
				// toast.
				if (loadState == HttpResultLoadState.FISTLOAD) {
					stateLayout.loadNetError();
					return;
				} else {
					refreshLayout.setRefreshing(false);
					listView.stopLoadMore();
				}
				break;
			case 104:
				// A failed single-task refresh replaces the whole list with the error layout and
				// shows no toast.
				stateLayout.loadNetError();
				return;
		}
		// Request codes without a case here, such as 102, 103 and 114, only show this error toast.
		WKToast.show(getActivity(), errMessage);
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResultLoadState loadState, String tag) {
		// Status and msg are read from the raw reply once and used by every branch below.
		int status = JsonUtil.getStatus(result);
		String msgInfo = JsonUtil.getMsg(result);
		switch (requestCode) {
			case 100:
				dissprogressDialog();
				listView.stopLoadMore();
				ArrayList<TaskListData> tasks = TaskJsonParser.parseTaskListDataList(result);
				// A reply counts as data only with status 1 and at least one task; anything else
				// goes to the empty branch below.
				if (status == 1 && tasks != null && tasks.size() > 0) {
					int pageCount = -1;
					try {
						// In this reply the msg field carries the page count; if it throws
						// NumberFormatException, pageCount stays -1.
						pageCount = TypeConversionUtil.stringToInteger(msgInfo);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Example: a first load or refresh of 20 tasks replaces the rows and sets
					// pageIndex to 0; a later load-more asks for page 1, appends its tasks and
					// sets pageIndex to 1.
					if (loadState == HttpResultLoadState.FISTLOAD) {
						stateLayout.loadSuccess();
						pageIndex = 0;
						adapter.setTasks(tasks);
						listView.setSelection(0);
					} else if (loadState == HttpResultLoadState.REFRESH) {
						refreshLayout.setRefreshing(false);
						pageIndex = 0;
						adapter.setTasks(tasks);
						listView.setSelection(0);
					} else if (loadState == HttpResultLoadState.LOADMORE) {
						pageIndex++;
						adapter.addTasks(tasks);
					}
					// Load-more stays on only while canLoadMore accepts the current row count
					// against pageCount.
					listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), pageCount));
				} else {
					// On a first load, an empty or failed reply shows the no-data layout; on
					// refresh or load-more the current rows stay, and the toast shows either the
					// server message or the no-more-data text.
					if (loadState == HttpResultLoadState.FISTLOAD) {
						stateLayout.loadNoData();
					} else {
						refreshLayout.setRefreshing(false);
						if (status != 1) {
							WKToast.show(getActivity(), msgInfo);
						} else {
							WKToast.show(getActivity(), getString(R.string.wk_nomore_data));
						}
					}
				}
				break;
			case 103:
				dissprogressDialog();
				handleRealNameResponse(result);
				break;
			case 102:
				dissprogressDialog();
				handleRealNameAndBankResponse(result);
				break;
			case 104:
				dissprogressDialog();
				if (status == 1) {
                    TaskListData task = TaskJsonParser.parseTaskListData(result);
					// The fresh task replaces only the row at position, so the other rows and the
					// scroll position stay as they were.
					adapter.updateTask(position, task);
				} else {
					// A non-success status covers the whole list with the error layout, as a
					// failed request 104 does.
					stateLayout.loadNetError();
				}
				break;
			case 114:
				try {
					dissprogressDialog();
					if (status == 1){
						JSONObject json = new JSONObject(result);
						json = json.getJSONObject("data");
						// A coupon warning is shown only when is_coupon is 1 and coupon_end_time
						// is non-empty; otherwise payment goes straight on.
						int is_coupon = JsonFormat.getJSONInt(json, "is_coupon");
						if (is_coupon == 1){
							String endTime = JsonFormat.getJSONString(json, "coupon_end_time");
							if (!TextUtil.isEmpty(endTime)){
								Custom3Dialog.Builder builder = new Custom3Dialog.Builder(mContext);
								builder.setTitle("支付提示");
								// coupon_end_time is rendered as HTML, so any markup in it shows
								// up formatted in the dialog.
								builder.setMessage(Html.fromHtml(endTime));
								builder.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										// Only the positive button goes on with payment; the
										// negative button just closes the dialog.
										payTask();
									}
								});
								builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {

									}
								});
								builder.create().show();
								// This return keeps payTask from running at once; in this branch
								// it runs only from the dialog's positive button.
								return;
							}
						}
						payTask();
					}else{
						WKToast.show(mContext, msgInfo);
					}
				} catch (Exception e) {
					// A malformed data object is only logged, so the payment flow stops without a
					// message.
					e.printStackTrace();
				}
				break;
		}
	}
	
	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(getActivity(), "");
	}
}
