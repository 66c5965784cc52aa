package com.norreza.employer.android;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.adapter.BidAdapter2;
import com.norreza.employer.android.adapter.BidUserAdapter2;
import com.norreza.employer.android.adapter.TaskDescAdapter;
import com.norreza.employer.android.adapter.TaskFileAdapter;
import com.norreza.employer.android.adapter.TaskWorkAdapter;
import com.norreza.employer.android.api.TaskApi;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.AuthInfoParser;
import com.norreza.employer.android.parser.ShareDataParser;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.service.LoginService;
import com.norreza.employer.android.util.TextHighlighter;
import com.norreza.employer.android.widget.Custom3Dialog;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.TaskDetailTable;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.jsonencode.TaskDetailItemJson;
import com.norreza.epwk_lib.jsonencode.TaskDetailJson;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.model.TaskDetalItemModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.flowlayout.FlowLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagAdapter;
import com.milanix.networklib.bean.AboutLabelDoc;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.TKKBean;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.bean.TaskDetailStageInfoBean;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.workFile;
import com.milanix.networklib.net.exception.NetworkException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.json.JSONObject;

/**
 * 任务详情
 */

public class TaskDetailsActivity extends BaseAsyncActivity
        implements SharePopup.OnPopupActionListener, SinaShareView.OnSinaShareListener, View.OnClickListener, d_2,
        com.scwang.smartrefresh.layout.d.b_2 {
    private TextView badgeTypeThirteen;
    private TextView badgeTypeTwentyFive;
    private TaskDetailData taskDetail;
    private ImageView avatarImage;
    private TextView bidCountView;
    private ImageView coverImage;
    private ImageView starIconThree;
    private ImageView shareIcon;
    private ImageView callIcon;
    private ImageView chatIcon;
    private SharedManager sharedManager;
    private ImageView arrowOneIcon;
    private ImageView arrowTwoIcon;
    private LinearLayoutCompat bountyLayout;
    private ImageView arrowIcon;
    private ImageView arrowFourIcon;
    private TaskDetailStageInfoBean stageInfo;
    private ImageView arrowIconFive;
    private TextView contentText;
    private LinearLayout bottomButtonLayout;
    private TextView deadlineText;
    private TextView deadlineLabel;
    private Button actionButtonOne;
    private TextView createTimeText;
    private TextView bidCountText;
    private TextView handWorkCountText;
    private Button actionButtonThree;
    private TextView statusNameFour;
    private TextView titleText;
    private Button actionButtonFour;
    private TextView statusNameFive;
    private Button actionButtonFive;
    private TextView categoryText;
    private Button aftermarketTwo;
    private ImageView pendingIconOne;
    private ImageView pendingIconTwo;
    private TextView cashExplainText;
    private Button aftermarketThree;
    private ImageView pendingIconThree;
    private ImageView pendingIconFour;
    private TextView actionTextView;
    private ImageView pendingIconFive;
    private ImageView cashExplainIcon;
    private ImageView pendingIconSix;
    private ImageView favoriteIcon;
    private int modelId;
    private TextView badgeText1;
    private ImageView rightIcon;
    private TextView badgeText2;
    RecyclerView bidUserRecyclerView;
    private WkRelativeLayout loadLayout;
    private TextView badgeText3;
    TaskDescAdapter bidderRecycler;
    private SmartRefreshLayout refreshLayout;
    private TextView amountText;
    private TextView badgeText5;
    ImageView coverView;
    private TextView badgeText6;
    RecyclerView fileRecycler;
    private ShareData shareData;
    private LinearLayoutCompat guestHintLayout;
    RecyclerView fileRecyclerView2;
    private SharePopup sharePopup;
    private ConstraintLayout constraintLayout2;
    private TextView noticeText2;
    TaskFileAdapter fileAdapter;
    private RecyclerView recyclerView;
    BidAdapter2 bidAdapter;
    private SimpleDraweeView avatarView;
    private TextView descText;
    private TextView creditView;
    ConstraintLayout layoutBottom;
    private TextView priceText;
    private TextView countdownText;
    private TaskWorkAdapter serviceAdapter;
    private TextView areaText;
    LinearLayoutCompat requireLayout;
    private TextView carryOutText;
    private BidUserAdapter2 taskAdapter;
    LinearLayoutCompat bidListLayout;
    private TextView countText;
    private TextView aftermarketText;
    private TextView countText2;
    private TextView badgeTypeTwo;
    private TextView badgeTypeThree;
    private TextView badgeTypeFour;
    private TextView badgeTypeSix;
    private String bidStatus = "";
    private String emptyText = "";
    private ArrayList<TaskBean> tasks = new ArrayList<>();
    private ArrayList<ServiceBean> serviceList2 = new ArrayList<>();
    private ArrayList<TaskDetalItemData> itemList = new ArrayList<>();
    private ArrayList<workFile> workFileList = new ArrayList<>();
    ArrayList<TaskFiles> taskFileList = new ArrayList<>();
    private MyRepository myRepository = new MyRepository();
    /**
     * Both filters are sent as "all" with every comment-list request made from the detail handler.
     */
    private String statusFilter = "all";
    private String sortFilter = "all";
    private boolean hasFiles = false;
    ArrayList<TaskDetailData> descList = new ArrayList<>();
    /**
     * employMode becomes 1 only for tender and hire task types and is never set back to 0.
     */
    int employMode = 0;
    boolean autoRefresh = false;
    /**
     * The task's own id, used for requests, the local table and the pay screen. It is distinct
     * from the request code passed to onRequestSuccess.
     */
    String taskId = "";
    int commentPage;
    private String chatStatus;
    private String serviceHint;
    private int favoriteState;

    @Override
    protected int setContentView() {
        return 2131492937;
    }

    @Override
    protected void singleLogin() {
        LoginService.start(this, "");
    }

    /**
     * The taskId parameter is the request code (100 detail, 101 favourite state, 104 comment page,
     * 106 share data, 115 and 117 reload, 212 order lookup, 219 coupon check, 1001 auth info). It
     * hides the field this.taskId, which holds the task's own id. Any exception in a branch ends
     * the method through the empty outer catch, leaving earlier UI changes in place and skipping
     * the rest.
     */
    @Override
    public void onRequestSuccess(int taskId,
                                 String json,
                                 String message,
                                 HttpResult.HttpResultLoadState state,
                                 String taskName) {
        try {
            int status = JsonUtil.getStatus(json);
            // 处理不同请求类型的回调
            String msg = JsonUtil.getMsg(json);
            if (taskId == 100) {
                if (status == 1) {
                    itemList.clear();
                    // This request for the first comment page goes out before the detail is
                    // parsed, so it is sent even when parsing fails below. Its 104 handler reads
                    // taskDetail.getUid() and getModel_id(), so it depends on taskDetail being
                    // assigned in this same callback.
                    TaskApi.getCommentList(0, this.taskId, statusFilter, sortFilter, 104, hashCode(), HttpResult.HttpResultLoadState.FISTLOAD);
                    taskDetail = TaskDetailJson.taskDetailJson(json);
                    if (taskDetail == null) {
                        loadLayout.loadNetError();
                        return;
                    }
                    // A detail status of 1 hides the load layout and returns before any field is
                    // filled. modelId, the buttons and the progress views then keep their previous
                    // values.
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
                    // The cash explanation is used only when it is non-empty and is_read_sj is
                    // exactly "1". equals is called on that value, so a null there ends the
                    // handler.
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
                    // The task id is recorded in the local detail table with 1 on every successful
                    // load.
                    TaskDetailTable.getInstance(this).insertData(this.taskId, 1);
                    // When stageInfo or its stage is absent, the button state and name fields keep
                    // their previous values. On a first load those are "" for bidStatus and
                    // emptyText and null for the other two.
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
                    if (taskDetail.getServerIcons() != null) {
                        for (int i = 0; i < taskDetail.getServerIcons().size(); i++) {
                            int icon = (int) taskDetail.getServerIcons().get(i);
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


                        // Each badge is set both ways so that a reload without a code hides its
                        // badge. When getServerIcons() is null, no badge is touched and all keep
                        // their previous state.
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

                        // Code 4 drives badgeTypeSix and code 6 drives badgeTypeFour. Keep this
                        // pairing when editing the mapping.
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
                    String detailStr = taskDetail.getExt_desc();
                    // Worked example: ext_desc "Deadline" (8 chars) and head4 "3 days" give
                    // "Deadline: 3 days" (16 chars). The span runs from index 9, the space after
                    // the colon, to index 16, so the head4 part is coloured and the label is not.
                    if (!TextUtils.isEmpty(taskDetail.getHead4())) {
                        detailStr += ": " + taskDetail.getHead4();
                        TextHighlighter.setHighlightText(countdownText,
                                detailStr,
                                new TextHighlighter.HighlightSpan(taskDetail.getExt_desc()
                                        .length() + 1, detailStr.length(), getResources().getColor(2131100127)));
                    } else {
                        countdownText.setText(detailStr);
                    }
                    // count tallies the non-empty names, but the views take entries 0 to count-1
                    // by position. With more than four non-empty names no branch matches, and the
                    // four text views keep their earlier text.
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

                    // A string switch throws on a null type name, and that ends the handler
                    // through the outer catch. Neither employMode nor autoRefresh is reset on
                    // reload, so once set they stay set for the life of the activity.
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
                    // The viewer is the publisher when the stored user id equals the task uid. The
                    // publisher gets the single red-text action button and updateButtons().
                    // Everyone else gets the bid list and updateTaskViews(). The same comparison
                    // decides the description filtering below.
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
                            bidUserRecyclerView.setVisibility(View.VISIBLE);
                            // The list is cleared only when the new description list is non-empty.
                            // A null or empty list leaves the previous entries and recycler
                            // visibility as they were.
                            descList.clear();
                            // 非发布者只看到状态不为0的描述（倒序）
                            if (!sharedManager.getUser_Id()
                                    .equals(taskDetail.getUid())) {
                                for (int i = taskDetail.getTask_desc_new()
                                         .size() - 1; i >= 0; i--) {
                                    int exitst_status = taskDetail.getTask_desc_new()
                                            .get(i)
                                            .getExt_status();
                                    if (exitst_status != 0) {
                                        descList.add(taskDetail.getTask_desc_new()
                                                .get(i));
                                    }
                                }
                            } else {
                                // The publisher sees every description in server order, while
                                // others see a filtered list in reverse order. The two views
                                // therefore differ in ordering as well as content.
                                descList.addAll(taskDetail.getTask_desc_new());
                            }
                            bidderRecycler.setData(descList);
                        }
                    }
                    if (taskDetail.getImgDatas() != null) {
//图片列表
                        workFileList.clear();
                        for (int i = 0; i < taskDetail.getImgDatas()
                                .size(); i++) {
                            // Only image entries of type 1 become workFile items. Other types are
                            // dropped, and an empty result hides the image list.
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
                            bidAdapter.setData(workFileList);
                        } else {
                            fileRecyclerView2.setVisibility(View.GONE);
                        }
                    }
                    if (taskDetail.getFileDatas() != null) {
//文档列表
                        taskFileList.clear();
                        for (int i = 0; i < taskDetail.getFileDatas()
                                .size(); i++) {
                            // Only file entries of type 3 are listed as documents. An empty result
                            // hides the document recycler.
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
                        // There are three progress layouts. modelId below 4 uses the first.
                        // Otherwise a task type other than 3 uses the second. Model 4 and above
                        // with type 3 uses the third, which has no six-step variant. Each layout
                        // uses its own icon resources per step position.
                        if (modelId < 4) {
                            if (taskDetail.getStatusDatas().size() > 4) {
                                //1
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(0).getTime())
                                        && !taskDetail.getStatusDatas().get(0).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        avatarImage.setImageResource(2131558559);
                                    } else {
                                        avatarImage.setImageResource(2131558560);
                                    }
                                    pendingIconOne.setVisibility(View.GONE);
                                    badgeText1.setVisibility(View.VISIBLE);
                                    badgeText1.setText(taskDetail.getStatusDatas().get(0).getTime());
                                } else {
                                    avatarImage.setImageResource(2131558560);
                                    badgeText1.setVisibility(View.GONE);
                                }
                                //2
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(1).getTime())
                                        && !taskDetail.getStatusDatas().get(1).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        coverImage.setImageResource(2131559460);
                                        arrowOneIcon.setImageResource(2131559139);
                                    } else {
                                        coverImage.setImageResource(2131559461);
                                    }
                                    pendingIconTwo.setVisibility(View.GONE);
                                    badgeText2.setVisibility(View.VISIBLE);
                                    badgeText2.setText(taskDetail.getStatusDatas().get(1).getTime());
                                } else {
                                    coverImage.setImageResource(2131559461);
                                    badgeText2.setVisibility(View.GONE);
                                }
                                //3
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(2).getTime())
                                        && !taskDetail.getStatusDatas().get(2).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        starIconThree.setImageResource(2131558427);
                                        arrowTwoIcon.setImageResource(2131559139);
                                    } else {
                                        starIconThree.setImageResource(2131558428);
                                    }
                                    pendingIconThree.setVisibility(View.GONE);
                                    badgeText3.setVisibility(View.VISIBLE);
                                    badgeText3.setText(taskDetail.getStatusDatas().get(2).getTime());
                                } else {
                                    starIconThree.setImageResource(2131558428);
                                    badgeText3.setVisibility(View.GONE);
                                }
                                //4
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(3).getTime())
                                        && !taskDetail.getStatusDatas().get(3).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        shareIcon.setImageResource(2131559533);
                                        arrowIcon.setImageResource(2131559139);
                                    } else {
                                        shareIcon.setImageResource(2131559534);
                                    }
                                    pendingIconFour.setVisibility(View.GONE);
                                    amountText.setVisibility(View.VISIBLE);
                                    amountText.setText(taskDetail.getStatusDatas().get(3).getTime());
                                } else {
                                    shareIcon.setImageResource(2131559534);
                                    amountText.setVisibility(View.GONE);
                                }
                                //5
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(2131559535);
                                        arrowFourIcon.setImageResource(2131559139);
                                    } else {
                                        callIcon.setImageResource(2131559536);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(2131559536);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //名字
                                deadlineText.setText(taskDetail.getStatusDatas().get(0).getName());
                                createTimeText.setText(taskDetail.getStatusDatas().get(1).getName());
                                bidCountText.setText(taskDetail.getStatusDatas().get(2).getName());
                                statusNameFour.setText(taskDetail.getStatusDatas().get(3).getName());
                                statusNameFive.setText(taskDetail.getStatusDatas().get(4).getName());
                            }
                            // Exactly six steps redraw step five with a different icon set,
                            // replacing what the block above drew for it. This block must stay
                            // after the "more than four" block. With five entries only the block
                            // above runs. With four or fewer neither runs, and the progress views
                            // keep whatever a previous load left in them.
                            if (taskDetail.getStatusDatas().size() == 6) {
                                arrowIconFive.setVisibility(View.VISIBLE);
                                guestHintLayout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(2131559583);
                                        arrowFourIcon.setImageResource(2131559139);
                                    } else {
                                        callIcon.setImageResource(2131559584);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(2131559584);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //6
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(5).getTime())
                                        && !taskDetail.getStatusDatas().get(5).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        chatIcon.setImageResource(2131559535);
                                        arrowIconFive.setImageResource(2131559139);
                                    } else {
                                        chatIcon.setImageResource(2131559536);
                                    }
                                    pendingIconSix.setVisibility(View.GONE);
                                    badgeText6.setVisibility(View.VISIBLE);
                                    badgeText6.setText(taskDetail.getStatusDatas().get(5).getTime());
                                } else {
                                    chatIcon.setImageResource(2131559536);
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
                                        avatarImage.setImageResource(2131558559);
                                    } else {
                                        avatarImage.setImageResource(2131558560);
                                    }
                                    pendingIconOne.setVisibility(View.GONE);
                                    badgeText1.setVisibility(View.VISIBLE);
                                    badgeText1.setText(taskDetail.getStatusDatas().get(0).getTime());
                                } else {
                                    avatarImage.setImageResource(2131558560);
                                    badgeText1.setVisibility(View.GONE);
                                }
                                //2
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(1).getTime())
                                        && !taskDetail.getStatusDatas().get(1).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        coverImage.setImageResource(2131558427);
                                        pendingIconTwo.setVisibility(View.GONE);
                                        arrowOneIcon.setImageResource(2131559139);
                                    } else {
                                        coverImage.setImageResource(2131558428);
                                    }
                                    pendingIconOne.setVisibility(View.GONE);
                                    badgeText2.setVisibility(View.VISIBLE);
                                    badgeText2.setText(taskDetail.getStatusDatas().get(1).getTime());
                                } else {
                                    coverImage.setImageResource(2131558428);
                                    badgeText2.setVisibility(View.GONE);
                                }
                                //3
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(2).getTime())
                                        && !taskDetail.getStatusDatas().get(2).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        starIconThree.setImageResource(2131559533);
                                        arrowTwoIcon.setImageResource(2131559139);
                                    } else {
                                        starIconThree.setImageResource(2131559534);
                                    }
                                    pendingIconThree.setVisibility(View.GONE);
                                    badgeText3.setVisibility(View.VISIBLE);
                                    badgeText3.setText(taskDetail.getStatusDatas().get(2).getTime());
                                } else {
                                    starIconThree.setImageResource(2131559534);
                                    badgeText3.setVisibility(View.GONE);
                                }
                                //4
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(3).getTime())
                                        && !taskDetail.getStatusDatas().get(3).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        shareIcon.setImageResource(2131559460);
                                        arrowIcon.setImageResource(2131559139);
                                    } else {
                                        shareIcon.setImageResource(2131559461);
                                    }
                                    pendingIconFour.setVisibility(View.GONE);
                                    amountText.setVisibility(View.VISIBLE);
                                    amountText.setText(taskDetail.getStatusDatas().get(3).getTime());
                                } else {
                                    shareIcon.setImageResource(2131559461);
                                    amountText.setVisibility(View.GONE);
                                }
                                //5
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(2131559535);
                                        arrowFourIcon.setImageResource(2131559139);
                                    } else {
                                        callIcon.setImageResource(2131559536);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(2131559536);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //名字
                                deadlineText.setText(taskDetail.getStatusDatas().get(0).getName());
                                createTimeText.setText(taskDetail.getStatusDatas().get(1).getName());
                                bidCountText.setText(taskDetail.getStatusDatas().get(2).getName());
                                statusNameFour.setText(taskDetail.getStatusDatas().get(3).getName());
                                statusNameFive.setText(taskDetail.getStatusDatas().get(4).getName());
                            }
                            if (taskDetail.getStatusDatas().size() == 6) {
                                arrowIconFive.setVisibility(View.VISIBLE);
                                guestHintLayout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                        && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        callIcon.setImageResource(2131558583);
                                        arrowFourIcon.setImageResource(2131559139);
                                    } else {
                                        callIcon.setImageResource(2131558584);
                                    }
                                    pendingIconFive.setVisibility(View.GONE);
                                    badgeText5.setVisibility(View.VISIBLE);
                                    badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                                } else {
                                    callIcon.setImageResource(2131558584);
                                    badgeText5.setVisibility(View.GONE);
                                }
                                //6
                                if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(5).getTime())
                                        && !taskDetail.getStatusDatas().get(5).getTime().equals("未进行")) {
                                    if (taskDetail.getNow_status() > 0) {
                                        chatIcon.setImageResource(2131559535);
                                        arrowIconFive.setImageResource(2131559139);
                                    } else {
                                        chatIcon.setImageResource(2131559536);
                                    }
                                    pendingIconSix.setVisibility(View.GONE);
                                    badgeText6.setVisibility(View.VISIBLE);
                                    badgeText6.setText(taskDetail.getStatusDatas().get(5).getTime());
                                } else {
                                    chatIcon.setImageResource(2131559536);
                                    badgeText6.setVisibility(View.GONE);
                                }
                                categoryText.setText(taskDetail.getStatusDatas().get(5).getName());
                            }
                        } else if (taskDetail.getStatusDatas().size() > 4) {
                            //1
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(0).getTime())
                                    && !taskDetail.getStatusDatas().get(0).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    avatarImage.setImageResource(2131558559);
                                } else {
                                    avatarImage.setImageResource(2131558560);
                                }
                                pendingIconOne.setVisibility(View.GONE);
                                badgeText1.setVisibility(View.VISIBLE);
                                badgeText1.setText(taskDetail.getStatusDatas().get(0).getTime());
                            } else {
                                avatarImage.setImageResource(2131558560);
                                badgeText1.setVisibility(View.GONE);
                            }
                            //2
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(1).getTime())
                                    && !taskDetail.getStatusDatas().get(1).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    coverImage.setImageResource(2131559533);
                                    arrowOneIcon.setImageResource(2131559139);
                                } else {
                                    coverImage.setImageResource(2131559534);
                                }
                                pendingIconTwo.setVisibility(View.GONE);
                                badgeText2.setVisibility(View.VISIBLE);
                                badgeText2.setText(taskDetail.getStatusDatas().get(1).getTime());
                            } else {
                                coverImage.setImageResource(2131559534);
                                badgeText2.setVisibility(View.GONE);
                            }
                            //3
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(2).getTime())
                                    && !taskDetail.getStatusDatas().get(2).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    starIconThree.setImageResource(2131559460);
                                    arrowTwoIcon.setImageResource(2131559139);
                                } else {
                                    starIconThree.setImageResource(2131559461);
                                }
                                pendingIconThree.setVisibility(View.GONE);
                                badgeText3.setVisibility(View.VISIBLE);
                                badgeText3.setText(taskDetail.getStatusDatas().get(2).getTime());
                            } else {
                                starIconThree.setImageResource(2131559461);
                                badgeText3.setVisibility(View.GONE);
                            }
                            //4
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(3).getTime())
                                    && !taskDetail.getStatusDatas().get(3).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    shareIcon.setImageResource(2131558583);
                                    arrowIcon.setImageResource(2131559139);
                                } else {
                                    shareIcon.setImageResource(2131558584);
                                }
                                pendingIconFour.setVisibility(View.GONE);
                                amountText.setVisibility(View.VISIBLE);
                                amountText.setText(taskDetail.getStatusDatas().get(3).getTime());
                            } else {
                                shareIcon.setImageResource(2131558584);
                                amountText.setVisibility(View.GONE);
                            }
                            //5
                            if (!TextUtils.isEmpty(taskDetail.getStatusDatas().get(4).getTime())
                                    && !taskDetail.getStatusDatas().get(4).getTime().equals("未进行")) {
                                if (taskDetail.getNow_status() > 0) {
                                    callIcon.setImageResource(2131559535);
                                    arrowFourIcon.setImageResource(2131559139);
                                } else {
                                    callIcon.setImageResource(2131559536);
                                }
                                pendingIconFive.setVisibility(View.GONE);
                                badgeText5.setVisibility(View.VISIBLE);
                                badgeText5.setText(taskDetail.getStatusDatas().get(4).getTime());
                            } else {
                                callIcon.setImageResource(2131559536);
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

                    // The tip dialog has no-op handlers and appears on every successful detail
                    // load. That includes reloads triggered by requests 115, 117 and failed 212.
                    if (!TextUtils.isEmpty(taskDetail.getReg_time_tip())) {
                        new EpDialog(this, taskDetail.getReg_time_tip(), getString(2131690013), 0,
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

            } else if (taskId == 101) {
                favoriteState = JsonUtil.getIsfavorite(json);
                // Only the value 1 selects the favourited icon. Any other value, including a
                // missing flag, shows the other icon.
                if (favoriteState == 1) {
                    favoriteIcon.setImageResource(2131558893);
                } else {
                    favoriteIcon.setImageResource(2131558894);
                }
            } else if (taskId == 104) {
                // These calls and the dialog dismissal run before the status check, so they happen
                // on failed responses too.
                refreshLayout.c();
                refreshLayout.a();
                dissprogressDialog();
                if (status == 1) {
                    TaskDetalItemModel model = TaskDetailItemJson.json(json);
                    ArrayList<TaskDetalItemData> itemDatas = model.getItemDatas();
                    // A page with no items switches the footer to its no-more-data state, and a
                    // page with items switches it back. Each received item is given the
                    // publisher's uid as a string.
                    if (itemDatas != null && itemDatas.size() >= 1) {
                        refreshLayout.d(false);//设置 Footer 为普通状态
                        for (int i = 0; i < itemDatas.size(); i++) {
                            itemDatas.get(i)
                                    .setUid(taskDetail.getUid() + "");
                        }
                    } else {
                        itemDatas = new ArrayList<>();
                        refreshLayout.d(true);//设置 Footer 为 没有更多数据
                        refreshLayout.b();
                    }

                    // Page 0 replaces the list and later pages append, so commentPage must be 0
                    // for a fresh load. Line 205 clears the list as well when the detail reloads.
                    if (commentPage == 0) {
                        itemList.clear();
                    }
                    itemList.addAll(model.getItemDatas());
                    // The flag is set for model 4 with task type 0 or 1 (below 2), or exactly 3.
                    // For example, model 4 with type 2 leaves it false. It is only ever set to 1
                    // on items and never cleared.
                    boolean isZbgyModel = false;
                    if (taskDetail.getModel_id() == 4 && taskDetail.getTask_type() < 2) {
                        isZbgyModel = true;
                    }

                    if (taskDetail.getModel_id() == 4 && taskDetail.getTask_type() == 3) {
                        isZbgyModel = true;
                    }
                    if (itemList.size() > 0) {
                        // The loop covers the whole accumulated list, so items from earlier pages
                        // are stamped again with the current model, status and uid on every page.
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
                            // This matches the industry parent name, not the task type name
                            // matched earlier, and the two literals differ. A null industry name
                            // throws here and ends the handler.
                            switch (taskDetail.getIndus_pid_name()) {
                                case "起名取名":
                                    itemList.get(i)
                                            .setIs_bename(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // layoutBottom is visible only when the accumulated comment list is empty.
                        layoutBottom.setVisibility(View.GONE);

                    } else {
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                    serviceAdapter.setData(itemList);
                }
            } else if (taskId == 106) {
                dissprogressDialog();
                if (status == 1) {
                    // The share popup is shown only after the share data has been parsed, so the
                    // popup always works from this response.
                    shareData = ShareDataParser.parse(json);
                    showSharePopup();
                } else {
                    WKToast.show(this, msg);
                }
            } else if (taskId == 115) {
                // Request 115 shows the server message and reloads whatever the status, while 117
                // reloads without a message.
                showToast(msg);
                dissprogressDialog();
                loadData();
            } else if (taskId == 117) {
                dissprogressDialog();
                loadData();
            } else if (taskId == 212) {
                dissprogressDialog();
                dissprogressDialog();
                // On success the order is fetched and the pay screen opens with its order id and
                // the task id. Both callbacks dismiss the loading dialog. A false status from the
                // repository only dismisses it.
                if (status == 1) {
                    showLoadingProgressDialog();
                    // this.taskId is needed here because the method parameter of the same name is
                    // the request code.
                    myRepository.loadTaskDetail(this.taskId,
                            new Function1<BaseBean<TKKBean>, Unit>() {
                                @Override
                                public Unit invoke(BaseBean<TKKBean> tkkData) {
                                    dissprogressDialog();
                                    if (tkkData.getStatus()) {
                                        PayOrderDetailActivity.start(TaskDetailsActivity.this,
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
                    // On failure the server message is shown and the detail is reloaded, so the
                    // screen reflects the current state after a rejected action.
                    WKToast.show(this, msg);
                    loadData();
                }
            } else if (taskId == 219) {
                try {
                    dissprogressDialog();
                    if (status == 1) {
                        // Parse errors in the coupon response are caught here and do not reach the
                        // outer handler. The dialog body is rendered as HTML.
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
                                    public void onClick(DialogInterface arg0, int arg1) {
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
                                // Returning here keeps goToPay() below from running as well, so
                                // with a coupon the payment starts only from the dialog's positive
                                // button.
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
            } else if (taskId == 1001) {
                if (status == 1) {
                    // Auth info is handled only on status 1. Other statuses leave this request
                    // without any visible effect.
                    AuthInfoParser.handleAuthInfo(this,
                            new JSONObject(json).getJSONObject("data"));
                }
            }

        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the favourite icon is fetched again after returning from
        // other screens. Guests never send the request.
        if (isLogin()) {
            TaskApi.getFavoriteState(taskId, 101, hashCode());
        }
        if (sharePopup != null) {
            sharePopup.refresh();
        }
    }

    @Override
    public void onShareSpeak(String content) {
        sharePopup.shareToSina(content);
    }


    /**
     * Tag adapter that inflates a fresh item view per label with a null parent and shows the
     * label's special key.
     */
    class LabelAdapter extends TagAdapter<AboutLabelDoc> {
        public LabelAdapter(List<AboutLabelDoc> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int arg1, AboutLabelDoc bean2) {
            View view = getLayoutInflater().inflate(R.layout.ask_detail_tag_gv_item,
                    null);
            TextView labelText = view.findViewById(R.id.gv_labelname_tv);
            labelText.setText(bean2.getSpecialKey());
            return view;
        }
    }
}
