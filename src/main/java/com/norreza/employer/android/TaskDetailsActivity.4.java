package com.norreza.employer.android;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.norreza.employer.android.adapter.TalentAdapter;
import com.norreza.employer.android.adapter.GuidelineAdapter;
import com.norreza.employer.android.adapter.BidUserAdapter2;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.flowlayout.FlowLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagAdapter;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.milanix.networklib.bean.AboutLabelDoc;
import com.milanix.networklib.bean.Doc;
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.TalentBean;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.taskDetails;
import com.milanix.networklib.bean.workFile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;
import com.norreza.employer.android.util.TextHighlighter;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailsActivity extends BaseAsyncActivity implements SharePopup.OnPopupActionListener, SinaShareView.OnSinaShareListener,
    View.OnClickListener, d_2, com.scwang.smartrefresh.layout.d.b_2 {

  private String emptyText = "";

  LinearLayoutCompat bidListLayout;
  RecyclerView serviceList;
  private TextView badgeTypeTwo;
  private TextView badgeTypeThree;
  private TextView badgeTypeFour;
  private TextView badgeTypeSix;
  private TextView badgeTypeThirteen;
  private TextView badgeTypeTwentyFive;

  private ConstraintLayout contentLayout;
  private ConstraintLayout bidLayout;
  private LinearLayoutCompat contentLayout2;
  private ConstraintLayout bottomLayout2;
  ConstraintLayout emptyLayout;
  ConstraintLayout layoutBottom;
  private LinearLayoutCompat bidLayout2;
  private LinearLayoutCompat bidInfoLayout;
  private WkRelativeLayout loadLayout;
  private SmartRefreshLayout refreshLayout;

  private TextView bidCountView;
  private LinearLayoutCompat bountyLayout;
  private TextView bountyTitle1;
  private TextView bountyCash1;
  private TextView bountyTitle2;
  private TextView bountyCash2;
  private TextView bountyTitle3;
  private TextView bountyCash3;

  private SimpleDraweeView avatarView;
  private TextView nameView;
  private TextView actionTextView;
  private TextView deadlineLabel;
  private TextView titleText;
  private TextView countdownText;
  private TextView cashText;
  private TextView handWorkCountText;
  private TextView descText;
  private TextView creditView;
  private TextView priceText;
  private TextView areaText;

  private TextView carryOutText;
  private TextView aftermarketText;                                                                       //售后服务
  private TextView countText;
  private TextView countText2;

  private TextView bidCountText;
  private TextView createTimeText;
  private TextView deadlineText;
  private TextView contentText;
  private TextView appProcessText;

  private TextView completeText;

  private LinearLayout bottomButtonLayout;


  private TextView amountText;

  private TextView statusNameFive;
  private TextView categoryText;
  private TextView badgeText5;
  private TextView badgeText6;

  private TextView statusNameFour;
  private TextView badgeText1;

  private TextView badgeText2;
  private TextView badgeText3;
  private TextView budgetLabel;
  private ImageView moreIcon;
  private ImageView iconView;

  /**
   * Holds the task files whose if_img is 0. The image files go to workFileList instead.
   */
  ArrayList<TaskFiles> taskFileList = new ArrayList<>();
  LabelAdapter labelAdapter;
  private TalentAdapter talentAdapter;
  private BidUserAdapter2 taskAdapter;
  private GuidelineAdapter docAdapter;
  TagFlowLayout labelFlowLayout;

  private ArrayList<TalentBean> talents = new ArrayList<>();
  private ArrayList<TaskBean> tasks = new ArrayList<>();
  private ArrayList<ServiceBean> serviceList2 = new ArrayList<>();
  private ArrayList<workFile> workFileList = new ArrayList<>();
  private ArrayList<Doc> docs = new ArrayList<>();
  private ArrayList<AboutLabelDoc> labels = new ArrayList<>();
  private ImageView badgeIcon1;
  private ImageView badgeIcon2;
  private ImageView badgeIcon3;
  private ImageView badgeIcon4;
  private ImageView badgeIcon5;
  private ImageView badgeIcon6;

  private TaskRepository taskRepository = new TaskRepository();
  //流程状态图
  private ImageView avatarImage;
  private ImageView coverImage;
  private ImageView starIconThree;
  private ImageView shareIcon;
  private ImageView callIcon;
  private ImageView chatIcon;
  private ImageView arrowIconOne;
  private ImageView arrowIconTwo;
  private ImageView arrowIcon;
  private ImageView arrowIconFour;
  private ImageView arrowIconFive;

  boolean autoRefresh = false;

  String  taskId = ""; //任务iD
  /**
   * Set to the process desc only while the deadline has not yet passed.
   */
  String  countdownLabel = "";
  String  guideUrl = "";
  String  labelUrl = "";

  private ArrayList<taskDetails.Task.BidUser.Service> bidServiceList = new ArrayList<>();

  /**
   * Page numbers for the recommendation lists. Page 1 resets the list instead of appending.
   */
  int bidPage;
  int noticePage;

  /**
   * Builds one label chip per AboutLabelDoc, showing its special key.
   */
  class LabelAdapter extends TagAdapter<AboutLabelDoc> {

    public LabelAdapter(List<AboutLabelDoc> datas) {
      super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, AboutLabelDoc aboutlabelDoc) {
      // Inflating with a null parent means the root layout_ attributes of item_label_view are not
      // applied.
      View view = getLayoutInflater().inflate(R.layout.item_label_view, null);
      TextView text = view.findViewById(R.id.specialKey);
      text.setText(aboutlabelDoc.getSpecialKey());
      return view;
    }

  }

  // Loads the task details and fills the screen with them
  public void loadTaskDetails() {
    // Uses the current taskId. One of the two callbacks below handles the result, and each returns
    // null.
    taskRepository.getTaskDetails(
        taskId,
        response -> {
          if (response.getStatus()) {
            refreshLayout.c();
            refreshLayout.a();
            loadLayout.loadSuccess();
            actionTextView.setVisibility(View.GONE);
            // On success, getAboutGuideline() and getAboutLabel() must be non-null, since their
            // URLs are read unconditionally.
            guideUrl = response.getData().getAboutGuideline().getUrl();
            labelUrl = response.getData().getAboutLabel().getUrl();
            deadlineLabel.setText(response.getData().getTask().getIndus().getIndusC().getIndusName());     //领域标签
            avatarView.setImageURI(response.getData().getTask().getIndus().getIndusP().getIndusPic());     //领域背景
            titleText.setText(Html.fromHtml(response.getData().getTask().getTaskTitle()));                                             //任务标题
            cashText.setText(response.getData().getTask().getCashStr());
            descText.setText(response.getData().getTask().getModelName());                                //任务模式
            // The same industry name fills both deadlineLabel and creditView. creditView is hidden
            // when that name is empty.
            if (TextUtils.isEmpty(response.getData().getTask().getIndus().getIndusC().getIndusName())) {
              creditView.setVisibility(View.GONE);
            } else {
              creditView.setText(response.getData().getTask().getIndus().getIndusC().getIndusName());
            }
            // The region is hidden only when both parts are empty, but the text is still set.
            // Province "A" with an empty city gives "项目地区：A-".
            if (TextUtils.isEmpty(response.getData().getTask().getProvince()) && TextUtils.isEmpty(response.getData().getTask().getCity())) {
              priceText.setVisibility(View.GONE);
            }
            priceText.setText("项目地区：" + response.getData().getTask().getProvince() + "-" + response.getData().getTask().getCity());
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
                  // Province and city are joined with no separator.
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
              // countText2 is hidden only when there is no limit block.
              countText2.setVisibility(View.GONE);
              aftermarketText.setVisibility(View.GONE);
              areaText.setVisibility(View.GONE);
              carryOutText.setVisibility(View.GONE);
              countText.setVisibility(View.GONE);
            }
            //悬赏奖金
            if (response.getData().getTask().getBountyDistDesc() != null) {
              bidCountView.setVisibility(View.VISIBLE);
              // Only sizes 1, 2 and 3 are handled. Any other size shows bidCountView but leaves
              // all three rows as they were.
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

            if (response.getData().getTask().getPayItemIco() != null) {
              boolean isTop = false;
              boolean isUrgent = false;
              boolean isSecret = false;
              boolean isPublic = false;
              boolean isPrt = false;
              boolean isVote = false;
              // Entries are matched by exact single-character equality. Unknown entries are
              // ignored, and repeats only set the same flag again.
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
                  // Each non-empty step desc is split into two lines of two characters, so it must
                  // be at least four characters long or substring throws. Characters past the
                  // fourth are dropped: "ABCDE" becomes "AB\nCD". The list is rewritten in place,
                  // so the setText calls below read the split form.
                  sb.append(statusName.substring(0, 2)).append("\n").append(statusName.substring(2, 4));
                  response.getData().getTask().getTaskProcessDesc().get(a).setDesc(sb.toString());
                }
              }
              // Switching on a String requires a non-null model name. Each case maps the same five
              // step slots to a different icon order. Names not listed draw no step icons.
              switch (response.getData().getTask().getModelName()) {
                case "招标":                                                                                       //招标
                case "雇佣":                                                                                      //雇佣
                  // Steps 0 to 4 are only indexed when there are more than four entries. A shorter
                  // list leaves every step icon and label unchanged.
                  if (response.getData().getTask().getTaskProcessDesc().size() > 4) {
                    // A step counts as reached only when classX equals "on" exactly. Arrows are
                    // only ever switched to the right-arrow image here and are never set back.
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
                      arrowIcon.setImageResource(R.mipmap.ic_arrow_right);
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
                  // A six-step list reuses step 4 with a different icon and adds step 5. Because
                  // this block runs after the size > 4 block, it overwrites callIcon,
                  // arrowIconFour and statusNameFive. Keep this order. With exactly five steps,
                  // the sixth-step views keep whatever state they already had.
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
                      arrowIcon.setImageResource(R.mipmap.ic_arrow_right);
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
                  // The same six-step override as the other branch, with the step-4 icon set to
                  // handwork instead of bid.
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
                // This model has no six-step override, so the sixth-step views are never shown for
                // it here.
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
                      arrowIcon.setImageResource(R.mipmap.ic_arrow_right);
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
              // Only a positive count shows the hand-work row. A null handWork or a zero count
              // hides it.
              if (response.getData().getTask().getHandWork().getCount() > 0) {
                contentLayout2.setVisibility(View.VISIBLE);
                handWorkCountText.setText("收到稿件数：" + response.getData().getTask().getHandWork().getCount());                 //稿件数
              } else {
                contentLayout2.setVisibility(View.GONE);
              }
            } else {
              contentLayout2.setVisibility(View.GONE);
            }
            if (response.getData().getTask().getModelName().equals("直接雇佣")) {
              completeText.setText("该任务为直接雇佣，仅限雇佣双方可见");
              // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
              // to its minimum dimensions first.
              Drawable drawable = getResources().getDrawable(R.mipmap.ic_delete);
              drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
              completeText.setCompoundDrawables( drawable, null, null, null);
            }
            // Status drives the lower section. "冻结中" hides the bid info. The three in-progress
            // statuses list hand works. Any other status, or an empty one, is dispatched by model
            // name.
            if (!TextUtils.isEmpty(response.getData().getTask().getProcessDesc().getExtDesc())) {
              if (response.getData().getTask().getProcessDesc().getExtDesc().equals("冻结中")) {
                bidInfoLayout.setVisibility(View.GONE);
              } else if (response.getData().getTask().getProcessDesc().getExtDesc().equals("任务进行中") || response.getData().getTask().getProcessDesc().getExtDesc().equals("待雇主验收") || response.getData().getTask().getProcessDesc().getExtDesc().equals("任务公示中")) {
                moreIcon.setImageResource(R.mipmap.ic_bid_more);
                // sign_up is used only when handWork is null, not when handWork exists with null
                // docs. In that case nothing is listed.
                if (response.getData().getTask().getHandWork() != null) {
                  if (response.getData().getTask().getHandWork().getDocs() != null) {
                    // This recheck can set contentLayout2 again, overriding the visibility chosen
                    // by the count check above.
                    if (response.getData().getTask().getHandWork().getCount() != 0) {
                      contentLayout2.setVisibility(View.VISIBLE);
                      handWorkCountText.setText("收到稿件数：" + response.getData().getTask().getHandWork().getCount());                 //稿件数
                    } else {
                      contentLayout2.setVisibility(View.GONE);
                    }
                    // The raw cast requires the docs list to be an ArrayList at runtime, otherwise
                    // it throws ClassCastException.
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
                  // Piece-work lists bids through showBids, while every other model goes through
                  // bindTask. Nothing is listed when BidUser or its bid list is null.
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

            // The service list is replaced only when BidUser and its services are present.
            // Otherwise the previously shown services stay.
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
                // The highlight starts one past the prefix to skip the colon. For a 3-character
                // prefix the text is 7 characters long, and the span 4..7 colours the three
                // characters after the colon.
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
              // Both lists are cleared only when a file list arrives. A null list leaves their
              // earlier contents in place.
              workFileList.clear();
              taskFileList.clear();
              for (int i = 0; i < response.getData().getTask().getTask_file_list().size(); i++) {
                // if_img 1 becomes an image workFile and if_img 0 stays a plain task file. Any
                // other value is dropped from both lists.
                if (response.getData().getTask().getTask_file_list().get(i).getIf_img() == 1) {
                  workFile work = new workFile(0, response.getData().getTask().getTask_file_list().get(i).getName(), 0, response.getData().getTask().getTask_file_list().get(i).getUrl(), 1);
                  workFileList.add(work);
                }
                if (response.getData().getTask().getTask_file_list().get(i).getIf_img() == 0) {
                  taskFileList.add(response.getData().getTask().getTask_file_list().get(i));
                }
              }
            }
            // Recommendations are filled only when the user is not logged in, and the bid views
            // are hidden in that case.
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
              // A new adapter is built over the same labels list on every load. The labels are
              // only replaced when docs are non-null.
              labelAdapter = new LabelAdapter(labels);
              labelFlowLayout.setAdapter(labelAdapter);
              refreshLayout.b(false);
            }
          } else {
            // A false status shows the server message in the no-data state, and nothing else on
            // the screen is touched.
            loadLayout.setDefault_loadNoData(response.getMsg());
            loadLayout.loadNoData();
          }
          return null;
        },
        exception -> {
          // A request failure shows the error text as a toast and puts the load layout into its
          // failed state.
          showToast(exception.getErrorMsg());
          loadLayout.loadFail();
          return null;
        }
    );

  }




}
