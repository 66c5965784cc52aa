package com.norreza.employer.android;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.norreza.employer.android.adapter.WorkAdapter;
import com.norreza.employer.android.adapter.TalentAdapter;
import com.norreza.employer.android.adapter.BidUserAdapter2;
import com.norreza.employer.android.api.TaskApi;
import com.norreza.employer.android.dialog.CommonDialog2;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.employer.android.util.LoginNavigator;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.ContactPopupWindow;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.flowlayout.FlowLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagAdapter;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.milanix.networklib.bean.AboutLabelDoc;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.TKKBean;
import com.milanix.networklib.bean.TalentBean;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.http.exception.NetworkException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.b_2;
import com.scwang.smartrefresh.layout.d.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.List;

/**
 * Task details page. Clicks are dispatched by view id, and most navigation goes through the one
 * reused intent field.
 */
public class TaskDetailsActivity extends BaseAsyncActivity implements SharePopup.OnPopupActionListener,
    SinaShareView.OnSinaShareListener, View.OnClickListener, d_2, b_2 {
  private ImageView addIcon;
  private ImageView guestArrowImage;
  /**
   * The task details
   */
  private TaskDetailData taskDetail;
  private TextView bidCountView;
  /**
   * The shared preference manager
   */
  private SharedManager sharedManager;
  /**
   * Decides the "type" extra passed to {@link AddPriceLateActivity}
   */
  private int taskState;
  private LinearLayoutCompat bountyLayout;
  private ContactPopupWindow contactPopup;
  private String contactPhone;
  private TextView contentText;
  private LinearLayout bottomButtonLayout;
  private TextView cashExplainText;
  private ImageView bannerImage;
  private ImageView cashExplainIcon;
  private int modelId;
  private ImageView badgeIcon;
  private WkRelativeLayout loadLayout;
  private SmartRefreshLayout refreshLayout;
  private ConstraintLayout contentLayout;
  private TextView countText;
  ImageView coverView;
  private ConstraintLayout bottomLayout;
  private ConstraintLayout rootLayout;
  private ConstraintLayout bidLayout;
  private TextView noticeText2;
  RecyclerView serviceList;
  private ConstraintLayout bottomLayout2;
  private LinearLayoutCompat actionLayout;
  private RecyclerView bidRecycler;
  private RecyclerView bidRecycler2;
  private LinearLayoutCompat bidLayout2;
  TagFlowLayout labelFlowLayout;
  private SimpleDraweeView avatarView;
  private TextView noticeText;
  ConstraintLayout emptyLayout;
  private TextView priceText;
  private TalentAdapter talentAdapter;
  private BidUserAdapter2 taskAdapter;
  LinearLayoutCompat bidListLayout;
  private WorkAdapter workAdapter;
  private TextView descText;
  private TextView ratingText;
  private TextView stageTitleText;
  private TextView refundText;
  private ImageView avatarImage2;
  private String labelContent = "";
  private ArrayList<TalentBean> talents = new ArrayList<>();
  private ArrayList<TaskBean> tasks = new ArrayList<>();
  private ArrayList<ServiceBean> serviceList2 = new ArrayList<>();
  private ArrayList<TaskDetalItemData> itemList = new ArrayList<>();
  private TaskRepository taskRepository = new TaskRepository();
  private MyRepository myRepository = new MyRepository();
  boolean autoRefresh = false;
  /**
   * ID of the current task
   */
  String taskId = "";
  String guideUrl = "";
  String labelUrl = "";
  int bidPage;
  int noticePage;
  int commentPage;
  /**
   * Intent reused for starting the other pages
   */
  Intent intent;
  boolean isExpanded;
  /**
   * Whether the user may go on to the bank card pages without real-name authentication
   */
  private boolean authRealName;

  /**
   * Builds one tag view per related label and shows its special key.
   */
  class LabelAdapter extends TagAdapter<AboutLabelDoc> {
    public LabelAdapter(List<AboutLabelDoc> datas) {
      super(datas);
    }
    @Override
    public View getView(FlowLayout parent, int position, AboutLabelDoc s) {
      // Inflating with a null parent means the root layout params of the item layout are ignored.
      // Each tag takes the flow layout's defaults.
      View view = TaskDetailsActivity.this.getLayoutInflater().inflate(2131493588, null);
      ((TextView) view.findViewById(2131299049)).setText(s.getSpecialKey());
      return view;
    }
  }

  @Override
  public void onClick(View v) {
    // This cast runs on every click, whatever view was tapped, so bidRecycler's layout params must
    // be LinearLayoutCompat params. The three tab cases change the margins on this object and then
    // set it back.
    ViewGroup.MarginLayoutParams layoutParameters =
        (LinearLayoutCompat.LayoutParams) bidRecycler.getLayoutParams();
    switch (v.getId()) {
      case 2131296361:
        if (!isLogin()) {
          goLogin();
          return;
        }
        // Until the task details have loaded the tap does nothing, because every extra comes from
        // taskDetail.
        if (taskDetail != null) {
          // The shared intent keeps extras from earlier clicks, and setClass only changes the
          // target, so every extra the target reads is put again here.
          intent.setClass(this, AddPriceLateActivity.class);
          intent.putExtra("type", 1);
          intent.putExtra("taskId", taskId);
          intent.putExtra("task_cash", taskDetail.getTotal_cash());
          intent.putExtra("is_delay", taskDetail.getIs_delay());
          intent.putExtra("delay_max_day", taskDetail.getDelay_max_day());
          intent.putExtra("delay_min_cash", taskDetail.getDelay_min_cash());
          intent.putExtra("delay_count", taskDetail.getDelay_count());
          intent.putStringArrayListExtra("delay_rule_tip",
              taskDetail.getDelay_rule_tip());
          intent.putExtra("delay_min_count", taskDetail.getDelay_min_count());
          intent.putExtra("is_hege", taskDetail.getIs_hege());
          intent.putExtra("delay_day_count_fee", taskDetail.getDelay_day_count_fee());
          intent.putExtra("cost_fee", taskDetail.getCost_fee());
          intent.putExtra("single_cash", taskDetail.getSingle_cash());
          intent.putExtra("total_cash", taskDetail.getTask_cash());
          intent.putExtra("work_count", taskDetail.getWork_count());
          startActivityForResult(intent, 216);
        }
        break;
      case 2131296362:
        if (!isLogin()) {
          goLogin();
          return;
        }
        if (taskDetail != null) {
          intent.setClass(this, AddPriceLateActivity.class);
          // Only states 4 and 5 set "type". In any other state, whatever "type" an earlier click
          // left on the shared intent is still sent.
          if (taskState == 4) {
            intent.putExtra("type", 2);
          } else if (taskState == 5) {
            intent.putExtra("type", 3);
          }
          intent.putExtra("taskId", taskId);
          intent.putExtra("task_cash", taskDetail.getTotal_cash());
          intent.putExtra("is_delay", taskDetail.getIs_delay());
          intent.putExtra("delay_max_day", taskDetail.getDelay_max_day());
          intent.putExtra("delay_min_cash", taskDetail.getDelay_min_cash());
          intent.putExtra("delay_count", taskDetail.getDelay_count());
          intent.putStringArrayListExtra("delay_rule_tip",
              taskDetail.getDelay_rule_tip());
          intent.putExtra("delay_min_count", taskDetail.getDelay_min_count());
          intent.putExtra("is_hege", taskDetail.getIs_hege());
          intent.putExtra("delay_day_count_fee", taskDetail.getDelay_day_count_fee());
          intent.putExtra("cost_fee", taskDetail.getCost_fee());
          intent.putExtra("single_cash", taskDetail.getSingle_cash());
          intent.putExtra("total_cash", taskDetail.getTask_cash());
          intent.putExtra("work_count", taskDetail.getWork_count());
          startActivityForResult(intent, 216);
        }
        break;
      case 2131296693:
      // Both views lead to the same login navigation.
      case 2131299094:
        LoginNavigator.navigate(this);
        break;
      case 2131297031:
        showLoadingProgressDialog();
        taskRepository.loadPayOrder(taskId, new Function1<BaseBean<OrderBean>, Unit>() {
          @Override
          public Unit invoke(BaseBean<OrderBean> orderBeanBaseBean) {
            dissprogressDialog();
            //show the pay order
            if (orderBeanBaseBean.getStatus() && orderBeanBaseBean.getData() != null) {
              PayOrderDetailActivity.start(TaskDetailsActivity.this,
                  orderBeanBaseBean.getData().getOrder_id());
            }
            return null;
          }
        }, new Function1<NetworkException, Unit>() {
          @Override
          public Unit invoke(NetworkException networkException) {
            dissprogressDialog();
            showToast(networkException.getErrorMessage());
            return null;
          }
        });
        break;
      case 2131297370:
        // Each tap flips the cash explanation between shown and hidden and swaps the arrow icon to
        // match.
        if (!isExpanded) {
          isExpanded = true;
          cashExplainIcon.setImageResource(2131559341);
          cashExplainText.setVisibility(View.VISIBLE);
        } else {
          isExpanded = false;
          cashExplainIcon.setImageResource(2131559575);
          cashExplainText.setVisibility(View.GONE);
        }
        break;
      case 2131298661:
        if (!isLogin()) {
          goLogin();
          return;
        }
        if (taskDetail != null) {
          if (sharedManager.get_Auth_mobile() == 1) {
            float cash = Float.valueOf(taskDetail.getTotal_cash());
            int modelType = Integer.valueOf(taskDetail.getModel_id());
            // The real-name gate applies only when the task requires it, the model id is 4 and the
            // total is strictly over 2000. A total of exactly 2000 goes straight to payment, while
            // 2000.01 with real-name status other than 1 stops at checkRealName.
            if ("1".equals(taskDetail.getIs_realname())) {
              if (modelType == 4) {
                if (cash > 2000) {
                  if (sharedManager.get_Auth_realname() != 1) {
                    checkRealName();
                    return;
                  }
                }
              }
            }
            intent.putExtra("paytype", 2);
            intent.putExtra("task_cash", taskDetail.getTotal_cash());
            intent.putExtra("part_cash", taskDetail.getPart_cash());
            intent.putExtra("task_money", taskDetail.getFinal_cash());
            intent.putExtra("money", taskDetail.getMoney_pay());
            intent.putExtra("pwd", sharedManager.getIs_security_code());
            intent.putExtra("taskId", taskId);
            intent.putExtra("modelId", String.valueOf(modelId));
            intent.setClass(this, CheckPayActivity.class);
            startActivityForResult(intent, 208);
            // This break skips the startActivity below, which is reached only when the mobile
            // number is not authenticated.
            break;
          } else {
            WKToast.show(this, getString(2131690770));
            // The toast is shown first, then the phone authentication page is opened by the
            // startActivity after this if.
            intent.setClass(this, PhoneAuthenticationActivity.class);
          }
          startActivity(intent);
        }
        break;
      case 2131298823:
        if (!isLogin()) {
          goLogin();
          return;
        }
        intent.setClass(this, WantFeedbackActivity.class);
        intent.putExtra("task_id", taskId);
        UIHelperUtil.startActivity(this, intent);
        break;
      case 2131298827:
        intent.putExtra("task_id", taskId);
        intent.putExtra("type", 0);
        intent.setClass(this, CommentsActivity.class);
        // Only a logged-out visit is started for a result, with the same request code 105 the
        // manuscript page uses.
        if (!isLogin()) {
          startActivityForResult(intent, 105);
        } else {
          startActivity(intent);
        }
        break;
      case 2131298829:
        if (!isLogin()) {
          goLogin();
          return;
        }
        if (taskDetail != null) {
          intent.setClass(this, SupplyTaskAcitvity.class);
          intent.putExtra("task_name", taskDetail.getTitle());
          intent.putExtra("task_id", taskId);
          startActivityForResult(intent, 218);
        }
        break;
      case 2131298830:
        onSecondaryActionClick();
        break;
      case 2131298885:
        showLoadingProgressDialog();
        myRepository.loadTaskStatus(taskId, new Function1<BaseBean<TKKBean>, Unit>() {
          @Override
          public Unit invoke(BaseBean<TKKBean> tkkBeanBaseBean) {
            if (tkkBeanBaseBean.getStatus()) {
              //show_refund_card 表示是否是T+n任务，true显示实名认证相关逻辑，false不显示
              if (tkkBeanBaseBean.getData()
                  .getShow_refund_card()) {
                authRealName = tkkBeanBaseBean.getData()
                    .is_auth_real_name();
              } else {
                // When there is no refund card, real-name status does not gate the bank card
                // pages.
                authRealName = true;
              }
              // Cards are fetched only after the task status succeeds. The progress dialog is
              // dismissed in these card callbacks, not in the status callback.
              myRepository.loadCards(new Function1<BaseBean<CardBean>, Unit>() {
                @Override
                public Unit invoke(BaseBean<CardBean> cardBeanBaseBean) {
                  dissprogressDialog();
                  if (cardBeanBaseBean.getStatus()) {
                    // A default card ends the flow with a toast. Without one, authenticated users
                    // go to the bank pages and the rest are asked to complete real-name
                    // authentication first. All three pages use request code 1000.
                    if (cardBeanBaseBean.getData()
                        .getDefault_card() == 1) {
                      showToast("已设置结算卡");
                    } else if (authRealName) {
                      Intent cardIntent;
                      // Users who already have a bank card get the bank page. Otherwise "MRK" is
                      // cleared first and the submit page opens.
                      if (cardBeanBaseBean.getData()
                          .getBank_card() == 1) {
                        cardIntent =
                            new Intent(TaskDetailsActivity.this, NewBankRzActivity.class);
                      } else {
                        YSPUtils.putBoolean("MRK", false);//没有设置默认银行
                        cardIntent = new Intent(TaskDetailsActivity.this,
                            BankRZSubmitActivity.class);
                      }
                      startActivityForResult(cardIntent, 1000);
                    } else {
                      final CommonDialog2 dialog = new CommonDialog2(TaskDetailsActivity.this,
                          "\u5c0a\u656c\u7684\u7528\u6237\uff1a\n\u5e94\u76f8\u5173\u90e8\u95e8\u8981\u6c42\uff0c\u4fdd\u969c\u8d44\u91d1\u5b89\u5168\u6027\u548c\u5408\u89c4\u6027\uff0c\u6240\u6709\u6d89\u53ca\u8d44\u91d1\u90fd\u8981\u5b9e\u540d\u8ba4\u8bc1\u3002",
                          1);
                      dialog.setOnConfirmListener(new CommonDialog2.OnConfirmListener() {
                        @Override
                        public void onConfirm(String text) {
                          Intent realNameIntent = new Intent();
                          realNameIntent.setClass(TaskDetailsActivity.this, RealNameActivity.class);
                          startActivityForResult(realNameIntent, 1000);
                          // The dialog is dismissed after the real-name page starts, so the
                          // confirm tap cannot open it twice.
                          dialog.dismiss();
                        }
                      });
                      dialog.show();
                    }
                  }
                  return null;
                }
              }, new Function1<NetworkException, Unit>() {
                @Override
                public Unit invoke(NetworkException networkException) {
                  dissprogressDialog();
                  showToast(networkException.getErrorMessage());
                  return null;
                }
              });
            }
            return null;
          }
        }, new Function1<NetworkException, Unit>() {
          @Override
          public Unit invoke(NetworkException networkException) {
            dissprogressDialog();
            showToast(networkException.getErrorMessage());
            return null;
          }
        });
        break;
      //Service tab: two-column grid
      case 2131299026:
        avatarImage2.setVisibility(View.GONE);
        addIcon.setVisibility(View.GONE);
        guestArrowImage.setVisibility(View.VISIBLE);
        ratingText.setTypeface(Typeface.DEFAULT);
        stageTitleText.setTypeface(Typeface.DEFAULT);
        refundText.setTypeface(Typeface.DEFAULT_BOLD);
        ratingText.setTextColor(getResources().getColor(2131100132));
        stageTitleText.setTextColor(getResources().getColor(2131100132));
        refundText.setTextColor(getResources().getColor(2131100131));
        bidRecycler.setLayoutManager(new StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL));
        bidRecycler.setAdapter(workAdapter);
        // The service grid has a 4.5 dp right margin instead of the 14.5 dp used by the lists. The
        // staggered items appear to supply their own spacing.
        layoutParameters.setMargins(DensityUtil.dp2px(this, 14.5f), DensityUtil.dp2px(this,
            12.5f), DensityUtil.dp2px(this, 4.5f), 0);
        bidRecycler.setLayoutParams(layoutParameters);
        workAdapter.setData(serviceList2);
        // An empty list shows emptyLayout in place of the RecyclerView content, and switching tabs
        // re-checks it.
        if (serviceList2.size() == 0) {
          emptyLayout.setVisibility(View.VISIBLE);
        } else {
          emptyLayout.setVisibility(View.GONE);
        }
        break;
      case 2131299173:
        onPrimaryActionClick();
        break;
      case 2131299266:
        // When a contact phone is known, it is shown as a toast and the feedback page is not
        // opened.
        if (!TextUtils.isEmpty(contactPhone)) {
          showToast(contactPhone);
        } else {
          onFeedbackClick();
        }
        break;
      case 2131299389: {
        // With no label URL the tap is ignored.
        if (TextUtils.isEmpty(labelUrl)) {
          return;
        }
        Intent labelIntent = new Intent(this, RestrictionActivity.class);
        labelIntent.putExtra("url", labelUrl);
        labelIntent.putExtra("title", "相关标签");
        labelIntent.putExtra("isHtml", "1");
        startActivity(labelIntent);
        break;
      }
      case 2131299390:
        // An empty itemList or a null taskDetail throws here. The catch swallows it, so the tap
        // then opens nothing.
        try {
          Intent manuscriptIntent = new Intent(this, ManuscriptActivity.class);
          manuscriptIntent.putExtra("task_id", taskId);
          manuscriptIntent.putExtra("task_type", taskDetail.getTask_type());
          manuscriptIntent.putExtra("modelId", modelId);
          manuscriptIntent.putExtra("work_id", "" + itemList.get(0)
              .getWork_id());
          manuscriptIntent.putExtra("task_uid", taskDetail.getUid());
          manuscriptIntent.putExtra("task_staus", taskDetail.getTask_status());
          manuscriptIntent.putExtra("task_title", taskDetail.getTitle());
          manuscriptIntent.putExtra("task_money", taskDetail.getMoney());
          manuscriptIntent.putExtra("invoice_no_process", taskDetail.getInvoice_no_process());
          // A logged-out visit uses request code 105 and a logged-in one uses 107, so the result
          // handler can tell them apart.
          if (!isLogin()) {
            startActivityForResult(manuscriptIntent, 105);
          } else {
            startActivityForResult(manuscriptIntent, 107);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      //Talent tab: vertical list
      case 2131299391: {
        avatarImage2.setVisibility(View.VISIBLE);
        addIcon.setVisibility(View.GONE);
        guestArrowImage.setVisibility(View.GONE);
        ratingText.setTypeface(Typeface.DEFAULT_BOLD);
        stageTitleText.setTypeface(Typeface.DEFAULT);
        refundText.setTypeface(Typeface.DEFAULT);
        ratingText.setTextColor(getResources().getColor(2131100131));
        stageTitleText.setTextColor(getResources().getColor(2131100132));
        refundText.setTextColor(getResources().getColor(2131100132));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bidRecycler.setLayoutManager(layoutManager);
        layoutParameters.setMargins(DensityUtil.dp2px(this, 14.5f), DensityUtil.dp2px(this, 12.5f),
            DensityUtil.dp2px(this, 14.5f), 0);
        bidRecycler.setLayoutParams(layoutParameters);
        bidRecycler.setAdapter(talentAdapter);
        // Empty state is decided from talents before the adapter receives the data. Both steps
        // read the same list, so their order does not matter.
        if (talents.size() == 0) {
          emptyLayout.setVisibility(View.VISIBLE);
        } else {
          emptyLayout.setVisibility(View.GONE);
        }
        talentAdapter.setData(talents);
        break;
      }
      //Task tab: vertical list
      case 2131299392: {
        avatarImage2.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
        guestArrowImage.setVisibility(View.GONE);
        ratingText.setTypeface(Typeface.DEFAULT);
        stageTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        refundText.setTypeface(Typeface.DEFAULT);
        ratingText.setTextColor(getResources().getColor(2131100132));
        stageTitleText.setTextColor(getResources().getColor(2131100131));
        refundText.setTextColor(getResources().getColor(2131100132));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bidRecycler.setLayoutManager(layoutManager);
        layoutParameters.setMargins(DensityUtil.dp2px(this, 14.5f), DensityUtil.dp2px(this, 12.5f),
            DensityUtil.dp2px(this, 14.5f), 0);
        bidRecycler.setLayoutParams(layoutParameters);
        bidRecycler.setAdapter(taskAdapter);
        taskAdapter.setData(tasks);
        if (tasks.size() == 0) {
          emptyLayout.setVisibility(View.VISIBLE);
        } else {
          emptyLayout.setVisibility(View.GONE);
        }
        break;
      }
      case 2131299393: {
        // With no guide URL the tap is ignored.
        if (TextUtils.isEmpty(guideUrl)) {
          return;
        }
        Intent guideIntent = new Intent(this, RestrictionActivity.class);
        guideIntent.putExtra("url", guideUrl);
        guideIntent.putExtra("title", "相关指南");
        guideIntent.putExtra("isHtml", "1");
        startActivity(guideIntent);
        break;
      }
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both repositories are detached from this activity's lifecycle when it is destroyed.
    getLifecycle().removeObserver(taskRepository);
    getLifecycle().removeObserver(myRepository);
  }

  @Override
  public void onMessageEvent(EventBusEvent messageEvent) {
    super.onMessageEvent(messageEvent);
    // The page counters are reset before the event code is checked, so events that return at the
    // default case still leave bid and notice paging at 1 and comment paging at 0.
    bidPage = 1;
    noticePage = 1;
    commentPage = 0;
    //the layout hidden in addition to the common ones below
    ViewGroup hiddenLayout;
    switch (messageEvent.getCode()) {
      case 1:
        loadLayout.loadState();
        // A logged-out user gets the reduced layout and returns early, which skips the shared
        // hiding and reloading after the switch.
        if (!isLogin()) {
          loadTaskDetails();
          bottomButtonLayout.setVisibility(View.GONE);
          bidListLayout.setVisibility(View.GONE);
          contentText.setVisibility(View.GONE);
          bidCountView.setVisibility(View.GONE);
          bountyLayout.setVisibility(View.GONE);
          noticeText2.setVisibility(View.VISIBLE);
          initViews();
          bottomLayout.setVisibility(View.VISIBLE);
          return;
        }
        coverView.setVisibility(View.GONE);
        bidLayout.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);
        serviceList.setVisibility(View.GONE);
        hiddenLayout = labelFlowLayout;
        break;
      case 4:
        // The popup is dismissed and the field is cleared, so a later use has to create a new one.
        BottomBaseDialog dialog = contactPopup;
        if (dialog != null) {
          dialog.dismiss();
          contactPopup = null;
        }
        // A failure of this request is reported by the 1001 case in onRequestFail.
        TaskApi.sendRequest(1001, hashCode());
        bottomButtonLayout.setVisibility(View.GONE);
        hiddenLayout = bidListLayout;
        break;
      default:
        return;
    }
    // Every case that reaches this line has set hiddenLayout, and the other cases return. The
    // shared steps below then hide the layouts, reload the data and show the bid and banner views.
    hiddenLayout.setVisibility(View.GONE);
    rootLayout.setVisibility(View.GONE);
    bidListLayout.setVisibility(View.GONE);
    noticeText2.setVisibility(View.GONE);
    bottomLayout.setVisibility(View.GONE);
    setupWorkFiles();
    loadData();
    bidLayout2.setVisibility(View.VISIBLE);
    actionLayout.setVisibility(View.GONE);
    bannerImage.setVisibility(View.VISIBLE);
    contentLayout.setVisibility(View.GONE);
    bidRecycler.setVisibility(View.GONE);
  }

  @Override
  public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                            HttpResult.HttpResultLoadState currentState, String msg) {
    try {
      dissprogressDialog();
      // Because of the null check, this toasts for any non-null state other than FISTLOAD, REFRESH
      // included. A failure on first load gets a toast only from the per-code handling below.
      if (currentState != null && ((currentState != HttpResult.HttpResultLoadState.FISTLOAD) ||
          (currentState == HttpResult.HttpResultLoadState.REFRESH))) {
        WKToast.show(this, msg);
      }
      switch (requestCode) {
        // A failure of request 100 puts the load layout into its network-error state as well as
        // showing the message.
        case 100:
          loadLayout.loadNetError();
          dissprogressDialog();
          ToastUtils.show(msg);
          break;
        case 104:
          refreshLayout.c();
          refreshLayout.a();
          dissprogressDialog();
          ToastUtils.show(msg);
          break;
        case 106:
        case 1001:
        case 120:
        case 121:
        case 110:
        case 111:
        case 112:
        case 113:
        case 114:
          WKToast.show(this, msg);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
