package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.u;
import com.norreza.employer.android.adapter.BidAdapter;
import com.norreza.employer.android.adapter.BidAdapter2;
import com.norreza.employer.android.adapter.DocAdapter;
import com.norreza.employer.android.adapter.NoticeAdapter;
import com.norreza.employer.android.adapter.ServiceAdapter;
import com.norreza.employer.android.adapter.TalentAdapter;
import com.norreza.employer.android.api.TaskApi;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.employer.android.util.LoginNavigator;
import com.norreza.employer.android.util.TextHighlighter;
import com.norreza.employer.android.widget.MyGridView;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.ContactPopupWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.TalentBean;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.taskDetails;
import com.milanix.networklib.bean.workFile;
import com.milanix.networklib.net.exception.NetworkException;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;
import com.stx.xhb.androidx.XBanner;

import f.d.a.k0;

import h.n;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single task. It serves both logged-in users and guests. a() loads the next page of
 * task entries, and b() resets paging and reloads everything.
 */
public class TaskDetailsActivity extends BaseAsyncActivity implements SharePopup.OnPopupActionListener, SinaShareView.OnSinaShareListener, View.OnClickListener, d_2, com.scwang.smartrefresh.layout.d.b_2 {

    private WkRelativeLayout loadLayout;
    private SmartRefreshLayout refreshLayout;
    private ConstraintLayout contentLayout;


    LinearLayoutCompat guestHintLayout;
    private ImageView avatarImage2;
    private TextView descText;
    private ImageView badgeIcon;

    private ImageView addIcon;

    private TextView ratingText;
    private TextView stageTitleText;
    private TextView refundText;
    private ImageView guestArrowImage;
    private LinearLayoutCompat bidLayout2;
    private RecyclerView bidRecycler;

    private LinearLayoutCompat bidLayout;
    private LinearLayoutCompat actionLayout;
    private TextView priceText;
    private TextView badgeText;
    private ImageView arrowIconFive;
    private TextView countdownText;


    private RecyclerView bidRecycler2;
    ConstraintLayout emptyLayout;


    private ConstraintLayout bottomLayout;

    private RecyclerView bidRecyclerTwo;

    private LinearLayoutCompat fileLayout;
    private RecyclerView fileRecyclerView;

    private TextView countText;
    RecyclerView fileRecyclerView2;


    private ConstraintLayout workLayout;
    private MyGridView photoGrid;

    XBanner bannerOne;
    XBanner bannerBottom;

    private ContactPopupWindow contactPopup;

    private PhotoWallPopWindow photoWallPopWindow;

    MyCountDownTimer countDownTimer;
    private TaskDetailData taskDetail;
    /**
     * Must never be null, since a switch on a null String throws NullPointerException. The empty
     * default matches no case, so handleAction does nothing until a status is set.
     */
    private String bidStatus = "";
    private boolean paidFlag;
    private int modelId;
    private String emptyText = "";
    private ArrayList<TalentBean> talents = new ArrayList<>();
    private TalentAdapter talentAdapter;
    private ArrayList<ServiceBean> serviceList2 = new ArrayList<>();
    private ArrayList<workFile> workFileList = new ArrayList<>();
    ArrayList<TaskFiles> taskFileList = new ArrayList<>();
    private TaskRepository taskRepository = new TaskRepository();
    private String statusFilter = "all";
    private String sortFilter = "all";
    boolean autoRefresh = false;
    String taskId = "";
    String countdownLabel = "";

    private NoticeAdapter bidderAdapter;
    private BidAdapter bidAdapter;
    private ServiceAdapter serviceAdapter2;

    BidAdapter2 workFileAdapter;

    private ArrayList<taskDetails.Task.BidUser.Bid> bidList = new ArrayList<>();
    private ArrayList<taskDetails.Task.BidUser.Notice> noticeList = new ArrayList<>();
    private ArrayList<taskDetails.Task.BidUser.Bid> bidUsers = new ArrayList<>();
    private ArrayList<taskDetails.Task.BidUser.Service> bidServiceList = new ArrayList<>();

    int bidPage;
    int noticePage;
    int commentPage;


    // ====================== 状态按钮处理 ======================
    private void handleAction() {
        if (!isLogin()) {
            goLogin();
            return;
        }

        Intent intent = new Intent();
        switch (bidStatus) {
            case "PAY_ITEMS": // 立即支付
            case "HOSTING_BOUNTY": // 托管赏金
                showLoadingProgressDialog();
                TaskApi.requestPayment(taskId, 212, hashCode());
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
                // Request code 107 is the code the result of ManuscriptListActivity comes back
                // under in onActivityResult.
                startActivityForResult(intent, 107);
                break;
            case "FINISH_WORK": // 结束任务
                showLoadingProgressDialog();
                TaskApi.finishWork(taskId, 115, hashCode());
                break;
            case "COMMENT_WITKEY": // 评价威客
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
                // Both evaluation screens report back under request code 211.
                startActivityForResult(intent, 211);
                break;
            case "CHECK_PAY": // 取更新状态
                // Only reloads once a task has been loaded at least once.
                if (taskDetail != null) loadTask(taskId);
                break;
            case "GIVE_UP_HIRE": // 放弃雇佣
                new EpDialog(getString(R.string.wk_tips), getString(R.string.give_up_hire_hint), getString(R.string.cancel_epwk), this, new EpDialog.CommonDialogListener() {
                    @Override
                    public void cancel(EpDialog epDialog) {
                        epDialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        showLoadingProgressDialog();
                        taskRepository.giveUpHire(taskId, new h.q.a.b_2<BaseBean<Void>, n>() {
                            @Override
                            public n a(BaseBean<Void> result) {
                                dissprogressDialog();
                                // When the result status is false, the dialog is dismissed and
                                // nothing is shown or reloaded. paidFlag is set before loadData so
                                // the reload sees it.
                                if (result.getStatus()) {
                                    ToastUtils.show(result.getMsg());
                                    paidFlag = true;
                                    loadData();
                                }
                                return null;
                            }
                        }, new h.q.a.b_2<NetworkException, n>() {
                            @Override
                            public n a(NetworkException exception) {
                                dissprogressDialog();
                                showToast(exception.getErrorMessage());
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
        if (bidCount <= 6) {  //竞标人数不超过6时直接显示列表
            bannerOne.setVisibility(View.GONE);
            bidRecyclerTwo.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
            layoutManager3.setOrientation(RecyclerView.VERTICAL);
            bidRecyclerTwo.setLayoutManager(layoutManager3);
            // Appends to bidUsers rather than replacing it, so bids from earlier calls stay in the
            // list.
            bidUsers.addAll(bids);
            bidAdapter = new BidAdapter(R.layout.item_task_bid, bidUsers, new BidAdapter.OnBidClickListener() {
                @Override
                public void onBidClick(taskDetails.Task.BidUser.Bid bid) {
                    if (TextUtils.isEmpty(bid.getShopId() + "")) {
                        u.a("该用户暂未开通商铺");
                    } else {
                        ShopHomepageActivity.start(TaskDetailsActivity.this, bid.getShopId() + "");
                    }
                }
            });
            bidRecyclerTwo.setAdapter(bidAdapter);
            bidAdapter.a(bidUsers);

        } else {//如果竞标人数大于6
            bannerOne.setVisibility(View.VISIBLE);
            List<Object> list = new ArrayList<>();
            // Page count rounds up. For example, 14 bids give 14 / 6 = 2 full pages, plus 1 for
            // the remainder of 2, so 3 pages.
            int xnumber = bids.size() / 6;//计算获取整页数
            if (bids.size() % 6 > 0) { //计算获取不足整页的余数
                xnumber++;//不足整页加一页
            }
            for (int i = 0; i < xnumber; i++) { //每页加一项，使banner可以正常滑动
                // Each null only reserves a page. loadBanner ignores the model and slices bids by
                // position instead.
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
                    // Page n covers indices 6n up to 6n+5, capped at bidCount. With 14 bids, page
                    // 2 holds indices 12 and 13.
                    int position2nd = 6 * position;//用来控制每次banner获取的竞标列表的起始位置点
                    ArrayList<taskDetails.Task.BidUser.Bid> list1 = new ArrayList<>();//每页（最多6条）竞标人数列表
                    for (int i = position2nd; i < (6 * (position + 1) > bidCount ? bidCount : (6 * (position + 1))); i++) {
                        list1.add(bids.get(i));//存入竞标人数列表
                    }
                    BidAdapter mBidAdapter = new BidAdapter(R.layout.item_task_bid, list1, new BidAdapter.OnBidClickListener() {
                        @Override
                        public void onBidClick(taskDetails.Task.BidUser.Bid bid) {
                            if (TextUtils.isEmpty(bid.getShopId() + "")) {
                                u.a("该用户暂未开通商铺");
                            } else {
                                ShopHomepageActivity.start(TaskDetailsActivity.this, bid.getShopId() + "");
                            }
                        }
                    });
                    bidRecycler.setAdapter(mBidAdapter);
                    mBidAdapter.a(list1);
                    Log.i("mylog", list1.size() + "ddddd");
                }
            });

        }
    }

    // ====================== 倒计时 ======================
    public void startCountDown(long millisInFuture) {
        (countDownTimer = new MyCountDownTimer(millisInFuture, 1000L, new MyCountDownTimer.onCountDownTimerListener() {
            @Override
            public void onTick(long l) {
                // Zero units at the front are dropped, while inner zeros are kept. For example, l
                // = 90061000 gives 90061 s, which shows as 1天1时1分1秒, and 3605000 gives 1时0分5秒.
                // Below one second timeSpan stays empty and the text ends at the colon.
                long second = l / 1000L;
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
                String text = countdownLabel + "：" + timeSpan;
                // The highlight starts just past the label and the one-character colon, so only
                // the time part is coloured.
                TextHighlighter.highlight(countdownText, text,
                        new TextHighlighter.HighlightSpan(countdownLabel.length() + 1, text.length(), getResources().getColor(R.color.c16)));
            }

            @Override
            public void onFinish() {
                countDownTimer.onFinish();
                String text = countdownLabel + "：已结束";
                TextHighlighter.highlight(countdownText, text,
                        new TextHighlighter.HighlightSpan(countdownLabel.length() + 1, text.length(), getResources().getColor(R.color.c16)));
            }
        })).start();
    }


    /**
     * Bids are replaced on each call, but notices are appended to noticeList without clearing.
     */
    public void bindTask(final taskDetails.Task task) {
        if (task.getBidUser() != null) {
            if (task.getBidUser().getBid() != null) {
                bidLayout2.setVisibility(View.VISIBLE);
                bidList.clear();
                bidList.addAll(task.getBidUser().getBid());
                initBidUsers();
            }
            if (task.getBidUser().getNotice() != null) {
                noticeList.addAll(task.getBidUser().getNotice());
                showNotices();
            }

        }
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.j_2 layout) {
        commentPage++;
        TaskApi.requestTaskPage(10 * commentPage, taskId, statusFilter, sortFilter, 104, hashCode(), HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Shows work files in a 3-column staggered grid. Tapping a file asks for storage access and
     * then opens the photo wall at that file.
     */
    public void setupWorkFiles() {
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(RecyclerView.VERTICAL);
        bidRecycler2.setLayoutManager(layoutManager3);
        workFileAdapter = new BidAdapter2(R.layout.item_task_bid2, workFileList, 0, new BidAdapter2.OnFileClickListener() {
            @Override
            public void onFileClick(workFile bean, int position) {
                boolean grantedStorage = k0.a(TaskDetailsActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
                // The explanation is only shown when access is not already granted. The request
                // below is made either way.
                if (!grantedStorage) {
                    toastHint("存储权限使用说明\n用于缓存数据信息");
                }
                k0 permissionHelper = k0.b(TaskDetailsActivity.this);
                permissionHelper.a("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionHelper.a(new PermissionInterceptor());
                permissionHelper.a(new f.d.a.k_2() {
                    @Override
                    public void onDenied(List<String> denied, boolean doNotAskAgain) {
                        f.d.a.k_2.super.onDenied(denied, doNotAskAgain);
                    }

                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // If only part of the requested access is granted, the photo wall is not
                        // opened.
                        if (!all) {
                            showToast("获取权限成功，部分权限未正常授予");
                            return;
                        }
                        int size = workFileList.size();

                        ArrayList<PhotoWallModel> list = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            PhotoWallModel model = new PhotoWallModel();
                            // Every work file becomes a type 1 entry. The list keeps the same
                            // order as workFileList, so the tapped position points to the same
                            // file.
                            model.setType(1);
                            model.setPhotoUrl(workFileList.get(i).getUrl());
                            model.setPhotoName(workFileList.get(i).getFile_name());
                            list.add(model);
                        }
                        // The popup is created on first use and reused afterwards. Each tap only
                        // replaces its data and start position.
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

    /**
     * Up to 12 docs go into one grid. From 13 docs on, the docs are split into banner pages of 12
     * each.
     */
    public void showHandWorks(final int docCount, final ArrayList<taskDetails.Task.HandWork.Doc> docList) {
        if (docCount < 13) {
            photoGrid = (MyGridView) findViewById(R.id.gv_doc);
            photoGrid.setVisibility(View.VISIBLE);
            // With fewer than 6 docs, each doc gets one column and 60 dp of width (50 + 10). For
            // example, 4 docs give 4 columns in 240 dp. From 6 docs on, the grid keeps its layout
            // width and column count.
            if (docCount < 6) { //UI设置列数和列宽
                ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
                params.width = DensityUtil.dp2px(this, docCount * 10 + docCount * 50); //设置总宽度
                photoGrid.setLayoutParams(params);
                photoGrid.setNumColumns(docCount); //列数等于文件数
            }
            DocAdapter docAdapter1 = new DocAdapter(this, docList);
            photoGrid.setAdapter(docAdapter1);
            docAdapter1.notifyDataSetChanged();
        } else {
            bannerBottom.setVisibility(View.VISIBLE);
            List<Object> list = new ArrayList<>();
            // Page count rounds up. For example, 25 docs give 2 full pages plus 1, so 3 pages, and
            // the last page holds only index 24.
            int xnumber = docList.size() / 12;//计算获取整页数
            if (docList.size() % 12 > 0) { //计算获取不足整页的余数
                xnumber++;//不足整页加一页
            }
            for (int i = 0; i < xnumber; i++) { //每页加一项，使banner可以正常滑动
                list.add(null);
            }
            bannerBottom.setBannerData(R.layout.item_banner_doc, list);//设置为viewpage
            //加载每页的文件列表
            bannerBottom.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {

                    MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
                    ArrayList<taskDetails.Task.HandWork.Doc> docArrayList = new ArrayList<>();
                    // Page n covers indices 12n up to 12n+11, capped at docCount. docCount must
                    // not exceed docList.size().
                    int position12th = 12 * position;//用来控制每次banner获取的文件列表的起始位置点
                    for (int i = position12th; i < (12 * (position + 1) > docCount ? docCount : (12 * (position + 1))); i++) {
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
    public void b(com.scwang.smartrefresh.layout.a.j_2 layout) {
        // Resets paging so the next a() call starts again from 10 entries.
        bidPage = 1;
        noticePage = 1;
        commentPage = 0;
        // The contact popup is dismissed and dropped so it is rebuilt from the reloaded task.
        if (contactPopup != null) {
            contactPopup.dismiss();
            contactPopup = null;
        }

        // Logged-in users see the action bar, and the content and talent list stay hidden until
        // loadData fills them.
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
            // The empty view shows only when no talents are held. It is decided before
            // loadTaskDetails runs, so it reflects the previous data.
            if (talents.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            talentAdapter.a(talents);
            loadTaskDetails();
        }
    }

    public void goLogin() {
        LoginNavigator.toLogin(this);
    }

    public void showNotices() {
        // Uses the same bidRecyclerTwo as the short bid list in showBids. Whichever of the two
        // runs last sets its layout manager and adapter.
        bidRecyclerTwo.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(RecyclerView.VERTICAL);
        bidRecyclerTwo.setLayoutManager(layoutManager3);
        bidderAdapter = new NoticeAdapter(R.layout.item_task_bid, noticeList, new NoticeAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(taskDetails.Task.BidUser.Notice bid) {
                if (TextUtils.isEmpty(bid.getShopId() + "")) {
                    u.a("该用户暂未开通商铺");
                } else {
                    ShopHomepageActivity.start(TaskDetailsActivity.this, bid.getShopId() + "");
                }
            }
        });
        bidRecyclerTwo.setAdapter(bidderAdapter);
        bidderAdapter.a(noticeList);
    }

    public void showServices() {
        fileLayout.setVisibility(View.VISIBLE);
        // The view is looked up again on every call, and a new adapter is set each time over
        // bidServiceList.
        fileRecyclerView = findViewById(R.id.rv_file);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(RecyclerView.VERTICAL);
        fileRecyclerView.setLayoutManager(layoutManager3);
        serviceAdapter2 = new ServiceAdapter(R.layout.item_task_service, bidServiceList, new ServiceAdapter.OnServiceClickListener() {
            @Override
            public void onServiceClick(taskDetails.Task.BidUser.Service bid) {
            }
        });
        fileRecyclerView.setAdapter(serviceAdapter2);
        serviceAdapter2.a(bidServiceList);
    }
}
