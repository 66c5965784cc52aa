package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.norreza.employer.android.adapter.BidAdapter;
import com.norreza.employer.android.adapter.BidServiceAdapter;
import com.norreza.employer.android.adapter.DocAdapter;
import com.norreza.employer.android.adapter.NoticeAdapter;
import com.norreza.employer.android.adapter.SelectedBidAdapter;
import com.norreza.employer.android.adapter.ServiceAdapter;
import com.norreza.employer.android.adapter.TalentAdapter;
import com.norreza.employer.android.adapter.TaskAdapter;
import com.norreza.employer.android.adapter.TaskDetailAdapter;
import com.norreza.employer.android.adapter.TaskFileAdapter;
import com.norreza.employer.android.adapter.TaskItemAdapter;
import com.norreza.employer.android.adapter.WorkFileAdapter;
import com.norreza.employer.android.api.TaskApi;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.employer.android.util.LoginNavigator;
import com.norreza.employer.android.widget.MyGridView;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.popup.ContactPopupWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.flowlayout.FlowLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagAdapter;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.milanix.networklib.bean.AboutLabelDoc;
import com.milanix.networklib.bean.Doc;
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.TalentBean;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.bean.TaskDetailContackBean;
import com.milanix.networklib.bean.TaskDetailStageInfoBean;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.taskDetails;
import com.milanix.networklib.bean.workFile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Task detail screen. Contact details and stage info are fetched first, then the bid page, so both
 * are ready when the bid response comes in.
 */
public class TaskDetailsActivity extends BaseAsyncActivity implements SharePopup.OnPopupActionListener, SinaShareView.OnSinaShareListener,
        View.OnClickListener, d_2, com.scwang.smartrefresh.layout.d.b_2 {

    /**
     * Intent extra key for the task id; both start() overloads write the id under it.
     */
    private static String TASK_ID_KEY = "taskid";

    private String emptyText = "";
    private String taskTypeText = "";
    private WkRelativeLayout loadLayout;
    private SmartRefreshLayout refreshLayout;
    private ConstraintLayout headerLayout;
    private ConstraintLayout contentLayout;
    private ConstraintLayout stageLayout;
    private ConstraintLayout bottomLayout;
    private ConstraintLayout emptyLayout;
    private RecyclerView fileRecyclerView;
    private RecyclerView bidListRecyclerView;
    private LinearLayoutCompat fileLayout;
    private SimpleDraweeView avatarView;
    private TextView titleText;
    private TextView expireText;
    private TextView amountText;
    private TextView hintText;
    private TextView nameView;
    private TextView priceText;
    private TextView countText;
    private TextView creditView;
    private TextView timeText;
    private TextView ratingText;
    private TextView bidCountView;
    private TextView countdownView;
    private TextView statusText;
    private TextView typeText;
    private TextView areaText;
    private ImageView backButton;
    private ImageView favoriteIcon;
    private ImageView shareIcon;
    private ImageView moreIcon;
    private ImageView callIcon;
    private ImageView chatIcon;
    private ImageView chatMaskIcon;
    private ImageView levelImage;
    private ImageView badgeIcon1;
    private ImageView badgeIcon2;
    private ImageView badgeIcon3;
    private TextView bountyTitle1;
    private TextView bountyTitle2;
    private TextView bountyTitle3;
    private TextView bountyCash1;
    private TextView bountyCash2;
    private TextView bountyCash3;
    private ImageView arrowIconOne;
    private ImageView arrowIconTwo;
    private ImageView arrowIconThree;
    private ImageView arrowIconFour;
    private ImageView badgeIcon4;
    private ImageView badgeIcon5;
    private TextView badgeText1;
    private TextView badgeText2;
    private TextView badgeText3;
    private TextView badgeText4;
    private TextView badgeText5;
    private TextView badgeText6;
    private LinearLayoutCompat noticeLayout;
    private TextView noticeText;
    private LinearLayoutCompat bidListLayout;
    private RecyclerView bidRecycler;
    private RecyclerView bidUserRecyclerView;
    private TextView bidCountText;
    private TextView handWorkCountText;
    private ImageView bidForwardImage;
    private LinearLayoutCompat bidderListLayout;
    private TextView creditText;
    private TalentAdapter talentAdapter;
    private TaskAdapter taskAdapter;
    private ServiceAdapter serviceAdapter;
    private TaskItemAdapter taskItemAdapter;
    private DocAdapter docAdapter;
    private ArrayList<TalentBean> talents = new ArrayList<>(); //人才
    private ArrayList<TaskBean> tasks = new ArrayList<>(); //任务
    private ArrayList<ServiceBean> services = new ArrayList<>();
    private ArrayList<TaskDetalItemData> itemList = new ArrayList<>();
    private ArrayList<workFile> workFileList = new ArrayList<>();
    private ArrayList<Doc> docs = new ArrayList<>();
    private ArrayList<AboutLabelDoc> labels = new ArrayList<>(); //标签列表
    private TextView salaryLabel;
    private TextView salaryText;
    private TextView progressLabel;
    private TextView appProcessText;
    private TextView stopText;
    private TextView countdownText;
    private TextView endTimeText;
    private LinearLayoutCompat requireLayout;
    private LinearLayoutCompat basicDataLayout;
    private RecyclerView attachmentRecycler;
    private TextView refundText;
    private TextView carryOutText;
    private TextView aftermarketText;
    private TextView budgetLabel;
    private TextView countdownLabel;
    private TextView hostBadgeLeft;
    private TextView hostBadgeCenter;
    private TextView hostBadgeRight;
    private TextView payTextOne;
    private TextView cashExplainText;
    private ImageView coverImage;
    private ImageView avatarImage;
    private ImageView addIcon;
    private ImageView badgeIcon6;
    private ImageView arrowIconFive;
    private TextView completeText;
    private TextView descText;
    private TextView qualifiedText;
    private TextView unqualifiedText;
    RecyclerView serviceList;
    RecyclerView bidRecyclerTwo;
    RecyclerView fileRecycler;
    ArrayList<TaskFiles> taskFileList = new ArrayList<>();
    TaskFileAdapter fileAdapter;
    WorkFileAdapter workFileAdapter;
    TagFlowLayout labelFlowLayout;
    LabelAdapter labelAdapter;
    ConstraintLayout bannerLayout;
    ConstraintLayout bottomBannerLayout;
    XBanner bannerOne;
    XBanner bannerBottom;
    LinearLayoutCompat selectStageLayout;
    LinearLayoutCompat performLayout;
    LinearLayoutCompat commentLayout;
    TextView promotionText;
    private TextView workCountText;
    private TextView bidCountText2;
    private TextView countText2;
    private TextView modifyText;
    private ImageView guestAvatarImage;
    private ImageView guestArrowImage;
    private ImageView guestAddIcon;
    private TaskRepository taskRepository = new TaskRepository();
    private MyRepository myRepository = new MyRepository();
    private int pageNo = 0;
    private String statusFilter = "all";
    private String sortFilter = "all";
    private SharedManager sharedManager;
    private String contactPhone;
    private String contactQq;
    private String contactMobileMsg;
    private String cancelReason;
    private LinearLayout bottomButtonLayout;
    private Button actionButtonOne;
    private Button actionButtonTwo;
    private Button actionButtonThree;
    private Button actionButtonFour;
    private Button actionButtonFive;
    private Button actionButtonSix;
    private Button actionButtonSeven;
    private Button actionButtonEight;
    private Button actionButtonNine;
    private Button actionButtonTen;
    private TextView explainText;
    private boolean autoRefresh = false;
    private int modelId;
    MyCountDownTimer countDownTimer;
    RecyclerView detailRecycler;
    TaskDetailAdapter detailAdapter;
    ArrayList<TaskDetailData> descList = new ArrayList<>();
    ImageView coverView;
    private ShareData shareData;
    private SharePopup sharePopup;
    int employModeCount = 0;
    boolean autoRefreshFlag = false;
    private PhotoWallPopWindow photoWallPopWindow;
    String taskId = "";
    String serviceHintText = "";
    String guideUrlText = "";
    String labelUrlText = "";
    private ArrayList<taskDetails.Task.BidUser.Bid> bidList = new ArrayList<>();
    private BidAdapter bidAdapter;
    private ArrayList<taskDetails.Task.BidUser.Notice> noticeList = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    private ArrayList<taskDetails.Task.BidUser.Bid> selectedBidList = new ArrayList<>();
    private SelectedBidAdapter selectedBidAdapter;
    private BidServiceAdapter bidServiceAdapter;
    private ArrayList<taskDetails.Task.BidUser.Service> bidServiceList = new ArrayList<>();
    private MyGridView photoGrid;
    int bidPage;
    int noticePage;
    int commentPage;
    private TagFlowLayout.OnTagClickListener tagClickListener;
    private TaskDetailData taskDetail; // 存储当前的任务详情
    private String guideUrl;
    private String labelUrl;
    Intent resultIntent;
    boolean resultChanged;
    private boolean paidFlag;
    private int employMode;
    private boolean firstLoad;
    private ContactPopupWindow contactPopup;
    private TaskDetailContackBean contactBean;
    private TaskDetailStageInfoBean stageInfo;
    private int retryCount;

    public TaskDetailsActivity() {
        new ArrayList<>();
        bidPage = 1;
        noticePage = 1;
        commentPage = 0;
        // The position indexes into labels, so the LabelAdapter on the flow layout must be built
        // over this same list, or a tap can open the wrong label or go out of range.
        tagClickListener = new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(TaskDetailsActivity.this, RestrictionActivity.class);
                intent.putExtra("url", TaskDetailsActivity.this.labels.get(position).getUrl());
                intent.putExtra("title", "\u76f8\u5173\u6807\u7b7e");
                // Passed as the string "1", not a boolean, so the receiver must read it as a
                // string extra.
                intent.putExtra("isHtml", "1");
                TaskDetailsActivity.this.startActivity(intent);
                return true;
            }
        };
        guideUrl = "";
        labelUrl = "";
        resultIntent = new Intent();
        resultChanged = false;
        firstLoad = true;
        retryCount = 0;
    }

    /**
     * Opens the screen for a result that goes to the fragment's onActivityResult with requestCode.
     * The context is only used to build the intent. The task type goes under "task_type".
     */
    public static void start(Context context, Fragment fragment, String taskId, String taskType, int requestCode) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(TASK_ID_KEY, taskId);
        intent.putExtra("task_type", taskType);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch with no task type extra and no result returned.
     */
    public static void start(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(TASK_ID_KEY, taskId);
        context.startActivity(intent);
    }

    /**
     * Only failures are reported, as a toast with the server message; a successful response is
     * ignored here.
     */
    private void requestAction(String action, String value) {
        taskRepository.submitRequest(taskId, action, value,
                d -> {
                    return null;
                },
                error -> {
                    ToastUtils.show(error.getErrorMessage());
                    return null;
                }
        );
    }

    /**
     * The loading dialog is shown before the request, so the response path has to dismiss it.
     */
    private void loadTask(String id) {

        showLoadingProgressDialog();
        TaskApi.loadTaskDetail(id, 219, hashCode());
    }

    /**
     * Phone verification (get_Auth_mobile() == 1) is required before anything else; otherwise the
     * user goes to the phone verification screen and no payment starts.
     */
    private void goToPay() {
        Intent intent = new Intent();
        if (sharedManager.get_Auth_mobile() == 1) {
            // Float.valueOf and Integer.valueOf throw on empty or non-numeric strings, so
            // taskDetail must be loaded and hold numeric total_cash and model_id before paying.
            float total_cash = Float.valueOf(taskDetail.getTotal_cash());
            int taskModelId = Integer.valueOf(taskDetail.getModel_id());
            // The block needs all four conditions: real name required, model 4, total strictly
            // above 2000, user not verified. A total of 2000 goes straight to payment; 2000.01
            // asks for real-name verification first.
            if ("1".equals(taskDetail.getIs_realname()) && taskModelId == 4 && total_cash > 2000 && 1 != sharedManager.get_Auth_realname()) { //要求实名且金额超过2000时，未实名认证的用户需先认证
                checkRealName();
                return;
            } else {
                intent.putExtra("paytype", taskDetail.getTask_type());          //支付类型
                intent.putExtra("task_cash", taskDetail.getTotal_cash());
                intent.putExtra("task_money", taskDetail.getFinal_cash());  // 订单金额
                intent.putExtra("money", taskDetail.getMoney_pay());       //支付金额
                intent.putExtra("pwd", sharedManager.getIs_security_code());
                intent.putExtra("taskId", taskId);
                intent.putExtra("modelId", String.valueOf(modelId));
                intent.setClass(TaskDetailsActivity.this, CheckPayActivity.class);
                // The payment screen reports back under request code 208.
                startActivityForResult(intent, 208);
            }

        } else {
            WKToast.show(this, getString(R.string.phone_vertify_hint));
            intent.setClass(this, PhoneAuthenticationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Share data is fetched only while shareData is null; once it is set, later taps reuse it
     * without another request. Logged-out users are sent to login first.
     */
    private void onShareClick() {
        if (isLogin()) {
            if (shareData != null) {
                showSharePopup();
                return;
            }
            showLoadingProgressDialog();
            TaskApi.loadShareData(taskId, 106, hashCode());
        } else {
            LoginNavigator.start(this);
        }
    }

    /**
     * Feedback needs a logged-in user; otherwise it only goes to login.
     */
    private void onFeedbackClick() {
        if (!isLogin()) {
            goLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(TaskDetailsActivity.this, WantFeedbackActivity.class);
            intent.putExtra("task_id", taskId);
            UIHelperUtil.startActivity(TaskDetailsActivity.this, intent);
        }
    }

    /**
     * A failed request or a false status leaves the views unchanged. With taxes the button and the
     * bottom bar are shown. Without taxes only the button is hidden, and the bar keeps whatever
     * visibility it already had.
     */
    private void loadTaxes() {
        taskRepository.loadTaxes(taskId, d -> {
            if (d.getStatus()) {
                if (d.getData().getHave_taxes()) {
                    actionButtonSeven.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    actionButtonSeven.setVisibility(View.GONE);
                }
            }
            return null;
        }, error -> {
            return null;
        });
    }

    /**
     * Promotion text is only ever made visible here, never hidden. A failed request or a value
     * other than 1 leaves it as it was.
     */
    private void loadPromotion() {
        taskRepository.loadPromotion(taskId, d -> {
            if (d.getStatus()) {
                if (d.getData().getIfprom() == 1) {
                    promotionText.setVisibility(View.VISIBLE);
                }
            }
            return null;
        }, error -> {
            return null;
        });
    }

    /**
     * Requires taskDetail to be loaded. When contact info is present, taskDetail.getContact() must
     * also be non-null, since its fields are written directly.
     */
    private void showContactPopup() {

        // Setting contactPopup to null forces a new popup on every call, built with the current
        // chat flag.
        contactPopup = null;
        if (contactPopup == null) {

            boolean chatFlag = false;

            // Only the fields the server returned overwrite the task's contact. A missing bean or
            // missing contact info clears the contact, so the popup gets null data.
            if (contactBean != null) {
                // Chat is offered only when the contact response allows it; false when no contact
                // response has arrived.
                chatFlag = contactBean.getIm();
                if (contactBean.getContact_info() != null) {

                    if (contactBean.getContact_info().getQq() != null) {
                        taskDetail.getContact().setQq(contactBean.getContact_info().getQq().getValue());
                    }
                    if (contactBean.getContact_info().getWeixin() != null) {
                        taskDetail.getContact().setWechat(contactBean.getContact_info().getWeixin().getValue());
                    }
                    if (contactBean.getContact_info().getMobile() != null) {
                        taskDetail.getContact().setPhone(contactBean.getContact_info().getMobile().getValue());
                    }

                } else {
                    taskDetail.setContact(null);
                }

            } else {
                taskDetail.setContact(null);
            }

            contactPopup = new ContactPopupWindow(this, chatFlag);
        }

        contactPopup.setTaskDetailData(taskDetail);
        contactPopup.setData(taskDetail.getContact());
        // Only sending a message does anything; the call, weiliao and VIP callbacks are no-ops.
        contactPopup.setOnSendMsgListener(new OnSendMsgListener() {

            @Override
            public void onSendMsg() {

                TaskDetailsActivity.this.startChat();

            }

            @Override
            public void onCallPhone(String phone) {

            }

            @Override
            public void onCallPhone() {
            }

            @Override
            public void onWeiliao() {
            }

            @Override
            public void onGotoVip() {
            }
        });
        contactPopup.show();
    }

    /**
     * Three requests run in sequence: contact, then stage info, then the bid page. Each one starts
     * only after the previous one succeeds. A network failure stops the chain with a toast. A
     * false status or null data does not stop it; the earlier contactBean or stageInfo is simply
     * kept.
     */
    private void loadData() {

        loadLayout.loadState();
        // Cleared before reloading so the reload does not append to old items.
        itemList.clear();


        taskRepository.loadContact(taskId, b -> {
            // 获得联系方式
            if (b.getStatus()) {
                if (b.getData() != null) {
                    contactBean = b.getData();

                }
            }
            taskRepository.loadStageInfo(taskId, b1 -> {
                // 获得阶段信息
                if (b1.getStatus()) {
                    if (b1.getData() != null) {
                        stageInfo = b1.getData();
                    }
                }

                // pageNo is sent as a string. This runs only after both earlier responses have
                // come back.
                TaskApi.loadBidPage(taskId, "" + pageNo, 100, hashCode());
                return null;
            }, error1 -> {

                dissprogressDialog();
                showToast("网络不给力，请重新加载");
                return null;
            });
            return null;
        }, error -> {
            dissprogressDialog();
            showToast("网络不给力，请重新加载");
            return null;
        });
    }

    /**
     * Tag adapter for the related-label flow layout; each tag shows the label's special key.
     */
    class LabelAdapter extends TagAdapter<AboutLabelDoc> {

        public LabelAdapter(List<AboutLabelDoc> dataList) {
            super(dataList);
        }

        @Override
        public View getView(FlowLayout parent, int position, AboutLabelDoc t) {
            // Inflated with a null parent, so the root view's layout_ attributes from the XML are
            // not applied.
            View view = getLayoutInflater().inflate(R.layout.adapter_task_details_two_level_tag, null);
            TextView labelText = (TextView) view.findViewById(R.id.label_tag_text);
            labelText.setText(t.getSpecialKey());
            return view;
        }
    }


}
