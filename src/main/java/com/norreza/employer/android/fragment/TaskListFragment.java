/*
 * Shows the user's tasks from getMyTaskList as a paged, pull-to-refresh list and turns each row
 * button into either a new screen or a server request. Every EmployerApi call carries a numeric
 * request code, and that same code is what onRequestSuccess, onRequestFail and onActivityResult
 * switch on. All of these handlers depend on selectedPosition, which every row action sets first.
 * Later results for that row (returned screens, single-task refreshes, cancels, privilege checks
 * and bus events) then either re-fetch that task and replace the row, or remove it. Payment passes
 * several gates in turn: an invoice check, phone authentication, then real-name or
 * real-name-and-bank authentication, and only then CheckPayActivity. The pay and edit privilege
 * request is guarded by requestIdle, and pendingAction decides what its reply does.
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

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norreza.employer.android.AddPriceLateActivity;
import com.norreza.employer.android.CheckPayActivity;
import com.norreza.employer.android.EvaMoreActivity;
import com.norreza.employer.android.EvaluateActivity;
import com.norreza.employer.android.PayMentPassWordActivity;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.RealNameActivity;
import com.norreza.employer.android.RealNameAndBankAuthActivity;
import com.norreza.employer.android.ReleaseTaskFirstActivity;
import com.norreza.employer.android.SupplyTaskAcitvity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.TaskPayActivity;
import com.norreza.employer.android.WantFeedbackActivity;
import com.norreza.employer.android.adapter.TaskListAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.bean.TaskBean;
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
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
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

/**
 * Acts as the adapter's button listener, the list's item-click and load-more listener and the
 * state layout's retry listener, so every row interaction and paging request lands in this class.
 */
public class TaskListFragment extends BaseAsyncFragment implements TaskListAdapter.TaskButtonListener, AdapterView.OnItemClickListener, WkListView.OnWkListViewListener, WkRelativeLayout.OnReTryListener {

    /**
     * Pull-to-refresh indicator; the list response and failure paths stop it for refresh and
     * load-more, while a first load uses the state layout instead.
     */
    private WkSwipeRefreshLayout refreshLayout;
    private WkListView listView;
    /**
     * Switches the page between loading, no-data, network-error and content views; first loads and
     * single-task refresh failures use it instead of a toast.
     */
    private WkRelativeLayout stateLayout;
    private TaskListAdapter adapter;
    /**
     * Zero-based index of the last list page applied; only a successful LOADMORE advances it, and
     * a first load or refresh resets it to 0, so onLoadMore always asks for the page after it.
     */
    private int currentPage = 0;
    /**
     * Adapter index of the row the latest action applies to. Activity results, single-task
     * refreshes, cancel and privilege replies and bus events all read it later, so it must be set
     * before launching anything and must still point at that row when the reply arrives.
     */
    private int selectedPosition;
    /**
     * Cached user flags (phone, real-name and new-auth state, security code) read by the payment
     * gates and cleared by the auth handlers.
     */
    private SharedManager sharedManager;
    /** 0无操作，1付款，2编辑 */
    private int pendingAction = 0; // 0无操作，1付款，2编辑
    /**
     * False while a pay or edit privilege request (code 112) is outstanding, so repeated taps
     * don't send a second one; every response, failure and activity result sets it back to true.
     */
    private boolean requestIdle = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the container only supplies layout params and the
        // view is returned rather than added.
        return inflater.inflate(R.layout.frag_list, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
        // whole fragment lifetime.
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(getActivity());
        // Created before initView so the list can be bound to it; passing this makes the fragment
        // receive every row button callback.
        adapter = new TaskListAdapter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        stateLayout = view.findViewById(R.id.wkRelativeLayout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // A pull always reloads page 0 in REFRESH mode, which replaces the rows rather than
        // appending them.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
                loadTasks(0, HttpResult.HttpResultLoadState.REFRESH);
			}
		});
        listView = view.findViewById(R.id.mListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnWkListViewListener(this);
        // Load-more stays off until the first list response compares the row count with the server
        // total.
        listView.setLoadEnable(false);
        stateLayout.setOnReTryListener(this);
        // The first page is requested only after all listeners are attached, so its response can
        // safely touch the state layout and list.
        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(),"");
    }

    private void loadTasks(int page, HttpResult.HttpResultLoadState loadState) {
        // Only a first load shows the full-page loading state; refresh and load-more rely on the
        // swipe indicator and the list's own load-more.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD)
            stateLayout.loadState();
        // Code 100 is the one the success and failure handlers switch on for list pages; the
        // fragment's hashCode is passed as the last argument, as with every request here.
        EmployerApi.getMyTaskList(page, "1", loadState, 100, hashCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one to get the adapter index, e.g. list position 3 opens
        // the task at index 2; position 0 and anything at or past the adapter count are ignored.
        int newPosition = position - 1;

        if (newPosition >= adapter.getCount() || newPosition < 0) {
            return;
        }
        selectedPosition = newPosition;
        // Request code 200 brings the result back to case 200 of onActivityResult, which acts on
        // the row saved just above.
        TaskDetailActivity.startForResult(getActivity(), this,adapter.getTask(selectedPosition).getTaskID(), 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Reset first, so a pay or edit tap works again after any returned screen, whatever
            // the codes below are.
            requestIdle = true;
            // Each case matches the request code of the screen launched for the row at
            // selectedPosition. Other result codes return early and leave the row unchanged, and
            // most matches re-fetch that one task.
            switch (requestCode) {
                // 105 comes from the detail screen opened by the second button with id 2, and is
                // only acted on for result 151.
                case 105:
                    if (resultCode != 151) return;
                    refreshTaskItem(adapter.getTask(selectedPosition).getTaskID());
                    break;
                // 10001 comes from EvaluateActivity and 111 from EvaMoreActivity, both opened by
                // the second button with id 5.
                case 10001: {
                    if (resultCode != 100) return;
                    refreshTaskItem(adapter.getTask(selectedPosition).getTaskID());
                    break;
                }
                case 111: {
                    if (resultCode != 100) return;
                    refreshTaskItem(adapter.getTask(selectedPosition).getTaskID());
                    break;
                }
                // 101 comes from the CheckPayActivity opened by startPayment. For model 1 or 2, a
                // task whose status is 6 or more drops off the list and a lower status is
                // re-fetched; any other model is removed outright. For example, model "2" with
                // status "7" is removed, with status "3" it is refreshed, and model "4" is removed
                // whatever its status.
                case 101: {
                    if (resultCode != 100) return;
                    if (adapter.getTask(selectedPosition).getModel_id().equals("1") || adapter.getTask(selectedPosition).getModel_id().equals("2")) {
                        if (TypeConversionUtil.stringToInteger(adapter.getTask(selectedPosition).getTask_status()) >= 6) {
                            adapter.removeTask(selectedPosition);
                            return;
                        }
                        String taskId = adapter.getTask(selectedPosition).getTaskID();
                        refreshTaskItem(taskId);
                    } else {
                        adapter.removeTask(selectedPosition);
                    }
                    break;
                }
                case 188: {
                    if (resultCode != 110) return;
                    refreshTaskItem(adapter.getTask(selectedPosition).getTaskID());
                    break;
                }
                // 115 comes from the CheckPayActivity opened by onPayClick. Result 100 reloads the
                // whole list from page 0 with the full-page loading state, 101 only re-fetches the
                // row, and other results do nothing.
                case 115: {
                    if (resultCode == 100) {
                        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    } else if (resultCode == 101) {
                        String taskId = adapter.getTask(selectedPosition).getTaskID();
                        refreshTaskItem(taskId);
                    }
                    break;
                }
                // 114 comes from AddPriceLateActivity, opened by both the tag button and the delay
                // button; on result 100 the row is re-fetched.
                case 114: {
                    if (resultCode != 100) return;
                    String taskId = adapter.getTask(selectedPosition).getTaskID();
                    refreshTaskItem(taskId);
                    break;
                }
                // 117 comes from SupplyTaskAcitvity, opened by onCancelClick; on result 100 the
                // row is re-fetched.
                case 117: {
                    if (resultCode != 100) return;
                    String taskId = adapter.getTask(selectedPosition).getTaskID();
                    refreshTaskItem(taskId);
                    break;
                }
                // 200 comes from the task detail screen. Result 100 applies the same
                // keep-or-remove rule as case 101, and 101 or 151 simply re-fetch the row.
                case 200: {
                        if (resultCode == 100) {
                            if (adapter.getTask(selectedPosition).getModel_id().equals("1") || adapter.getTask(selectedPosition).getModel_id().equals("2")) {
                                if (TypeConversionUtil.stringToInteger(adapter.getTask(selectedPosition).getTask_status()) >= 6) {
                                    adapter.removeTask(selectedPosition);
                                    return;
                                }
                                String taskId = adapter.getTask(selectedPosition).getTaskID();
                                refreshTaskItem(taskId);
                            } else {
                                adapter.removeTask(selectedPosition);
                            }
                        } else if (resultCode == 101) {
                            String taskId = adapter.getTask(selectedPosition).getTaskID();
                            refreshTaskItem(taskId);
                        }else if (resultCode == 151) {
                            String taskId = adapter.getTask(selectedPosition).getTaskID();
                            refreshTaskItem(taskId);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception thrown while reading the selected task or changing the list is printed
            // and otherwise ignored.
            e.printStackTrace();
        }
    }


    /**
     * 获取单个任务信息
     */
    private void refreshTaskItem(String taskId) {
    	// The dialog shown here is dismissed by the code-104 handlers. The reply replaces the row
    	// at selectedPosition, not the row with this id, so the two must still agree when it
    	// arrives.
    	showLoadingProgressDialog();
        EmployerApi.getMyTask(taskId, 104, hashCode());
    }

    private void requestPaymentInfo(String taskId) {
        showLoadingProgressDialog();
        // Code 118 checks for a coupon before payment; its success handler ends in startPayment,
        // either directly or through a confirmation dialog.
        EmployerApi.getCouponTask(taskId, 118, hashCode());
    }

    @Override
	public void onFirstButtonClick(int position, int id) {
		// Stored even for ids this method ignores, so later results still apply to the tapped row.
		selectedPosition = position;
        if (id == 0) {
            // Only id 0 does anything here: it opens the detail screen under request code 200.
            TaskDetailActivity.startForResult(getActivity(),this,adapter.getTask(position).getTaskID(),200);
        }
	}

	@Override
    public void onSecondButtonClick(int position, int id) {
        selectedPosition = position;
        // Each id starts a different action for the tapped row; ids without a case are ignored.
        switch (id) {
            case 5: {
                Intent intent = new Intent();
                // Model 2 goes to EvaMoreActivity with the model, numeric status and evaluation
                // list (code 111); every other model goes to EvaluateActivity with the
                // satisfaction value (code 10001).
                if (adapter.getTask(position).getModel_id().equals("2")) {
                    intent.putExtra("task_id", adapter.getTask(selectedPosition).getTaskID());
                    intent.putExtra("mold_id", TypeConversionUtil.stringToInteger(adapter.getTask(selectedPosition).getModel_id()));
                    intent.putExtra("task_status", TypeConversionUtil.stringToInteger(adapter.getTask(selectedPosition).getTask_status()));
                    intent.putExtra("task_datalist", adapter.getTask(selectedPosition).getEvalusateDataList());
                    intent.setClass(getActivity(), EvaMoreActivity.class);
                    startActivityForResult(intent, 111);

                } else {
                    intent.putExtra("task_id", adapter.getTask(selectedPosition).getTaskID());
                    intent.putExtra("satisfaction", adapter.getTask(selectedPosition).getSatisfaction());
                    intent.setClass(getActivity(), EvaluateActivity.class);
                    startActivityForResult(intent, 10001);
                }

                break;
            }
            case 2: {
                // Opens the detail screen with an extra argument of 1 and request code 105.
                TaskDetailActivity.startForResultWithFrom(getActivity(), this,adapter.getTask(selectedPosition).getTaskID(), 1, 105);
                break;
            }
            case 1: {
                // A missing or "0" security code sends the user to set one first, and no request
                // is made in that case.
                if (TextUtil.isEmpty(SharedManager.getInstance(getActivity()).getIs_security_code()) ||SharedManager.getInstance(getActivity()).getIs_security_code().equals("0") ) {
                    showToast(getString(R.string.please_set_safe_code));
                    startActivity(new Intent(getActivity(), PayMentPassWordActivity.class));
                } else {
                    // The idle guard plus pendingAction 1 make the code-112 reply open
                    // TaskPayActivity; a second tap before the reply is ignored.
                    if (requestIdle) {
                        requestIdle = false;
                        pendingAction = 1;
                        showLoadingProgressDialog();
                        EmployerApi.getEditPayPrivilege(adapter.getTask(selectedPosition).getTaskID(), 112, this.hashCode());
                    }
                }
                break;
            }
            case 3: {
                // Goes through the coupon check (code 118) rather than straight to payment.
                requestPaymentInfo(adapter.getTask(position).getTaskID());
                break;
            }
            case 4: {
                // Cancellation starts only after the user confirms; its code-103 reply removes the
                // row on success.
                EpDialog epDialog = new EpDialog(getString(R.string.tips), getString(R.string.confirm_cancel_hire_task),
                        getString(com.norreza.employer.android.R.string.confirm), getActivity(), new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog obj) {

                    }

                    @Override
                    public void ok() {
                        showLoadingProgressDialog();
                        // Reads selectedPosition at confirm time, so it uses whichever row was
                        // tapped last.
                        EmployerApi.cancelHire(adapter.getTask(selectedPosition).getTaskID(), 103, TaskListFragment.this.hashCode());
                    }
                });
                epDialog.show();
                break;
            }
        }
    }

    @Override
    public void onReviewClick(int position) {
        // Does not change selectedPosition; the feedback screen is started through UIHelperUtil
        // with only the task id.
        Intent intent = new Intent(getActivity(), WantFeedbackActivity.class);
        intent.putExtra("task_id", adapter.getTask(position).getTaskID());
        UIHelperUtil.startActivity(getActivity(), intent);
    }

	private void requestBankAuth() {
		showLoadingProgressDialog();
		// The code-113 reply is handled by handleBankAuthResult, which opens the combined
		// real-name and bank screen.
		EmployerApi.getRealBankInfo(113, hashCode());
	}

	@Override
      public void onRequestSuccess(int requestCode, String jsonStr, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
          // Cleared for every reply, not just code 112, so any response re-enables the pay and
          // edit privilege request.
          requestIdle = true;
          // Status and msg are read once from the common envelope; status 1 is treated as success
          // throughout.
          int status = JsonUtil.getStatus(jsonStr);
          String jsonMsg = JsonUtil.getMsg(jsonStr);
          switch (requestCode) {
              case 100: {
                  dissprogressDialog();
                  // Load-more is stopped for every list reply, whatever its load state.
                  listView.stopLoadMore();
                  ArrayList<TaskListData> list = TaskJsonParser.parseTaskListDataList(jsonStr);
                  // A failed status or an empty page ends here. A first load shows the no-data
                  // view, while a refresh or load-more stops the spinner and toasts either the
                  // server message or a no-more notice; currentPage is not changed.
                  if (status != 1 || list == null || list.size() <= 0) {
                      if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                          stateLayout.loadNoData();
                      } else {
                          refreshLayout.setRefreshing(false);
                          FragmentActivity mActivity = getActivity();
                          if (status != 1) {
                              WKToast.show(mActivity, jsonMsg);
                          } else {
                              WKToast.show(mActivity, getString(R.string.has_no_more));
                          }
                      }
                      return;
                  }

                  int total_count;
                  try {
                      // The total task count is carried in the msg field; if it cannot be parsed
                      // it becomes -1.
                      total_count = TypeConversionUtil.stringToInteger(jsonMsg);
                  } catch (NumberFormatException e) {
                      e.printStackTrace();
                      total_count = -1;
                  }

                  // First load and refresh both replace the rows, reset currentPage to 0 and
                  // scroll to the top. Load-more appends and advances currentPage, e.g. from 2 to
                  // 3 once page 3 arrives.
                  if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                      stateLayout.loadSuccess();
                      currentPage = 0;
                      adapter.setTasks(list);
                      listView.setSelection(0);

                  } else if (loadState == HttpResult.HttpResultLoadState.REFRESH) {
                      refreshLayout.setRefreshing(false);
                      currentPage = 0;
                      adapter.setTasks(list);
                      listView.setSelection(0);

                  } else if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                      currentPage++;
                      adapter.addTasks(list);
                  }
                  // Load-more is enabled from the current row count and the total; with 20 rows
                  // shown and msg "45" the call is canLoadMore(20, 45).
                  listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), total_count));
                  break;
              }
              case 104:
                  dissprogressDialog();
                  if (status == 1) { //返回单个任务的数据
                      // The parsed task replaces the row at selectedPosition; a failed status
                      // swaps the page to the network-error view.
                      TaskListData currentItem = TaskJsonParser.parseTaskListData(jsonStr);
                      adapter.updateTask(selectedPosition, currentItem);
                  } else {
                      stateLayout.loadNetError();
                  }
                  break;

              case 102:
                  dissprogressDialog();
                  WKToast.show(getActivity(), jsonMsg);
                  // 102 always shows the server message, then re-fetches the selected row on
                  // success.
                  if (status == 1) {
                      refreshTaskItem(adapter.getTask(selectedPosition).getTaskID());
                  }
                  break;
              case 103:
                  dissprogressDialog();
                  WKToast.show(getActivity(), jsonMsg);
                  if (status == 1) {
                      // A successful cancel removes the selected row locally instead of reloading
                      // the list.
                      adapter.removeTask(selectedPosition);
                  }
                  break;
              case 116:
                  dissprogressDialog();
                  handleRealNameResult(jsonStr);
                  break;
			  case 118: {
				  try {
					  // Dismissed before parsing, so the dialog closes even if the JSON lacks a
					  // data object and the catch below is taken.
					  dissprogressDialog();
					  if (status == 1) {
						  JSONObject json = new JSONObject(jsonStr);
						  JSONObject jData = json.getJSONObject("data");
						  int isCoupon = JsonFormat.getJSONInt(jData, "is_coupon");
						  // Only a coupon with a non-empty end-time text asks for confirmation.
						  // The text is rendered as HTML in the message; continue calls
						  // startPayment, and back just closes the dialog.
						  if (isCoupon == 1) {
							  String endTime = JsonFormat.getJSONString(jData, "coupon_end_time");
							  if (!TextUtil.isEmpty(endTime)) {
								  Custom3Dialog.Builder builder = new Custom3Dialog.Builder(mContext);
								  builder.setTitle("支付提示");
								  builder.setMessage(Html.fromHtml(endTime));
								  builder.setPositiveButton("继续支付", new android.content.DialogInterface.OnClickListener() {
									  public void onClick(DialogInterface dialog, int which) {
										  startPayment();
									  }
								  });
								  builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
									  public void onClick(DialogInterface dialog, int which) {
									  }
								  });
								  builder.create().show();
							  } else {
								  // A coupon without end-time text, or no coupon at all, goes
								  // straight to startPayment.
								  startPayment();
							  }
						  } else {
							  startPayment();
						  }
					  } else {
						  WKToast.show(mContext, jsonMsg);
					  }
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
				  break;
			  }
			  case 113:
				  dissprogressDialog();
				  handleBankAuthResult(jsonStr);
				  break;
			  case 112:
				  // On success pendingAction picks the screen and the method returns without
				  // refreshing the row. Resetting pendingAction to 0 keeps a later reply from
				  // repeating it.
				  if (status == 1) {
					  switch (pendingAction) {
						  case 1:
							  pendingAction = 0;
							  dissprogressDialog();
							  // Passes the task type, status and model converted to ints, together
							  // with the industry id.
							  TaskPayActivity.start(requireActivity(), adapter.getTask(selectedPosition).getTaskID(),
									  TypeConversionUtil.stringToInteger(adapter.getTask(selectedPosition).getTask_type()),
									  TypeConversionUtil.stringToInteger(adapter.getTask(selectedPosition).getTask_status()),
									  TypeConversionUtil.stringToInteger(adapter.getTask(selectedPosition).getModel_id()),
									  adapter.getTask(selectedPosition).getIndus_id());
							  break;
						  case 2: {
							  dissprogressDialog();
							  pendingAction = 0;
							  // The edit screen receives the task id in the TaskBean's remark and
							  // the task model id in its count.
							  TaskBean taskBean = new TaskBean();
							  taskBean.setRemark(adapter.getTask(selectedPosition).getTaskID());
							  taskBean.setCount(adapter.getTask(selectedPosition).getTask_model_id());
							  ReleaseTaskFirstActivity.startWithData(requireActivity(), getString(R.string.task_edit), taskBean);
							  break;
						  }
					  }
					  return;
				  } else {
				  	// On failure the message is shown and the row is re-fetched; the progress
				  	// dialog from the privilege request stays up until that refresh's 104 reply
				  	// dismisses it.
				  	pendingAction = 0;
					  WKToast.show(getActivity(), jsonMsg);
				  }
				  refreshTaskItem(adapter.getTask(selectedPosition).getTaskID());
				  break;

          }

      }

      @Override
      public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
          // Every failure dismisses the dialog and clears both the pending action and the idle
          // guard, so a failed 112 leaves nothing to run later.
          dissprogressDialog();
          pendingAction = 0;
          requestIdle = true;
          // A list failure on first load shows the error view; otherwise the refresh and load-more
          // indicators are stopped and the message is toasted, keeping the current rows.
          if (requestCode == 100) {
              if (loadState == HttpResult.HttpResultLoadState.FISTLOAD)
                  stateLayout.loadNetError();
              else {
                  refreshLayout.setRefreshing(false);
                  listView.stopLoadMore();
                  WKToast.show(getActivity(), msg);
              }

          } else if(requestCode == 113)
		  {
			  // A bank-auth failure only toasts, even on first load.
			  WKToast.show(getActivity(), msg);

		  }
		  else if (requestCode == 104 || loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
              // A single-task refresh failure, or any other request failing during a first load,
              // replaces the page with the network-error view; the rest only toast.
              stateLayout.loadNetError();
          } else {
              WKToast.show(getActivity(), msg);
          }
	}

  
	/**
	 * 加载新的任务
	 */
  	@Override
	public void onLoadMore() {
          // Requests the page after the last one applied. Because currentPage only moves once that
          // page arrives, a failed load-more asks for the same page next time.
          loadTasks(currentPage + 1, HttpResult.HttpResultLoadState.LOADMORE);
	}

    @Override
    public void onReTryClick() {
        // Retry restarts from page 0 with the full-page loading state.
        loadTasks(0, HttpResult.HttpResultLoadState.FISTLOAD); // 刷新列表

    }

    @Override
    public void onTagButtonClick(int position, int id) {
        // id 4 sends type 2 and id 5 sends type 3, while any other id sends no type extra. The
        // task fields that follow match onDelayClick, and the result comes back under code 114.
        selectedPosition = position;
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddPriceLateActivity.class);
        if(id == 4){
            intent.putExtra("type",2);
        }else if(id == 5){
            intent.putExtra("type",3);
        }
        intent.putExtra("taskId",adapter.getTask(selectedPosition).getTaskID());
        intent.putExtra("task_cash",adapter.getTask(selectedPosition).getTotal_cash());
        intent.putExtra("is_delay",adapter.getTask(selectedPosition).getIs_delay());
        intent.putExtra("delay_max_day",adapter.getTask(selectedPosition).getDelay_max_day());
        intent.putExtra("delay_min_cash",adapter.getTask(selectedPosition).getDelay_min_cash());
        intent.putExtra("delay_count",adapter.getTask(selectedPosition).getDelay_count());
        intent.putStringArrayListExtra("delay_rule_tip",adapter.getTask(selectedPosition).getDelay_rule_tip());
        intent.putExtra("delay_min_count",adapter.getTask(selectedPosition).getDelay_min_count());
        intent.putExtra("is_hege",adapter.getTask(selectedPosition).getIs_hege());
        intent.putExtra("delay_day_count_fee",adapter.getTask(selectedPosition).getDelay_day_count_fee());
        intent.putExtra("cost_fee",adapter.getTask(selectedPosition).getCost_fee());
        intent.putExtra("single_cash",adapter.getTask(selectedPosition).getSingle_cash());
        intent.putExtra("total_cash",adapter.getTask(selectedPosition).getTask_cash());
        intent.putExtra("work_count",adapter.getTask(selectedPosition).getWork_count());
        startActivityForResult(intent,114);
    }

    @Override
    public void onDelayClick(int position) {
        selectedPosition = position;
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddPriceLateActivity.class);
        // Type 1 sets this entry apart from the tag button's types 2 and 3; all other extras match
        // onTagButtonClick.
        intent.putExtra("type", 1);
        intent.putExtra("taskId",adapter.getTask(selectedPosition).getTaskID());
        intent.putExtra("task_cash",adapter.getTask(selectedPosition).getTotal_cash());
        intent.putExtra("is_delay",adapter.getTask(selectedPosition).getIs_delay());
        intent.putExtra("delay_max_day",adapter.getTask(selectedPosition).getDelay_max_day());
        intent.putExtra("delay_min_cash",adapter.getTask(selectedPosition).getDelay_min_cash());
        intent.putExtra("delay_count",adapter.getTask(selectedPosition).getDelay_count());
        intent.putStringArrayListExtra("delay_rule_tip",adapter.getTask(selectedPosition).getDelay_rule_tip());
        intent.putExtra("delay_min_count",adapter.getTask(selectedPosition).getDelay_min_count());
        intent.putExtra("is_hege",adapter.getTask(selectedPosition).getIs_hege());
        intent.putExtra("delay_day_count_fee",adapter.getTask(selectedPosition).getDelay_day_count_fee());
        intent.putExtra("cost_fee",adapter.getTask(selectedPosition).getCost_fee());
        intent.putExtra("single_cash",adapter.getTask(selectedPosition).getSingle_cash());
        intent.putExtra("total_cash",adapter.getTask(selectedPosition).getTask_cash());
        intent.putExtra("work_count",adapter.getTask(selectedPosition).getWork_count());
        startActivityForResult(intent,114);
    }

    @Override
    public void onCancelClick(int position) {
        selectedPosition = position;

        Intent intent = new Intent(getActivity(),SupplyTaskAcitvity.class);
        intent.putExtra("task_name",adapter.getTask(position).getTitle());
        intent.putExtra("task_id",adapter.getTask(position).getTaskID());
        // Result 100 under code 117 re-fetches this row.
        startActivityForResult(intent,117);
    }

    @Override
    public void onEditClick(int position, int id) {
        // Shares the idle guard with the pay button, so only one code-112 request runs at a time;
        // pendingAction 2 makes its reply open the edit screen.
        if (requestIdle) {
            requestIdle = false;
            selectedPosition = position;
            pendingAction = 2;
            showLoadingProgressDialog();
            EmployerApi.getEditPayPrivilege(adapter.getTask(selectedPosition).getTaskID(), 112, this.hashCode());
        }
    }

    @Override
    public void onPayClick(int position) {
        selectedPosition = position;

        // Tasks with invoice_no_process 1 are blocked with a notice before any other check.
        if (adapter.getTask(selectedPosition).getInvoice_no_process()==1){
            WKToast.show(getActivity(),"任务开票税金未收取，请联系客服咨询");

            return;
        }
        // Phone authentication is checked next; without it the user is told and sent to
        // PhoneAuthenticationActivity.
        if (sharedManager.get_Auth_mobile() == 1) {

            // A task flagged "1" needs the user's real-name flag to be 1. If it isn't, the stored
            // new-auth flag picks the auth info request (116) or the bank auth request (113), and
            // payment stops here.
            if ("1".equals(adapter.getTask(position).getIs_realname()) && sharedManager.get_Auth_realname() != 1) { // 需要先实名

                if (sharedManager.get_Is_new_auth() == 0) { // 未开始新实名
                    requestRealName();
                } else { // 开始新实名，提示前去实名
                    requestBankAuth();
                }

                return;
            }

            // paytype 2, part_cash and request code 115 set this path apart from startPayment,
            // which uses paytype 1, no part_cash and code 101.
            Intent intent = new Intent();
            intent.putExtra("paytype",2);
            intent.putExtra("task_cash", adapter.getTask(selectedPosition).getTotal_cash());
            intent.putExtra("part_cash", adapter.getTask(selectedPosition).getPart_cash());
            intent.putExtra("task_money", adapter.getTask(selectedPosition).getFinal_cash());
            intent.putExtra("money", adapter.getTask(selectedPosition).getMoney_pay());
            intent.putExtra("pwd",sharedManager.getIs_security_code());
            intent.putExtra("taskId",adapter.getTask(selectedPosition).getTaskID());
            intent.putExtra("modelId",adapter.getTask(selectedPosition).getModel_id());

            intent.setClass(getActivity(), CheckPayActivity.class);
            startActivityForResult(intent,115);
        }else{
            WKToast.show(getActivity(), getString(R.string.attestation_phone));
            Intent intent = new Intent();
            intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
            startActivity(intent);
        }
    }

    private void startPayment() {
        // Runs the same invoice, phone and real-name gates as onPayClick, because it is reached
        // from the coupon check rather than from a direct tap.
        if (adapter.getTask(selectedPosition).getInvoice_no_process() == 1) {
            WKToast.show(getActivity(),"任务开票税金未收取，请联系客服咨询");

            return;
        }
        final Intent intent = new Intent();
        if (SharedManager.getInstance(getActivity()).get_Auth_mobile() == 1) {

            if ("1".equals(adapter.getTask(selectedPosition).getIs_realname()) && sharedManager.get_Auth_realname() != 1) { // 需要先实名

                if (sharedManager.get_Is_new_auth() == 0) { // 未开始新实名
                    requestRealName();
                } else { // 开始新实名，提示前去实名
                    requestBankAuth();
                }

                return;
            }

            intent.putExtra("paytype", 1);
            intent.putExtra("task_cash", adapter.getTask(selectedPosition).getTotal_cash());
            intent.putExtra("task_money", adapter.getTask(selectedPosition).getFinal_cash());
            intent.putExtra("money", adapter.getTask(selectedPosition).getMoney_pay());
            intent.putExtra("pwd", SharedManager.getInstance(getActivity()).getIs_security_code());
            intent.putExtra("taskId", adapter.getTask(selectedPosition).getTaskID());
            intent.setClass(getActivity(), CheckPayActivity.class);
            intent.putExtra("modelId", adapter.getTask(selectedPosition).getModel_id());
            // Code 101 brings the result to the keep-or-remove logic in onActivityResult.
            startActivityForResult(intent, 101);
        }else{
            WKToast.show(getActivity(), getString(R.string.attestation_phone));
            intent.setClass(getActivity(), PhoneAuthenticationActivity.class);
            startActivity(intent);
        }
    }


    private void handleRealNameResult(String jsonStr) {
        try {
            // Parses the code-116 reply; a failed status only shows its message.
            JSONObject jsonObject = new JSONObject(jsonStr);
            int status = jsonObject.getInt("status");
            if (status != 1) {
                WKToast.show(getActivity(), jsonObject.getString("msg"));
                return;
            }
            RealName realName = null;
            try {
                JSONObject obj = jsonObject.getJSONObject("data");
                realName = UserInfoHelper.parseRealName(obj);
                // Stores the server's new-auth flag. If data is missing or fails to parse,
                // realName stays null and the stored flag keeps its old value.
                sharedManager.set_Is_new_auth(realName.getAuth_new());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sharedManager.get_Is_new_auth() == 0) { // 未开始新实名，前去实名
                WKToast.show(getActivity(), "请先实名认证再进行确认付款");
                Intent intent = new Intent();
                intent.setClass(getActivity(), RealNameActivity.class);
                // The parsed RealName is passed on only when it has a non-empty name; otherwise
                // the cached name is cleared and the real-name flag is set to 0.
                if (realName != null && realName.getRealname() != null && !realName.getRealname().isEmpty()) {
                    intent.putExtra("real", realName);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                }
                startActivity(intent);
            } else {
                // A non-zero new-auth flag switches to the bank auth path instead.
                requestBankAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestRealName() {
        showLoadingProgressDialog();
        // The reply is handled by handleRealNameResult under code 116.
        EmployerApi.getAuthInfo(116, hashCode());
    }

	private void handleBankAuthResult(String jsonStr) {
    	try {
			// Any successful code-113 reply opens RealNameAndBankAuthActivity; unlike the
			// real-name path, no flag is checked first.
			JSONObject object = new JSONObject(jsonStr);
			int status = object.getInt("status");
			if (status != 1) {
				WKToast.show(getActivity(), object.getString("msg"));
				return;
			}
			RealnameAndBank realnameAndBank = null;
			try {
				JSONObject objData = object.getJSONObject("data");
				realnameAndBank = UserInfoHelper.parseRealnameAndBank(objData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			WKToast.show(getActivity(), "请先实名认证再进行确认付款");
			Intent intent = new Intent();
			intent.setClass(getActivity(), RealNameAndBankAuthActivity.class);
			// With no usable name, the cached name, bank and both auth flags are cleared before
			// the screen is opened without data.
			if (realnameAndBank != null && realnameAndBank.getRealname() != null
					&& !realnameAndBank.getRealname().isEmpty()) {
				intent.putExtra("realandbank", realnameAndBank);
			} else {
				sharedManager.set_Realname("");
				sharedManager.set_Auth_realname(0);
				sharedManager.set_Auth_bank(0);
				sharedManager.set_Bank("");
			}
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        EventBusUtils.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Events with code 4 re-fetch the row at selectedPosition on the main thread; other codes
        // are ignored.
        if (event.getCode() == 4){ //刷新任务详情
            String taskId = adapter.getTask(selectedPosition).getTaskID();
            refreshTaskItem(taskId);
        }
    }
}
