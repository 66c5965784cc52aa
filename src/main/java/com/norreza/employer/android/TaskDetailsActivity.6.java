package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.u;
import com.norreza.employer.android.adapter.BidUserAdapter;
import com.norreza.employer.android.adapter.DocAdapter;
import com.norreza.employer.android.adapter.TaskDescAdapter;
import com.norreza.employer.android.adapter.TaskFileAdapter;
import com.norreza.employer.android.adapter.TaskWorkAdapter;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.norreza.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.TaskFiles;
import com.milanix.networklib.bean.taskDetails;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.b_2;
import com.scwang.smartrefresh.layout.d.d_2;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Task details screen. The activity is itself the click listener for most of its views, the
 * listener for share actions, and is registered on the refresh layout through both its d_2 and b_2
 * interfaces.
 */
public class TaskDetailsActivity extends BaseAsyncActivity implements SharePopup.OnPopupActionListener,
        SinaShareView.OnSinaShareListener, View.OnClickListener,
        d_2, b_2
{

    private TextView badgeTypeThirteen;
    private ImageView addIcon;
    private TextView badgeTypeTwentyFive;
    private ImageView guestArrowImage;
    private TaskDetailData taskDetail;
    private ImageView starIconThree;
    private TextView bidCountView;
    private ImageView tradeTurnIcon2;
    private TextView bountyTitle1;
    private ImageView callIcon;
    private TextView bountyTitle2;
    private ImageView chatIcon;
    private TextView bountyTitle3;
    private ImageView arrowIconOne;
    private TextView bountyCash1;
    private ImageView arrowIconTwo;
    private TextView bountyCash2;
    private SharedManager sharedManager;
    private ImageView arrowIconThree;
    private TextView bountyCash3;
    private ImageView arrowIconFour;
    private LinearLayoutCompat bountyLayout;
    private ImageView arrowIconFive;
    private LinearLayoutCompat fileLayout;
    private ImageView arrowIconSix;
    private RecyclerView fileRecyclerView;
    private ImageView arrowIconSeven;
    private TextView contentText;
    private LinearLayout bottomButtonLayout;
    private TextView deadlineText;
    private TextView deadlineLabel;
    private Button actionButtonOne;
    private TextView createTimeText;
    private TextView appProcessText;
    private Button actionButtonTwo;
    private TextView bidCountText;
    private TextView countRightText;
    private Button actionButtonThree;
    private TextView statusNameFour;
    private TextView titleText;
    private Button actionButtonFour;
    private TextView statusNameFive;
    private TextView modifyContentText;
    private Button actionButtonFive;
    private TextView categoryText;
    private TextView progressLabel;
    private Button actionButtonSix;
    private ImageView badgeIcon1;
    private TextView payTextOne;
    private Button acceptButton;
    private ImageView badgeIcon2;
    private TextView handWorkCountText;
    private Button actionButtonEight;
    private ImageView badgeIcon3;
    private TextView completeText;
    private Button actionButtonSeven;
    private ImageView badgeIcon4;
    private ImageView bannerImage;
    private Button actionButtonNine;
    private ImageView levelImage;
    private TextView actionTextView;
    private ImageView badgeIcon5;
    private ImageView cashExplainIcon;
    private ImageView badgeIcon6;
    private ImageView favoriteIcon;
    private int modelId;
    private TextView badgeText1;
    private ImageView shareIcon;
    private TextView badgeText2;
    private TextView bottomActionText;
    RecyclerView descRecyclerView;
    private WkRelativeLayout loadLayout;
    private TextView badgeText3;
    private TextView hintText;
    TaskDescAdapter descAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView badgeText4;
    private TextView fileText;
    private ConstraintLayout contentLayout;
    private TextView badgeText5;
    private TextView noticeText;
    ImageView coverView;
    private ConstraintLayout bottomLayout;
    private TextView badgeText6;
    RecyclerView fileRecycler;
    private ConstraintLayout rootLayout;
    private LinearLayoutCompat guestHintLayout;
    RecyclerView fileRecyclerView2;
    private ConstraintLayout bidLayout;
    private TextView noticeText2;
    private ConstraintLayout contentLayout3;
    private LinearLayoutCompat bidLayout2;
    private RecyclerView bidRecycler;
    private RecyclerView bidRecyclerView;
    TaskFileAdapter fileAdapter;
    private RecyclerView bidRecycler2;
    private RecyclerView bidRecyclerTwo;
    DocAdapter docAdapter;
    private LinearLayoutCompat actionLayout;
    private TextView budgetLabel;
    TagFlowLayout tagFlowLayout;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView descText;
    private ImageView moreIcon;
    ConstraintLayout taskLevelLayout;
    private TextView creditView;
    private LinearLayoutCompat contentLayout2;
    ConstraintLayout bannerBottomLayout;
    private TextView priceText;
    XBanner bannerOne;
    private BidUserAdapter bidUserAdapter;
    private TextView countdownText;
    private TaskWorkAdapter serviceAdapter;
    XBanner bannerBottom;
    private TextView areaText;
    LinearLayoutCompat requireLayout;
    private TextView aftermarketText;
    LinearLayoutCompat bidListLayout;
    private TextView countText3;
    LinearLayoutCompat noticeLayout;
    private TextView countText4;
    TextView promotionText;
    private TextView countText2;
    private TextView ratingText;
    private TextView badgeTypeTwo;
    private TextView stageTitleText;
    private TextView badgeTypeThree;
    private TextView refundText;
    private TextView badgeTypeFour;
    private TextView taskNumberText;
    private TextView badgeTypeSix;
    private ImageView avatarImage2;
    private String emptyText = "";
    /**
     * The lists are created with the fields, so adapters built in initView never receive null.
     */
    private ArrayList<TaskDetalItemData> itemList = new ArrayList<>();
    ArrayList<TaskFiles> taskFileList = new ArrayList<>();
    private boolean hasFiles = false;
    ArrayList<TaskDetailData> descList = new ArrayList<>();
    int employMode = 0;
    boolean autoRefresh = false;
    String taskId = "";
    private ArrayList<taskDetails.Task.BidUser.Bid> bidList = new ArrayList<>();

    /**
     * Binds every view and listener first, then attaches the file, work and description adapters,
     * and only then starts a load in the guest or logged-in branch at the end.
     */
    @Override
    protected void initView() {
        setTitleText("\u4efb\u52a1\u8be6\u60c5");
        sharedManager = SharedManager.getInstance(this);
        favoriteIcon = (ImageView) findViewById(2131297380);
        shareIcon = (ImageView) findViewById(2131297367);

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
        coverView = (ImageView) findViewById(2131297268);
        taskLevelLayout = (ConstraintLayout) findViewById(2131296681);

        bannerBottomLayout = (ConstraintLayout) findViewById(2131296682);
        bottomLayout = (ConstraintLayout) findViewById(2131296693);
        bottomLayout.setOnClickListener(this);
        rootLayout = (ConstraintLayout) findViewById(2131296689);

        cashExplainIcon = (ImageView) findViewById(2131297370);
        cashExplainIcon.setOnClickListener(this);
        fileLayout = (LinearLayoutCompat) findViewById(2131297644);
        fileRecyclerView = (RecyclerView) findViewById(2131298444);

        bidListLayout = (LinearLayoutCompat) findViewById(2131297618);
        requireLayout = (LinearLayoutCompat) findViewById(2131297645);
        contentLayout2 = (LinearLayoutCompat) findViewById(2131297648);
        expireText = (TextView) findViewById(2131299122);
        taskNumberText = (TextView) findViewById(2131299263);
        badgeTypeTwo = (TextView) findViewById(2131299219);
        badgeTypeThree = (TextView) findViewById(2131299220);
        badgeTypeFour = (TextView) findViewById(2131299221);
        badgeTypeSix = (TextView) findViewById(2131299222);
        badgeTypeThirteen = (TextView) findViewById(2131299223);
        badgeTypeTwentyFive = (TextView) findViewById(2131299224);
        completeText = (TextView) findViewById(2131299375);

        loadLayout = (WkRelativeLayout) findViewById(2131299562);
        // The layout is first marked as loaded, then switched to its loading state after the
        // adapters are attached below.
        loadLayout.loadSuccess();
        refreshLayout = (SmartRefreshLayout) findViewById(2131298616);
        // The casts fix which interface type each call receives, since this activity implements
        // both d_2 and b_2.
        refreshLayout.a((d_2) this);
        refreshLayout.a((b_2) this);
        bidRecycler2 = (RecyclerView) findViewById(2131298359);
        bannerImage = (ImageView) findViewById(2131297271);
        contentLayout = (ConstraintLayout) findViewById(2131296690);
        bidRecycler = (RecyclerView) findViewById(2131298451);
        actionLayout = (LinearLayoutCompat) findViewById(2131297671);
        contentText = (TextView) findViewById(2131299399);
        handWorkCountText = (TextView) findViewById(2131296686);
        ratingText = (TextView) findViewById(2131299391);
        stageTitleText = (TextView) findViewById(2131299392);
        refundText = (TextView) findViewById(2131299026);
        avatarImage2 = (ImageView) findViewById(2131297256);
        addIcon = (ImageView) findViewById(2131297257);
        guestArrowImage = (ImageView) findViewById(2131297258);

        ratingText.setOnClickListener(this);
        stageTitleText.setOnClickListener(this);
        refundText.setOnClickListener(this);
        // The rating tab starts bold and in its highlight colour; the other two tabs keep their
        // default style.
        ratingText.setTextColor(getResources().getColor(2131100131));
        ratingText.setTypeface(Typeface.DEFAULT_BOLD);

        deadlineLabel = (TextView) findViewById(2131299359);
        appProcessText = (TextView) findViewById(2131299304);
        countRightText = (TextView) findViewById(2131299151);
        titleText = (TextView) findViewById(2131299049);
        modifyContentText = (TextView) findViewById(2131299166);
        progressLabel = (TextView) findViewById(2131299008);
        payTextOne = (TextView) findViewById(2131299121);
        avatarView = (SimpleDraweeView) findViewById(2131298484);
        descText = (TextView) findViewById(2131299412);
        creditView = (TextView) findViewById(2131299172);
        countText2 = (TextView) findViewById(2131299118);
        priceText = (TextView) findViewById(2131299091);
        countdownText = (TextView) findViewById(2131299331);
        areaText = (TextView) findViewById(2131299117);
        aftermarketText = (TextView) findViewById(2131299017);
        countText3 = (TextView) findViewById(2131299018);
        countText4 = (TextView) findViewById(2131299016);
        moreIcon = (ImageView) findViewById(2131297371);
        budgetLabel = (TextView) findViewById(2131299264);
        nameView = (TextView) findViewById(2131299130);
        descText = (TextView) findViewById(2131299412);
        creditView = (TextView) findViewById(2131299172);
        bidCountView = (TextView) findViewById(2131299296);

        bountyTitle1 = (TextView) findViewById(2131299415);
        bountyTitle2 = (TextView) findViewById(2131299327);
        bountyTitle3 = (TextView) findViewById(2131299159);

        bountyCash1 = (TextView) findViewById(2131299414);
        bountyCash2 = (TextView) findViewById(2131299326);
        bountyCash3 = (TextView) findViewById(2131299158);
        bountyLayout = (LinearLayoutCompat) findViewById(2131296685);

        areaText = (TextView) findViewById(2131299117);
        aftermarketText = (TextView) findViewById(2131299017);
        countText3 = (TextView) findViewById(2131299018);
        countText4 = (TextView) findViewById(2131299016);

        starIconThree = (ImageView) findViewById(2131297330);
        tradeTurnIcon2 = (ImageView) findViewById(2131297331);
        callIcon = (ImageView) findViewById(2131297332);
        chatIcon = (ImageView) findViewById(2131297333);
        arrowIconOne = (ImageView) findViewById(2131297334);
        arrowIconTwo = (ImageView) findViewById(2131297335);
        deadlineText = (TextView) findViewById(2131298966);
        createTimeText = (TextView) findViewById(2131298968);
        bidCountText = (TextView) findViewById(2131298970);
        statusNameFour = (TextView) findViewById(2131298972);
        statusNameFive = (TextView) findViewById(2131298973);

        categoryText = (TextView) findViewById(2131298974);
        badgeIcon1 = (ImageView) findViewById(2131297285);
        badgeIcon2 = (ImageView) findViewById(2131297286);
        badgeIcon3 = (ImageView) findViewById(2131297287);
        badgeIcon4 = (ImageView) findViewById(2131297288);
        badgeIcon5 = (ImageView) findViewById(2131297289);
        badgeIcon6 = (ImageView) findViewById(2131297290);

        badgeText1 = (TextView) findViewById(2131299332);
        badgeText2 = (TextView) findViewById(2131299333);
        badgeText3 = (TextView) findViewById(2131299334);
        badgeText4 = (TextView) findViewById(2131299335);
        badgeText5 = (TextView) findViewById(2131299336);
        badgeText6 = (TextView) findViewById(2131299337);

        arrowIconThree = (ImageView) findViewById(2131297324);
        arrowIconFour = (ImageView) findViewById(2131297325);
        arrowIconFive = (ImageView) findViewById(2131297326);
        arrowIconSix = (ImageView) findViewById(2131297327);
        arrowIconSeven = (ImageView) findViewById(2131297328);

        guestHintLayout = (LinearLayoutCompat) findViewById(2131297669);
        noticeText2 = (TextView) findViewById(2131299094);
        noticeText2.setOnClickListener(this);
        bidLayout2 = (LinearLayoutCompat) findViewById(2131297666);
        bidRecyclerView = (RecyclerView) findViewById(2131298446);
        bidRecyclerTwo = (RecyclerView) findViewById(2131298449);

        bannerOne = (XBanner) findViewById(2131299583);
        bannerBottom = (XBanner) findViewById(2131299584);
        levelImage = (ImageView) findViewById(2131297358);
        bottomActionText = (TextView) findViewById(2131299388);
        hintText = (TextView) findViewById(2131299266);
        fileText = (TextView) findViewById(2131299173);

        noticeText = (TextView) findViewById(2131299152);

        levelImage.setOnClickListener(this);
        bottomActionText.setOnClickListener(this);
        hintText.setOnClickListener(this);
        fileText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        findViewById(2131299393).setOnClickListener(this);
        findViewById(2131299389).setOnClickListener(this);

        noticeLayout = (LinearLayoutCompat) findViewById(2131297639);
        promotionText = (TextView) findViewById(2131299147);

        bottomButtonLayout = (LinearLayout) findViewById(2131298828);
        actionButtonOne = (Button)findViewById(2131298827);
        actionButtonOne.setOnClickListener(this);
        actionButtonTwo = (Button)findViewById(2131298830);
        actionButtonTwo.setOnClickListener(this);
        actionButtonThree = (Button) findViewById(2131296361);
        actionButtonThree.setOnClickListener(this);
        actionButtonFour = (Button) findViewById(2131296362);
        actionButtonFour.setOnClickListener(this);
        actionButtonFive = (Button) findViewById(2131298661);
        actionButtonFive.setOnClickListener(this);
        actionButtonSix = (Button) findViewById(2131298823);
        actionButtonSix.setOnClickListener(this);

        acceptButton = (Button) findViewById(2131297031);
        acceptButton.setOnClickListener(this);

        actionButtonSeven = (Button) findViewById(2131298885);
        actionButtonSeven.setOnClickListener(this);

        actionButtonNine = (Button) findViewById(2131296450);
        actionButtonNine.setOnClickListener(this);

        actionTextView = (TextView) findViewById(2131299390);
        actionTextView.setOnClickListener(this);

        actionButtonEight = (Button)findViewById(2131298829);
        actionButtonEight.setOnClickListener(this);
        fileRecycler = (RecyclerView) findViewById(2131298443);
        // The file list scrolls vertically; the manager is set before the adapter is attached
        // further down.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileRecycler.setLayoutManager(linearLayoutManager);

        fileRecyclerView2 = (RecyclerView) findViewById(2131298427);

        // taskId is read once here. The label shows whatever the field holds when initView runs,
        // and a later reassignment does not refresh it.
        taskNumberText.setText("\u4efb\u52a1\u7f16\u53f7\uff1a" + taskId);

        fileAdapter = new TaskFileAdapter(2131493573, taskFileList, new TaskFileAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(final TaskFiles data) {
                // The explanatory toast appears only when the permission is missing, but the
                // request below runs on every tap either way.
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
                        // If only part of the permissions are granted, the download is dropped
                        // after the toast. Nothing is fetched until the dialog's ok.
                        if (!all){
                            showToast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                            return;
                        }

                        // Name and url are read once here and captured by the dialog listener, so
                        // the download uses the tapped item's values from the moment of the tap.
                        final String name = data.getName();
                        final String url = data.getUrl();
                        // The dialog message is the string resource formatted with the file name.
                        // Only ok starts the download; cancel does nothing.
                        new EpDialog(TaskDetailsActivity.this, getString(2131689935,  name), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // The service gets everything it needs through the intent: source
                                // url, file name, this task's id and the target directory path.
                                Intent intent = new Intent(TaskDetailsActivity.this, FileDownloadServer.class);
                                intent.putExtra("url", url);
                                intent.putExtra("name", name);
                                intent.putExtra("id", taskId);
                                // The target directory is created from the package name, so files
                                // land under this app's own folder on external storage.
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
        // values they hold at this point. Changing the fields later does not reach it.
        serviceAdapter = new TaskWorkAdapter(2131493575, 0, 0, 1,
                employMode, autoRefresh, itemList, new TaskWorkAdapter.OnWorkClickListener() {
            @Override
            public void onWorkClick(TaskDetalItemData data) {

                // Taps are ignored while hasFiles is false, which is its starting value, so a
                // manuscript opens only after something sets hasFiles to true.
                if (!hasFiles){
                    return;
                }
                // If taskDetail is still null, the first getter below throws, and the catch only
                // prints the trace, so the tap does nothing instead of closing the screen.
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
                    // The request code records whether the user was a guest when the manuscript
                    // screen opened. onActivityResult answers 105 with a reload only if the user
                    // has logged in since, and this class has no case for 107.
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

        descRecyclerView = (RecyclerView) findViewById(2131298439);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        descRecyclerView.setLayoutManager(linearLayoutManager1);

        // The adapter receives the current taskId string, so reassigning the field afterwards
        // leaves the adapter holding the earlier value.
        descAdapter = new TaskDescAdapter(2131493568, descList, taskId,
                new TaskDescAdapter.OnDescClickListener() {
            @Override
            public void onDescClick(TaskDetailData data) {
            }
        });
        descRecyclerView.setAdapter(descAdapter);
        loadLayout.loadState();
        // Login state chooses one of two layouts, once, when the views are created. Logged-in
        // users get the action area and banner, a data load and promotions. Guests get the task
        // details load, the guest notice and the bottom layout, with the member buttons, bid count
        // and bounty area hidden.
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

    /**
     * A user counts as logged in only when a non-empty access token is stored; a null or empty
     * token means guest. It asks SharedManager directly, so it also works before the sharedManager
     * field is assigned.
     */
    protected boolean isLogin() {
        return !TextUtils.isEmpty(SharedManager.getInstance(this).getUser_Access_Token());
    }

    /**
     * Builds a new adapter over bidList on every call, replacing any earlier one, and makes the
     * bid list visible.
     */
    public void initBidUsers(){
        //竞标人列表
        bidRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bidRecyclerView.setLayoutManager(linearLayoutManager);
        bidUserAdapter = new BidUserAdapter(2131493595, bidList, new BidUserAdapter.OnBidUserClickListener() {
            @Override
            public void onBidUserClick(taskDetails.Task.BidUser.Bid data) {
                if(TextUtils.isEmpty(data.getShopId()+"")){
                    u.a("\u8be5\u7528\u6237\u6682\u672a\u5f00\u901a\u5546\u94fa");
                    return;
                }
                // The shop id is passed on as a string, built by concatenation from whatever
                // getShopId returns.
                ShopHomepageActivity.start(TaskDetailsActivity.this,data.getShopId()+"");
            }
        });
        bidRecyclerView.setAdapter(bidUserAdapter);
        bidUserAdapter.setData(bidList);
    }


    /**
     * Each request code triggers a reload only for the result codes listed; other request codes
     * and other result codes leave the screen as it is. super runs first so the base class still
     * handles every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 208:
            case 216:
            case 218:
                // For these three request codes, either 100 or 101 counts as a change that needs a
                // reload.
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
            // The refund state is reloaded for any result code, including a cancelled one.
            case 1000:
                loadRefundState();
                break;
            // This request code reloads for any result code.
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
            // Reached when a guest opened a manuscript. If the user is still not logged in,
            // nothing happens; otherwise the task data is reloaded.
            case 105:
                if(!isLogin()){
                    return;
                }else {
                    showLoadingProgressDialog();
                    loadData();
                }
                break;
            // Besides the full reload, taxes are fetched again for this request code.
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

}
