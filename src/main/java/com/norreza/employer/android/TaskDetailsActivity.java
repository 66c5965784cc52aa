/*
 * Shows one task's detail page in one of two modes, chosen by isLogin(), which checks for a
 * non-empty stored access token. For a signed-in user, loadData() chains three requests: contact
 * info, then stage info, then EmployerApi.getTaskInfo with request code 100. onRequestSuccess()
 * handles every EmployerApi reply by its request code; for code 100 it parses the task into
 * taskDetail, fills the views, asks for the first page of work entries (code 104) and takes either
 * the owner path (updateButtons) or the visitor path (updateTaskViews). For a guest,
 * loadTaskDetails() reads a differently shaped TaskRepository response and also fills recommended
 * talents, tasks, services, guidelines and labels, which onClick() switches between as tabs.
 * Fields such as taskDetail, stageInfo, contactBean, bidStatus and the lists behind each adapter
 * link these paths, and onActivityResult() reloads the page after the pages started for a result
 * return.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norreza.employer.android.adapter.BidAdapter;
import com.norreza.employer.android.adapter.BidAdapter2;
import com.norreza.employer.android.adapter.BidServiceAdapter;
import com.norreza.employer.android.adapter.BidUserAdapter;
import com.norreza.employer.android.adapter.BidUserAdapter2;
import com.norreza.employer.android.adapter.DocAdapter;
import com.norreza.employer.android.adapter.GuidelineAdapter;
import com.norreza.employer.android.adapter.NoticeAdapter;
import com.norreza.employer.android.adapter.RecommendTalentAdapter;
import com.norreza.employer.android.adapter.TaskDescAdapter;
import com.norreza.employer.android.adapter.TaskFileAdapter;
import com.norreza.employer.android.adapter.TaskWorkAdapter;
import com.norreza.employer.android.adapter.WorkAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.dialog.CommonDialog2;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.employer.android.rongim.messagemodel.TaskCardMessage;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.util.TextHighlighter;
import com.norreza.employer.android.widget.Custom3Dialog;
import com.norreza.employer.android.widget.MyGridView;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.TaskDetailAdapter;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.jsonencode.TaskDetailItemJson;
import com.norreza.epwk_lib.jsonencode.TaskDetailJson;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.model.ContactData;
import com.norreza.epwk_lib.model.KeyValueData;
import com.norreza.epwk_lib.model.PhotoWallData;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.model.TaskDetalItemModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.ContactPopupWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.api.exception.ApiError;
import com.milanix.networklib.bean.AboutLabelDoc;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;
import com.milanix.networklib.bean.Doc;
import com.milanix.networklib.bean.OrderBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.TKKBean;
import com.milanix.networklib.bean.TalentBean;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.bean.TaskDetailContackBean;
import com.milanix.networklib.bean.TaskDetailStageInfoBean;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.taskDetails;
import com.milanix.networklib.bean.workFile;
import com.milanix.networklib.helper.exception.NetworkException;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task detail screen. Contact details and stage info are fetched first, then the bid page, so both
 * are ready when the bid response comes in. It serves both logged-in users and guests: onLoadMore()
 * loads the next page of task entries, and onRefresh() resets paging and reloads everything. The
 * activity is itself the click listener for most of its views (dispatched by view id, with most
 * navigation going through the one reused intent field), the listener for share actions, and the
 * refresh and load-more listener of the refresh layout.
 */
public class TaskDetailsActivity extends BaseAsyncActivity implements ShareView.ShareStyle, SinaShareView.OnSinaShareListener,
        View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key under which both start() overloads put the task id; initData() reads the
     * same literal "taskid" back.
     */
    private static String TASK_ID_KEY = "taskid";
    /**
     * Label of the stage button, copied from stageInfo on each code-100 reply. While it is empty,
     * updateTaskViews() hides bottomActionText and updateButtons() hides actionButtonTwo.
     */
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
    private ImageView avatarView;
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
    private TextView bidCountText;
    private TextView handWorkCountText;
    private ImageView bidForwardImage;
    private LinearLayoutCompat bidderListLayout;
    private TextView creditText;
    private RecommendTalentAdapter talentAdapter;
    private TaskWorkAdapter taskItemAdapter;
    /**
     * Backs talentAdapter on the guest talent tab. The guest load clears it only while bidPage is
     * 1 and appends to it otherwise.
     */
    private ArrayList<TalentBean> talents = new ArrayList<>(); //人才
    /**
     * Backs taskAdapter on the guest task tab. The guest load clears it only while noticePage is
     * 1.
     */
    private ArrayList<TaskBean> tasks = new ArrayList<>(); //任务
    private ArrayList<ServiceBean> services = new ArrayList<>();
    /**
     * Work entries behind serviceAdapter. loadData() and the code-100 reply clear it, and the
     * code-104 reply replaces it on page 0 and appends to it on later pages.
     */
    private ArrayList<TaskDetalItemData> itemList = new ArrayList<>();
    /**
     * Image attachments shown by workFileAdapter. Both the guest load and the code-100 reply
     * rebuild it, and a tap opens a photo wall over the whole list.
     */
    private ArrayList<workFile> workFileList = new ArrayList<>();
    /**
     * Guideline docs behind docAdapter; each guest load replaces them when the response has any.
     */
    private ArrayList<Doc> docs = new ArrayList<>();
    /**
     * Labels behind labelAdapter. The tag click and long-click handlers index into this list by
     * the tapped position, so it must hold the same items, in the same order, as the adapter
     * shows.
     */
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
    /**
     * Non-image files behind fileAdapter; a tap asks to download the file through
     * FileDownloadServer.
     */
    ArrayList<TaskFiles> taskFileList = new ArrayList<>();
    TaskFileAdapter fileAdapter;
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
    /**
     * Read from the "scan_code" intent extra (default 0) and sent, as a string, as the page
     * argument of the code-100 request.
     */
    private int pageNo = 0;
    /**
     * Filter and sort values that every work list request sends unchanged.
     */
    private String statusFilter = "all";
    private String sortFilter = "all";
    private SharedManager sharedManager;
    /**
     * Set in updateTaskViews() from the task's feedback message. When it is non-empty, a tap on
     * hintText shows it as a toast instead of opening the feedback page.
     */
    private String contactPhone;
    private String contactQq;
    /**
     * Filled by updateTaskViews(): the server message when the mobile contact state is not "OK",
     * and the reason no usable contact exists.
     */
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
    /**
     * Copied from taskDetail on each code-100 reply. Values below 4 select the first progress
     * layout and one of the two bottom button labels.
     */
    private int modelId;
    /**
     * Only one timer runs at a time: startCountDown() cancels the previous one before it builds a
     * new one, and onDestroy() cancels the last.
     */
    MyCountDownTimer countDownTimer;
    RecyclerView detailRecycler;
    TaskDetailAdapter detailAdapter;
    ArrayList<TaskDetailData> descList = new ArrayList<>();
    ImageView coverView;
    private ShareData shareData;
    private ShareView sharePopup;
    int employModeCount = 0;
    boolean autoRefreshFlag = false;
    private PhotoWallPopWindow photoWallPopWindow;
    /**
     * Task id from the "taskid" intent extra; every request on this page is keyed by it.
     */
    String taskId = "";
    String serviceHintText = "";
    String guideUrlText = "";
    String labelUrlText = "";
    /**
     * Bids behind bidUserAdapter; bindTask() replaces the contents before initBidUsers() shows
     * them.
     */
    private ArrayList<taskDetails.Task.BidUser.Bid> bidList = new ArrayList<>();
    private BidAdapter bidAdapter;
    /**
     * Notices behind bidderAdapter; bindTask() replaces them before showNotices().
     */
    private ArrayList<taskDetails.Task.BidUser.Notice> noticeList = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    private ArrayList<taskDetails.Task.BidUser.Bid> selectedBidList = new ArrayList<>();
    private BidUserAdapter selectedBidAdapter;
    private BidServiceAdapter bidServiceAdapter;
    /**
     * Bid services behind bidServiceAdapter, replaced on each guest load that includes them.
     */
    private ArrayList<taskDetails.Task.BidUser.Service> bidServiceList = new ArrayList<>();
    private MyGridView photoGrid;
    /**
     * Paging state. The constructor, onRefresh() and onMessageEvent() all reset it to 1, 1 and 0.
     * commentPage counts work list pages: onLoadMore() raises it, and the code-104 reply replaces
     * the list only while it is 0.
     */
    int bidPage;
    int noticePage;
    int commentPage;
    /**
     * Built in the constructor and attached to labelFlowLayout by initViews().
     */
    private TagFlowLayout.OnTagClickListener tagClickListener;
    private TaskDetailData taskDetail; // 存储当前的任务详情
    /**
     * Set by each guest load. While either URL is empty, taps on the matching link do nothing.
     */
    String guideUrl = "";
    String labelUrl = "";
    Intent resultIntent;
    boolean resultChanged;
    private boolean paidFlag;
    int employMode = 0;
    private boolean firstLoad;
    /**
     * Rebuilt on every showContactPopup() call. onRefresh() and event code 4 close it and drop the
     * reference.
     */
    private ContactPopupWindow contactPopup;
    /**
     * Contact reply from the first step of loadData(). A reply without data leaves the previous
     * value in place, and null makes showContactPopup() clear the task's contact.
     */
    private TaskDetailContackBean contactBean;
    /**
     * Stage reply from the second step of loadData(). The code-100 handler reads the button state,
     * button names and second button fields from it, so it has to be set before the code-100 reply
     * arrives.
     */
    private TaskDetailStageInfoBean stageInfo;
    private int priceButtonKey;
    /**
     * Stage button state that handleAction() switches on. "DISABLED" also gives the bottom buttons
     * a greyed background. It stays empty until a stage reply sets it, and until then
     * handleAction() matches no case.
     */
    private String bidStatus = "";
    private ImageView badgeIcon7;
    private TextView tvTitle;
    private TextView fileText;
    private TextView actionTextView;
    private TextView bottomActionText;

    /*投标集合*/
    private ArrayList<taskDetails.Task.BidUser.Bid> mData = new ArrayList<>();
    private Button acceptButton;
    private ConstraintLayout bottomLayout2;
    /**
     * Second stage button state; "DISABLED" keeps noticeText hidden for tasks of type 3.
     */
    private String chatStatus;
    /**
     * Text that updateTaskViews() puts into noticeText for tasks of type 3.
     */
    private String serviceHint;
    LinearLayoutCompat guestHintLayout;
    private ImageView avatarImage2;
    private ImageView badgeIcon;
    private TextView stageTitleText;
    private LinearLayoutCompat bidLayout2;
    private LinearLayoutCompat actionLayout;
    private TextView badgeText;
    private RecyclerView bidRecycler2;
    RecyclerView fileRecyclerView2;
    private ConstraintLayout workLayout;
    private ArrayList<ServiceBean> serviceList2 = new ArrayList<>();
    /**
     * Text before the colon of the countdown line. The highlighted span starts at its length plus
     * one, so the label and the colon stay unhighlighted.
     */
    String countdownLabel = "";
    private NoticeAdapter bidderAdapter;
    /**
     * Built by setupWorkFiles() over workFileList and put on fileRecyclerView2; every call of
     * setupWorkFiles() replaces it.
     */
    BidAdapter2 workFileAdapter;
    /**
     * Copy of the bids used when showBids() gets six or fewer, cleared first so earlier calls
     * leave nothing behind.
     */
    private ArrayList<taskDetails.Task.BidUser.Bid> bidUsers = new ArrayList<>();
    private TextView badgeTypeTwo;
    private TextView badgeTypeThree;
    private TextView badgeTypeFour;
    private TextView badgeTypeSix;
    private TextView badgeTypeThirteen;
    private TextView badgeTypeTwentyFive;
    private ConstraintLayout bidLayout;
    private LinearLayoutCompat contentLayout2;
    ConstraintLayout layoutBottom;
    private LinearLayoutCompat bidInfoLayout;
    private LinearLayoutCompat bountyLayout;
    private TextView deadlineLabel;
    private TextView cashText;
    private TextView createTimeText;
    private TextView deadlineText;
    private TextView contentText;
    private TextView statusNameFive;
    private TextView categoryText;
    private TextView statusNameFour;
    private ImageView iconView;
    private BidUserAdapter2 taskAdapter;
    private GuidelineAdapter docAdapter;
    private ImageView starIconThree;
    private ConstraintLayout rootLayout;
    private TextView badgeText8;
    private WorkAdapter workAdapter;
    /**
     * Whether the settlement-card flow may go straight to the bank card pages. It is true whenever
     * the server reports no refund card, and otherwise holds the reported real-name state.
     */
    private boolean authRealName;
    private ImageView tradeTurnIcon2;
    private ImageView arrowIconSix;
    private ImageView arrowIconSeven;
    private TextView countRightText;
    private TextView modifyContentText;
    private ImageView bannerImage;
    private ImageView cashExplainIcon;
    RecyclerView descRecyclerView;
    TaskDescAdapter descAdapter;
    private TextView noticeText2;
    private ConstraintLayout contentLayout3;
    private RecyclerView bidRecyclerView;
    TagFlowLayout tagFlowLayout;
    ConstraintLayout taskLevelLayout;
    ConstraintLayout bannerBottomLayout;
    private BidUserAdapter bidUserAdapter;
    private TaskWorkAdapter serviceAdapter;
    private TextView countText3;
    private TextView countText4;
    private TextView taskNumberText;
    /**
     * Set to true only on the owner path of the code-100 reply, and never reset. Until then, taps
     * on work entries are ignored.
     */
    private boolean hasFiles = false;
    /**
     * Decides the "type" extra passed to {@link AddPriceLateActivity}
     */
    private int taskState;
    private String labelContent = "";
    /**
     * Intent reused for starting the other pages
     */
    Intent intent = new Intent();
    /**
     * Open or closed state of the cash explanation, flipped by each tap on cashExplainIcon.
     */
    boolean isExpanded;
    private Button aftermarketTwo;
    private ImageView pendingIconOne;
    private ImageView pendingIconTwo;
    private Button aftermarketThree;
    private ImageView pendingIconThree;
    private ImageView pendingIconFour;
    private ImageView pendingIconFive;
    private ImageView pendingIconSix;
    private ImageView rightIcon;
    private ConstraintLayout constraintLayout2;
    private RecyclerView recyclerView;
    /**
     * Favorite flag from the code-101 reply; it selects the filled or empty favorite image.
     */
    private int favoriteState;

    /**
     * Initial paging and flag values. The tag click listener is created here, before any view
     * exists, and initViews() attaches it later.
     */
    public TaskDetailsActivity() {
        bidPage = 1;
        noticePage = 1;
        commentPage = 0;
        tagClickListener = new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Opens the web page of the tapped label. position indexes labels, which is also
                // the list labelAdapter shows, so the two agree.
                Intent intent = new Intent(TaskDetailsActivity.this, RestrictionActivity.class);
                intent.putExtra("url", TaskDetailsActivity.this.labels.get(position).getUrl());
                intent.putExtra("title", "\u76f8\u5173\u6807\u7b7e");
                intent.putExtra("isHtml", "1");
                TaskDetailsActivity.this.startActivity(intent);
                // Returning true tells TagFlowLayout the tap was handled.
                return true;
            }
        };
        guideUrl = "";
        labelUrl = "";
        resultIntent = new Intent();
        resultChanged = false;
        firstLoad = true;
        priceButtonKey = 0;
    }

    /**
     * Starts the page through the fragment, so the result reaches the fragment's onActivityResult
     * with requestCode. context is used only to build the intent.
     */
    public static void start(Context context, Fragment fragment, String taskId, String taskType, int requestCode) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(TASK_ID_KEY, taskId);
        intent.putExtra("task_type", taskType);
        // The "task_type" extra is put here but initData() does not read it.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start with no result. Only the task id is passed, so pageNo stays 0.
     */
    public static void start(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(TASK_ID_KEY, taskId);
        context.startActivity(intent);
    }

    private void requestAction(String action, String value) {
        // Reports one user action for the current task. Success is ignored and only an error shows
        // a toast. startChat() uses it once a chat has been opened.
        taskRepository.submitRequest(taskId, action, value,
                result -> {
                    return null;
                },
                error -> {
                    ToastUtils.show(error.getErrorMsg());
                    return null;
                }
        );
    }

    private void loadTask(String id) {

        // The code-219 reply closes this dialog and then either shows a coupon prompt or goes on
        // to goToPay().
        showLoadingProgressDialog();
        EmployerApi.getCouponTask(id, 219, hashCode());
    }

    private void goToPay() {
        Intent intent = new Intent();
        // Payment needs a verified mobile (flag 1); otherwise a toast is shown and the phone
        // verification page opens.
        if (sharedManager.get_Auth_mobile() == 1) {
            float total_cash = Float.valueOf(taskDetail.getTotal_cash());
            int taskModelId = Integer.valueOf(taskDetail.getModel_id());
            // Real-name gate: the task asks for real name, model id is 4, total above 2000 and the
            // user is not real-name verified. Example: total "2500", model 4, flag "1" and auth 0
            // lead to checkRealName() and no payment page; a total of "1800" skips the gate.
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
                // Request code 208; onActivityResult() reloads the page when the payment page
                // returns 100 or 101.
                startActivityForResult(intent, 208);
            }

        } else {
            WKToast.show(this, getString(R.string.phone_vertify_hint));
            intent.setClass(this, PhoneAuthenticationActivity.class);
            startActivity(intent);
        }
    }

    private void onShareClick() {
        // Guests go to login. The share data is fetched once, through the code-106 reply, and
        // reused after that.
        if (isLogin()) {
            if (shareData != null) {
                showSharePopup();
                return;
            }
            showLoadingProgressDialog();
            EmployerApi.getTaskShare(taskId, 106, hashCode());
        } else {
            ActivityRouter.openLoginPage(this);
        }
    }

    private void onFeedbackClick() {
        // The feedback page needs a signed-in user.
        if (!isLogin()) {
            goLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(TaskDetailsActivity.this, WantFeedbackActivity.class);
            intent.putExtra("task_id", taskId);
            UIHelperUtil.startActivity(TaskDetailsActivity.this, intent);
        }
    }

    private void loadTaxes() {
        // Run after request code 11 returns. has_taxes shows actionButtonSeven and the bottom bar;
        // a failed status or an error changes nothing.
        taskRepository.loadTaxes(taskId, result -> {
            if (result.getStatus()) {
                if (result.getData().getHave_taxes()) {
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

    private void loadPromotion() {
        // Shows the promotion text when ifprom is 1 and never hides it; the signed-in path of
        // initView() calls it once.
        taskRepository.loadPromotion(taskId, result -> {
            if (result.getStatus()) {
                if (result.getData().getIfprom() == 1) {
                    promotionText.setVisibility(View.VISIBLE);
                }
            }
            return null;
        }, error -> {
            return null;
        });
    }

    private void showContactPopup() {

        // Dropping the old popup makes the branch below run on every call, so each tap gets a new
        // popup built from the latest contactBean.
        contactPopup = null;
        if (contactPopup == null) {

            boolean chatFlag = false;

            if (contactBean != null) {
                chatFlag = contactBean.getIm();
                // Copies the QQ, WeChat and mobile values the server returned into the task's
                // contact; channels missing from the reply keep their earlier value.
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
                    // No contact info in the reply, or no reply at all, clears the task's contact,
                    // so the popup gets null data.
                    taskDetail.setContact(null);
                }

            } else {
                taskDetail.setContact(null);
            }

            contactPopup = new ContactPopupWindow(this);
        }

        contactPopup.setData(taskDetail.getContact());
        // Only the send-message action is handled: it opens the chat with the task owner. The
        // call, chat and VIP callbacks do nothing.
        contactPopup.setOnSendMsgListener(new OnSendMsgListener() {

            @Override
            public void onSendMsg() {

                TaskDetailsActivity.this.startChat();

            }

            @Override
            public void onCallPhone(String phone) {

            }

            public void onCallPhone() {
            }

            public void onWeiliao() {
            }

            public void onGotoVip() {
            }
        });
        contactPopup.show();
    }

    private void loadData() {

        // Shows the loading state and empties the work list before the chain starts, so entries
        // from an earlier load are not shown with the new task.
        loadLayout.loadState();
        itemList.clear();


        // The stage request is nested in the contact callback, and the task request in the stage
        // callback. contactBean and stageInfo are therefore both set before the code-100 reply is
        // handled. A failed status does not stop the chain; only an error does.
        taskRepository.loadContact(taskId, contactResult -> {
            // 获得联系方式
            if (contactResult.getStatus()) {
                if (contactResult.getData() != null) {
                    contactBean = contactResult.getData();

                }
            }
            taskRepository.loadTaskDetail(taskId, stageResult -> {
                // 获得阶段信息
                if (stageResult.getStatus()) {
                    if (stageResult.getData() != null) {
                        stageInfo = stageResult.getData();
                    }
                }

                // Request code 100; onRequestSuccess() handles the reply. pageNo is sent as a
                // decimal string.
                EmployerApi.getTaskInfo(taskId, "" + pageNo, 100, hashCode());
                return null;
            }, stageError -> {

                // An error at either step dismisses the progress dialog, shows a toast and ends
                // the chain without a task request, so the page keeps its loading state.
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
     * Explains why a permission is asked for, as a toast, before the system request.
     */
    public void toastHint(String hint) {
        showToast(hint);
    }

    /**
     * Tag adapter for the guest label list; each label becomes one inflated view that shows its
     * special key.
     */
    class LabelAdapter extends TagAdapter<AboutLabelDoc> {

        public LabelAdapter(List<AboutLabelDoc> dataList) {
            super(dataList);
        }

        @Override
        public View getView(FlowLayout parent, int position, AboutLabelDoc t) {
            // Inflated without a parent, so the layout's root parameters are not applied here;
            // TagFlowLayout wraps each view itself.
            View view = getLayoutInflater().inflate(R.layout.adapter_task_details_two_level_tag, null);
            TextView labelText = (TextView) view.findViewById(R.id.label_tag_text);
            labelText.setText(t.getSpecialKey());
            return view;
        }
    }






    /**
     * 更新页面
     */
    private void updateTaskViews() {

        // Visitor path after a code-100 reply: sets the bottom texts, the customer service link
        // and the contact state from taskDetail, stageInfo and contactBean. contactQq is emptied
        // first and refilled only when the task has a contact.
        contactQq = "";
        if(taskDetail.getContact()!=null)
            contactQq = taskDetail.getContact().getNo_online_chat_msg();
        // Participation flag 1 shows the feedback hint; any other value hides it.
        hintText.setVisibility(taskDetail.getIs_participation() == 1 ? View.VISIBLE : View.GONE);
        contactPhone = taskDetail.getOpp_feedback_msg();
        noticeText.setVisibility(View.GONE);
        bottomActionText.setVisibility(View.VISIBLE);
        // Task type 3 shows the second stage text in noticeText unless the task status is 8 or the
        // second stage state is "DISABLED".
        if (taskDetail.getTask_type() == 3) {
            setR1BtnVisibility(View.GONE);
            if (taskDetail.getTask_status() != 8) {
                if (!"DISABLED".equals(chatStatus)) {
                    noticeText.setVisibility(View.VISIBLE);
                    noticeText.setText(serviceHint);
                } else {
                    noticeText.setVisibility(View.GONE);
                }
            }
        } else {
            // For other task types, status 7 or 9 goes through setR1BtnVisibility(View.GONE). Any
            // other status sets the evaluation badge image, and status 8 also hides the bottom
            // action text.
            if (taskDetail.getTask_status() == 7 || taskDetail.getTask_status() == 9) {
                setR1BtnVisibility(View.GONE);
            }else{
                badgeIcon7.setImageResource(R.mipmap.order_evaluation);
                if (taskDetail.getTask_status() == 8) {
                    bottomActionText.setVisibility(View.GONE);
                }
            }

        }
        // A closed task (status 7 or 9), or one the viewer owns, turns fileText into a customer
        // service link. The new listener replaces the activity listener set in initView(), so the
        // onClick() branch that shows the contact popup no longer runs for this view.
        if (taskDetail.getTask_status() == 7 || taskDetail.getTask_status() == 9 ||
                (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id()))) {
            fileText.setText("联系客服");
            fileText.setText("联系客服");


            fileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a stored service number only a toast appears; otherwise a dialog
                    // shows the number as red HTML text.
                    if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {

                        new EpDialog(TaskDetailsActivity.this, getString(R.string.call_phone), "<font color=\"#f74d4d\">" + OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum() + "</font>",
                                1, new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // The explanation toast appears only while the call permission is
                                // missing. The request below is made either way, and the call
                                // starts only after it is granted.
                                if (!XXPermissions.isGranted(TaskDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                                    toastHint("拨打电话权限使用说明\n用于拨打电话号码联系客服");
                                }
                                XXPermissions permissionHelper = XXPermissions.with(TaskDetailsActivity.this);
                                permissionHelper.permission(Manifest.permission.CALL_PHONE);
                                permissionHelper.request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissionsGranted, boolean isAllGranted) {
                                        // A partial grant shows a toast and places no call.
                                        if (isAllGranted) {
                                            DeviceUtil.callphone(TaskDetailsActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                                        } else {
                                            showToast("获取权限成功，部分权限未正常授予");
                                        }

                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissionsDenied, boolean isNeverAsk) {
                                        // A permanent denial opens the app's permission settings
                                        // page, because the system prompt will not be shown again.
                                        if (isNeverAsk) {
                                            showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                            XXPermissions.startPermissionActivity(TaskDetailsActivity.this, permissionsDenied);

                                        } else {
                                            showToast("获取拨打电话权限失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void cancel(EpDialog dialog) {

                            }
                        }).show();
                    } else {
                        showToast("暂无客服电话");
                    }
                }
            });
        }
        // No stage button label hides the bottom action text. The label still switches on modelId:
        // below 4 it gets the first literal, otherwise the second.
        if (TextUtil.isEmpty(emptyText)) {
            bottomActionText.setVisibility(View.GONE);
            if (modelId < 4) {
                bottomActionText.setText("交稿");
            } else {
                bottomActionText.setText("报价");
            }
        } else {
            // With a stage label, the owner still sees no bottom action text; a "DISABLED" state
            // gives it the faded background.
            if (!TextUtils.isEmpty(taskDetail.getUid()) && taskDetail.getUid().equals(sharedManager.getUser_Id())) {
                bottomActionText.setVisibility(View.GONE);
            }
            bottomActionText.setText(emptyText);
            if ("DISABLED".equals(bidStatus)) {
                bottomActionText.setBackgroundResource(R.drawable.button_btn_white_dp_alpha);

            }
        }

        // Decodes each contact channel into a ContactData. WeChat, QQ and email map "OK" to the
        // value, "IS_EMPTY" to "", "EMPLOYER_HIDE" to "-1" and "EXPIRED" to "-2". Any other state
        // leaves the field unset, and only WeChat keeps its server message in cancelReason.
        if (contactBean != null && contactBean.getContact_info() != null) {
            //考虑联系方式部分
            if(contactBean.getContact_info()!=null){

                //手机部分
                contactMobileMsg = "";
                if (contactBean.getContact_info().getMobile() != null){
                    contactBean.getContact_info().getMobile().getType();
                    // Any mobile state other than "OK" keeps the server message for that channel.
                    if (!"OK".equals(contactBean.getContact_info().getMobile().getState())) {
                        contactMobileMsg = contactBean.getContact_info().getMobile().getMsg();
                    }
                }
                //联系方式部分
                cancelReason = "";
                ContactData contactData = new ContactData();
                if (contactBean.getContact_info().getWeixin() != null) {
                    if ("OK".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat(contactBean.getContact_info().getWeixin().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getWeixin().getState())) {
                        contactData.setWechat("-2");
                    } else {
                        cancelReason = contactBean.getContact_info().getWeixin().getMsg();
                    }
                }
                if (contactBean.getContact_info().getQq() != null) {
                    if ("OK".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq(contactBean.getContact_info().getQq().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getQq().getState())) {
                        contactData.setQq("-2");
                    }
                }
                if (contactBean.getContact_info().getEmail() != null) {
                    if ("OK".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail(contactBean.getContact_info().getEmail().getValue());
                    } else if ("IS_EMPTY".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail("");
                    } else if ("EMPLOYER_HIDE".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail("-1");
                    } else if ("EXPIRED".equals(contactBean.getContact_info().getEmail().getState())) {
                        contactData.setMail("-2");
                    }
                }
                // The decoded contact replaces the task's contact, so showContactPopup() later
                // merges into this object.
                taskDetail.setContact(contactData);
                String qq = contactData.getQq();
                String email =contactData.getMail();
                String weixin=contactData.getWechat();
                // Each of QQ, email and WeChat counts once: as empty (null, blank, "null" or
                // "NULL"), as expired ("-2") or as valid (anything else except "-1"). A hidden
                // channel ("-1") counts nowhere. Example: QQ "12345", email "-1" and WeChat ""
                // give valid 1 and empty 1, so no reason is set.
                int emptycount = 0;
                int validcount = 0;
                int loseefficacycount = 0;

                // "-1" 表示雇主隐藏，"-2" 表示已过期
                if (TextUtil.isEmpty(qq) || TextUtil.isEmpty(qq.trim()) || "null".equals(qq) || "NULL".equals(qq)) {
                    emptycount++;
                } else if ("-2".equals(qq)) {
                    loseefficacycount++;
                } else if (!"-1".equals(qq)) {
                    validcount++;
                }

                if (TextUtil.isEmpty(email) || TextUtil.isEmpty(email.trim()) || "null".equals(email) || "NULL".equals(email)) {
                    emptycount++;
                } else if ("-2".equals(email)) {
                    loseefficacycount++;
                } else if (!"-1".equals(email)) {
                    validcount++;
                }

                if (TextUtil.isEmpty(weixin) || TextUtil.isEmpty(weixin.trim()) || "null".equals(weixin) || "NULL".equals(weixin)) {
                    emptycount++;
                } else if ("-2".equals(weixin)) {
                    loseefficacycount++;
                } else if (!"-1".equals(weixin)) {
                    validcount++;
                }
                // Reasons in order of priority: all three empty, all three expired, then none
                // valid. The last covers mixes such as all hidden, or QQ "-2" with email "" and
                // WeChat "-1". A message already taken from the WeChat state is kept.
                if (emptycount == 3) {
                    //查看雇主联系方式处理
                    if(    TextUtils.isEmpty(cancelReason)){
                        cancelReason = "用户没有添加其他联系方式";
                    }
                } else if (loseefficacycount == 3) {
                    if(    TextUtils.isEmpty(cancelReason)){
                        cancelReason = "联系方式已过期";
                    }

                } else if (validcount == 0) {
                    if(    TextUtils.isEmpty(cancelReason)){
                        cancelReason = "雇主未留下联系方式";
                    }


                }


            }
            //IM联系方式部分
            boolean isShowIm = sharedManager.getImIsShow() == 1;
            if (isShowIm) {
                contactQq = "";

            }
        }
    }

    /**
     * 聊天室
     */
    private void startChat() {
        // Guests go to login instead of chat.
        if (!isLogin()) {
            goLogin();
        } else {
            String targetName;
            // The chat title is the owner's shop name, or the user name when there is no shop
            // name.
            if (!TextUtil.isEmpty(taskDetail.getShop_name())) {
                targetName = taskDetail.getShop_name();
            } else {
                targetName = taskDetail.getUserName();
            }
            // With a task id, a task card message is sent to the owner before the chat opens. It
            // carries the task id, title and a numbered detail line as UTF-8 JSON.
            if(!TextUtils.isEmpty(this.taskId)){
                JSONObject json = new JSONObject();
                MessageContent content = null;
                try {
                    json.put("extra","任务消息");
                    json.put("type","1");
                    json.put("taskServiceId",this.taskId);
                    json.put("taskServiceTitle",taskDetail.getTitle());
                    json.put("taskServiceDetail","任务编号："+this.taskId);
                    content = new TaskCardMessage(json.toString().getBytes("utf-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // content stays null when building the JSON or the encoding fails. Then nothing is
                // sent, but the chat below still opens.
                if(content!=null){
                    // Sender name is the stored shop name, or the account name when that is empty;
                    // the sender icon comes from the stored user icon URI.
                    String shopName = sharedManager.getShopname();
                    if(TextUtil.isEmpty(shopName)){
                        shopName = sharedManager.getUser_Account();
                    }
                    content.setUserInfo(new UserInfo(sharedManager.getUser_Id(),shopName,Uri.parse(sharedManager.getUser_Icon())));
                    Message message = Message.obtain(taskDetail.getUid(),Conversation.ConversationType.PRIVATE,content);
                    ChatManager.getInstance().sendMessage(message,"新的任务信息","新的任务信息");
                    // Records in local settings that a card was sent for this task.
                    sharedManager.setServiceSend(this.taskId);
                }

            }
            ChatManager.getInstance().openPrivateChat(this, taskDetail.getUid(), targetName);
            // Reports the chat to the server through requestAction(); its result is not waited
            // for.
            requestAction("zaixian_weiliao", "chated");
        }
    }

    private void showSharePopup() {
        // The popup is built once, from shareData, and reused for later shares. The description is
        // cut to its first 20 characters, so a 35-character text keeps characters 0 to 19.
        if (sharePopup == null) {
            String task_desc = shareData.getTask_desc();
            if (task_desc != null && task_desc.length() > 20)
                task_desc = task_desc.substring(0, 20);
            sharePopup = new ShareView(this, shareData.getUrl(), shareData.getPicurl(), shareData.getTask_title(), task_desc,new ShareView.PhotoClickListener() {
                @Override
                public void onPhotoClick() {
                    // The photo action needs a loaded task; it opens the photo page with the task
                    // and the share URL.
                    if(taskDetail!=null){
                        Intent intent = new Intent(TaskDetailsActivity.this,TaskDetailPhotoActivity.class);
                        intent.putExtra("taskDetailData",taskDetail);
                        intent.putExtra("url",shareData.getUrl());
                        startActivity(intent);
                    }
                }
            }, this);
        }
        // Anchors the popup at the page root. If that throws, it falls back to loadLayout as the
        // anchor.
        try {
            sharePopup.showAtBottom(findViewById(R.id.rl_task_details));
        } catch (Exception e) {
            e.printStackTrace();
            sharePopup.showAtBottom(loadLayout);
        }
    }


    private void updateButtons() {
        // Owner path. Button two is shown with the stage label unless head1 contains the checked
        // literal; the other buttons come from the server's button list.
        actionButtonOne.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(emptyText) && (TextUtils.isEmpty(taskDetail.getHead1()) || !taskDetail.getHead1().contains("待审核"))) {
            Log.i("mylog", "VISIBLE");
            bottomButtonLayout.setVisibility(View.VISIBLE);
            actionButtonTwo.setVisibility(View.VISIBLE);
            actionButtonTwo.setText(emptyText);
            if ("DISABLED".equals(bidStatus)) {
                actionButtonTwo.setBackgroundResource(com.norreza.epwk_lib.R.drawable.button_gray_normal);
            }
        } else {
            Log.i("mylog", "gone");
            actionButtonTwo.setVisibility(View.GONE);

        }

        // Removes every key-33 entry from the task's own list and shows actionTextView.
        // Decrementing i after a removal keeps the next entry from being skipped: [1, 33, 33, 2]
        // becomes [1, 2].
        if (taskDetail.getButton_arr() != null && taskDetail.getButton_arr().size() > 0) {
            for (int i = 0; i < taskDetail.getButton_arr().size(); i++) {
                if (taskDetail.getButton_arr().get(i).getButton_key() == 33) {
                    taskDetail.getButton_arr().remove(i--);
                    actionTextView.setVisibility(View.VISIBLE);
                }
            }

        }
        // Each remaining key shows its button with the server's text. When button two is visible,
        // the key-1 white and red style goes on button five; otherwise it goes on button one.
        if (taskDetail.getButton_arr() != null && taskDetail.getButton_arr().size() >0) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            for (KeyValueData keyValueData : taskDetail.getButton_arr()) {
                if (keyValueData.getButton_key() == 1) {
                    actionButtonFive.setVisibility(View.VISIBLE);
                    if (actionButtonTwo.getVisibility() == View.VISIBLE) {
                        actionButtonFive.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white_dp);
                        actionButtonFive.setTextColor(Color.parseColor("#f84e4e"));
                    } else {
                        actionButtonOne.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white_dp);
                        actionButtonOne.setTextColor(Color.parseColor("#f84e4e"));
                    }
                    actionButtonFive.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 2) {
                    // Keys 2, 4 and 5 share actionButtonFour. The last one in the list sets its
                    // text, and priceButtonKey records which of the three it was.
                    priceButtonKey = 2;
                    actionButtonFour.setVisibility(View.VISIBLE);
                    actionButtonFour.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 3) {
                    actionButtonThree.setVisibility(View.VISIBLE);
                    actionButtonThree.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 4) {
                    priceButtonKey = 4;
                    actionButtonFour.setVisibility(View.VISIBLE);
                    actionButtonFour.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 5) {
                    priceButtonKey = 5;
                    actionButtonFour.setVisibility(View.VISIBLE);
                    actionButtonFour.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 6) {
                    acceptButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 7) {
                    actionButtonEight.setVisibility(View.VISIBLE);
                    actionButtonEight.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 33) {
                    actionButtonTen.setVisibility(View.VISIBLE);
                    actionButtonTen.setText(keyValueData.getButton_value());
                }
            }
        }
        // Runs after the buttons are set, so the refund card button is shown or hidden last.
        loadRefundState();
    }


    // ====================== 状态按钮处理 ======================
    private void handleAction() {
        // Sends guests to login. Otherwise it runs the action for the current stage state; a state
        // with no case does nothing.
        if (!isLogin()) {
            goLogin();
            return;
        }

        Intent intent = new Intent();
        switch (bidStatus) {
            case "PAY_ITEMS": // 立即支付
            case "HOSTING_BOUNTY": // 托管赏金
                showLoadingProgressDialog();
                // Request code 212. On status 1 the reply loads the order and opens its payment
                // page; otherwise it shows a toast and reloads the page.
                EmployerApi.getEditPayPrivilege(taskId, 212, hashCode());
                break;
            case "PIECE_CHOOSE_WORK": // 选择稿件
                intent.setClass(this, ManuscriptListActivity.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("task_type", taskDetail.getTask_type());
                intent.putExtra("modelId", modelId);
                intent.putExtra("task_uid", taskDetail.getUid());
                intent.putExtra("task_staus", taskDetail.getTask_status());
                intent.putExtra("task_title", taskDetail.getTitle());
                intent.putExtra("task_money", taskDetail.getMoney());
                intent.putExtra("invoice_no_process", taskDetail.getInvoice_no_process());
                intent.putExtra("work_count", taskDetail.getWork_count());
                // Opens the work list for choosing entries, passing the task fields that page
                // reads, with request code 107.
                startActivityForResult(intent, 107);
                break;
            case "FINISH_WORK": // 结束任务
                showLoadingProgressDialog();
                // Request code 115; the reply shows its message and reloads the page.
                EmployerApi.completeWork(taskId, 115, hashCode());
                break;
            case "COMMENT_WITKEY": // 评价威客
                // Model 2 opens the page for rating several workers with the task's rating list;
                // other models open the single rating page with the satisfaction value. Both use
                // request code 211, and a result of 100 reloads the page.
                if (modelId == 2) {
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("mold_id", modelId);
                    intent.putExtra("task_status", taskDetail.getTask_status());
                    intent.putExtra("task_datalist", taskDetail.getEvalusateDataArrayList());
                    intent.setClass(this, EvaMoreActivity.class);
                } else {
                    intent.putExtra("task_id", taskId);
                    intent.setClass(this, EvaluateActivity.class);
                    intent.putExtra("satisfaction", taskDetail.getSatisfaction());
                }
                startActivityForResult(intent, 211);
                break;
            case "CHECK_PAY": // 取更新状态
                // Re-runs the coupon and payment check (code 219), but only once a task has
                // loaded.
                if (taskDetail != null) loadTask(taskId);
                break;
            case "GIVE_UP_HIRE": // 放弃雇佣
                // Asks for confirmation first. On success the server message is shown, paidFlag is
                // set and the whole page reloads; a failed status only closes the progress dialog.
                new EpDialog(getString(R.string.wk_tips), getString(R.string.give_up_hire_hint), getString(R.string.cancel_epwk), this, new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog epDialog) {
                        epDialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        showLoadingProgressDialog();
                        taskRepository.giveUpHire(taskId, new Function1<BaseBean<Void>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<Void> result) {
                                dissprogressDialog();
                                if (result.getStatus()) {
                                    ToastUtils.show(result.getMsg());
                                    paidFlag = true;
                                    loadData();
                                }
                                return null;
                            }
                        }, new Function1<ApiError, Unit>() {
                            @Override
                            public Unit invoke(ApiError exception) {
                                dissprogressDialog();
                                showToast(exception.getErrorMsg());
                                return null;
                            }
                        });
                    }
                }).show();
                break;
        }
    }

    // ====================== 竞标列表 ======================
    public void showBids(final int bidCount, final ArrayList<taskDetails.Task.BidUser.Bid> bids) {
        // Six or fewer bids go into one vertical list. More bids are split over banner pages of
        // six, and each page gets its own list when it is bound.
        if (bidCount <= 6) {  //竞标人数不超过6时直接显示列表
            bannerOne.setVisibility(View.GONE);
            bidRecyclerTwo.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            bidRecyclerTwo.setLayoutManager(layoutManager);
            // Replaces the contents of bidUsers, so bids from earlier calls do not stay in the
            // list.
            bidUsers.clear();
            bidUsers.addAll(bids);
            // A tap opens the bidder's shop, or shows a toast when the bidder has no shop id.
            bidAdapter = new BidAdapter(R.layout.item_task_bid, bidUsers, new BidAdapter.OnBidClickListener() {
                @Override
                public void onBidClick(taskDetails.Task.BidUser.Bid bid) {
                    if (TextUtils.isEmpty(bid.getShopId())) {
                        com.blankj.utilcode.util.ToastUtils.showShort("该用户暂未开通商铺");
                    } else {
                        ShopHomepageActivity.launch(TaskDetailsActivity.this, bid.getShopId() + "");
                    }
                }
            });
            bidRecyclerTwo.setAdapter(bidAdapter);
            bidAdapter.setData(bidUsers);

        } else {//如果竞标人数大于6
            bannerOne.setVisibility(View.VISIBLE);
            List<BaseBannerInfo> list = new ArrayList<>();
            // Page count is the ceiling of bids/6: 14 bids give 14/6 = 2 full pages plus one for
            // the remaining 2, so 3 pages. The list holds one null per page, because the banner
            // only needs its size.
            int pageCount = bids.size() / 6;//计算获取整页数
            if (bids.size() % 6 > 0) { //计算获取不足整页的余数
                pageCount++;//不足整页加一页
            }
            for (int i = 0; i < pageCount; i++) { //每页加一项，使banner可以正常滑动
                list.add(null);
            }
            bannerOne.setBannerData(R.layout.item_banner_task_bid, list);//设置为viewpage
            //加载每页的竞标列表
            bannerOne.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {

                    RecyclerView bidRecycler = (RecyclerView) view.findViewById(R.id.rv_bid);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(TaskDetailsActivity.this);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    bidRecycler.setLayoutManager(layoutManager);
                    // Page position covers bids from 6*position up to 6*(position+1) or bidCount,
                    // whichever is smaller. For 14 bids, page 2 takes indexes 12 and 13. Callers
                    // pass bids.size() as bidCount, so the bound never passes the list end.
                    int pageStart = 6 * position;//用来控制每次banner获取的竞标列表的起始位置点
                    ArrayList<taskDetails.Task.BidUser.Bid> pageBids = new ArrayList<>();//每页（最多6条）竞标人数列表
                    for (int i = pageStart; i < (6 * (position + 1) > bidCount ? bidCount : (6 * (position + 1))); i++) {
                        pageBids.add(bids.get(i));//存入竞标人数列表
                    }
                    BidAdapter mBidAdapter = new BidAdapter(R.layout.item_task_bid, pageBids, new BidAdapter.OnBidClickListener() {
                        @Override
                        public void onBidClick(taskDetails.Task.BidUser.Bid bid) {
                            if (TextUtils.isEmpty(bid.getShopId())) {
                                com.blankj.utilcode.util.ToastUtils.showShort("该用户暂未开通商铺");
                            } else {
                                ShopHomepageActivity.launch(TaskDetailsActivity.this, bid.getShopId() + "");
                            }
                        }
                    });
                    bidRecycler.setAdapter(mBidAdapter);
                    mBidAdapter.setData(pageBids);
                    Log.i("mylog", pageBids.size() + "ddddd");
                }
            });

        }
    }

    // ====================== 倒计时 ======================
    public void startCountDown(long millisInFuture) {
        // Runs with a one-second interval and writes "label: remaining time" into countdownText,
        // highlighting everything after the colon.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        (countDownTimer = new MyCountDownTimer(millisInFuture, 1000L, new MyCountDownTimer.onCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Zero units at the front are dropped, while inner zeros are kept. For example,
                // 90061000 ms gives 90061 s, which shows as 1天1时1分1秒, and 3605000 gives 1时0分5秒.
                // Below one second timeSpan stays empty and the text ends at the colon.
                long second = millisUntilFinished / 1000L;
                int day = (int) (second / (24 * 60 * 60));
                int hour = (int) (second % (24 * 60 * 60) / (60 * 60));
                int minute = (int) (second % (3600) / 60);
                int second_ = (int) (second % 60);

                String timeSpan = "";
                if (day > 0) {
                    timeSpan = day + "天" + hour + "时" + minute + "分" + second_ + "秒";
                } else if (hour > 0) {
                    timeSpan = hour + "时" + minute + "分" + second_ + "秒";
                } else if (minute > 0) {
                    timeSpan = minute + "分" + second_ + "秒";
                } else if (second_ > 0) {
                    timeSpan = second_ + "秒";
                }
                // With a 4-character label the span covers index 5 to the end, so only the time
                // part is colored.
                String text = countdownLabel + "：" + timeSpan;
                TextHighlighter.highlight(countdownText, text,
                        new TextHighlighter.HighlightSpan(countdownLabel.length() + 1, text.length(), getResources().getColor(R.color.c16)));
            }

            @Override
            public void onFinish() {
                countDownTimer.onFinish();
                // At the end the time part is replaced by the ended literal, using the same
                // highlight span.
                String text = countdownLabel + "：已结束";
                TextHighlighter.highlight(countdownText, text,
                        new TextHighlighter.HighlightSpan(countdownLabel.length() + 1, text.length(), getResources().getColor(R.color.c16)));
            }
        })).start();
    }


    /**
     * Bids and notices are both replaced on each call.
     */
    public void bindTask(final taskDetails.Task task) {
        // Only a reply with bid users touches the lists; the bid layout is shown only when a bid
        // list is present.
        if (task.getBidUser() != null) {
            if (task.getBidUser().getBid() != null) {
                bidLayout2.setVisibility(View.VISIBLE);
                bidList.clear();
                bidList.addAll(task.getBidUser().getBid());
                initBidUsers();
            }
            if (task.getBidUser().getNotice() != null) {
                noticeList.clear();
                noticeList.addAll(task.getBidUser().getNotice());
                showNotices();
            }

        }
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // Raises the page before the request. The first argument is 10 times the page: after a
        // reset the first load sends 10 and the second 20, while the code-100 reply starts from 0.
        // The code-104 reply appends because the page is no longer 0.
        commentPage++;
        EmployerApi.getWorkListOrdered(10 * commentPage, taskId, statusFilter, sortFilter, 104, hashCode(), HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Builds the image-file grid: three staggered columns in fileRecyclerView2. bidRecycler2 gets
     * a linear layout here; initView() puts serviceAdapter on it.
     */
    public void setupWorkFiles() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bidRecycler2.setLayoutManager(layoutManager);
        workFileAdapter = new BidAdapter2(R.layout.item_task_bid2, workFileList, 0, new BidAdapter2.OnFileClickListener() {
            @Override
            public void onFileClick(workFile bean, int position) {
                // The explanation toast shows only while the storage permission is missing; the
                // request runs either way.
                boolean grantedStorage = XXPermissions.isGranted(TaskDetailsActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
                if (!grantedStorage) {
                    toastHint("存储权限使用说明\n用于缓存数据信息");
                }
                XXPermissions permissionHelper = XXPermissions.with(TaskDetailsActivity.this);
                permissionHelper.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionHelper.interceptor(new PermissionInterceptor());
                permissionHelper.request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> denied, boolean doNotAskAgain) {
                        // A denial is left to the interface default.
                        OnPermissionCallback.super.onDenied(denied, doNotAskAgain);
                    }

                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // A partial grant shows a toast and opens nothing.
                        if (!all) {
                            showToast("获取权限成功，部分权限未正常授予");
                            return;
                        }
                        // Every image in workFileList becomes a type-1 photo wall entry, and the
                        // wall opens at the tapped position. The pop window is created once and
                        // reused.
                        int size = workFileList.size();

                        ArrayList<PhotoWallModel> list = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            PhotoWallModel model = new PhotoWallModel();
                            model.setType(1);
                            model.setPhotoUrl(workFileList.get(i).getUrl());
                            model.setPhotoName(workFileList.get(i).getFile_name());
                            list.add(model);
                        }
                        if (photoWallPopWindow == null) {
                            photoWallPopWindow = new PhotoWallPopWindow(TaskDetailsActivity.this);
                        }
                        photoWallPopWindow.setDatas(list, position);
                    }
                });
            }
        });
        fileRecyclerView2.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        fileRecyclerView2.setAdapter(workFileAdapter);
    }

    public void showHandWorks(final int docCount, final ArrayList<taskDetails.Task.HandWork.Doc> docList) {
        // Fewer than 13 docs show in the fixed grid, and fewer than 6 also shrink it. Example: 4
        // docs give a width of 4*10 + 4*50 = 240 dp and 4 columns. From 6 to 12 the grid keeps the
        // column setup from its layout.
        if (docCount < 13) {
            photoGrid = (MyGridView) findViewById(R.id.gv_doc);
            photoGrid.setVisibility(View.VISIBLE);
            if (docCount < 6) { //UI设置列数和列宽
                ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
                params.width = DensityUtil.dp2px(this, docCount * 10 + docCount * 50); //设置总宽度
                photoGrid.setLayoutParams(params);
                photoGrid.setNumColumns(docCount); //列数等于文件数
            }
            DocAdapter docGridAdapter = new DocAdapter(this, docList);
            photoGrid.setAdapter(docGridAdapter);
            docGridAdapter.notifyDataSetChanged();
        } else {
            bannerBottom.setVisibility(View.VISIBLE);
            List<BaseBannerInfo> list = new ArrayList<>();
            // 13 or more docs go into banner pages of 12; 30 docs give 2 full pages plus one for
            // the remaining 6.
            int pageCount = docList.size() / 12;//计算获取整页数
            if (docList.size() % 12 > 0) { //计算获取不足整页的余数
                pageCount++;//不足整页加一页
            }
            for (int i = 0; i < pageCount; i++) { //每页加一项，使banner可以正常滑动
                list.add(null);
            }
            bannerBottom.setBannerData(R.layout.item_banner_doc, list);//设置为viewpage
            //加载每页的文件列表
            bannerBottom.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {

                    MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
                    ArrayList<taskDetails.Task.HandWork.Doc> docArrayList = new ArrayList<>();
                    // Page position covers docs from 12*position up to 12*(position+1) or
                    // docCount, whichever is smaller; for 30 docs, page 2 takes indexes 24 to 29.
                    int pageStart = 12 * position;//用来控制每次banner获取的文件列表的起始位置点
                    for (int i = pageStart; i < (12 * (position + 1) > docCount ? docCount : (12 * (position + 1))); i++) {
                        docArrayList.add(docList.get(i));//存入每次banner显示的文件列表
                    }
                    BaseAdapter docAdapter = new DocAdapter(TaskDetailsActivity.this, docArrayList);
                    gridView.setAdapter(docAdapter);
                    docAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // Resets paging so the next onLoadMore() call starts again from 10 entries.
        bidPage = 1;
        noticePage = 1;
        commentPage = 0;
        // The open contact popup is closed and dropped, so the next tap builds a new one from the
        // reloaded data.
        if (contactPopup != null) {
            contactPopup.close();
            contactPopup = null;
        }

        // Signed-in users reload through loadData(). Guests go back to the talent tab with its
        // list layout and margins, then reload through loadTaskDetails().
        if (isLogin()) {
            actionLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            bidRecycler.setVisibility(View.GONE);
            loadData();
        } else {
            avatarImage2.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            guestArrowImage.setVisibility(View.GONE);
            ratingText.setTypeface(Typeface.DEFAULT_BOLD);
            stageTitleText.setTypeface(Typeface.DEFAULT);
            refundText.setTypeface(Typeface.DEFAULT);
            ratingText.setTextColor(getResources().getColor(R.color.material_text_primary));
            stageTitleText.setTextColor(getResources().getColor(R.color.material_text_secondary));
            refundText.setTextColor(getResources().getColor(R.color.material_text_secondary));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            bidRecycler.setLayoutManager(layoutManager);
            LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) bidRecycler.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dp2px(this, 14.5f), DensityUtil.dp2px(this, 12.5f), DensityUtil.dp2px(this, 14.5f), 0);
            bidRecycler.setLayoutParams(layoutParams);
            bidRecycler.setAdapter(talentAdapter);
            // The empty view follows the talent list as it stands before the reload; the guest
            // load updates it again when the reply arrives.
            if (talents.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            talentAdapter.setData(talents);
            loadTaskDetails();
        }
    }

    public void goLogin() {
        // Every login prompt on this page goes through this helper or through ActivityRouter
        // directly.
        ActivityRouter.openLoginPage(this);
    }

    public void showNotices() {
        // Shares bidRecyclerTwo with the short bid list in showBids(), so whichever of the two
        // runs last decides what is shown.
        bidRecyclerTwo.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bidRecyclerTwo.setLayoutManager(layoutManager);
        bidderAdapter = new NoticeAdapter(R.layout.item_task_bid, noticeList, new NoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(taskDetails.Task.BidUser.Notice bid) {
                if (TextUtils.isEmpty(bid.getShopId())) {
                    com.blankj.utilcode.util.ToastUtils.showShort("该用户暂未开通商铺");
                } else {
                    ShopHomepageActivity.launch(TaskDetailsActivity.this, bid.getShopId() + "");
                }
            }
        });
        bidRecyclerTwo.setAdapter(bidderAdapter);
        bidderAdapter.setData(noticeList);
    }

    public void showServices() {
        fileLayout.setVisibility(View.VISIBLE);
        // Looks up rv_file again on each call and puts a new service adapter on it; taps on
        // services do nothing.
        fileRecyclerView = findViewById(R.id.rv_file);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        fileRecyclerView.setLayoutManager(layoutManager);
        bidServiceAdapter = new BidServiceAdapter(R.layout.item_task_service, bidServiceList, new BidServiceAdapter.OnServiceClickListener() {
            @Override
            public void onServiceClick(taskDetails.Task.BidUser.Service bid) {
            }
        });
        fileRecyclerView.setAdapter(bidServiceAdapter);
        bidServiceAdapter.setData(bidServiceList);
    }

    // Loads the task details and fills the screen with them
    public void loadTaskDetails() {
        // Guest load. A failed status shows the server message as the no-data state; an error
        // shows a toast and the failure state. On success the refresh and load-more animations
        // stop before the views are filled.
        taskRepository.getTaskDetails(
                taskId,
                response -> {
                    if (response.getStatus()) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loadLayout.loadSuccess();
                        actionTextView.setVisibility(View.GONE);
                        // Keeps the guideline and label page URLs for the two link taps in
                        // onClick().
                        guideUrl = response.getData().getAboutGuideline().getUrl();
                        labelUrl = response.getData().getAboutLabel().getUrl();
                        deadlineLabel.setText(response.getData().getTask().getIndus().getIndusC().getIndusName());     //领域标签
                        Glide.with(this).load(response.getData().getTask().getIndus().getIndusP().getIndusPic()).into(avatarView);     //领域背景
                        titleText.setText(Html.fromHtml(response.getData().getTask().getTaskTitle()));                                             //任务标题
                        cashText.setText(response.getData().getTask().getCashStr());
                        descText.setText(response.getData().getTask().getModelName());                                //任务模式
                        // An empty industry name hides creditView; otherwise the name is shown
                        // there as well as in deadlineLabel.
                        if (TextUtils.isEmpty(response.getData().getTask().getIndus().getIndusC().getIndusName())) {
                            creditView.setVisibility(View.GONE);
                        } else {
                            creditView.setText(response.getData().getTask().getIndus().getIndusC().getIndusName());
                        }
                        // The area line is hidden only when both province and city are empty. The
                        // text is set either way, so an empty city leaves a trailing dash, as in
                        // "...A-".
                        if (TextUtils.isEmpty(response.getData().getTask().getProvince()) && TextUtils.isEmpty(response.getData().getTask().getCity())) {
                            priceText.setVisibility(View.GONE);
                        }
                        priceText.setText("项目地区：" + response.getData().getTask().getProvince() + "-" + response.getData().getTask().getCity());
                        // Each limit field shows its name or hides its view. A reply with no limit
                        // block hides all of them, including countText2.
                        if (response.getData().getTask().getLimit() != null) {
                            if (response.getData().getTask().getLimit().getAftermarket() != null) {
                                aftermarketText.setText(response.getData().getTask().getLimit().getAftermarket().getName());             //售后服务
                            } else {
                                aftermarketText.setVisibility(View.GONE);
                            }
                            if (response.getData().getTask().getLimit().getArea() != null) {
                                if (TextUtils.isEmpty(response.getData().getTask().getLimit().getArea().getWCity())) {
                                    areaText.setText(response.getData().getTask().getLimit().getArea().getProvince());
                                } else {
                                    areaText.setText(response.getData().getTask().getLimit().getArea().getProvince() + response.getData().getTask().getLimit().getArea().getWCity());
                                }
                            } else {
                                areaText.setVisibility(View.GONE);
                            }
                            if (response.getData().getTask().getLimit().getCarryOut() != null) {
                                carryOutText.setText(response.getData().getTask().getLimit().getCarryOut().getName());
                            } else {
                                carryOutText.setVisibility(View.GONE);
                            }
                            if (response.getData().getTask().getLimit().getOriginal() != null) {
                                countText.setText(response.getData().getTask().getLimit().getOriginal().getName());
                            } else {
                                countText.setVisibility(View.GONE);
                            }
                        } else {
                            countText2.setVisibility(View.GONE);
                            aftermarketText.setVisibility(View.GONE);
                            areaText.setVisibility(View.GONE);
                            carryOutText.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);
                        }
                        //悬赏奖金
                        if (response.getData().getTask().getBountyDistDesc() != null) {
                            bidCountView.setVisibility(View.VISIBLE);
                            switch (response.getData().getTask().getBountyDistDesc().size()) {
                                case 1:
                                    bountyTitle1.setText(response.getData().getTask().getBountyDistDesc().get(0).getTitle());
                                    bountyCash1.setText(response.getData().getTask().getBountyDistDesc().get(0).getCash());
                                    bountyTitle3.setVisibility(View.GONE);
                                    bountyCash3.setVisibility(View.GONE);
                                    bountyCash2.setVisibility(View.GONE);
                                    bountyTitle2.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    bountyTitle1.setText(response.getData().getTask().getBountyDistDesc().get(0).getTitle());
                                    bountyCash1.setText(response.getData().getTask().getBountyDistDesc().get(0).getCash());
                                    bountyTitle2.setText(response.getData().getTask().getBountyDistDesc().get(1).getTitle());
                                    bountyCash2.setText(response.getData().getTask().getBountyDistDesc().get(1).getCash());
                                    bountyCash3.setVisibility(View.GONE);
                                    bountyTitle3.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    bountyTitle1.setText(response.getData().getTask().getBountyDistDesc().get(0).getTitle());
                                    bountyCash1.setText(response.getData().getTask().getBountyDistDesc().get(0).getCash());
                                    bountyTitle2.setText(response.getData().getTask().getBountyDistDesc().get(1).getTitle());
                                    bountyCash2.setText(response.getData().getTask().getBountyDistDesc().get(1).getCash());
                                    bountyTitle3.setText(response.getData().getTask().getBountyDistDesc().get(2).getTitle());
                                    bountyCash3.setText(response.getData().getTask().getBountyDistDesc().get(2).getCash());
                                    break;
                            }
                        } else {
                            bidCountView.setVisibility(View.GONE);
                            bountyLayout.setVisibility(View.GONE);
                        }
                        //标签显示
                        badgeIcon1.setVisibility(View.GONE);
                        badgeIcon2.setVisibility(View.GONE);
                        badgeIcon3.setVisibility(View.GONE);
                        badgeIcon4.setVisibility(View.GONE);
                        badgeIcon5.setVisibility(View.GONE);
                        badgeIcon6.setVisibility(View.GONE);
                        badgeText1.setVisibility(View.GONE);
                        badgeText2.setVisibility(View.GONE);
                        badgeText3.setVisibility(View.GONE);
                        amountText.setVisibility(View.GONE);
                        badgeText5.setVisibility(View.GONE);
                        badgeText6.setVisibility(View.GONE);

                        // Each of six single-character markers in the pay item list sets one flag,
                        // and each flag shows or hides one badge. With no list, the badge views
                        // keep their earlier visibility.
                        if (response.getData().getTask().getPayItemIco() != null) {
                            boolean isTop = false;
                            boolean isUrgent = false;
                            boolean isSecret = false;
                            boolean isPublic = false;
                            boolean isPrt = false;
                            boolean isVote = false;
                            for (int i = 0; i < response.getData().getTask().getPayItemIco().size(); i++) {
                                if (response.getData().getTask().getPayItemIco().get(i).equals("顶")) {
                                    isTop = true;
                                }
                                if (response.getData().getTask().getPayItemIco().get(i).equals("急")) {
                                    isUrgent = true;
                                }

                                if (response.getData().getTask().getPayItemIco().get(i).equals("隐")) {
                                    isSecret = true;
                                }

                                if (response.getData().getTask().getPayItemIco().get(i).equals("屏")) {
                                    isPublic = true;
                                }

                                if (response.getData().getTask().getPayItemIco().get(i).equals("卫")) {
                                    isPrt = true;
                                }

                                if (response.getData().getTask().getPayItemIco().get(i).equals("投")) {
                                    isVote = true;
                                }
                            }
                            //隐藏标签
                            if (isTop) {
                                badgeTypeTwo.setVisibility(View.VISIBLE);
                            } else {
                                badgeTypeTwo.setVisibility(View.GONE);
                            }
                            if (isUrgent) {
                                badgeTypeThree.setVisibility(View.VISIBLE);
                            } else {
                                badgeTypeThree.setVisibility(View.GONE);
                            }
                            if (isSecret) {
                                badgeTypeFour.setVisibility(View.VISIBLE);
                            } else {
                                badgeTypeFour.setVisibility(View.GONE);
                            }
                            if (isPublic) {
                                badgeTypeSix.setVisibility(View.VISIBLE);
                            } else {
                                badgeTypeSix.setVisibility(View.GONE);
                            }
                            if (isPrt) {
                                badgeTypeThirteen.setVisibility(View.VISIBLE);
                            } else {
                                badgeTypeThirteen.setVisibility(View.GONE);
                            }
                            if (isVote) {
                                badgeTypeTwentyFive.setVisibility(View.VISIBLE);
                            } else {
                                badgeTypeTwentyFive.setVisibility(View.GONE);
                            }
                        }

                        //流程图数据展示
                        if (response.getData().getTask().getTaskProcessDesc() != null) {
                            for (int a = 0; a < response.getData().getTask().getTaskProcessDesc().size(); a++) {
                                if (!TextUtils.isEmpty(response.getData().getTask().getTaskProcessDesc().get(a).getDesc())) {
                                    String statusName = response.getData().getTask().getTaskProcessDesc().get(a).getDesc();
                                    StringBuffer sb = new StringBuffer();
                                    // Each non-empty step desc is split into two lines of up to two characters, and
                                    // a shorter desc leaves the second line short or empty. Characters past the
                                    // fourth are dropped: "ABCDE" becomes "AB\nCD". The list is rewritten in place,
                                    // so the setText calls below read the split form.
                                    sb.append(statusName.substring(0, Math.min(2, statusName.length()))).append("\n").append(statusName.substring(Math.min(2, statusName.length()), Math.min(4, statusName.length())));
                                    response.getData().getTask().getTaskProcessDesc().get(a).setDesc(sb.toString());
                                }
                            }
                            // The model name picks which icon belongs to each of the first five
                            // progress steps. A step whose class is "on" gets the filled icon and
                            // its arrow; otherwise it gets the empty icon and its arrow is left
                            // unchanged. Five or more steps fill steps one to five; four or fewer
                            // fill nothing.
                            switch (response.getData().getTask().getModelName()) {
                                case "招标":                                                                                       //招标
                                case "雇佣":                                                                                      //雇佣
                                    if (response.getData().getTask().getTaskProcessDesc().size() > 4) {
                                        if (response.getData().getTask().getTaskProcessDesc().get(0).getClassX().equals("on")) {
                                            avatarImage.setImageResource(R.mipmap.ic_createtime_oval);
                                        } else {
                                            avatarImage.setImageResource(R.mipmap.ic_empty_oval);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(1).getClassX().equals("on")) {
                                            coverImage.setImageResource(R.mipmap.ic_recipients_oval);
                                            arrowIconOne.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            coverImage.setImageResource(R.mipmap.ic_recipients_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(2).getClassX().equals("on")) {
                                            starIconThree.setImageResource(R.mipmap.ic_bidlist_oval);
                                            arrowIconTwo.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            starIconThree.setImageResource(R.mipmap.ic_bidlist_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(3).getClassX().equals("on")) {
                                            shareIcon.setImageResource(R.mipmap.ic_deliver_green);
                                            arrowIconThree.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            shareIcon.setImageResource(R.mipmap.ic_deliver_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(4).getClassX().equals("on")) {
                                            callIcon.setImageResource(R.mipmap.ic_acceptance_oval);
                                            arrowIconFour.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            callIcon.setImageResource(R.mipmap.ic_acceptance_empty);
                                        }
                                        deadlineText.setText(response.getData().getTask().getTaskProcessDesc().get(0).getDesc());
                                        createTimeText.setText(response.getData().getTask().getTaskProcessDesc().get(1).getDesc());
                                        bidCountText.setText(response.getData().getTask().getTaskProcessDesc().get(2).getDesc());
                                        statusNameFour.setText(response.getData().getTask().getTaskProcessDesc().get(3).getDesc());
                                        statusNameFive.setText(response.getData().getTask().getTaskProcessDesc().get(4).getDesc());
                                    }
                                    // Exactly six steps add a sixth node, re-set the fifth node
                                    // with a different icon and move the fifth name. The
                                    // direct-hire case below has no six-step branch.
                                    if (response.getData().getTask().getTaskProcessDesc().size() == 6) {
                                        arrowIconFive.setVisibility(View.VISIBLE);
                                        bidLayout2.setVisibility(View.VISIBLE);
                                        if (response.getData().getTask().getTaskProcessDesc().get(4).getClassX().equals("on")) {
                                            callIcon.setImageResource(R.mipmap.ic_bid_oval);
                                            arrowIconFour.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            callIcon.setImageResource(R.mipmap.ic_bid_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(5).getClassX().equals("on")) {
                                            chatIcon.setImageResource(R.mipmap.ic_acceptance_oval);
                                            arrowIconFive.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            chatIcon.setImageResource(R.mipmap.ic_acceptance_empty);
                                        }
                                        statusNameFive.setText(response.getData().getTask().getTaskProcessDesc().get(4).getDesc());
                                        categoryText.setText(response.getData().getTask().getTaskProcessDesc().get(5).getDesc());
                                    }
                                    break;
                                case "计件":                                                                                      //计件
                                case "单人悬赏":                                                                                      //单人悬赏
                                case "多人悬赏":                                                                                      //多人悬赏
                                    if (response.getData().getTask().getTaskProcessDesc().size() > 4) {
                                        if (response.getData().getTask().getTaskProcessDesc().get(0).getClassX().equals("on")) {
                                            avatarImage.setImageResource(R.mipmap.ic_createtime_oval);
                                        } else {
                                            avatarImage.setImageResource(R.mipmap.ic_empty_oval);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(1).getClassX().equals("on")) {
                                            coverImage.setImageResource(R.mipmap.ic_deliver_green);
                                            arrowIconOne.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            coverImage.setImageResource(R.mipmap.ic_deliver_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(2).getClassX().equals("on")) {
                                            starIconThree.setImageResource(R.mipmap.ic_recipients_oval);
                                            arrowIconTwo.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            starIconThree.setImageResource(R.mipmap.ic_recipients_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(3).getClassX().equals("on")) {
                                            shareIcon.setImageResource(R.mipmap.ic_bidlist_oval);
                                            arrowIconThree.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            shareIcon.setImageResource(R.mipmap.ic_bidlist_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(4).getClassX().equals("on")) {
                                            callIcon.setImageResource(R.mipmap.ic_acceptance_oval);
                                            arrowIconFour.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            callIcon.setImageResource(R.mipmap.ic_acceptance_empty);
                                        }
                                        deadlineText.setText(response.getData().getTask().getTaskProcessDesc().get(0).getDesc());
                                        createTimeText.setText(response.getData().getTask().getTaskProcessDesc().get(1).getDesc());
                                        bidCountText.setText(response.getData().getTask().getTaskProcessDesc().get(2).getDesc());
                                        statusNameFour.setText(response.getData().getTask().getTaskProcessDesc().get(3).getDesc());
                                        statusNameFive.setText(response.getData().getTask().getTaskProcessDesc().get(4).getDesc());
                                    }
                                    if (response.getData().getTask().getTaskProcessDesc().size() == 6) {
                                        arrowIconFive.setVisibility(View.VISIBLE);
                                        bidLayout2.setVisibility(View.VISIBLE);
                                        if (response.getData().getTask().getTaskProcessDesc().get(4).getClassX().equals("on")) {
                                            callIcon.setImageResource(R.mipmap.ic_handwork_oval);
                                            arrowIconFour.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            callIcon.setImageResource(R.mipmap.ic_handwork_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(5).getClassX().equals("on")) {
                                            chatIcon.setImageResource(R.mipmap.ic_acceptance_oval);
                                            arrowIconFive.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            chatIcon.setImageResource(R.mipmap.ic_acceptance_empty);
                                        }
                                        statusNameFive.setText(response.getData().getTask().getTaskProcessDesc().get(4).getDesc());
                                        categoryText.setText(response.getData().getTask().getTaskProcessDesc().get(5).getDesc());
                                    }
                                    break;
                                case "直接雇佣":                                                                                      //直接雇佣
                                    if (response.getData().getTask().getTaskProcessDesc().size() > 4) {
                                        if (response.getData().getTask().getTaskProcessDesc().get(0).getClassX().equals("on")) {
                                            avatarImage.setImageResource(R.mipmap.ic_createtime_oval);
                                        } else {
                                            avatarImage.setImageResource(R.mipmap.ic_empty_oval);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(1).getClassX().equals("on")) {
                                            coverImage.setImageResource(R.mipmap.ic_bidlist_oval);
                                            arrowIconOne.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            coverImage.setImageResource(R.mipmap.ic_bidlist_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(2).getClassX().equals("on")) {
                                            starIconThree.setImageResource(R.mipmap.ic_deliver_green);
                                            arrowIconTwo.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            starIconThree.setImageResource(R.mipmap.ic_deliver_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(3).getClassX().equals("on")) {
                                            shareIcon.setImageResource(R.mipmap.ic_bid_oval);
                                            arrowIconThree.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            shareIcon.setImageResource(R.mipmap.ic_bid_empty);
                                        }
                                        if (response.getData().getTask().getTaskProcessDesc().get(4).getClassX().equals("on")) {
                                            callIcon.setImageResource(R.mipmap.ic_acceptance_oval);
                                            arrowIconFour.setImageResource(R.mipmap.ic_arrow_right);
                                        } else {
                                            callIcon.setImageResource(R.mipmap.ic_acceptance_empty);
                                        }
                                        deadlineText.setText(response.getData().getTask().getTaskProcessDesc().get(0).getDesc());
                                        createTimeText.setText(response.getData().getTask().getTaskProcessDesc().get(1).getDesc());
                                        bidCountText.setText(response.getData().getTask().getTaskProcessDesc().get(2).getDesc());
                                        statusNameFour.setText(response.getData().getTask().getTaskProcessDesc().get(3).getDesc());
                                        statusNameFive.setText(response.getData().getTask().getTaskProcessDesc().get(4).getDesc());
                                    }
                                    break;
                            }
                        }
                        //others
                        budgetLabel.setText(response.getData().getTask().getProcessDesc().getExtDesc());  //状态
                        nameView.setText(response.getData().getTask().getProcessDesc().getTips());
                        //收到稿件数
                        if (response.getData().getTask().getHandWork() != null) {
                            if (response.getData().getTask().getHandWork().getCount() > 0) {
                                contentLayout2.setVisibility(View.VISIBLE);
                                handWorkCountText.setText("收到稿件数：" + response.getData().getTask().getHandWork().getCount());                 //稿件数
                            } else {
                                contentLayout2.setVisibility(View.GONE);
                            }
                        } else {
                            contentLayout2.setVisibility(View.GONE);
                        }
                        // Direct-hire tasks get a notice with a leading icon. setCompoundDrawables
                        // draws nothing unless the drawable has bounds, so the bounds are set from
                        // its intrinsic size first.
                        if (response.getData().getTask().getModelName().equals("直接雇佣")) {
                            completeText.setText("该任务为直接雇佣，仅限雇佣双方可见");
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_delete);
                            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                            completeText.setCompoundDrawables( drawable, null, null, null);
                        }
                        // The status text decides what lists are shown. One value hides the bid
                        // info. Three in-progress values show the work docs, or the sign-up docs
                        // when there is no work block. Any other value, or an empty one, passes
                        // the task to bindTask() or showBids() according to the model name.
                        if (!TextUtils.isEmpty(response.getData().getTask().getProcessDesc().getExtDesc())) {
                            if (response.getData().getTask().getProcessDesc().getExtDesc().equals("冻结中")) {
                                bidInfoLayout.setVisibility(View.GONE);
                            } else if (response.getData().getTask().getProcessDesc().getExtDesc().equals("任务进行中") || response.getData().getTask().getProcessDesc().getExtDesc().equals("待雇主验收") || response.getData().getTask().getProcessDesc().getExtDesc().equals("任务公示中")) {
                                moreIcon.setImageResource(R.mipmap.ic_bid_more);
                                if (response.getData().getTask().getHandWork() != null) {
                                    if (response.getData().getTask().getHandWork().getDocs() != null) {
                                        if (response.getData().getTask().getHandWork().getCount() != 0) {
                                            contentLayout2.setVisibility(View.VISIBLE);
                                            handWorkCountText.setText("收到稿件数：" + response.getData().getTask().getHandWork().getCount());                 //稿件数
                                        } else {
                                            contentLayout2.setVisibility(View.GONE);
                                        }
                                        showHandWorks(response.getData().getTask().getHandWork().getDocs().size(), (ArrayList) response.getData().getTask().getHandWork().getDocs());
                                    }
                                } else {
                                    if (response.getData().getTask().getSign_up() != null) {
                                        if (response.getData().getTask().getSign_up().getDocs() != null) {
                                            if (response.getData().getTask().getSign_up().getCount() != 0) {
                                                contentLayout2.setVisibility(View.VISIBLE);
                                                handWorkCountText.setText("收到稿件数：" + response.getData().getTask().getSign_up().getCount());                 //稿件数
                                            } else {
                                                contentLayout2.setVisibility(View.GONE);
                                            }
                                            showHandWorks(response.getData().getTask().getSign_up().getDocs().size(), (ArrayList) response.getData().getTask().getSign_up().getDocs());
                                        }
                                    }
                                }
                            } else {
                                switch (response.getData().getTask().getModelName()) {
                                    case "招标":                                                                                                                                                                    //招标
                                    case "雇佣":                                                                                                                                                                   //雇佣
                                    case "直接雇佣":                                                                                                                                                                    //直接雇佣
                                    case "单人悬赏":                                                                                                                                                                   //单人悬赏
                                    case "多人悬赏":                                                                                                                                                                   //多人悬赏
                                        bindTask(response.getData().getTask());
                                        break;
                                    case "计件":                                                                                                                                                                      //计件
                                        if (response.getData().getTask().getBidUser() != null && response.getData().getTask().getBidUser().getBid() != null) {
                                            showBids(response.getData().getTask().getBidUser().getBid().size(), (ArrayList) response.getData().getTask().getBidUser().getBid());
                                        }
                                        break;
                                }
                            }
                        } else {
                            switch (response.getData().getTask().getModelName()) {
                                case "招标":                                                                                                                                                                    //招标
                                case "雇佣":                                                                                                                                                                   //雇佣
                                case "直接雇佣":                                                                                                                                                                    //直接雇佣
                                case "单人悬赏":                                                                                                                                                                   //单人悬赏
                                case "多人悬赏":                                                                                                                                                                   //多人悬赏
                                    bindTask(response.getData().getTask());
                                    break;
                                case "计件":                                                                                                                                                                      //计件
                                    if (response.getData().getTask().getBidUser() != null && response.getData().getTask().getBidUser().getBid() != null) {
                                        showBids(response.getData().getTask().getBidUser().getBid().size(), (ArrayList) response.getData().getTask().getBidUser().getBid());
                                    }
                                    break;
                            }
                        }

                        if (response.getData().getTask().getBidUser() != null && response.getData().getTask().getBidUser().getService() != null) {
                            bidServiceList.clear();
                            bidServiceList.addAll(response.getData().getTask().getBidUser().getService());
                            showServices();
                        }
                        //显示时间
                        long now = System.currentTimeMillis() / 1000;
                        if (now <= response.getData().getTask().getProcessDesc().getTime()) {
                            long time = response.getData().getTask().getProcessDesc().getTime() - (now);
                            countdownLabel = response.getData().getTask().getProcessDesc().getDesc();
                            //倒计时
                            if (time > 0) {
                                startCountDown(time * 1000);
                            } else {
                                String prefix = response.getData().getTask().getProcessDesc().getDesc();
                                String text = prefix + "：已结束";
                                TextHighlighter.highlight(countdownText, text, new TextHighlighter.HighlightSpan(prefix.length() + 1, text.length(), getResources().getColor(R.color.blue)));
                            }
                        } else {
                            countdownText.setText(response.getData().getTask().getProcessDesc().getDesc());
                            countdownText.setVisibility(View.VISIBLE);
                        }
                        appProcessText.setText(response.getData().getTask().getApp_process_desc());
                        //描述
                        contentText.setText(Html.fromHtml(response.getData().getTask().getTaskDesc()));
                        //文件
                        if (response.getData().getTask().getTask_file_list() != null) {
                            workFileList.clear();
                            taskFileList.clear();
                            for (int i = 0; i < response.getData().getTask().getTask_file_list().size(); i++) {
                                if (response.getData().getTask().getTask_file_list().get(i).getIf_img() == 1) {
                                    workFile work = new workFile(0, response.getData().getTask().getTask_file_list().get(i).getName(), 0, response.getData().getTask().getTask_file_list().get(i).getUrl(), 1);
                                    workFileList.add(work);
                                }
                                if (response.getData().getTask().getTask_file_list().get(i).getIf_img() == 0) {
                                    taskFileList.add(response.getData().getTask().getTask_file_list().get(i));
                                }
                            }
                        }
                        // Guest-only section. It hides the signed-in sections and fills the
                        // recommendation lists that onClick() switches between as tabs.
                        if (!isLogin()) {
                            //bid layout
                            bidListLayout.setVisibility(View.GONE);
                            bottomButtonLayout.setVisibility(View.GONE);
                            bidCountView.setVisibility(View.GONE);
                            bountyLayout.setVisibility(View.GONE);
                            //talent recommend
                            if (bidPage == 1) {
                                talents.clear();
                            }
                            if (response.getData().getTalentRecommend().getDocs() != null) {
                                talents.addAll(response.getData().getTalentRecommend().getDocs());
                            }
                            // Copies each talent's credit score and service count into the fields
                            // the talent item reads.
                            for (int i = 0; i < talents.size(); i++) {
                                talents.get(i).setShow_credit_score(talents.get(i).getCredit_score());
                                talents.get(i).setTask_bid_num(talents.get(i).getService_num());
                            }
                            if (talents.size() <= 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            talentAdapter.setData(talents);
                            //task recommend
                            if (noticePage == 1) {
                                tasks.clear();
                            }
                            if (response.getData().getTaskRecommend().getDocs() != null) {
                                tasks.addAll(response.getData().getTaskRecommend().getDocs());
                            }
                            // Each task's cash text is copied into the display field, and each
                            // service gets its price with a currency sign and its avatar URL.
                            for (int i = 0; i < tasks.size(); i++) {
                                tasks.get(i).setCashStr(tasks.get(i).getTask_cash());
                            }
                            //service list
                            if (response.getData().getServiceRecommend().getDocs() != null) {
                                serviceList2.clear();
                                serviceList2.addAll(response.getData().getServiceRecommend().getDocs());
                            }
                            for (int i = 0; i < serviceList2.size(); i++) {
                                serviceList2.get(i).setPrice_format("￥" + serviceList2.get(i).getPrice());
                                serviceList2.get(i).setAvatar(serviceList2.get(i).getUserpic().getUp());
                            }
                            //指南 guide list
                            if (response.getData().getAboutGuideline().getDocs() != null) {
                                serviceList.setVisibility(View.VISIBLE);
                                bidLayout.setVisibility(View.VISIBLE);
                                docs.clear();
                                docs.addAll(response.getData().getAboutGuideline().getDocs());
                            }
                            docAdapter.setData(docs);
                            //label list
                            if (response.getData().getAboutLabel().getDocs() != null) {
                                labelFlowLayout.setVisibility(View.VISIBLE);
                                bottomLayout2.setVisibility(View.VISIBLE);
                                labels.clear();
                                this.labels.addAll(response.getData().getAboutLabel().getDocs());
                            }
                            // A new label adapter on every load, so the flow layout redraws from
                            // the current labels. Guests then get no load-more.
                            labelAdapter = new LabelAdapter(labels);
                            labelFlowLayout.setAdapter(labelAdapter);
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        loadLayout.setDefault_loadNoData(response.getMsg());
                        loadLayout.loadNoData();
                    }
                    return null;
                },
                exception -> {
                    showToast(exception.getErrorMsg());
                    loadLayout.loadFail();
                    return null;
                }
        );

    }

    public void checkRealName() {
        showLoadingProgressDialog();
        // Loads the real-name record. On success it stores the new-auth flag and opens the
        // real-name page, prefilled when a name exists; without one, the cached real name is
        // cleared and the auth flag set to 0. A failed status only closes the dialog.
        myRepository.loadRealName(realNameBeanBaseBean -> {
            dissprogressDialog();
            if (realNameBeanBaseBean.getStatus()) {
                RealNameBean realNameBean = realNameBeanBaseBean.getData();
                if (realNameBean != null) {
                    sharedManager.set_Is_new_auth(realNameBean.getRealname_new());
                }
                Intent intent = new Intent();
                intent.setClass(TaskDetailsActivity.this, RealNameActivity.class);
                if (realNameBean != null && !TextUtil.isEmpty(realNameBean.getRealname())) {
                    intent.putExtra("real", realNameBean);
                } else {
                    SharedManager.getInstance(this).set_Realname("");
                    SharedManager.getInstance(this).set_Auth_realname(0);
                }
                startActivity(intent);
            }
            return null;
        }, networkException -> {
            // 错误信息
            dissprogressDialog();
            showToast(networkException.getErrorMsg());
            return null;
        });
    }

    /**
     * Guest tab setup. The task and service adapters are built here for the tab clicks, and the
     * talent adapter starts on bidRecycler.
     */
    public void initViews() {
        bidLayout = findViewById(R.id.bid_layout);

        bottomLayout2 = findViewById(R.id.bottom_layout_2);

        bidRecycler = findViewById(R.id.recommendservice_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bidRecycler.setLayoutManager(layoutManager);
        talentAdapter = new RecommendTalentAdapter(R.layout.item_talent_two, talents, new RecommendTalentAdapter.OnTalentClickListener() {
            @Override
            public void onTalentClick(TalentBean data) {
                Intent intent = new Intent(TaskDetailsActivity.this, ShopHomepageActivity.class);
                intent.putExtra("shop_id", data.getShop_id());
                startActivity(intent);
            }
        });
        bidRecycler.setAdapter(talentAdapter);

        taskAdapter = new BidUserAdapter2(R.layout.item_supertask, tasks, new BidUserAdapter2.OnTaskClickListener() {
            @Override
            public void onTaskClick(TaskBean bean) {
                // A recommended task opens another instance of this page, with the same "taskid"
                // extra that initData() reads.
                Intent intent = new Intent(TaskDetailsActivity.this, TaskDetailsActivity.class);
                intent.putExtra("taskid", bean.getTask_id());
                intent.putExtra("flag", 0);
                startActivity(intent);
            }
        });
        workAdapter = new WorkAdapter(R.layout.item_service_one, serviceList2, true, new WorkAdapter.OnServiceClickListener() {
            @Override
            public void onServiceClick(ServiceBean data) {
                ServiceDetailActivity.newInstance(TaskDetailsActivity.this, "", data.getService_id());
            }
        });
        serviceList = findViewById(R.id.recommend_recycler);
        serviceList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // setAdapter on serviceList is called twice; the second call replaces the first, so the
        // list shows the guideline docs.
        serviceList.setAdapter(workAdapter);
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) serviceList.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dp2px(TaskDetailsActivity.this, 14.5f), DensityUtil.dp2px(TaskDetailsActivity.this, 12.5f),DensityUtil.dp2px(TaskDetailsActivity.this, 4.5f), 0);
        serviceList.setLayoutParams(layoutParams);
        docAdapter = new GuidelineAdapter(R.layout.item_guideline, docs, new GuidelineAdapter.OnDocClickListener() {
            @Override
            public void onDocClick(Doc data) {

                Intent intent = new Intent(TaskDetailsActivity.this, RestrictionActivity.class);
                intent.putExtra("url", data.getArtUrl());
                intent.putExtra("title", "相关指南");
                intent.putExtra("isHtml", "1");
                startActivity(intent);

            }
        });


        serviceList.setAdapter(docAdapter);

        labelFlowLayout = findViewById(R.id.rv_label);
        // Tap and long-press both open the label's web page.
        labelFlowLayout.setOnTagClickListener(tagClickListener);
        labelFlowLayout.setOnTagLongClickListener(new TagFlowLayout.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(TaskDetailsActivity.this, RestrictionActivity.class);
                intent.putExtra("url", labels.get(position).getUrl());
                intent.putExtra("title", "相关标签");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                return true;
            }
        });


    }

    public void loadRefundState() {
        // Shows actionButtonNine only when the server reports a refund card, and records the
        // real-name state for the settlement-card flow. Without a refund card, authRealName
        // becomes true.
        myRepository.loadTaskStatus(taskId,tkkBeanBaseBean -> {
            if (tkkBeanBaseBean.getStatus()) {
                if (tkkBeanBaseBean.getData().getShow_refund_card()) {
                    authRealName = tkkBeanBaseBean.getData().is_auth_real_name();
                    actionButtonNine.setVisibility(View.VISIBLE);
                } else {
                    authRealName = true;
                    actionButtonNine.setVisibility(View.GONE);
                }
            }
            return null;
        },networkException -> {
            showToast(networkException.getErrorMsg());
            return null;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both repositories follow this page's lifecycle; onDestroy() removes them again.
        getLifecycle().addObserver(taskRepository);
        getLifecycle().addObserver(myRepository);
        taskId=this.getIntent().getStringExtra("taskid");
        // "scan_code" doubles as the page argument of the code-100 request; without it the value
        // is 0.
        pageNo=this.getIntent().getIntExtra("scan_code",0);
        // These two extras are read and the results not kept.
        this.getIntent().getStringExtra("task_token");
        this.getIntent().getStringExtra("privacyChannel");
    }

    @Override
    protected void initView() {
        setTitleText("\u4efb\u52a1\u8be6\u60c5");
        // The shared settings instance that later user id, auth and security checks read.
        sharedManager = SharedManager.getInstance(this);
        favoriteIcon = (ImageView) findViewById(R.id.details_favorite_icon);
        shareIcon = (ImageView) findViewById(R.id.details_share_icon);

        // The favorite icon gets a listener that does nothing and is hidden right after.
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        favoriteIcon.setVisibility(View.GONE);

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        coverView = (ImageView) findViewById(R.id.details_cover_view);
        taskLevelLayout = (ConstraintLayout) findViewById(R.id.details_task_level_layout);

        bannerBottomLayout = (ConstraintLayout) findViewById(R.id.details_banner_bottom_layout);
        bottomLayout = (ConstraintLayout) findViewById(R.id.details_bottom_layout);
        bottomLayout.setOnClickListener(this);
        rootLayout = (ConstraintLayout) findViewById(R.id.details_root_layout);

        cashExplainIcon = (ImageView) findViewById(R.id.details_cash_explain_icon);
        cashExplainIcon.setOnClickListener(this);
        fileLayout = (LinearLayoutCompat) findViewById(R.id.details_file_layout);
        fileRecyclerView = (RecyclerView) findViewById(R.id.rv_file);

        bidListLayout = (LinearLayoutCompat) findViewById(R.id.details_bid_list_layout);
        requireLayout = (LinearLayoutCompat) findViewById(R.id.details_require_layout);
        contentLayout2 = (LinearLayoutCompat) findViewById(R.id.details_content_layout_2);
        expireText = (TextView) findViewById(R.id.details_expire_text);
        taskNumberText = (TextView) findViewById(R.id.details_task_number_text);
        badgeTypeTwo = (TextView) findViewById(R.id.details_badge_type_two);
        badgeTypeThree = (TextView) findViewById(R.id.details_badge_type_three);
        badgeTypeFour = (TextView) findViewById(R.id.details_badge_type_four);
        badgeTypeSix = (TextView) findViewById(R.id.details_badge_type_six);
        badgeTypeThirteen = (TextView) findViewById(R.id.details_badge_type_thirteen);
        badgeTypeTwentyFive = (TextView) findViewById(R.id.details_badge_type_twenty_five);
        completeText = (TextView) findViewById(R.id.details_complete_text);

        loadLayout = (WkRelativeLayout) findViewById(R.id.details_load_layout);
        loadLayout.loadSuccess();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.details_refresh_layout);
        // The activity is both the refresh and the load-more listener.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        bidRecycler2 = (RecyclerView) findViewById(R.id.details_bid_recycler_2);
        bannerImage = (ImageView) findViewById(R.id.details_banner_image);
        contentLayout = (ConstraintLayout) findViewById(R.id.details_content_layout);
        bidRecycler = (RecyclerView) findViewById(R.id.recommendservice_recycler);
        actionLayout = (LinearLayoutCompat) findViewById(R.id.details_action_layout);
        contentText = (TextView) findViewById(R.id.details_content_text);
        handWorkCountText = (TextView) findViewById(R.id.details_hand_work_count_text);
        ratingText = (TextView) findViewById(R.id.details_rating_text);
        stageTitleText = (TextView) findViewById(R.id.details_stage_title_text);
        refundText = (TextView) findViewById(R.id.details_refund_text);
        avatarImage2 = (ImageView) findViewById(R.id.details_avatar_image_2);
        addIcon = (ImageView) findViewById(R.id.details_add_icon);
        guestArrowImage = (ImageView) findViewById(R.id.details_guest_arrow_image);

        // The three guest tabs share one click handler. The talent tab starts selected and bold.
        ratingText.setOnClickListener(this);
        stageTitleText.setOnClickListener(this);
        refundText.setOnClickListener(this);
        ratingText.setTextColor(getResources().getColor(R.color.details_tab_selected));
        ratingText.setTypeface(Typeface.DEFAULT_BOLD);

        deadlineLabel = (TextView) findViewById(R.id.details_deadline_label);
        appProcessText = (TextView) findViewById(R.id.details_app_process_text);
        countRightText = (TextView) findViewById(R.id.details_count_right_text);
        titleText = (TextView) findViewById(R.id.details_title_text);
        modifyContentText = (TextView) findViewById(R.id.details_modify_content_text);
        progressLabel = (TextView) findViewById(R.id.details_progress_label);
        payTextOne = (TextView) findViewById(R.id.details_pay_text_one);
        avatarView = (ImageView) findViewById(R.id.details_avatar_view);
        descText = (TextView) findViewById(R.id.details_desc_text);
        creditView = (TextView) findViewById(R.id.details_credit_view);
        countText2 = (TextView) findViewById(R.id.details_count_text_2);
        priceText = (TextView) findViewById(R.id.details_price_text);
        countdownText = (TextView) findViewById(R.id.details_countdown_text);
        areaText = (TextView) findViewById(R.id.details_area_text);
        aftermarketText = (TextView) findViewById(R.id.details_aftermarket_text);
        countText3 = (TextView) findViewById(R.id.details_count_text_3);
        countText4 = (TextView) findViewById(R.id.details_count_text_4);
        moreIcon = (ImageView) findViewById(R.id.details_more_icon);
        budgetLabel = (TextView) findViewById(R.id.details_budget_label);
        nameView = (TextView) findViewById(R.id.details_name_view);
        descText = (TextView) findViewById(R.id.details_desc_text);
        creditView = (TextView) findViewById(R.id.details_credit_view);
        bidCountView = (TextView) findViewById(R.id.details_bid_count_view);

        bountyTitle1 = (TextView) findViewById(R.id.details_bounty_title_1);
        bountyTitle2 = (TextView) findViewById(R.id.details_bounty_title_2);
        bountyTitle3 = (TextView) findViewById(R.id.details_bounty_title_3);

        bountyCash1 = (TextView) findViewById(R.id.details_bounty_cash_1);
        bountyCash2 = (TextView) findViewById(R.id.details_bounty_cash_2);
        bountyCash3 = (TextView) findViewById(R.id.details_bounty_cash_3);
        bountyLayout = (LinearLayoutCompat) findViewById(R.id.details_bounty_layout);

        areaText = (TextView) findViewById(R.id.details_area_text);
        aftermarketText = (TextView) findViewById(R.id.details_aftermarket_text);
        countText3 = (TextView) findViewById(R.id.details_count_text_3);
        countText4 = (TextView) findViewById(R.id.details_count_text_4);

        starIconThree = (ImageView) findViewById(R.id.details_star_icon_three);
        tradeTurnIcon2 = (ImageView) findViewById(R.id.details_trade_turn_icon_2);
        callIcon = (ImageView) findViewById(R.id.details_call_icon);
        chatIcon = (ImageView) findViewById(R.id.details_chat_icon);
        arrowIconOne = (ImageView) findViewById(R.id.details_arrow_icon_one);
        arrowIconTwo = (ImageView) findViewById(R.id.details_arrow_icon_two);
        deadlineText = (TextView) findViewById(R.id.details_deadline_text);
        createTimeText = (TextView) findViewById(R.id.details_create_time_text);
        bidCountText = (TextView) findViewById(R.id.details_bid_count_text);
        statusNameFour = (TextView) findViewById(R.id.details_status_name_four);
        statusNameFive = (TextView) findViewById(R.id.details_status_name_five);

        categoryText = (TextView) findViewById(R.id.details_category_text);
        badgeIcon1 = (ImageView) findViewById(R.id.details_badge_icon_1);
        badgeIcon2 = (ImageView) findViewById(R.id.details_badge_icon_2);
        badgeIcon3 = (ImageView) findViewById(R.id.details_badge_icon_3);
        badgeIcon4 = (ImageView) findViewById(R.id.details_badge_icon_4);
        badgeIcon5 = (ImageView) findViewById(R.id.details_badge_icon_5);
        badgeIcon6 = (ImageView) findViewById(R.id.details_badge_icon_6);

        badgeText1 = (TextView) findViewById(R.id.details_badge_text_1);
        badgeText2 = (TextView) findViewById(R.id.details_badge_text_2);
        badgeText3 = (TextView) findViewById(R.id.details_badge_text_3);
        badgeText4 = (TextView) findViewById(R.id.details_badge_text_4);
        badgeText5 = (TextView) findViewById(R.id.details_badge_text_5);
        badgeText6 = (TextView) findViewById(R.id.details_badge_text_6);

        arrowIconThree = (ImageView) findViewById(R.id.details_arrow_icon_three);
        arrowIconFour = (ImageView) findViewById(R.id.details_arrow_icon_four);
        arrowIconFive = (ImageView) findViewById(R.id.details_arrow_icon_five);
        arrowIconSix = (ImageView) findViewById(R.id.details_arrow_icon_six);
        arrowIconSeven = (ImageView) findViewById(R.id.details_arrow_icon_seven);

        guestHintLayout = (LinearLayoutCompat) findViewById(R.id.details_guest_hint_layout);
        noticeText2 = (TextView) findViewById(R.id.details_notice_text_2);
        noticeText2.setOnClickListener(this);
        bidLayout2 = (LinearLayoutCompat) findViewById(R.id.details_bid_layout_2);
        bidRecyclerView = (RecyclerView) findViewById(R.id.details_bid_recycler_view);
        bidRecyclerTwo = (RecyclerView) findViewById(R.id.details_bid_recycler_two);

        bannerOne = (XBanner) findViewById(R.id.details_banner_one);
        bannerBottom = (XBanner) findViewById(R.id.details_banner_bottom);
        levelImage = (ImageView) findViewById(R.id.details_level_image);
        bottomActionText = (TextView) findViewById(R.id.details_bottom_action_text);
        hintText = (TextView) findViewById(R.id.details_hint_text);
        fileText = (TextView) findViewById(R.id.details_file_text);

        noticeText = (TextView) findViewById(R.id.details_notice_text);

        // Views that go through onClick(), which dispatches by view id.
        levelImage.setOnClickListener(this);
        bottomActionText.setOnClickListener(this);
        hintText.setOnClickListener(this);
        fileText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        findViewById(R.id.details_guide_link).setOnClickListener(this);
        findViewById(R.id.details_label_link).setOnClickListener(this);

        noticeLayout = (LinearLayoutCompat) findViewById(R.id.details_notice_layout);
        promotionText = (TextView) findViewById(R.id.details_promotion_text);

        bottomButtonLayout = (LinearLayout) findViewById(R.id.details_bottom_button_layout);
        actionButtonOne = (Button)findViewById(R.id.details_action_button_one);
        actionButtonOne.setOnClickListener(this);
        actionButtonTwo = (Button)findViewById(R.id.details_action_button_two);
        actionButtonTwo.setOnClickListener(this);
        actionButtonThree = (Button) findViewById(R.id.details_action_button_three);
        actionButtonThree.setOnClickListener(this);
        actionButtonFour = (Button) findViewById(R.id.details_action_button_four);
        actionButtonFour.setOnClickListener(this);
        actionButtonFive = (Button) findViewById(R.id.details_action_button_five);
        actionButtonFive.setOnClickListener(this);
        actionButtonSix = (Button) findViewById(R.id.details_action_button_six);
        actionButtonSix.setOnClickListener(this);

        acceptButton = (Button) findViewById(R.id.details_accept_button);
        acceptButton.setOnClickListener(this);

        actionButtonSeven = (Button) findViewById(R.id.details_action_button_seven);
        actionButtonSeven.setOnClickListener(this);

        actionButtonNine = (Button) findViewById(R.id.details_action_button_nine);
        actionButtonNine.setOnClickListener(this);

        actionTextView = (TextView) findViewById(R.id.details_action_text_view);
        actionTextView.setOnClickListener(this);

        actionButtonEight = (Button)findViewById(R.id.details_action_button_eight);
        actionButtonEight.setOnClickListener(this);
        actionButtonTen = (Button) findViewById(R.id.details_action_button_ten);
        aftermarketTwo = (Button) findViewById(R.id.details_aftermarket_two);
        aftermarketThree = (Button) findViewById(R.id.details_aftermarket_three);
        emptyLayout = (ConstraintLayout) findViewById(R.id.details_empty_layout);
        layoutBottom = (ConstraintLayout) findViewById(R.id.details_layout_bottom);
        bidInfoLayout = (LinearLayoutCompat) findViewById(R.id.details_bid_info_layout);
        amountText = (TextView) findViewById(R.id.details_amount_text);
        countText = (TextView) findViewById(R.id.details_count_text);
        carryOutText = (TextView) findViewById(R.id.details_carry_out_text);
        cashExplainText = (TextView) findViewById(R.id.details_cash_explain_text);
        cashText = (TextView) findViewById(R.id.details_cash_text);
        avatarImage = (ImageView) findViewById(R.id.details_avatar_image);
        coverImage = (ImageView) findViewById(R.id.details_cover_image);
        badgeIcon7 = (ImageView) findViewById(R.id.details_badge_icon_7);
        pendingIconOne = (ImageView) findViewById(R.id.details_pending_icon_one);
        pendingIconTwo = (ImageView) findViewById(R.id.details_pending_icon_two);
        pendingIconThree = (ImageView) findViewById(R.id.details_pending_icon_three);
        pendingIconFour = (ImageView) findViewById(R.id.details_pending_icon_four);
        pendingIconFive = (ImageView) findViewById(R.id.details_pending_icon_five);
        pendingIconSix = (ImageView) findViewById(R.id.details_pending_icon_six);
        fileRecycler = (RecyclerView) findViewById(R.id.details_file_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileRecycler.setLayoutManager(linearLayoutManager);

        fileRecyclerView2 = (RecyclerView) findViewById(R.id.details_file_recycler_view_2);

        // Built from taskId, the value read from the intent.
        taskNumberText.setText("\u4efb\u52a1\u7f16\u53f7\uff1a" + taskId);

        // A file tap needs the storage permission; with a full grant it asks for confirmation and
        // then starts FileDownloadServer with the file URL, name, task id and a directory named
        // after the package.
        fileAdapter = new TaskFileAdapter(R.layout.item_task_file, taskFileList, new TaskFileAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(final TaskFiles data) {
                if(!XXPermissions.isGranted(TaskDetailsActivity.this,
                        "android.permission.MANAGE_EXTERNAL_STORAGE")){
                    toastHint("\u5b58\u50a8\u6743\u9650\u4f7f\u7528\u8bf4\u660e\n\u7528\u4e8e\u7f13\u5b58\u6570\u636e\u4fe1\u606f");
                }
                XXPermissions xxPermissions = XXPermissions.with(TaskDetailsActivity.this);
                xxPermissions.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                xxPermissions.interceptor(new PermissionInterceptor());
                xxPermissions.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all){
                            showToast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                            return;
                        }

                        final String name = data.getName();
                        final String url = data.getUrl();
                        new EpDialog(TaskDetailsActivity.this, getString(R.string.details_download_confirm,  name), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(TaskDetailsActivity.this, FileDownloadServer.class);
                                intent.putExtra("url", url);
                                intent.putExtra("name", name);
                                intent.putExtra("id", taskId);
                                intent.putExtra("paths", SDCardUtil.createSDDir(getPackageName()).getPath());
                                startService(intent);
                            }

                            @Override
                            public void cancel(EpDialog epDialog) {

                            }
                        }).show();
                    }
                });
            }
        });
        fileRecycler.setAdapter(fileAdapter);

        // employMode and autoRefresh are primitives passed by value, so the adapter keeps the
        // values they had here (0 and false), whatever the code-100 reply sets later.
        serviceAdapter = new TaskWorkAdapter(R.layout.item_task_work, 0, 0, 1,
                employMode, autoRefresh, itemList, new TaskWorkAdapter.OnWorkClickListener() {
            @Override
            public void onWorkClick(TaskDetalItemData data) {

                // Until the owner path sets hasFiles, taps on work entries do nothing.
                if (!hasFiles){
                    return;
                }
                try {
                    Intent intent = new Intent(TaskDetailsActivity.this, ManuscriptActivity.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("task_type", taskDetail.getTask_type());
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("work_id", data.getWork_id()+"");
                    intent.putExtra("task_uid", taskDetail.getUid());
                    intent.putExtra("task_staus", taskDetail.getTask_status());
                    intent.putExtra("task_title", taskDetail.getTitle());
                    intent.putExtra("task_money", taskDetail.getMoney());
                    intent.putExtra("invoice_no_process", taskDetail.getInvoice_no_process());
                    // Guests use request code 105, so the page reloads on return only if the user
                    // signed in meanwhile. A missing taskDetail throws inside the try and the tap
                    // does nothing.
                    if (!isLogin()){
                        startActivityForResult(intent, 105);
                    } else {
                        startActivityForResult(intent, 107);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        bidRecycler2.setAdapter(serviceAdapter);

        descRecyclerView = (RecyclerView) findViewById(R.id.details_desc_recycler_view);
        LinearLayoutManager descLayoutManager = new LinearLayoutManager(this);
        descLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        descRecyclerView.setLayoutManager(descLayoutManager);

        descAdapter = new TaskDescAdapter(R.layout.item_task_desc, descList, taskId,
                new TaskDescAdapter.OnDescClickListener() {
            @Override
            public void onDescClick(TaskDetailData data) {
            }
        });
        descRecyclerView.setAdapter(descAdapter);
        loadLayout.loadState();
        // Signed-in users get the task chain and the promotion check. Guests get the guest load,
        // the guest tabs and the login prompts.
        if (isLogin()){
            coverView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
            bidListLayout.setVisibility(View.GONE);
            noticeText2.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            setupWorkFiles();
            loadData();
            actionLayout.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            bidRecycler.setVisibility(View.GONE);

            loadPromotion();
        } else {
            setupWorkFiles();
            loadTaskDetails();
            bottomButtonLayout.setVisibility(View.GONE);
            bidListLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            bidCountView.setVisibility(View.GONE);
            bountyLayout.setVisibility(View.GONE);
            noticeText2.setVisibility(View.VISIBLE);
            initViews();
            bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    protected boolean isLogin() {
        // Signed in means a non-empty stored access token; every login check on this page uses
        // this.
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }

    public void initBidUsers(){
        //竞标人列表
        bidRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bidRecyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter on every call. A tap opens the bidder's shop, or shows a toast when there
        // is no shop id.
        bidUserAdapter = new BidUserAdapter(R.layout.item_task_bid_user, bidList, new BidUserAdapter.OnBidUserClickListener() {
            @Override
            public void onBidUserClick(taskDetails.Task.BidUser.Bid data) {
                if(TextUtils.isEmpty(data.getShopId())){
                    com.blankj.utilcode.util.ToastUtils.showShort("\u8be5\u7528\u6237\u6682\u672a\u5f00\u901a\u5546\u94fa");
                    return;
                }
                ShopHomepageActivity.launch(TaskDetailsActivity.this,data.getShopId()+"");
            }
        });
        bidRecyclerView.setAdapter(bidUserAdapter);
        bidUserAdapter.setData(bidList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return codes for pages started from here. Payment (208), price change (216) and
        // supplement (218) reload on result 100 or 101; 1000 only refreshes the refund card; 124
        // always reloads; 11 reloads and checks taxes; 105 reloads only for a user who is now
        // signed in.
        switch (requestCode){
            case 208:
            case 216:
            case 218:
                if (resultCode == 100 || resultCode == 101){
                    showLoadingProgressDialog();
                    loadData();
                }
                break;
            case 444:
                if (resultCode == 122){
                    showLoadingProgressDialog();
                    loadData();
                }
                break;
            case 1000:
                loadRefundState();
                break;
            case 124:
                showLoadingProgressDialog();
                loadData();
                break;
            case  211:
                if (resultCode == 100){
                    showLoadingProgressDialog();
                    loadData();
                }
                break;
            case 105:
                if(!isLogin()){
                    return;
                }else {
                    showLoadingProgressDialog();
                    loadData();
                }
                break;
            case 11:
                showLoadingProgressDialog();
                loadData();
                loadTaxes();
                break;
            case 10001:
                if(resultCode == 100){
                    showLoadingProgressDialog();
                    loadData();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, though only the three tab cases use it. Those cases change its
        // margins and set it back on bidRecycler.
        ViewGroup.MarginLayoutParams layoutParameters =
                (LinearLayoutCompat.LayoutParams) bidRecycler.getLayoutParams();
        switch (v.getId()) {
            case R.id.details_action_button_three:
                if (!isLogin()) {
                    goLogin();
                    return;
                }
                if (taskDetail != null) {
                    // Request code 216 for the price change page, with type 1 and the task's delay
                    // and cash fields.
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
            case R.id.details_action_button_four:
                if (!isLogin()) {
                    goLogin();
                    return;
                }
                if (taskDetail != null) {
                    intent.setClass(this, AddPriceLateActivity.class);
                    // The "type" extra depends on taskState: 4 sends 2 and 5 sends 3.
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
            case R.id.details_bottom_layout:
            case R.id.details_notice_text_2:
                // Guest prompts open the login page.
                ActivityRouter.openLoginPage(this);
                break;
            case R.id.details_accept_button:
                showLoadingProgressDialog();
                // Loads the payment order and opens its details when there is an order; a failed
                // status only closes the dialog.
                taskRepository.loadPayOrder(taskId, new Function1<BaseBean<OrderBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<OrderBean> orderBeanBaseBean) {
                        dissprogressDialog();
                        //show the pay order
                        if (orderBeanBaseBean.getStatus() && orderBeanBaseBean.getData() != null) {
                            PayOrderDetailActivity.launchWithOrder(TaskDetailsActivity.this,
                                    orderBeanBaseBean.getData().getOrder_id());
                        }
                        return null;
                    }
                }, new Function1<ApiError, Unit>() {
                    @Override
                    public Unit invoke(ApiError networkException) {
                        dissprogressDialog();
                        showToast(networkException.getErrorMsg());
                        return null;
                    }
                });
                break;
            case R.id.details_cash_explain_icon:
                if (!isExpanded) {
                    isExpanded = true;
                    cashExplainIcon.setImageResource(R.mipmap.ic_cash_explain_up);
                    cashExplainText.setVisibility(View.VISIBLE);
                } else {
                    isExpanded = false;
                    cashExplainIcon.setImageResource(R.mipmap.ic_cash_explain_down);
                    cashExplainText.setVisibility(View.GONE);
                }
                break;
            case R.id.details_action_button_five:
                if (!isLogin()) {
                    goLogin();
                    return;
                }
                if (taskDetail != null) {
                    // Same gates as goToPay(): verified mobile first, then the real-name check for
                    // model 4 tasks above 2000. Paying here sends payment type 2 and the part
                    // cash, with request code 208.
                    if (sharedManager.get_Auth_mobile() == 1) {
                        float cash = Float.valueOf(taskDetail.getTotal_cash());
                        int modelType = Integer.valueOf(taskDetail.getModel_id());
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
                        // This break skips the startActivity below, which runs only after the
                        // phone verification page was set on the intent.
                        break;
                    } else {
                        WKToast.show(this, getString(R.string.phone_vertify_hint));
                        intent.setClass(this, PhoneAuthenticationActivity.class);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.details_action_button_six:
                if (!isLogin()) {
                    goLogin();
                    return;
                }
                intent.setClass(this, WantFeedbackActivity.class);
                intent.putExtra("task_id", taskId);
                UIHelperUtil.startActivity(this, intent);
                break;
            case R.id.details_action_button_one:
                intent.putExtra("taskId", taskId);
                intent.putExtra("type", 0);
                // Opens the comments list with type 0; guests use request code 105, so signing in
                // there reloads this page.
                intent.setClass(this, CommentsActivity.class);
                if (!isLogin()) {
                    startActivityForResult(intent, 105);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.details_action_button_eight:
                if (!isLogin()) {
                    goLogin();
                    return;
                }
                if (taskDetail != null) {
                    intent.setClass(this, SupplyTaskAcitvity.class);
                    intent.putExtra("task_name", taskDetail.getTitle());
                    intent.putExtra("task_id", taskId);
                    // Opens the supplement page with request code 218; results 100 and 101 reload.
                    startActivityForResult(intent, 218);
                }
                break;
            case R.id.details_action_button_two:
                handleAction();
                break;
            case R.id.details_action_button_seven:
                showLoadingProgressDialog();
                // Settlement card flow. The task state decides authRealName, then the card list
                // decides the step. A default card shows a toast. Otherwise a verified user goes
                // to a bank page that depends on bank_card, and an unverified user first sees a
                // dialog that leads to the real-name page. Both pages return with code 1000.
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
                                authRealName = true;
                            }
                            myRepository.loadCards(new Function1<BaseBean<CardBean>, Unit>() {
                                @Override
                                public Unit invoke(BaseBean<CardBean> cardBeanBaseBean) {
                                    dissprogressDialog();
                                    if (cardBeanBaseBean.getStatus()) {
                                        if (cardBeanBaseBean.getData()
                                                .getDefault_card() == 1) {
                                            showToast("已设置结算卡");
                                        } else if (authRealName) {
                                            Intent cardIntent;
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
            case R.id.details_refund_text:
                avatarImage2.setVisibility(View.GONE);
                addIcon.setVisibility(View.GONE);
                guestArrowImage.setVisibility(View.VISIBLE);
                ratingText.setTypeface(Typeface.DEFAULT);
                stageTitleText.setTypeface(Typeface.DEFAULT);
                refundText.setTypeface(Typeface.DEFAULT_BOLD);
                ratingText.setTextColor(getResources().getColor(R.color.details_tab_normal));
                stageTitleText.setTextColor(getResources().getColor(R.color.details_tab_normal));
                refundText.setTextColor(getResources().getColor(R.color.details_tab_selected));
                bidRecycler.setLayoutManager(new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL));
                bidRecycler.setAdapter(workAdapter);
                // The service tab uses a two-column grid with a smaller right margin (4.5 dp
                // against 14.5 dp on the other tabs), and the empty view follows the service list.
                layoutParameters.setMargins(DensityUtil.dp2px(this, 14.5f), DensityUtil.dp2px(this,
                        12.5f), DensityUtil.dp2px(this, 4.5f), 0);
                bidRecycler.setLayoutParams(layoutParameters);
                workAdapter.setData(serviceList2);
                if (serviceList2.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.details_file_text:
                // Reached only while fileText still carries the activity listener;
                // updateTaskViews() can replace it with a service phone listener.
                showContactPopup();
                break;
            case R.id.details_hint_text:
                // A stored feedback message is shown as a toast; otherwise the feedback page
                // opens.
                if (!TextUtils.isEmpty(contactPhone)) {
                    showToast(contactPhone);
                } else {
                    onFeedbackClick();
                }
                break;
            case R.id.details_label_link: {
                // Does nothing until a guest load has supplied the label URL.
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
            case R.id.details_action_text_view:
                try {
                    Intent manuscriptIntent = new Intent(this, ManuscriptActivity.class);
                    manuscriptIntent.putExtra("task_id", taskId);
                    manuscriptIntent.putExtra("task_type", taskDetail.getTask_type());
                    manuscriptIntent.putExtra("modelId", modelId);
                    // Opens the first work entry. With an empty list the get(0) call throws, the
                    // catch below takes it and nothing opens.
                    manuscriptIntent.putExtra("work_id", "" + itemList.get(0)
                            .getWork_id());
                    manuscriptIntent.putExtra("task_uid", taskDetail.getUid());
                    manuscriptIntent.putExtra("task_staus", taskDetail.getTask_status());
                    manuscriptIntent.putExtra("task_title", taskDetail.getTitle());
                    manuscriptIntent.putExtra("task_money", taskDetail.getMoney());
                    manuscriptIntent.putExtra("invoice_no_process", taskDetail.getInvoice_no_process());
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
            case R.id.details_rating_text: {
                avatarImage2.setVisibility(View.VISIBLE);
                addIcon.setVisibility(View.GONE);
                guestArrowImage.setVisibility(View.GONE);
                ratingText.setTypeface(Typeface.DEFAULT_BOLD);
                stageTitleText.setTypeface(Typeface.DEFAULT);
                refundText.setTypeface(Typeface.DEFAULT);
                ratingText.setTextColor(getResources().getColor(R.color.details_tab_selected));
                stageTitleText.setTextColor(getResources().getColor(R.color.details_tab_normal));
                refundText.setTextColor(getResources().getColor(R.color.details_tab_normal));
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                bidRecycler.setLayoutManager(layoutManager);
                layoutParameters.setMargins(DensityUtil.dp2px(this, 14.5f), DensityUtil.dp2px(this, 12.5f),
                        DensityUtil.dp2px(this, 14.5f), 0);
                bidRecycler.setLayoutParams(layoutParameters);
                bidRecycler.setAdapter(talentAdapter);
                // The talent tab shows the empty view when no talents are loaded.
                if (talents.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                talentAdapter.setData(talents);
                break;
            }
            //Task tab: vertical list
            case R.id.details_stage_title_text: {
                avatarImage2.setVisibility(View.GONE);
                addIcon.setVisibility(View.VISIBLE);
                guestArrowImage.setVisibility(View.GONE);
                ratingText.setTypeface(Typeface.DEFAULT);
                stageTitleText.setTypeface(Typeface.DEFAULT_BOLD);
                refundText.setTypeface(Typeface.DEFAULT);
                ratingText.setTextColor(getResources().getColor(R.color.details_tab_normal));
                stageTitleText.setTextColor(getResources().getColor(R.color.details_tab_selected));
                refundText.setTextColor(getResources().getColor(R.color.details_tab_normal));
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                bidRecycler.setLayoutManager(layoutManager);
                layoutParameters.setMargins(DensityUtil.dp2px(this, 14.5f), DensityUtil.dp2px(this, 12.5f),
                        DensityUtil.dp2px(this, 14.5f), 0);
                bidRecycler.setLayoutParams(layoutParameters);
                bidRecycler.setAdapter(taskAdapter);
                // The task tab shows the recommended tasks in a vertical list; the empty view
                // follows that list.
                taskAdapter.setData(tasks);
                if (tasks.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.details_guide_link: {
                // Does nothing until a guest load has supplied the guideline URL.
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
        // Removes the repository observers and stops the countdown, so no further ticks reach the
        // views of a destroyed page.
        getLifecycle().removeObserver(taskRepository);
        getLifecycle().removeObserver(myRepository);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Paging is reset before the code is checked, so ignored events reset it too.
        bidPage = 1;
        noticePage = 1;
        commentPage = 0;
        //the layout hidden in addition to the common ones below
        ViewGroup hiddenLayout;
        switch (messageEvent.getCode()) {
            case 1:
                loadLayout.loadState();
                // Event code 1 for a guest repeats the guest setup of initView() and stops there.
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
                ContactPopupWindow dialog = contactPopup;
                if (dialog != null) {
                    dialog.close();
                    contactPopup = null;
                }
                // Event code 4 closes the contact popup and refreshes the auth info through
                // request 1001, then runs the shared reload below.
                EmployerApi.getAuthInfo(1001, hashCode());
                bottomButtonLayout.setVisibility(View.GONE);
                hiddenLayout = bidListLayout;
                break;
            default:
                return;
        }
        // Shared signed-in reload: hides the guest sections and the layout picked above, rebuilds
        // the image grid adapter and starts the task chain.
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
                                                        HttpResult.HttpResultLoadState loadState, String msg) {
        try {
            dissprogressDialog();
            // The toast appears for any non-null load state other than FISTLOAD; REFRESH is
            // covered by the first clause.
            if (loadState != null && ((loadState != HttpResult.HttpResultLoadState.FISTLOAD) ||
                    (loadState == HttpResult.HttpResultLoadState.REFRESH))) {
                WKToast.show(this, msg);
            }
            switch (requestCode) {
                // Failures of the task request show the network error state; failures of the work
                // list stop the refresh animations.
                case 100:
                    loadLayout.loadNetError();
                    dissprogressDialog();
                    ToastUtils.show(msg);
                    break;
                case 104:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    dissprogressDialog();
                    ToastUtils.show(msg);
                    break;
                // These request codes show the message again, as a toast.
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

    @Override
    protected int setContentView() {
        return R.layout.activity_task_details;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode,
                                 String json,
                                 String decodedData,
                                 HttpResult.HttpResultLoadState state,
                                 String tag) {
        try {
            // Every reply is dispatched by its request code. The whole body sits in a try whose
            // catch is empty, so an exception at any step ends the handling of that reply
            // silently.
            int status = JsonUtil.getStatus(json);
            // 处理不同请求类型的回调
            String msg = JsonUtil.getMsg(json);
            if (requestCode == 100) {
                if (status == 1) {
                    itemList.clear();
                    // The first work page (offset 0, code 104) is requested before this reply is
                    // parsed; the code-104 handler reads taskDetail when its reply arrives.
                    EmployerApi.getWorkListOrdered(0, this.taskId, statusFilter, sortFilter, 104, hashCode(), HttpResult.HttpResultLoadState.FISTLOAD);
                    taskDetail = TaskDetailJson.taskDetailJson(json);
                    if (taskDetail == null) {
                        loadLayout.loadNetError();
                        return;
                    }
                    // A task detail status of 1 hides the loading layout and stops, so none of the
                    // fields below are filled.
                    if (taskDetail.getTask_detail_status() == 1) {
                        loadLayout.setVisibility(View.GONE);
                        return;
                    }
                    modelId = taskDetail.getModel_id();
                    loadLayout.loadSuccess();
                    taskDetail.getTitle();
                    avatarView.setVisibility(View.GONE);
                    noticeText2.setVisibility(View.GONE);
                    deadlineLabel.setText(taskDetail.getTask_type_name());
                    titleText.setText(Html.fromHtml(taskDetail.getTitle()));
                    titleText.setVisibility(View.VISIBLE);
                    handWorkCountText.setText(taskDetail.getMoney());
                    descText.setText(taskDetail.getTask_type_name());
                    creditView.setText(taskDetail.getIndus_id_name());
                    priceText.setVisibility(View.GONE);
                    bidCountView.setVisibility(View.GONE);
                    bountyLayout.setVisibility(View.GONE);
                    cashExplainText.setVisibility(View.GONE);
                    // The cash explanation needs both a non-empty text and the read flag "1". Its
                    // text is set but kept hidden until cashExplainIcon is tapped.
                    if (!TextUtils.isEmpty(taskDetail.getCash_explain())) {
                        if (taskDetail.getIs_read_sj().equals("1")) {
                            bidCountView.setVisibility(View.VISIBLE);
                            cashExplainText.setVisibility(View.GONE);
                            cashExplainText.setText(Html.fromHtml(taskDetail.getCash_explain()));
                            cashExplainIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(Html.fromHtml(taskDetail.getContent()));
                    // Stores this task id with the value 1 in the local task detail table.
                    TaskDetailTable.getInstance(this).insertData(this.taskId, 1);
                    // Copies the stage button states and labels that handleAction(),
                    // updateButtons() and updateTaskViews() read.
                    if (stageInfo != null) {
                        if (stageInfo.getStage() != null) {
                            bidStatus = stageInfo.getStage().getButton_state();
                            emptyText = stageInfo.getStage().getButton_name();
                            chatStatus = stageInfo.getStage().getButton_state_two();
                            serviceHint = stageInfo.getStage().getButton_name_two();
                        }

                        if (stageInfo.getTender_info() != null) {
                            stageInfo.getTender_info().getStatus();
                            stageInfo.getTender_info().getState();
                            stageInfo.getTender_info().getMsg();
                        }
                    }

                    boolean isHas2 = false;
                    boolean isHas3 = false;
                    boolean isHas4 = false;
                    boolean isHas6 = false;
                    boolean isHas13 = false;
                    boolean isHas25 = false;
                    if (taskDetail.getServicetag() != null) {
                        for (int i = 0; i < taskDetail.getServicetag().size(); i++) {
                            int icon = taskDetail.getServicetag().get(i);
                            switch (icon) {
                                case 2:
                                    isHas2 = true;
                                    break;
                                case 3:
                                    isHas3 = true;
                                    break;
                                case 4:
                                    isHas4 = true;
                                    break;
                                case 6:
                                    isHas6 = true;
                                    break;
                                case 13:
                                    isHas13 = true;
                                    break;
                                case 25:
                                    isHas25 = true;

                                    break;
                                default:
                                    break;
                            }
                        }


                        if (isHas2) {
                            badgeTypeTwo.setVisibility(View.VISIBLE);
                        } else {
                            badgeTypeTwo.setVisibility(View.GONE);
                        }

                        if (isHas3) {
                            badgeTypeThree.setVisibility(View.VISIBLE);
                        } else {
                            badgeTypeThree.setVisibility(View.GONE);
                        }

                        if (isHas6) {
                            badgeTypeFour.setVisibility(View.VISIBLE);
                        } else {
                            badgeTypeFour.setVisibility(View.GONE);
                        }

                        if (isHas4) {
                            badgeTypeSix.setVisibility(View.VISIBLE);
                        } else {
                            badgeTypeSix.setVisibility(View.GONE);
                        }

                        if (isHas13) {
                            badgeTypeThirteen.setVisibility(View.VISIBLE);
                        } else {
                            badgeTypeThirteen.setVisibility(View.GONE);
                        }

                        if (isHas25) {
                            badgeTypeTwentyFive.setVisibility(View.VISIBLE);
                        } else {
                            badgeTypeTwentyFive.setVisibility(View.GONE);
                        }
                    }
                    countdownText.setVisibility(View.VISIBLE);
                    // With head4 present the line is "ext: head4", and the span starts at ext
                    // length plus one, on the space after the colon. Example: "AB" and "xyz" give
                    // "AB: xyz", highlighted from index 3 to 7.
                    String detailStr = taskDetail.getExt_desc();
                    if (!TextUtils.isEmpty(taskDetail.getHead4())) {
                        detailStr += ": " + taskDetail.getHead4();
                        TextHighlighter.highlight(countdownText,
                                detailStr,
                                new TextHighlighter.HighlightSpan(taskDetail.getExt_desc()
                                        .length() + 1, detailStr.length(), getResources().getColor(R.color.details_highlight_text)));
                    } else {
                        countdownText.setText(detailStr);
                    }
                    // Counts the requirements with non-empty names and fills positions 0 to
                    // count-1 into the four requirement views, hiding those left over. A count
                    // above 4 shows the layout but leaves all four texts unchanged.
                    if (taskDetail.getRequires().size() > 0) {
                        int count = 0;
                        for (int k = 0; k < taskDetail.getRequires().size(); k++) {
                            if (!TextUtils.isEmpty(taskDetail.getRequires().get(k)
                                    .getName())) {
                                count += 1;
                            }
                        }
                        if (count > 0) {
                            countText2.setVisibility(View.VISIBLE);
                            requireLayout.setVisibility(View.VISIBLE);
                            if (count == 1) {
                                areaText.setText(taskDetail.getRequires().get(0)
                                        .getName());
                                carryOutText.setVisibility(View.GONE);
                                countText.setVisibility(View.GONE);
                                aftermarketText.setVisibility(View.GONE);
                            } else if (count == 2) {
                                areaText.setText(taskDetail.getRequires().get(0)
                                        .getName());
                                carryOutText.setText(taskDetail.getRequires().get(1)
                                        .getName());
                                countText.setVisibility(View.GONE);
                                aftermarketText.setVisibility(View.GONE);
                            } else if (count == 3) {
                                areaText.setText(taskDetail.getRequires().get(0)
                                        .getName());
                                carryOutText.setText(taskDetail.getRequires().get(1)
                                        .getName());
                                countText.setText(taskDetail.getRequires().get(2)
                                        .getName());
                                aftermarketText.setVisibility(View.GONE);
                            } else if (count == 4) {
                                areaText.setText(taskDetail.getRequires().get(0)
                                        .getName());
                                carryOutText.setText(taskDetail.getRequires().get(1)
                                        .getName());
                                countText.setText(taskDetail.getRequires().get(2)
                                        .getName());
                                aftermarketText.setText(taskDetail.getRequires().get(3)
                                        .getName());
                            }
                        } else {
                            countText2.setVisibility(View.GONE);
                            requireLayout.setVisibility(View.GONE);
                        }
                    } else {
                        countText2.setVisibility(View.GONE);
                        requireLayout.setVisibility(View.GONE);
                    }

                    // The three hire-style type names set employMode to 1, and one other type name
                    // sets autoRefresh.
                    switch (taskDetail.getTask_type_name()) {
                        case "招标":
                        case "雇佣":
                        case "直接雇佣":
                            employMode = 1;
                            break;
                        case "起名起姓":
                            autoRefresh = true;
                            break;
                        default:
                            break;
                    }
                    actionTextView.setVisibility(View.GONE);
                    // The owner gets the owner layout and updateButtons(), and work entry taps are
                    // enabled. Anyone else gets the bid list and updateTaskViews().
                    if (sharedManager.getUser_Id()
                            .equals(taskDetail.getUid())) {
                        hasFiles = true;
                        bottomButtonLayout.setVisibility(View.GONE);
                        actionButtonOne.setVisibility(View.VISIBLE);
                        actionButtonOne.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white_dp);
                        actionButtonOne.setTextColor(Color.parseColor("#f84e4e"));
                        aftermarketTwo.setVisibility(View.GONE);
                        aftermarketThree.setVisibility(View.GONE);
                        actionButtonThree.setVisibility(View.GONE);
                        actionButtonFour.setVisibility(View.GONE);
                        actionButtonFive.setVisibility(View.GONE);
                        actionButtonFive.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                        actionButtonFive.setTextColor(Color.parseColor("#ffffff"));
                        bidListLayout.setVisibility(View.GONE);
                        updateButtons();
                    } else {
                        bottomButtonLayout.setVisibility(View.GONE);
                        bidListLayout.setVisibility(View.VISIBLE);
                        updateTaskViews();
                    }

                    if (taskDetail.getTask_desc_new() != null) {
                        if (taskDetail.getTask_desc_new().size() > 0) {
                            descRecyclerView.setVisibility(View.VISIBLE);
                            descList.clear();
                            // 非发布者只看到状态不为0的描述（倒序）
                            if (!sharedManager.getUser_Id()
                                    .equals(taskDetail.getUid())) {
                                for (int i = taskDetail.getTask_desc_new()
                                         .size() - 1; i >= 0; i--) {
                                    int extStatus = taskDetail.getTask_desc_new()
                                            .get(i)
                                            .getExt_status();
                                    if (extStatus != 0) {
                                        descList.add(taskDetail.getTask_desc_new()
                                                .get(i));
                                    }
                                }
                            } else {
                                descList.addAll(taskDetail.getTask_desc_new());
                            }
                            descAdapter.setData(descList);
                        }
                    }
                    // Entries of type 1 become work files; the grid is hidden when none are left.
                    if (taskDetail.getImgDatas() != null) {
//图片列表
                        workFileList.clear();
                        for (int i = 0; i < taskDetail.getImgDatas()
                                .size(); i++) {
                            if (taskDetail.getImgDatas()
                                    .get(i)
                                    .getType() == 1) {
                                workFile f = new workFile(0,
                                        taskDetail.getImgDatas()
                                                .get(i)
                                                .getPhotoName(),
                                        0,
                                        taskDetail.getImgDatas()
                                                .get(i)
                                                .getPhotoUrl(), 1);
                                workFileList.add(f);
                            }
                        }

                        if (workFileList.size() > 0) {
                            fileRecyclerView2.setVisibility(View.VISIBLE);
                            workFileAdapter.setData(workFileList);
                        } else {
                            fileRecyclerView2.setVisibility(View.GONE);
                        }
                    }
                    // Entries of type 3 become downloadable task files; the file list is hidden
                    // when none are left.
                    if (taskDetail.getFileDatas() != null) {
//文档列表
                        taskFileList.clear();
                        for (int i = 0; i < taskDetail.getFileDatas()
                                .size(); i++) {
                            if (taskDetail.getFileDatas()
                                    .get(i)
                                    .getType() == 3) {
                                TaskFiles f = new TaskFiles(taskDetail.getFileDatas()
                                        .get(i)
                                        .getName(),
                                        taskDetail.getFileDatas()
                                                .get(i)
                                                .getFileUrl(), 1);
                                taskFileList.add(f);
                            }
                        }
                        if (taskFileList.size() > 0) {
                            fileRecycler.setVisibility(View.VISIBLE);
                            fileAdapter.setData(taskFileList);
                        } else {
                            fileRecycler.setVisibility(View.GONE);
                        }
                    }
                    // 任务进度：按模式和任务类型显示各步骤的图标、时间和名称
                    if (taskDetail.getStatusDatas() != null) {
                        taskDetail.getNow_status();
                        // Three progress layouts: model below 4; other task types; then type 3,
                        // which has only five steps. For each step, a non-empty time other than
                        // the "not yet" literal shows the time, hides the pending icon and picks
                        // the on or off icon by now_status; otherwise the off icon is shown and
                        // the time hidden.
                        if (modelId < 4) {
                            if (taskDetail.getStatusDatas().size() > 4) {
                                //1
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(0).getTime())
                                        && !taskDetail.getStatusDatas().get(0).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        avatarImage.setImageResource(R.mipmap.ic_progress_created_on);
                                    } else {
                                        avatarImage.setImageResource(R.mipmap.ic_progress_created_off);
                                    }
                                    pendingIconOne.setVisibility(View.GONE);
                                    badgeText1.setVisibility(View.VISIBLE);
                                    badgeText1.setText(taskDetail.getStatusDatas().get(0).getTime());
                                } else {
                                    avatarImage.setImageResource(R.mipmap.ic_progress_created_off);
                                    badgeText1.setVisibility(View.GONE);
                                }
                                //2
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(1).getTime())
                                        && !taskDetail.getStatusDatas().get(1).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        coverImage.setImageResource(R.mipmap.ic_progress_recipients_on);
                                        arrowIconOne.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        coverImage.setImageResource(R.mipmap.ic_progress_recipients_off);
                                    }
                                    pendingIconTwo.setVisibility(View.GONE);
                                    badgeText2.setVisibility(View.VISIBLE);
                                    badgeText2.setText(taskDetail.getStatusDatas().get(1).getTime());
                                } else {
                                    coverImage.setImageResource(R.mipmap.ic_progress_recipients_off);
                                    badgeText2.setVisibility(View.GONE);
                                }
                                //3
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(2).getTime())
                                        && !taskDetail.getStatusDatas().get(2).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        starIconThree.setImageResource(R.mipmap.ic_progress_bidlist_on);
                                        arrowIconTwo.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        starIconThree.setImageResource(R.mipmap.ic_progress_bidlist_off);
                                    }
                                    pendingIconThree.setVisibility(View.GONE);
                                    badgeText3.setVisibility(View.VISIBLE);
                                    badgeText3.setText(taskDetail.getStatusDatas().get(2).getTime());
                                } else {
                                    starIconThree.setImageResource(R.mipmap.ic_progress_bidlist_off);
                                    badgeText3.setVisibility(View.GONE);
                                }
                                //4
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(3).getTime())
                                        && !taskDetail.getStatusDatas().get(3).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        shareIcon.setImageResource(R.mipmap.ic_progress_deliver_on);
                                        arrowIconThree.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        shareIcon.setImageResource(R.mipmap.ic_progress_deliver_off);
                                    }
                                    pendingIconFour.setVisibility(View.GONE);
                                    amountText.setVisibility(View.VISIBLE);
                                    amountText.setText(taskDetail.getStatusDatas().get(3).getTime());
                                } else {
                                    shareIcon.setImageResource(R.mipmap.ic_progress_deliver_off);
                                    amountText.setVisibility(View.GONE);
                                }
                                //5
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(R.mipmap.ic_progress_acceptance_on);
                                        arrowIconFour.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        callIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //名字
                                deadlineText.setText(taskDetail.getStatusDatas().get(0).getName());
                                createTimeText.setText(taskDetail.getStatusDatas().get(1).getName());
                                bidCountText.setText(taskDetail.getStatusDatas().get(2).getName());
                                statusNameFour.setText(taskDetail.getStatusDatas().get(3).getName());
                                statusNameFive.setText(taskDetail.getStatusDatas().get(4).getName());
                            }
                            // Six steps show the sixth node and guestHintLayout, and re-draw step
                            // five with the handwork icon set.
                            if (taskDetail.getStatusDatas().size() == 6) {
                                arrowIconFive.setVisibility(View.VISIBLE);
                                guestHintLayout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(R.mipmap.ic_progress_handwork_on);
                                        arrowIconFour.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        callIcon.setImageResource(R.mipmap.ic_progress_handwork_off);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(R.mipmap.ic_progress_handwork_off);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //6
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(5).getTime())
                                        && !taskDetail.getStatusDatas().get(5).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        chatIcon.setImageResource(R.mipmap.ic_progress_acceptance_on);
                                        arrowIconFive.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        chatIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    }
                                    pendingIconSix.setVisibility(View.GONE);
                                    badgeText6.setVisibility(View.VISIBLE);
                                    badgeText6.setText(taskDetail.getStatusDatas().get(5).getTime());
                                } else {
                                    chatIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    badgeText6.setVisibility(View.GONE);
                                }
                                categoryText.setText(taskDetail.getStatusDatas().get(5).getName());
                            }
                        } else if (taskDetail.getTask_type() != 3) {
                            if (taskDetail.getStatusDatas().size() > 4) {
                                //1
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(0).getTime())
                                        && !taskDetail.getStatusDatas().get(0).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        avatarImage.setImageResource(R.mipmap.ic_progress_created_on);
                                    } else {
                                        avatarImage.setImageResource(R.mipmap.ic_progress_created_off);
                                    }
                                    pendingIconOne.setVisibility(View.GONE);
                                    badgeText1.setVisibility(View.VISIBLE);
                                    badgeText1.setText(taskDetail.getStatusDatas().get(0).getTime());
                                } else {
                                    avatarImage.setImageResource(R.mipmap.ic_progress_created_off);
                                    badgeText1.setVisibility(View.GONE);
                                }
                                //2
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(1).getTime())
                                        && !taskDetail.getStatusDatas().get(1).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        coverImage.setImageResource(R.mipmap.ic_progress_bidlist_on);
                                        pendingIconTwo.setVisibility(View.GONE);
                                        arrowIconOne.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        coverImage.setImageResource(R.mipmap.ic_progress_bidlist_off);
                                    }
                                    pendingIconOne.setVisibility(View.GONE);
                                    badgeText2.setVisibility(View.VISIBLE);
                                    badgeText2.setText(taskDetail.getStatusDatas().get(1).getTime());
                                } else {
                                    coverImage.setImageResource(R.mipmap.ic_progress_bidlist_off);
                                    badgeText2.setVisibility(View.GONE);
                                }
                                //3
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(2).getTime())
                                        && !taskDetail.getStatusDatas().get(2).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        starIconThree.setImageResource(R.mipmap.ic_progress_deliver_on);
                                        arrowIconTwo.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        starIconThree.setImageResource(R.mipmap.ic_progress_deliver_off);
                                    }
                                    pendingIconThree.setVisibility(View.GONE);
                                    badgeText3.setVisibility(View.VISIBLE);
                                    badgeText3.setText(taskDetail.getStatusDatas().get(2).getTime());
                                } else {
                                    starIconThree.setImageResource(R.mipmap.ic_progress_deliver_off);
                                    badgeText3.setVisibility(View.GONE);
                                }
                                //4
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(3).getTime())
                                        && !taskDetail.getStatusDatas().get(3).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        shareIcon.setImageResource(R.mipmap.ic_progress_recipients_on);
                                        arrowIconThree.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        shareIcon.setImageResource(R.mipmap.ic_progress_recipients_off);
                                    }
                                    pendingIconFour.setVisibility(View.GONE);
                                    amountText.setVisibility(View.VISIBLE);
                                    amountText.setText(taskDetail.getStatusDatas().get(3).getTime());
                                } else {
                                    shareIcon.setImageResource(R.mipmap.ic_progress_recipients_off);
                                    amountText.setVisibility(View.GONE);
                                }
                                //5
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(R.mipmap.ic_progress_acceptance_on);
                                        arrowIconFour.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        callIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //名字
                                deadlineText.setText(taskDetail.getStatusDatas().get(0).getName());
                                createTimeText.setText(taskDetail.getStatusDatas().get(1).getName());
                                bidCountText.setText(taskDetail.getStatusDatas().get(2).getName());
                                statusNameFour.setText(taskDetail.getStatusDatas().get(3).getName());
                                statusNameFive.setText(taskDetail.getStatusDatas().get(4).getName());
                            }
                            // In this layout, a sixth step re-draws step five with the bid icon
                            // set.
                            if (taskDetail.getStatusDatas().size() == 6) {
                                arrowIconFive.setVisibility(View.VISIBLE);
                                guestHintLayout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(R.mipmap.ic_progress_bid_on);
                                        arrowIconFour.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        callIcon.setImageResource(R.mipmap.ic_progress_bid_off);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(R.mipmap.ic_progress_bid_off);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //6
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(5).getTime())
                                        && !taskDetail.getStatusDatas().get(5).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        chatIcon.setImageResource(R.mipmap.ic_progress_acceptance_on);
                                        arrowIconFive.setImageResource(R.mipmap.ic_progress_arrow_on);
                                    } else {
                                        chatIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    }
                                    pendingIconSix.setVisibility(View.GONE);
                                    badgeText6.setVisibility(View.VISIBLE);
                                    badgeText6.setText(taskDetail.getStatusDatas().get(5).getTime());
                                } else {
                                    chatIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                    badgeText6.setVisibility(View.GONE);
                                }
                                categoryText.setText(taskDetail.getStatusDatas().get(5).getName());
                            }
                        } else if (taskDetail.getStatusDatas().size() > 4) {
                            //1
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(0).getTime())
                                    && !taskDetail.getStatusDatas().get(0).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    avatarImage.setImageResource(R.mipmap.ic_progress_created_on);
                                } else {
                                    avatarImage.setImageResource(R.mipmap.ic_progress_created_off);
                                }
                                pendingIconOne.setVisibility(View.GONE);
                                badgeText1.setVisibility(View.VISIBLE);
                                badgeText1.setText(taskDetail.getStatusDatas().get(0).getTime());
                            } else {
                                avatarImage.setImageResource(R.mipmap.ic_progress_created_off);
                                badgeText1.setVisibility(View.GONE);
                            }
                            //2
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(1).getTime())
                                    && !taskDetail.getStatusDatas().get(1).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    coverImage.setImageResource(R.mipmap.ic_progress_deliver_on);
                                    arrowIconOne.setImageResource(R.mipmap.ic_progress_arrow_on);
                                } else {
                                    coverImage.setImageResource(R.mipmap.ic_progress_deliver_off);
                                }
                                pendingIconTwo.setVisibility(View.GONE);
                                badgeText2.setVisibility(View.VISIBLE);
                                badgeText2.setText(taskDetail.getStatusDatas().get(1).getTime());
                            } else {
                                coverImage.setImageResource(R.mipmap.ic_progress_deliver_off);
                                badgeText2.setVisibility(View.GONE);
                            }
                            //3
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(2).getTime())
                                    && !taskDetail.getStatusDatas().get(2).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    starIconThree.setImageResource(R.mipmap.ic_progress_recipients_on);
                                    arrowIconTwo.setImageResource(R.mipmap.ic_progress_arrow_on);
                                } else {
                                    starIconThree.setImageResource(R.mipmap.ic_progress_recipients_off);
                                }
                                pendingIconThree.setVisibility(View.GONE);
                                badgeText3.setVisibility(View.VISIBLE);
                                badgeText3.setText(taskDetail.getStatusDatas().get(2).getTime());
                            } else {
                                starIconThree.setImageResource(R.mipmap.ic_progress_recipients_off);
                                badgeText3.setVisibility(View.GONE);
                            }
                            //4
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(3).getTime())
                                    && !taskDetail.getStatusDatas().get(3).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    shareIcon.setImageResource(R.mipmap.ic_progress_bid_on);
                                    arrowIconThree.setImageResource(R.mipmap.ic_progress_arrow_on);
                                } else {
                                    shareIcon.setImageResource(R.mipmap.ic_progress_bid_off);
                                }
                                pendingIconFour.setVisibility(View.GONE);
                                amountText.setVisibility(View.VISIBLE);
                                amountText.setText(taskDetail.getStatusDatas().get(3).getTime());
                            } else {
                                shareIcon.setImageResource(R.mipmap.ic_progress_bid_off);
                                amountText.setVisibility(View.GONE);
                            }
                            //5
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                    && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    callIcon.setImageResource(R.mipmap.ic_progress_acceptance_on);
                                    arrowIconFour.setImageResource(R.mipmap.ic_progress_arrow_on);
                                } else {
                                    callIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                }
                                pendingIconFive.setVisibility(View.GONE);
                                badgeText5.setVisibility(View.VISIBLE);
                                badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                            } else {
                                callIcon.setImageResource(R.mipmap.ic_progress_acceptance_off);
                                badgeText5.setVisibility(View.GONE);
                            }
                            //名字
                            deadlineText.setText(taskDetail.getStatusDatas().get(0).getName());
                            createTimeText.setText(taskDetail.getStatusDatas().get(1).getName());
                            bidCountText.setText(taskDetail.getStatusDatas().get(2).getName());
                            statusNameFour.setText(taskDetail.getStatusDatas().get(3).getName());
                            statusNameFive.setText(taskDetail.getStatusDatas().get(4).getName());
                        }
                    }

                    // A registration time tip shows once per reply in a one-button dialog whose
                    // callbacks do nothing.
                    if (!TextUtils.isEmpty(taskDetail.getReg_time_tip())) {
                        new EpDialog(this, taskDetail.getReg_time_tip(), getString(R.string.details_got_it), 0,
                                new EpDialog.CommonOneImageDialogListener() {
                                    @Override
                                    public void ok() {

                                    }

                                    @Override
                                    public void mark_click() {

                                    }
                                }).show();
                    }


                } else {
                    loadLayout.setDefault_loadNoData(msg);
                    loadLayout.loadNoData();
                }

            } else if (requestCode == 101) {
                favoriteState = JsonUtil.getIsfavorite(json);
                if (favoriteState == 1) {
                    favoriteIcon.setImageResource(R.mipmap.ic_task_favorite_on);
                } else {
                    favoriteIcon.setImageResource(R.mipmap.ic_task_favorite_off);
                }
            } else if (requestCode == 104) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dissprogressDialog();
                if (status == 1) {
                    TaskDetalItemModel model = TaskDetailItemJson.json(json, new ArrayList<PhotoWallData>());
                    ArrayList<TaskDetalItemData> itemDatas = model.getItemDatas();
                    // An empty page sets the footer to no more data; a non-empty one resets it and
                    // stamps each entry with the task owner's uid.
                    if (itemDatas != null && itemDatas.size() >= 1) {
                        refreshLayout.setNoMoreData(false);//设置 Footer 为普通状态
                        for (int i = 0; i < itemDatas.size(); i++) {
                            itemDatas.get(i)
                                    .setUid(taskDetail.getUid() + "");
                        }
                    } else {
                        itemDatas = new ArrayList<>();
                        refreshLayout.setNoMoreData(true);//设置 Footer 为 没有更多数据
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    // Page 0 replaces the list and later pages append, following commentPage from
                    // onLoadMore().
                    if (commentPage == 0) {
                        itemList.clear();
                    }
                    itemList.addAll(itemDatas);
                    boolean isZbgyModel = false;
                    // Model 4 tasks of type below 2, or of type 3, mark every entry with is_zbgy 1
                    // before the model, status and uid are copied onto each entry.
                    if (taskDetail.getModel_id() == 4 && taskDetail.getTask_type() < 2) {
                        isZbgyModel = true;
                    }

                    if (taskDetail.getModel_id() == 4 && taskDetail.getTask_type() == 3) {
                        isZbgyModel = true;
                    }
                    if (itemList.size() > 0) {
                        for (int i = 0; i < itemList.size(); i++) {
                            if (isZbgyModel) {
                                itemList.get(i)
                                        .setIs_zbgy(1);
                            }
                            itemList.get(i)
                                    .setModel_id(taskDetail.getModel_id());
                            itemList.get(i)
                                    .setTast_status(taskDetail.getTask_status());
                            itemList.get(i)
                                    .setUid(taskDetail.getUid());
                            // One industry parent name marks every entry with the naming flag.
                            switch (taskDetail.getIndus_pid_name()) {
                                case "起名取名":
                                    itemList.get(i)
                                            .setIs_bename(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The empty-state bottom layout shows only when no entries exist.
                        layoutBottom.setVisibility(View.GONE);

                    } else {
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                    serviceAdapter.setData(itemList);
                }
            } else if (requestCode == 106) {
                dissprogressDialog();
                if (status == 1) {
                    // Parses and keeps the share data, so later share taps skip this request.
                    shareData = ShareParser.parseShareData(json);
                    showSharePopup();
                } else {
                    WKToast.show(this, msg);
                }
            } else if (requestCode == 115) {
                showToast(msg);
                dissprogressDialog();
                loadData();
            } else if (requestCode == 117) {
                dissprogressDialog();
                loadData();
            } else if (requestCode == 212) {
                dissprogressDialog();
                dissprogressDialog();
                if (status == 1) {
                    showLoadingProgressDialog();
                    // With the pay privilege granted, the order for this task is loaded and its
                    // payment page opened.
                    myRepository.loadTaskDetail(this.taskId,
                            new Function1<BaseBean<TKKBean>, Unit>() {
                                @Override
                                public Unit invoke(BaseBean<TKKBean> tkkData) {
                                    dissprogressDialog();
                                    if (tkkData.getStatus()) {
                                        PayOrderDetailActivity.launchWithTask(TaskDetailsActivity.this,
                                                tkkData.getData()
                                                        .getOrder_id(), TaskDetailsActivity.this.taskId);
                                    }
                                    return null;
                                }
                            }, new Function1<NetworkException, Unit>() {

                                @Override
                                public Unit invoke(NetworkException networkException) {
                                    dissprogressDialog();
                                    showToast(networkException.getErrorMsg());
                                    return null;
                                }
                            });
                } else {
                    WKToast.show(this, msg);
                    loadData();
                }
            } else if (requestCode == 219) {
                try {
                    dissprogressDialog();
                    if (status == 1) {
                        JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                        //是否有优惠券
                        if (JsonFormat.getJSONInt(jsonObject, "is_coupon") == 1) {
                            String couponTime = JsonFormat.getJSONString(jsonObject, "coupon_end_time");
                            if (!TextUtils.isEmpty(couponTime)) {
                                //有优惠券，弹框提示
                                final Custom3Dialog.Builder customDialog = new Custom3Dialog.Builder(this);
                                customDialog.setTitle("支付提示");
                                customDialog.setMessage(Html.fromHtml(couponTime));
                                customDialog.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goToPay();
                                    }
                                });
                                customDialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }

                                });
                                customDialog.create()
                                        .show();
                                return;
                            }
                        }
                        goToPay();
                    } else {
                        WKToast.show(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1001) {
                if (status == 1) {
                    // Stores the new-auth flag from the auth info reply that event code 4
                    // requested.
                    sharedManager.set_Is_new_auth(UserInfoHelper.parseRealName(
                            new JSONObject(json).getJSONObject("data")).getAuth_new());
                }
            }

        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the favorite state on every resume for a signed-in user (code 101).
        if (isLogin()) {
            EmployerApi.getTaskFavoriteState(taskId, 101, hashCode());
        }
        // Clears the share popup's progress indicator when the page comes back after a share.
        if (sharePopup != null) {
            sharePopup.dismissProgress();
        }
    }

    @Override
    public void onShareSpeak(String content) {
        // Passes the text entered for the weibo share on to the share popup.
        sharePopup.shareToSinaWeibo(content);
    }
}
