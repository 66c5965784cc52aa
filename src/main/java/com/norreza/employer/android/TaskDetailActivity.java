/*
 * Shows one task from the employer's side, with task information in a header on the first tab, the
 * submitted works on the second tab, and a row of action buttons driven by server data. initView
 * creates the views and starts loadTaskDetail, which fetches stage info through TaskRepository and
 * then the task itself through EmployerApi. Each EmployerApi response comes back into
 * onRequestSuccess or onRequestFail, routed by the numeric code passed with the request. A parsed
 * task fills taskDetail, the header, the bottom buttons and the count texts, then triggers the
 * first page of works. Child screens report back through onActivityResult, which reloads the task
 * and sets flags that onBackPressed turns into a result code for the caller.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norreza.employer.android.adapter.TaskDetailPics3Adapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.chat.ChatManager;
import com.norreza.employer.android.listener.WorkStatusListener;
import com.norreza.employer.android.listener.WorkStatusManager;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.widget.Custom3Dialog;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.TaskDetailAdapter;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.jsonencode.TaskDetailItemJson;
import com.norreza.epwk_lib.jsonencode.TaskDetailJson;
import com.norreza.epwk_lib.lib_interface.OnLoginListener;
import com.norreza.epwk_lib.listener.OnEmployItemClickListener;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.listener.OnSendMsgListener;
import com.norreza.epwk_lib.model.EmployChangeData;
import com.norreza.epwk_lib.model.KeyValueData;
import com.norreza.epwk_lib.model.PhotoWallData;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.model.TaskDetailItemPics;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.model.TaskDetalItemModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.EmployChangePopupWindow;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.ChoiceHeadView;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LoadingDataView;
import com.norreza.epwk_lib.widget.NetErrorView;
import com.norreza.epwk_lib.widget.NodataView;
import com.norreza.epwk_lib.widget.RKXListView;
import com.norreza.epwk_lib.widget.TaskDetialHeadView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.TaskDetailStageInfoBean;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One object receives the callbacks from the header view, both list views, the tab group, the
 * works-only checkbox, the filter popup, the media player and the share popup. The two onItemClick
 * and the two onCheckedChanged overloads are told apart only by their parameter types.
 */
public class TaskDetailActivity extends BaseAsyncActivity implements WorkStatusListener, ShareView.ShareStyle, SinaShareView
        .OnSinaShareListener, WkRelativeLayout.OnReTryListener, OnLoginListener, ChoiceHeadView
        .OnChoiceChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        OnMediaListener, RadioGroup.OnCheckedChangeListener, RKXListView
        .RKXListViewListener, CompoundButton.OnCheckedChangeListener, TaskDetailAdapter
        .OnItemClickListener, TaskDetailPics3Adapter.OnItemClickListener {

    /**
     * Shows the works, either through taskAdapter or through picsAdapter, depending on the
     * checkbox. It is visible only while the second tab is shown.
     */
    private RKXListView taskListView;
    /**
     * Hosts the task header view over an always-empty adapter, so it scrolls the header alone. It
     * is visible only while the first tab is shown.
     */
    private RKXListView secondListView;
    private RadioGroup tabGroup;
    private RadioButton rbFirstTab;
    private RadioButton rbSecondTab;
    private TextView tvCountTop;
    private ImageView ivInviteTipTask1;
    private ImageView ivInviteTipTask3;
    private TaskDetialHeadView headView;
    /**
     * The works-only checkbox becomes visible only after both first loads, of the list and of the
     * pictures, have succeeded. Each response checks the other flag, so the order in which they
     * arrive does not matter.
     */
    private boolean hasLoadedList = false;
    private boolean hasLoadedPics = false;
    /**
     * Zero-based page indexes. loadTaskList turns a page into an offset of ten items per page.
     * Each index is reset to 0 on a first load or refresh and incremented only after a successful
     * load-more.
     */
    private int listPage = 0;
    private int picsPage = 0;
    /**
     * The total number of works. It is first taken from the task detail, then overwritten by the
     * msg field of each works response, and set to -1 if that text does not convert. It drives the
     * header texts and the load-more check.
     */
    private int workCount = 0;
    private int modelId;
    /**
     * Filter and order keys sent with every works request. Both start as "all" and are replaced by
     * the keys picked in the filter popup.
     */
    private String workStatusFilter = "all";
    private String orderFilter = "all";
    /**
     * Mirrors the works-only checkbox. onLoadMore uses it to pick between the picture loader and
     * the works loader.
     */
    private boolean isPicsMode;
    /**
     * Copied from the stage info each time a task detail arrives. onBottomButtonClick switches on
     * stageButtonState, and updateBottomButtons uses the name as the button text.
     */
    private String stageButtonState = "";
    private String stageButtonStateTwo = "";
    private String stageButtonName = "";
    /**
     * Set in initData and in onPause. onResume reloads the task when more than ten minutes have
     * passed since this time.
     */
    private long lastPauseTime = 0L;
    /**
     * Which audio source is playing: 0 is the header's main clip, 1 is a work in the list, and 2
     * is a header sub-item. -1 means nothing is playing. playingSubIndex picks the item within
     * that source.
     */
    private int playingIndex = -1;
    private int playingSubIndex = -1;
    /**
     * The last of the keys 2, 4 or 5 found in the task's button list. The delay button uses it to
     * choose the type extra it sends.
     */
    private int priceButtonKey;
    /**
     * Read from the "from" extra. A value of 1 makes each task detail response switch to the
     * second tab.
     */
    private int fromType = 0;
    private boolean hasMorePics;
    /**
     * Result flags collected while child screens report back. onBackPressed maps them to result
     * codes 151, 100 and 101.
     */
    private boolean workListChanged = false;
    /**
     * Set when the user touches the second tab while it is unchecked, or when fromType is 1. Both
     * showFirstTab and the back-to-top button read it to decide whether to reset the scroll
     * position.
     */
    private boolean headerNeedScroll = false;
    private ShareData shareData;
    private LoadingDataView loadingView;
    private NodataView noDataView;
    private NetErrorView netErrorView;
    private TaskDetailData taskDetail;
    private ArrayList<EmployChangeData> choiceList;
    private ArrayList<EmployChangeData> sortList;
    private LinearLayout promotLayout;
    private View choiceLayout;
    private View backToTopView;
    private ShareView sharePopup;
    private MediaPlayUtil mediaPlayUtil;
    private TaskDetailAdapter taskAdapter;
    private TaskDetailPics3Adapter picsAdapter;
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private TaskRepository taskRepository = new TaskRepository();
    private TaskDetailStageInfoBean stageInfo;
    private ImageView statusIcon;
    private WorkStatusManager workStatusManager;
    private CheckBox worksCheckBox;
    private LinearLayout bottomButtonsLayout;
    private Button btnComments;
    private Button btnStageState;
    private Button btnModifyPrice;
    private Button btnDelayPrice;
    private Button btnPay;
    private Button btnFeedback;
    private Button btnSupply;
    private WkRelativeLayout stateView;
    private RKXListView comListView;
    private ChoiceHeadView choiceHeadView;
    private View popupMask;
    private EmployChangePopupWindow employChangePopup;
    private SharedManager sharedManager;
    private ArrayList<PhotoWallData> photoWallList;
    private String taskId;
    /**
     * Holds the position passed to record() until the response tagged 113 arrives, which then
     * marks that item as looked.
     */
    private int recordPosition;
    /**
     * A single key is used for both the intent extra and the saved instance state, so a restored
     * activity reads the same value.
     */
    private static String taskIdExtraKey = "taskid";
    private boolean needRefresh = false;
    private boolean payResultChanged = false;
    /**
     * windowVisibleHeight comes from onWindowFocusChanged and headHeight from the header's layout
     * pass. Both feed the header stretching in initView.
     */
    private int windowVisibleHeight = 0;
    private int headHeight = 0;
    /**
     * The popup reports index 1 for a filter key and index 2 for an order key. Every choice clears
     * the works and reloads page 0, except picking "my" while logged out: that opens the login
     * page and returns, keeping the new key without reloading.
     */
    private OnEmployItemClickListener employItemClickListener = new OnEmployItemClickListener() {
        @Override
        public void onEmployItemClick(int index, String key) {
            switch (index) {
                case 1:
                    workStatusFilter = key;
                    if (workStatusFilter.equals("my") && !isLogin()) {
                        TaskDetailActivity.this.OnLogin();
                        return;
                    }
                    break;
                case 2:
                    // Case 2 has no break, so it falls into default, which only breaks.
                    orderFilter = key;
                default:
                    break;
            }
            // Clearing the adapter first means the list shows no stale rows while the REFRESH
            // request is in flight.
            taskAdapter.clear();
            loadTaskList(0, HttpResult.HttpResultLoadState.REFRESH);
        }
    };

    /**
     * Started from a fragment, so the result set in onBackPressed goes to that fragment's
     * onActivityResult.
     */
    public static void startForResult(Context context, Fragment fragment, String id, int requestCode) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(taskIdExtraKey, id);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult, but also passes "from". A value of 1 opens the works tab once the
     * task has loaded.
     */
    public static void startForResultWithFrom(Context context, Fragment fragment, String id, int from, int requestCode) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(taskIdExtraKey, id);
        intent.putExtra("from", from);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A plain start with no result delivered back to the caller.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(taskIdExtraKey, id);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.taskdetail_layout;
    }

    /**
     * The response tagged 119 decides whether a coupon dialog is shown before goToPay runs.
     */
    private void requestPayCheck(String taskId) {
        showLoadingProgressDialog();
        EmployerApi.getCouponTask(taskId, 119, this.hashCode());
    }

    /**
     * Turns the header, the works list and the seven bottom buttons on or off as a group while the
     * filter popup is open. Each view is checked for null first.
     */
    private void setButtonsEnabled(boolean enable) {
        if (headView != null) {
            headView.setClickEnable(enable);
        }
        if (taskListView != null) {
            taskListView.setEnabled(enable);
            taskListView.setFocusable(enable);
        }
        if (btnComments != null) {
            btnComments.setClickable(enable);
            btnComments.setFocusable(enable);
        }
        if (btnStageState != null) {
            btnStageState.setClickable(enable);
            btnStageState.setFocusable(enable);
        }
        if (btnModifyPrice != null) {
            btnModifyPrice.setClickable(enable);
            btnModifyPrice.setFocusable(enable);
        }
        if (btnDelayPrice != null) {
            btnDelayPrice.setClickable(enable);
            btnDelayPrice.setFocusable(enable);
        }
        if (btnPay != null) {
            btnPay.setClickable(enable);
            btnPay.setFocusable(enable);
        }
        if (btnFeedback != null) {
            btnFeedback.setClickable(enable);
            btnFeedback.setFocusable(enable);
        }
        if (btnSupply != null) {
            btnSupply.setClickable(enable);
            btnSupply.setFocusable(enable);
        }
    }

    /**
     * Checks are made in order: the invoice flag blocks payment, mobile authentication is required
     * next, then real-name authentication when the task demands it. Only after those does
     * CheckPayActivity open with paytype 1 and request code 108. The pay button in onClick repeats
     * these checks with paytype 2 and adds part_cash.
     */
    private void goToPay() {
        if (taskDetail.getInvoice_no_process() == 1) {
            WKToast.show(this, "任务开票税金未收取，请联系客服咨询");
        } else {
            Intent payIntent = new Intent();
            if (sharedManager.get_Auth_mobile() == 1) {
                // The constant is placed first, so a null is_realname value does not throw and
                // does not match.
                if ("1".equals(taskDetail.getIs_realname()) && sharedManager.get_Auth_realname() != 1) {
                    // When the cached new-auth flag is 0, the real-name info request (117) is
                    // sent. Otherwise the bank info request (115) is sent. Their responses are
                    // handled by handleRealNameResponse and handleBankResponse.
                    if (sharedManager.get_Is_new_auth() == 0) {
                        requestRealNameInfo();
                    } else {
                        requestBankInfo();
                    }
                } else {
                    payIntent.putExtra("paytype", 1);
                    payIntent.putExtra("task_cash", taskDetail.getTotal_cash());
                    payIntent.putExtra("task_money", taskDetail.getFinal_cash());
                    payIntent.putExtra("money", taskDetail.getMoney_pay());
                    payIntent.putExtra("pwd", sharedManager.getIs_security_code());
                    payIntent.putExtra("taskId", taskId);
                    payIntent.putExtra("modelId", String.valueOf(modelId));
                    payIntent.setClass(this, CheckPayActivity.class);
                    startActivityForResult(payIntent, 108);
                }
            } else {
                WKToast.show(this, getString(R.string.phone_auth_after_pay));
                payIntent.setClass(this, PhoneAuthenticationActivity.class);
                startActivity(payIntent);
            }
        }
    }

    /**
     * MediaPlayUtil is a shared instance and is set up only once. When a clip finishes, every play
     * icon is reset and playingIndex is set to -1, so the next onPlay starts fresh rather than
     * toggling.
     */
    private void initMediaPlayer() {
        if (mediaPlayUtil == null) {
            mediaPlayUtil = MediaPlayUtil.getInstance(this);
            mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                @Override
                public void playOver(MediaPlayer mediaPlayer) {
                    headView.setMediaResource(R.mipmap.play_btn);
                    taskAdapter.resetPlayPosition();
                    headView.resetPlayPosition();
                    playingIndex = -1;
                }
            });
        }
    }

    /**
     * Parses the response to the 117 request. The inner try lets parsing fail without aborting:
     * real stays null, and the code goes on with the cached new-auth flag. The flag is updated
     * from the server before it is tested, so a server value other than 0 moves on to the bank
     * info request instead of the real-name screen.
     */
    private void handleRealNameResponse(String response) {
        try {
            JSONObject dataJson = new JSONObject(response);

            if (dataJson.getInt("status") == 1) {
                RealName real = null;
                try {
                    real = UserInfoHelper.parseRealName(dataJson.getJSONObject("data"));
                    sharedManager.set_Is_new_auth(real.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sharedManager.get_Is_new_auth() == 0) {
                    WKToast.show(TaskDetailActivity.this, "请先实名认证再进行确认付款");
                    Intent intent = new Intent();
                    intent.setClass(TaskDetailActivity.this, RealNameActivity.class);
                    // Passes the existing record only when it has a non-empty name. Otherwise the
                    // cached real-name values are cleared, so the screen opens empty.
                    if (real != null && real.getRealname() != null && !real.getRealname().isEmpty()) {
                        intent.putExtra("real", real);
                    } else {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                    }
                    startActivity(intent);
                } else {
                    requestBankInfo();
                }
            } else {
                WKToast.show(this, dataJson.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the response to the 115 request. Any status of 1 opens the bank authentication
     * screen. The parsed record is passed when it carries a name; otherwise four cached real-name
     * and bank values are cleared first. A parse failure leaves the record null and takes the
     * clearing branch.
     */
    private void handleBankResponse(String response) {
        try {
            JSONObject dataJson = new JSONObject(response);

            if (dataJson.getInt("status") == 1) {
                RealnameAndBank realandbank = null;
                try {
                    realandbank = UserInfoHelper.parseRealnameAndBank(dataJson.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WKToast.show(TaskDetailActivity.this, "请先实名认证再进行确认付款");
                Intent intent = new Intent();
                intent.setClass(TaskDetailActivity.this, RealNameAndBankAuthActivity.class);
                if (realandbank != null && realandbank.getRealname() != null && !realandbank.getRealname().isEmpty()) {
                    intent.putExtra("realandbank", realandbank);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
            } else {
                WKToast.show(this, dataJson.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the task id and the "from" value, taking them from saved state when the activity is
     * being recreated. It also creates the header and the three list-state views that initView
     * attaches to the lists.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        getLifecycle().addObserver(taskRepository);

        if (savedInstanceState == null) {
            taskId = this.getIntent().getStringExtra(taskIdExtraKey);
            fromType = this.getIntent().getIntExtra("from", 0);
        } else {
            taskId = savedInstanceState.getString(taskIdExtraKey);
            fromType = savedInstanceState.getInt("from", 0);
        }
        sharedManager = SharedManager.getInstance(this);
        headView = new TaskDetialHeadView(this);
        headView.setOnLoginListener(this);
        loadingView = new LoadingDataView(this, true, false);
        noDataView = new NodataView(this, true, false);
        netErrorView = new NetErrorView(this, true, false);
        // Tapping the network error view retries only the first page of works, not the task
        // detail.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTaskList(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });

        // The safe-code dialog appears only when the cached password flag is "0" and the launching
        // intent carries release "1". Its cancel button does nothing beyond closing.
        final String release = this.getIntent().getStringExtra("release");
        if (sharedManager.getPassWord().equals("0")) {
            if (release != null && release.equals("1")) {
                sharedManager.setShowCount();
                new EpDialog(TaskDetailActivity.this, getString(R.string.safecode_security), getString(R
                        .string.safecode_security_tip), getString(R.string.set_safecode), "bbb", new EpDialog
                        .CommonDialogListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setClass(TaskDetailActivity.this, AccountManageActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                    }
                }).show();

            }
        }
        // Starts the pause clock here, so the first onResume does not count as a ten-minute
        // absence.
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * The right-hand button opens the invite screen, and logging in is required first.
     */
    @Override
    protected void onR1BtnClick() {
        if (!isLogin()) {
            OnLogin();
            return;
        }
        Intent inviteIntent = new Intent(this, InviteWKActivity.class);
        inviteIntent.putExtra("taskId", taskId);
        UIHelperUtil.startActivity(this, inviteIntent);
    }

    /**
     * Share data is fetched once through the request tagged 106 and then cached. Later taps reuse
     * shareData and the popup built from it.
     */
    @Override
    protected void onR2BtnClick() {
        if (shareData == null) {
            showLoadingProgressDialog();
            EmployerApi.getTaskShare(taskId, 106, this.hashCode());
        } else {
            showSharePopup();
        }
    }

    /**
     * Wires the views and starts loading. The final calls in this method start the task detail and
     * the first picture page at the same time.
     */
    @Override
    protected void initView() {
        popupMask = findViewById(R.id.gray_mask);
        rbFirstTab = (RadioButton) findViewById(R.id.rb_first_tab);
        rbSecondTab = (RadioButton) findViewById(R.id.rb_second_tab);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        // The listener returns false, so the radio button still handles the touch normally. It
        // only flags that the user came to the second tab by tapping it.
        rbSecondTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!rbSecondTab.isChecked()) {
                    headerNeedScroll = true;
                }
                return false;
            }
        });
        tvCountTop = (TextView) findViewById(R.id.top_count_text);
        ivInviteTipTask1 = (ImageView) findViewById(R.id.ic_invite_tip_task1);
        ivInviteTipTask3 = (ImageView) findViewById(R.id.ic_invite_tip_task3);

        statusIcon = (ImageView) findViewById(R.id.task_status);
        workStatusManager = WorkStatusManager.getInstance(this);
        workStatusManager.addListener(this);
        stateView = (WkRelativeLayout) findViewById(R.id.re_root_layout);
        stateView.setOnReTryListener(this);
        taskListView = (RKXListView) findViewById(R.id.seawolf_listView);
        taskListView.setIsTaskDetail(true);
        taskListView.setPullLoadEnable(true);
        taskListView.setPullRefreshEnable(true);
        taskListView.setRKXListViewListener(this);
        // Pull-to-refresh is off for the header list, and pulling up to load more switches to the
        // works tab instead of loading anything.
        secondListView = (RKXListView) findViewById(R.id.second_listview);
        secondListView.setFootDetail(true);
        secondListView.setPullRefreshEnable(false);
        secondListView.setPullLoadEnable(true);
        secondListView.setRKXListViewListener(new RKXListView.RKXListViewListener
                () {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                rbSecondTab.setChecked(true);
                secondListView.stopLoadMore();
            }
        });
        secondListView.setVisibility(View.VISIBLE);
        taskListView.setVisibility(View.GONE);

        secondListView.addHeaderView(headView.getView());

        // An adapter with no rows, so this list renders nothing but its header view.
        secondListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });

        // Stretches the header so that it fills the visible window minus the bottom area: 108dp
        // when the action buttons show and 54dp when they don't. For example, with a visible
        // height of 1920px at 3x density, 1920 - 324 = 1596, and a 1200px header is set to 1596.
        // The header is only ever enlarged. Until the window has focus, windowVisibleHeight is 0,
        // the computed height is negative, and nothing changes.
        headView.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headHeight = headView.getView().getMeasuredHeight();
                int listHeight = bottomButtonsLayout.getVisibility() == View.VISIBLE ?
                        windowVisibleHeight - DensityUtil.dp2px(TaskDetailActivity.this, 108) :
                        windowVisibleHeight - DensityUtil.dp2px(TaskDetailActivity.this, 54);
                if (headHeight > 0 && listHeight > headHeight) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, listHeight);
                    headView.getView().setLayoutParams(params);
                }
            }
        });

        choiceHeadView = (ChoiceHeadView) findViewById(R.id.choice_head);
        picsAdapter = new TaskDetailPics3Adapter(this);
        picsAdapter.setOnItemClickListener(this);

        choiceHeadView.setBackgroundResource(R.color.wk_light_gray);
        // Only two choice buttons are used, filter and sort, so chanegThread is left empty.
        choiceHeadView.setChoiceButtonNumber(2);
        choiceHeadView.setOneText(getString(R.string.employing_choice));
        choiceHeadView.setTwoText(getString(R.string.employing_sort));
        choiceHeadView.setOnChoiceChangeListener(this);

        backToTopView = findViewById(R.id.back_to_top);
        backToTopView.setOnClickListener(this);

        worksCheckBox = (CheckBox) findViewById(R.id.only_image_works);
        worksCheckBox.setOnCheckedChangeListener(this);
        choiceLayout = findViewById(R.id.follow_choice_layout);
        promotLayout = (LinearLayout) findViewById(R.id.jb_promote_layout);
        promotLayout.setOnClickListener(this);
        bottomButtonsLayout = (LinearLayout) findViewById(R.id.task_action_buttons);
        btnComments = (Button) findViewById(R.id.btn_task_comment);
        btnComments.setOnClickListener(this);
        btnStageState = (Button) findViewById(R.id.btn_stage_state);
        btnStageState.setOnClickListener(this);
        btnModifyPrice = (Button) findViewById(R.id.btn_modify_price);
        btnModifyPrice.setOnClickListener(this);
        btnDelayPrice = (Button) findViewById(R.id.btn_delay_price);
        btnDelayPrice.setOnClickListener(this);
        btnPay = (Button) findViewById(R.id.btn_task_pay);
        btnPay.setOnClickListener(this);
        btnFeedback = (Button) findViewById(R.id.btn_buyer_feedback);
        btnFeedback.setOnClickListener(this);
        btnSupply = (Button) findViewById(R.id.btn_task_supply);
        btnSupply.setOnClickListener(this);

        // These three header views act as the works list's loading, empty and error indicators.
        // showListState shows and hides them.
        taskListView.addHeaderView(loadingView);
        taskListView.addHeaderView(noDataView);
        taskListView.addHeaderView(netErrorView);

        initListAdapter();

        // Sends the chat to the shop name when one is present and falls back to the user name. It
        // relies on taskDetail having been loaded.
        headView.setOnSendMsgListener(new OnSendMsgListener() {
            @Override
            public void onSendMsg() {
                String name;
                if (!TextUtils.isEmpty(taskDetail.getShop_name())) {
                    name = taskDetail.getShop_name();
                } else {
                    name = taskDetail.getUserName();
                }
                ChatManager.getInstance().openPrivateChat(TaskDetailActivity.this, taskDetail.getUid(), name);
            }

            // Dials only when the phone permission is fully granted. A partial grant shows a
            // toast. A permanent denial opens the permission settings page, and a plain denial
            // only shows a toast.
            @Override
            public void onCallPhone(final String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    XXPermissions permissionRequest = XXPermissions.with(TaskDetailActivity.this);
                    permissionRequest.permission("android.permission.CALL_PHONE");
                    permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                            if (isAllGranted) {
                                DeviceUtil.callphone(TaskDetailActivity.this, null, phone);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissionsDenied, boolean isAlwaysDenied) {
                            if (isAlwaysDenied) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(TaskDetailActivity.this, permissionsDenied);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }
                    });
                }
            }
        });
        headView.setOnMediaListener(this);

        initMediaPlayer();
        initEmployPopup();
        loadTaskDetail();
        loadPhotoWall(0, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Creates the works adapter only once and attaches the shop, media, item and record listeners
     * to it.
     */
    private void initListAdapter() {
        if (taskAdapter == null) {
            taskAdapter = new TaskDetailAdapter(this);
            taskListView.setAdapter(taskAdapter);
            taskAdapter.setOnTaskDetailShopClickListener(new TaskDetailAdapter
                    .OnTaskDetailShopClickListener() {
                @Override
                public void shopClick(String uid) {
                    ShopHomepageActivity.launch(TaskDetailActivity.this, uid);
                }
            });
            taskAdapter.setOnMediaListener(this);
            taskAdapter.setOnItemClickListener(this);
            taskAdapter.setOnRecordListener(new TaskDetailAdapter.LookedRecordListener() {

                // The task owner, whose user id equals the task uid, gets the whole photo list and
                // starts at the photo whose URL equals workId. Anyone else gets only the photos
                // whose work_id equals sourceWorkId, with type 1, and the start index is counted
                // within that filtered list. If no URL matches, the start index stays 0. For
                // example, if the matching photo is third among four photos of the same work,
                // photo_now_pos is 2.
                @Override
                public void gotoPhotoWall(String workId, String sourceWorkId) {
                    try {
                        if (taskDetail != null && photoWallList != null && photoWallList.size() > 0) {
                            Intent intent = new Intent(TaskDetailActivity.this,
                                    PhotoWallActivity.class);
                            int showPosition = 0;
                            if (sharedManager.getUser_Id().equals(taskDetail.getUid())) {
                                int size = photoWallList.size();
                                for (int i = 0; i < size; i++) {
                                    if (workId.equals(photoWallList.get(i).getPhotoUrl())) {
                                        showPosition = i;
                                        break;
                                    }
                                }
                                intent.putParcelableArrayListExtra("photoWallDatas", photoWallList);
                            } else {
                                ArrayList<PhotoWallData> list = new ArrayList<>();
                                int size = photoWallList.size();
                                for (int i = 0; i < size; i++) {
                                    if (sourceWorkId.equals(photoWallList.get(i).getWork_id())) {
                                        list.add(photoWallList.get(i));
                                    }
                                }

                                int listSize = list.size();
                                for (int i = 0; i < listSize; i++) {
                                    if (workId.equals(list.get(i).getPhotoUrl())) {
                                        showPosition = i;

                                        break;
                                    }
                                }

                                intent.putParcelableArrayListExtra("photoWallDatas", list);
                                intent.putExtra("type", 1);
                            }
                            intent.putExtra("photo_now_pos", showPosition);
                            intent.putExtra("task_uid", taskDetail.getUid());
                            intent.putExtra("model_id", modelId);
                            intent.putExtra("task_status", taskDetail.getTask_status());
                            intent.putExtra("task_id", taskId);
                            intent.putExtra("task_type", taskDetail.getTask_type());
                            intent.putExtra("task_money", taskDetail.getMoney());
                            intent.putExtra("task_title", taskDetail.getTitle());
                            intent.putExtra("Page", listPage);
                            intent.putExtra("work_status", workStatusFilter);
                            intent.putExtra("order", orderFilter);
                            intent.putExtra("workNum", taskAdapter.getCount());
                            intent.putExtra("invoice_no_process", taskDetail
                                    .getInvoice_no_process());
                            // Logged-out viewers use request 105, so signing in on the child
                            // screen reloads the task. Logged-in viewers use 107, which handles
                            // work acceptance.
                            if (!isLogin()) {
                                startActivityForResult(intent, 105);
                            } else {
                                startActivityForResult(intent, 107);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void record(int position, String workId) {
                    recordPosition = position;
                    EmployerApi.modifyViewStatus(taskId, workId, 113, TaskDetailActivity.this.hashCode());
                }
            });
        }
    }

    /**
     * On dismissal, the popup hides the gray mask, resets the choice header and re-enables the
     * buttons. The follow layout comes back only while the second tab is checked.
     */
    private void initEmployPopup() {
        employChangePopup = new EmployChangePopupWindow(this);
        employChangePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupMask.setVisibility(View.GONE);
                dismissPopupAndResetChoice();
                if (rbSecondTab.isChecked()) {
                    choiceLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        employChangePopup.setOnEmployItemClickListener(employItemClickListener);
        employChangePopup.setWindowHeight();
    }

    /**
     * Resets the screen to the first tab and shows the loading state. Stage info is fetched first,
     * and the task request (103) is sent whether or not the stage result succeeded, so a failed
     * result keeps the previous stageInfo. A repository error shows the network error state, and
     * the task request is then never sent.
     */
    private void loadTaskDetail() {
        rbFirstTab.setChecked(true);
        secondListView.setVisibility(View.VISIBLE);
        taskListView.setVisibility(View.GONE);
        choiceHeadView.setVisibility(View.GONE);
        popupMask.setVisibility(View.GONE);
        stateView.loadState();
        taskRepository.loadTaskDetail(taskId, result -> {
            if (result.getStatus() && result.getData() != null) {
                stageInfo = result.getData();
            }
            EmployerApi.getTaskInfo(taskId, 103, this.hashCode());
            return null;
        }, error -> {
            showToast(error.getErrorMsg());
            stateView.loadNetError();
            return null;
        });
    }

    /**
     * Login is judged only by a non-empty access token.
     */
    private boolean isLogin() {
        return !TextUtil.isEmpty(sharedManager.getUser_Access_Token());
    }

    @Override
    public void OnLogin() {
        ActivityRouter.openLoginPage(this);
    }

    /**
     * Converts the page into an offset of ten per page, so page 2 requests offset 20. First loads
     * and refreshes empty the list and show the loading view. Load-more leaves the current rows in
     * place.
     */
    private void loadTaskList(int page, HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD || state == HttpResult
                .HttpResultLoadState.REFRESH) {
            showListState(1, false);
        }
        int offset = page * 10;
        EmployerApi.getWorkListOrdered(offset, taskId, workStatusFilter,
                orderFilter, 104, this.hashCode(), state);
    }

    /**
     * The page number is sent as it is, not as an offset. A first load hides the works-only
     * checkbox until both first loads have completed.
     */
    private void loadPhotoWall(int page, HttpResult.HttpResultLoadState state) {
        if (state == HttpResult.HttpResultLoadState.FISTLOAD) {
            worksCheckBox.setVisibility(View.GONE);
        }
        EmployerApi.getImageWorkList(taskId, page, 114, this.hashCode(), state);
    }

    private void requestRealNameInfo() {
        showLoadingProgressDialog();
        EmployerApi.getAuthInfo(117, this.hashCode());
    }

    private void requestBankInfo() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(115, this.hashCode());
    }


    /**
     * The position includes the list's header views. With three headers, position 3 maps to item
     * 0. A missing item or an unloaded taskDetail throws, and the catch below absorbs it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int pos = position - taskListView.getHeaderViewsCount();
            TaskDetalItemData itemData = taskAdapter.getData(pos);

            Intent intent = new Intent(TaskDetailActivity.this, ManuscriptActivity.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("task_type", taskDetail.getTask_type());
            intent.putExtra("modelId", modelId);
            intent.putExtra("work_id", itemData.getWork_id());
            intent.putExtra("task_uid", taskDetail.getUid());
            intent.putExtra("task_staus", taskDetail.getTask_status());
            intent.putExtra("task_title", taskDetail.getTitle());
            intent.putExtra("task_money", taskDetail.getMoney());

            intent.putExtra("invoice_no_process", taskDetail.getInvoice_no_process());

            if (!isLogin()) {
                startActivityForResult(intent, 105);
            } else {
                startActivityForResult(intent, 107);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the filter popup and shows the header list. It scrolls back to the top unless the
     * user tapped into the works tab, and it clears that flag on every call.
     */
    public void showFirstTab() {

        dismissPopupAndResetChoice();
        choiceLayout.setVisibility(View.GONE);
        choiceHeadView.setVisibility(View.GONE);
        secondListView.setVisibility(View.VISIBLE);
        taskListView.setVisibility(View.GONE);
        if (!headerNeedScroll) {
            secondListView.setSelection(0);
        }
        headerNeedScroll = false;
    }

    /**
     * Selecting the filter button disables the other controls, opens the popup at section 1 and
     * shows the mask. Deselecting closes the popup.
     */
    @Override
    public void changeOne(boolean isSelect) {
        try {
            if (isSelect) {
                setButtonsEnabled(false);
                employChangePopup.show(this.choiceHeadView, 1);
                popupMask.setVisibility(View.VISIBLE);
                choiceLayout.setVisibility(View.GONE);
            } else {
                employChangePopup.dismiss();
                choiceLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as changeOne, but for the sort section, which is section 2 of the popup.
     */
    @Override
    public void chanegTwo(boolean isSelect) {
        try {
            if (isSelect) {
                setButtonsEnabled(false);
                employChangePopup.show(this.choiceHeadView, 2);
                popupMask.setVisibility(View.VISIBLE);
                choiceLayout.setVisibility(View.GONE);
            } else {
                employChangePopup.dismiss();
                choiceLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chanegThread(boolean isSelect) {

    }

    /**
     * Called both from showFirstTab and from the popup's own dismiss listener. It always
     * re-enables the controls that changeOne and chanegTwo disabled.
     */
    private void dismissPopupAndResetChoice() {

        try {
            if (employChangePopup != null) {
                employChangePopup.dismiss();
            }
            if (choiceHeadView != null) {
                choiceHeadView.setDefault();
            }
            setButtonsEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the page after the last loaded one, for whichever content the checkbox currently
     * shows.
     */
    @Override
    public void onLoadMore() {
        if (isPicsMode) {
            loadPhotoWall(picsPage + 1, HttpResult.HttpResultLoadState.LOADMORE);
        } else {
            loadTaskList(listPage + 1, HttpResult.HttpResultLoadState.LOADMORE);
        }
    }

    /**
     * The filter bar is shown only in list mode, because picture mode has no filter.
     */
    public void showSecondTab() {
        if (!isPicsMode) {
            choiceHeadView.setVisibility(View.VISIBLE);
        }
        if (choiceLayout != null) {
            choiceLayout.setVisibility(View.VISIBLE);
        }
        secondListView.setVisibility(View.GONE);
        taskListView.setVisibility(View.VISIBLE);
    }

    // 设置标题统计数据
    private void refreshCountText() {
        // Task models below 4 use one pair of count and empty-list texts, and models 4 and up use
        // the other. For example, with modelId 2 and workCount 0, the first empty text is set. The
        // same count text goes on the tab and the top bar.
        String headText;
        String task;
        if (modelId < 4) {
            headText = getString(R.string.employ_3, workCount);
            task = getString(R.string.task_1_2);
            if (workCount == 0) {
                noDataView.setText(R.string.task_detail_list_nodata1);
            }
        } else {
            headText = getString(R.string.employ_4, workCount);
            task = getString(R.string.task_2);
            if (workCount == 0) {
                noDataView.setText(R.string.task_detail_list_nodata2);
            }
        }
        rbSecondTab.setText(headText);
        tvCountTop.setText(headText);
        headView.setNumText(task);
    }

    /**
     * Pulling down on the works list does not reload anything. It returns to the header tab and
     * closes the refresh indicator.
     */
    @Override
    public void onRefresh() {
        rbFirstTab.setChecked(true);
        showFirstTab();
        taskListView.stopRefresh();
    }

    /**
     * The retry button on the state layout reloads the whole task, not just the works.
     */
    @Override
    public void onReTryClick() {
        loadTaskDetail();
    }

    /**
     * A single empty intent is filled differently by each branch. Whether a branch ends in return
     * or in break makes no difference, because nothing follows the switch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.jb_promote_layout:
                if (isLogin()) {
                    PromotActivity.newInstance(this);
                } else {
                    showToast("请先登录");
                    OnLogin();
                }
                return;
            case R.id.btn_buyer_feedback:
                if (!isLogin()) {
                    OnLogin();
                    return;
                }
                intent.setClass(TaskDetailActivity.this, WantFeedbackActivity.class);
                intent.putExtra("task_id", taskId);
                UIHelperUtil.startActivity(TaskDetailActivity.this, intent);
                break;
            // The comments screen is opened for a result only when logged out, so a login made
            // there reloads the task. Logged in, it opens without a result.
            case R.id.btn_task_comment:
                intent.putExtra("taskId", taskId);
                intent.putExtra("type", 0);
                intent.setClass(TaskDetailActivity.this, CommentsActivity.class);
                if (!isLogin()) {
                    startActivityForResult(intent, 105);
                } else {
                    startActivity(intent);
                }
                return;
            // When the user reached the works tab by tapping it, this scrolls the works list to
            // the top. Otherwise it returns to the header tab.
            case R.id.back_to_top:

                if (headerNeedScroll) {
                    taskListView.setSelection(0);
                } else {
                    rbFirstTab.setChecked(true);
                    showFirstTab();
                }

                break;

            case R.id.btn_task_supply:
                if (!isLogin()) {
                    OnLogin();
                    return;
                }

                if (taskDetail != null) {
                    intent.setClass(TaskDetailActivity.this, SupplyTaskAcitvity.class);
                    intent.putExtra("task_name", taskDetail.getTitle());
                    intent.putExtra("task_id", taskId);
                    startActivityForResult(intent, 118);
                }
                break;

            case R.id.btn_modify_price:
                //增加限时赏金
                if (!isLogin()) {
                    OnLogin();
                    return;
                }

                if (taskDetail != null) {
                    // Opens the price screen with type 1 and request 116, together with the task's
                    // delay and cash fields.
                    intent.setClass(TaskDetailActivity.this, AddPriceLateActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("task_cash", taskDetail.getTotal_cash());
                    intent.putExtra("is_delay", taskDetail.getIs_delay());
                    intent.putExtra("delay_max_day", taskDetail.getDelay_max_day());
                    intent.putExtra("delay_min_cash", taskDetail.getDelay_min_cash());
                    intent.putExtra("delay_count", taskDetail.getDelay_count());
                    intent.putStringArrayListExtra("delay_rule_tip", taskDetail
                            .getDelay_rule_tip());
                    intent.putExtra("delay_min_count", taskDetail.getDelay_min_count());
                    intent.putExtra("is_hege", taskDetail.getIs_hege());
                    intent.putExtra("delay_day_count_fee", taskDetail.getDelay_day_count_fee());
                    intent.putExtra("cost_fee", taskDetail.getCost_fee());
                    intent.putExtra("single_cash", taskDetail.getSingle_cash());
                    intent.putExtra("total_cash", taskDetail.getTask_cash());
                    intent.putExtra("work_count", taskDetail.getWork_count());
                    startActivityForResult(intent, 116);
                }

                break;
            case R.id.btn_delay_price:
                if (!isLogin()) {
                    OnLogin();
                    return;
                }

                if (taskDetail != null) {
                    intent.setClass(TaskDetailActivity.this, AddPriceLateActivity.class);
                    // Key 4 sends type 2 and key 5 sends type 3. When the last price key was 2, no
                    // type extra is sent.
                    if (priceButtonKey == 4) {
                        intent.putExtra("type", 2);
                    } else if (priceButtonKey == 5) {
                        intent.putExtra("type", 3);
                    }

                    intent.putExtra("taskId", taskId);
                    intent.putExtra("task_cash", taskDetail.getTotal_cash());
                    intent.putExtra("is_delay", taskDetail.getIs_delay());
                    intent.putExtra("delay_max_day", taskDetail.getDelay_max_day());
                    intent.putExtra("delay_min_cash", taskDetail.getDelay_min_cash());
                    intent.putExtra("delay_count", taskDetail.getDelay_count());
                    intent.putStringArrayListExtra("delay_rule_tip", taskDetail
                            .getDelay_rule_tip());
                    intent.putExtra("delay_min_count", taskDetail.getDelay_min_count());
                    intent.putExtra("is_hege", taskDetail.getIs_hege());
                    intent.putExtra("delay_day_count_fee", taskDetail.getDelay_day_count_fee());
                    intent.putExtra("cost_fee", taskDetail.getCost_fee());
                    intent.putExtra("single_cash", taskDetail.getSingle_cash());
                    intent.putExtra("total_cash", taskDetail.getTask_cash());
                    intent.putExtra("work_count", taskDetail.getWork_count());
                    startActivityForResult(intent, 116);
                }

                break;
            // Runs the same checks as goToPay, but opens the pay check screen with paytype 2 and
            // the extra part_cash value. The result comes back under request 108.
            case R.id.btn_task_pay:

                if (!isLogin()) {
                    OnLogin();
                    return;
                }
                if (taskDetail != null) {
                    if (taskDetail.getInvoice_no_process() == 1) {
                        WKToast.show(TaskDetailActivity.this, "任务开票税金未收取，请联系客服咨询");
                    } else {
                        if (sharedManager.get_Auth_mobile() == 1) {
                            if ("1".equals(taskDetail.getIs_realname()) && sharedManager.get_Auth_realname() != 1) {
                                if (sharedManager.get_Is_new_auth() == 0) {
                                    requestRealNameInfo();
                                } else {
                                    requestBankInfo();
                                }
                            } else {
                                intent.putExtra("paytype", 2);
                                intent.putExtra("task_cash", taskDetail.getTotal_cash());
                                intent.putExtra("part_cash", taskDetail.getPart_cash());
                                intent.putExtra("task_money", taskDetail.getFinal_cash());
                                intent.putExtra("money", taskDetail.getMoney_pay());
                                intent.putExtra("pwd", sharedManager.getIs_security_code());
                                intent.putExtra("taskId", taskId);
                                intent.putExtra("modelId", String.valueOf(modelId));
                                intent.setClass(this, CheckPayActivity.class);
                                startActivityForResult(intent, 108);
                            }
                        } else {
                            WKToast.show(TaskDetailActivity.this, getString(R.string.phone_auth_after_pay));
                            intent.setClass(TaskDetailActivity.this, PhoneAuthenticationActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.btn_stage_state:
                // The stage button's action depends on the server's stage state rather than on
                // this view.
                onBottomButtonClick();
                break;
        }
    }

    /**
     * The adapter is refreshed first, whatever came back. After that, a successful result from a
     * child screen sets the matching flag and reloads the whole task.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
        }
        switch (requestCode) {
            case 105://登录
                // After the login request (105), the task is reloaded only when a token now
                // exists.
                if (!isLogin()) {
                    return;
                }
                loadTaskDetail();
                break;
            case 107://验收稿件
                // Results 151 and 160 both mark the work list and the task as changed. A later
                // back press reports 151.
                if (resultCode == 151) {
                    workListChanged = true;
                    needRefresh = true;
                    loadTaskDetail();
                } else if (resultCode == 160) {
                    needRefresh = true;
                    workListChanged = true;
                    taskAdapter.notifyDataSetChanged();
                    loadTaskDetail();
                }
                break;
            case 108://确认支付
                // Result 100 means the payment changed, and the caller receives 100. Result 101
                // marks only a general refresh.
                if (resultCode == 100) {
                    payResultChanged = true;
                    loadTaskDetail();
                } else if (resultCode == 101) {
                    needRefresh = true;
                    loadTaskDetail();
                }
                break;
            case 111://任务评论
                if (resultCode == 100) {
                    needRefresh = true;
                    loadTaskDetail();
                }
                break;
            case 10001:
                if (resultCode == 100) {
                    needRefresh = true;
                    loadTaskDetail();
                }
                break;

            case 116://增加限时赏金、修改历史价格
                if (resultCode == 100) {
                    needRefresh = true;
                    loadTaskDetail();
                }
                break;
            case 118://需求补充
                if (resultCode == 100) {
                    needRefresh = true;
                    loadTaskDetail();
                }
                break;

        }
    }

    /**
     * Every EmployerApi response arrives here, routed by the request code that was passed when it
     * was sent. The status and message are read once, and the outer catch logs any parse or view
     * error, so a bad response leaves the screen as it was.
     */
    @Override
    public void onRequestSuccess(int what, String jsonData, final String jsonObj,
                                 HttpResult.HttpResultLoadState loadType, String extra) {

        try {
            int status = JsonUtil.getStatus(jsonData);
            String msg = JsonUtil.getMsg(jsonData);
            switch (what) {
                case 103:// 任务详情
                    // The bottom buttons are put back to their default set and colors before the
                    // status is checked. That way each new task response starts from the same
                    // layout, and updateBottomButtons then turns on only what the task lists.
                    bottomButtonsLayout.setVisibility(View.VISIBLE);

                    btnComments.setVisibility(View.VISIBLE);
                    btnComments.setBackgroundResource(R.drawable.btn_white_dp);
                    btnComments.setTextColor(Color.parseColor("#f84e4e"));
                    btnFeedback.setVisibility(View.GONE);
                    btnSupply.setVisibility(View.GONE);
                    btnModifyPrice.setVisibility(View.GONE);
                    btnDelayPrice.setVisibility(View.GONE);
                    btnPay.setVisibility(View.GONE);
                    btnPay.setBackgroundResource(R.drawable.btn_red);
                    btnPay.setTextColor(Color.parseColor("#ffffff"));

                    if (status == 1) {
                        taskDetail = TaskDetailJson.taskDetailJson(jsonData);
                        if (taskDetail != null) {
                            stateView.loadSuccess();
                            modelId = taskDetail.getModel_id();
                            rbFirstTab.setText(taskDetail.getHead3());
                            String content = taskDetail.getRewardContent();
                            if (!TextUtils.isEmpty(content)) {
                                // The reward text is wrapped in an html body before the header
                                // receives it.
                                content = "<html><body>" + content + "</body></html>";
                                taskDetail.setRewardContent(content);
                            }

                            headView.setData(taskDetail);
                            // Task type 3 has no share button, no status icon and no comments
                            // button.
                            if (taskDetail.getTask_type() != 3) {
                                this.setR2BtnImage(R.drawable.ic_task_detail_r2_btn);
                                statusIcon.setVisibility(View.VISIBLE);
                            } else {
                                setR2BtnVisibility(View.GONE);
                                statusIcon.setVisibility(View.GONE);
                                btnComments.setVisibility(View.GONE);
                            }
                            // The invite tip animation plays only once per install, because the
                            // stored flag is cleared right after it first shows. Each tip hides
                            // itself after 5000 ms.
                            if (taskDetail.getIs_show_invite() == 1) {
                                setR1BtnImage(R.mipmap.navigation_icon_invite);
                                //显示邀请有机量提示动画
                                if (SplashManager.getInstance(BaseApplication.getContext()).getIsShowTaskDetailInviteTip()) {
                                    if (taskDetail.getTask_type() != 3) {
                                        ivInviteTipTask1.setVisibility(View.VISIBLE);
                                        ivInviteTipTask3.setVisibility(View.GONE);
                                        ivInviteTipTask1.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivInviteTipTask1.setVisibility(View.GONE);
                                            }
                                        }, 5000);
                                    } else {
                                        ivInviteTipTask1.setVisibility(View.GONE);
                                        ivInviteTipTask3.setVisibility(View.VISIBLE);
                                        ivInviteTipTask3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivInviteTipTask3.setVisibility(View.GONE);
                                            }
                                        }, 5000);
                                    }
                                    SplashManager.getInstance(BaseApplication.getContext()).saveIsShowTaskDetailInviteTip(false);
                                }


                            } else {
                                setR1BtnVisibility(View.GONE);
                            }

                            // When no stage info is present, the values from the previous load
                            // remain in effect.
                            if (stageInfo != null && stageInfo.getStage() != null) {
                                stageButtonState = stageInfo.getStage().getButton_state();
                                stageButtonName = stageInfo.getStage().getButton_name();

                                stageButtonStateTwo = stageInfo.getStage().getButton_state_two();
                                stageInfo.getStage().getButton_name_two();
                            }
                            // The whole bottom bar is hidden when the second stage state is
                            // "DISABLED" and there is either no stage button or the head text
                            // marks the task as awaiting review. updateBottomButtons shows the bar
                            // again if the task lists any buttons.
                            if ("DISABLED".equals(stageButtonStateTwo)) {
                                if (TextUtils.isEmpty(stageButtonName) || (!TextUtils.isEmpty
                                        (taskDetail.getHead1()) && taskDetail.getHead1().contains
                                        ("待审核"))) { //如果首页显示待审核或者无操作按钮则不显示底部状态机
                                    bottomButtonsLayout.setVisibility(View.GONE);
                                }
                            }

                            updateBottomButtons();

                            // This count holds until the works response replaces it with the
                            // server's count.
                            workCount = taskDetail.getTask_work_count();
                            refreshCountText();

                            // When the screen was opened with "from" set to 1, every task load
                            // switches to the works tab and keeps the current scroll.
                            if (fromType == 1) {
                                headerNeedScroll = true;
                                rbSecondTab.setChecked(true);
                            }
                            // The works are requested only after taskDetail is set, because the
                            // first-load branch of the works response reads taskDetail.
                            loadTaskList(0, HttpResult.HttpResultLoadState.FISTLOAD);
                        } else {
                            stateView.loadNetError();
                        }
                    } else {
                        stateView.loadNoData();
                        WKToast.show(this, msg);
                    }

                    break;
                case 104://获取任务稿件列表
                    // Shows the checkbox only when the pictures have already loaded, then hides
                    // the loading and empty views before the status is checked.
                    hasLoadedList = true;
                    if (loadType == HttpResult.HttpResultLoadState.FISTLOAD && hasLoadedPics) {
                        worksCheckBox.setVisibility(View.VISIBLE);
                    }
                    showListState(0, false);
                    if (status == 1) {
                        workCount = 0;
                        try {
                            workCount = TypeConversionUtil.stringToInteger(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            workCount = -1;
                        }
                        ArrayList<TaskDetalItemData> datas;
                        // The JSON parser fills photoWallList as a side effect. Clearing it on a
                        // first load or refresh makes load-more pages append to it. gotoPhotoWall
                        // reads this list.
                        if (photoWallList == null) {
                            photoWallList = new ArrayList<>();
                        }
                        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult
                                .HttpResultLoadState.REFRESH) {
                            photoWallList.clear();
                        }
                        TaskDetalItemModel model = TaskDetailItemJson.json(jsonData, photoWallList);

                        // A response that fails to parse shows the network error view and stops
                        // here.
                        if (model == null) {
                            showListState(3, false);
                            return;
                        }
                        // The filter and sort options are taken only from the first response that
                        // parses, while choiceList is still null. Later responses don't change the
                        // popup.
                        if (choiceList == null && employChangePopup != null) {
                            choiceList = model.getChoiceArray();
                            sortList = model.getSortArray();
                            employChangePopup.setListData(choiceList, sortList);
                            if (rbSecondTab.isChecked()) {
                                choiceHeadView.setVisibility(View.VISIBLE);
                                choiceLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        datas = model.getItemDatas();
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        for (TaskDetalItemData data : datas) {
                            data.setEmp(true);
                        }
                        taskListView.stopLoadMore();

                        // A first load resets the page, hands the adapter the task owner, model,
                        // status and id, and scrolls to the top. A refresh resets the page and
                        // replaces the rows. Anything else is a load-more, which advances listPage
                        // and appends.
                        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
                            listPage = 0;
                            refreshCountText();
                            taskAdapter.setDetailData(taskDetail.getUid(), modelId, taskDetail
                                    .getTask_status(), taskDetail.getTaskID());
                            taskAdapter.setDatas(datas);
                            taskListView.setSelection(0);
                        } else if (loadType == HttpResult.HttpResultLoadState.REFRESH) {
                            listPage = 0;
                            taskAdapter.setDatas(datas);
                        } else {
                            listPage++;
                            taskAdapter.addDatas(datas);
                        }

                        // Loading more stays possible while the adapter holds fewer rows than
                        // workCount allows, as judged by canLoadMore.
                        taskListView.setPullLoadEnable(WKStringUtil.canLoadMore(taskAdapter
                                .getCount(), workCount));
                        if (taskAdapter.getCount() <= 0) {
                            showListState(2, false);
                        }
                    } else {
                        showListState(2, false);
                    }
                    break;
                case 106://获取分享
                    // Share data is parsed and the popup is shown right away, since only
                    // onR2BtnClick sends request 106.
                    dissprogressDialog();
                    if (status == 1) {
                        shareData = ShareParser.parseShareData(jsonData);
                        showSharePopup();
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                case 109:
                    dissprogressDialog();
                    if (status == 1) {
                        needRefresh = true;
                        loadTaskDetail();
                    } else {
                        WKToast.show(this, msg);
                    }
                    break;
                // Giving up the hire counts as a payment change, so the caller receives result 100
                // on back.
                case 110://放弃雇佣
                    WKToast.show(this, msg);
                    dissprogressDialog();
                    if (status == 1) {
                        payResultChanged = true;
                        loadTaskDetail();
                    }
                    break;
                case 112:
                    dissprogressDialog();
                    if (status == 1) {
                        // The payment configuration check (112) opens the pay screen on success.
                        // On failure it reloads the task, which may have changed state.
                        TaskPayActivity.start(this, taskId, taskDetail.getTask_type(), taskDetail.getTask_status(),
                                modelId, taskDetail.getIndus_id());
                    } else {
                        WKToast.show(this, msg);
                        needRefresh = true;
                        loadTaskDetail();
                    }
                    break;
                case 113://查看稿件附件
                    // Marks the row remembered by record() as looked.
                    taskAdapter.updateItemLooked(true, recordPosition);
                    break;
                case 114://获取任务稿件列表最新图片稿件
                    hasLoadedPics = true;
                    if (loadType == HttpResult.HttpResultLoadState.FISTLOAD && hasLoadedList) {
                        worksCheckBox.setVisibility(View.VISIBLE);
                    }
                    // A first load replaces the pictures and resets picsPage, and later pages
                    // append. hasMorePics is true only when a batch holds exactly five entries,
                    // since 5 * 3 = 15. For example, a batch of 4 ends paging. The pull setting is
                    // applied only in picture mode; otherwise the checkbox handler applies it
                    // later.
                    TaskDetailItemPics picsList = TaskDetailItemJson.jsonPics(jsonData);
                    if (picsList != null && picsList.getDatas() != null) {
                        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
                            picsPage = 0;
                            picsAdapter.replaceData(picsList.getDatas());
                        } else {
                            picsPage++;
                            picsAdapter.addData(picsList.getDatas());
                        }
                        hasMorePics = picsList.getDatas().size() * 3 == 15;
                        if (isPicsMode) {
                            taskListView.setPullLoadEnable(hasMorePics);
                        }
                    }
                    break;
                case 115:// 获取银行卡
                    dissprogressDialog();
                    handleBankResponse(jsonData);
                    break;
                case 117: // 升级需要实名认证
                    dissprogressDialog();
                    handleRealNameResponse(jsonData);
                    break;
                // If the task has a coupon and an end-time text, a dialog shows that text as HTML.
                // Continue calls goToPay, and Back only closes. Without a coupon, goToPay runs at
                // once.
                case 119: //获取任务优惠券信息
                    try {
                        dissprogressDialog();
                        if (status == 1) {
                            JSONObject jsonInfo = new JSONObject(jsonData);
                            JSONObject dataInfo = jsonInfo.getJSONObject("data");
                            int isCoupon = JsonFormat.getJSONInt(dataInfo, "is_coupon");
                            String couponEndTime = JsonFormat.getJSONString(dataInfo, "coupon_end_time");
                            if (isCoupon == 1 && !TextUtils.isEmpty(couponEndTime)) {
                                Custom3Dialog.Builder builder = new Custom3Dialog.Builder(this);
                                builder.setTitle("支付提示");
                                builder.setMessage(Html.fromHtml(couponEndTime));
                                builder.setPositiveButton("继续支付", new
                                        DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                goToPay();
                                            }
                                        });
                                builder.setNegativeButton("返回", new
                                        DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                builder.create().show();

                            } else {
                                goToPay();
                            }
                        } else {
                            WKToast.show(this, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 120://完成选稿
                    // Finishing the work selection always reloads the task, and the response
                    // status is not checked.
                    dissprogressDialog();
                    needRefresh = true;
                    loadTaskDetail();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A toast appears here for any non-null load state other than a first load, so a load-more
     * failure shows one. Each case below then handles its own code, and some of them toast again.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String errorMsg) {
        try {
            dissprogressDialog();
            if (loadState != null && (loadState != HttpResult.HttpResultLoadState.FISTLOAD
                    || loadState == HttpResult.HttpResultLoadState.REFRESH)) {
                WKToast.show(this, errorMsg);
            }
            switch (requestCode) {
                case 103:
                    stateView.loadNetError();
                    break;
                case 106://分享失败
                    dissprogressDialog();
                    WKToast.show(this, errorMsg);
                    break;
                case 109:
                    dissprogressDialog();
                    WKToast.show(this, errorMsg);
                    break;
                case 110://放弃雇佣失败
                    dissprogressDialog();
                    WKToast.show(this, errorMsg);
                    break;
                // A failed load-more keeps the rows already shown. Only a failed first load or
                // refresh switches to the error view.
                case 104:// 获取任务稿件列表失败
                    taskListView.stopLoadMore();
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult
                            .HttpResultLoadState.REFRESH) {
                        showListState(3, false);
                    }
                    break;
                case 114:// 获取任务稿件列表图片列表
                    // When the first picture page fails, the same request is sent again. A failed
                    // later page only stops the footer.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        loadPhotoWall(0, HttpResult.HttpResultLoadState.FISTLOAD);
                    } else {
                        taskListView.stopLoadMore();
                    }
                    break;
                case 115:// 获取银行卡
                    dissprogressDialog();
                    WKToast.show(this, errorMsg);
                    break;
                case 117: // 升级需要实名认证
                    dissprogressDialog();
                    WKToast.show(this, errorMsg);
                    break;
                case 119: //查看是否有红包适用
                    dissprogressDialog();
                    WKToast.show(this, errorMsg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs taskDetail and the stage fields to be current, so it runs after both have been set in
     * the task response. The stage button is hidden when it has no name or the task is awaiting
     * review, and it turns gray when its state is "DISABLED".
     */
    private void updateBottomButtons() {
        if (TextUtils.isEmpty(stageButtonName) || (!TextUtils.isEmpty(taskDetail.getHead1())
                && taskDetail.getHead1().contains("待审核"))) {
            btnStageState.setVisibility(View.GONE);
        } else {
            btnStageState.setVisibility(View.VISIBLE);
            btnStageState.setText(stageButtonName);
            if ("DISABLED".equals(stageButtonState)) {
                btnStageState.setBackgroundResource(R.drawable.button_gray_normal);
            }
        }

        // Each key in the server's button list turns on one button: 1 pay, 2 delay, 3 modify, 4 or
        // 5 a gray delay button, 6 feedback and 7 supply. When several price keys appear, the last
        // one sets priceButtonKey.
        if (taskDetail.getButton_arr() != null && taskDetail.getButton_arr().size() > 0) {
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            ArrayList<KeyValueData> keyValueArr = taskDetail.getButton_arr();
            for (KeyValueData keyValueData : keyValueArr) {
                if (keyValueData.getButton_key() == 1) {
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText(keyValueData.getButton_value());
                    // Only one of the two buttons is given the white outlined style. The pay
                    // button gets it when a stage button is showing, and the comments button gets
                    // it otherwise.
                    if (btnStageState.getVisibility() == View.VISIBLE) {
                        btnPay.setBackgroundResource(R.drawable.btn_white_dp);
                        btnPay.setTextColor(Color.parseColor("#f84e4e"));
                    } else {
                        btnComments.setBackgroundResource(R.drawable.btn_white_dp);
                        btnComments.setTextColor(Color.parseColor("#f84e4e"));
                    }
                } else if (keyValueData.getButton_key() == 2) {
                    priceButtonKey = 2;
                    btnDelayPrice.setVisibility(View.VISIBLE);
                    btnDelayPrice.setText(keyValueData.getButton_value());

                } else if (keyValueData.getButton_key() == 3) {
                    btnModifyPrice.setVisibility(View.VISIBLE);
                    btnModifyPrice.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 4 || keyValueData.getButton_key() == 5) {
                    if (keyValueData.getButton_key() == 4) {
                        priceButtonKey = 4;
                    }
                    if (keyValueData.getButton_key() == 5) {
                        priceButtonKey = 5;
                    }
                    btnDelayPrice.setVisibility(View.VISIBLE);
                    btnDelayPrice.setBackgroundResource(R.drawable.button_gray_normal);
                    btnDelayPrice.setTextColor(Color.parseColor("#333333"));
                    btnDelayPrice.setText(keyValueData.getButton_value());
                    btnComments.setBackgroundResource(R.drawable.button_gray_normal);
                    btnComments.setTextColor(Color.parseColor("#333333"));
                } else if (keyValueData.getButton_key() == 6) {
                    btnFeedback.setVisibility(View.VISIBLE);
                    btnFeedback.setText(keyValueData.getButton_value());
                } else if (keyValueData.getButton_key() == 7) {
                    btnSupply.setVisibility(View.VISIBLE);
                    btnSupply.setText(keyValueData.getButton_value());
                }
            }
        }
    }

    /**
     * Chooses an action from the server's stage state string. code stays -1 for actions that send
     * a request or open a screen without a result. An unknown state does nothing. For example,
     * "PIECE_CHOOSE_WORK" opens the work list for a result under 107.
     */
    private void onBottomButtonClick() {
        if (!isLogin()) {
            OnLogin();
            return;
        }
        Intent intent = new Intent();
        int code = -1;
        switch (stageButtonState) {
            case "PIECE_CHOOSE_WORK":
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
                code = 107;
                break;
            case "PAY_ITEMS":
            case "HOSTING_BOUNTY":
                // Hosted payment needs a safe code that is set and not "0". Otherwise the user is
                // sent to set a payment password first.
                if (!TextUtils.isEmpty(sharedManager.getIs_security_code()) && !sharedManager
                        .getIs_security_code().equals("0")) {
                    showLoadingProgressDialog();
                    EmployerApi.getCheckPayConfig(taskId, 112, this.hashCode());
                } else {
                    showToast(getString(R.string.please_set_safe_code));
                    intent.setClass(this, PayMentPassWordActivity.class);
                    startActivity(intent);
                }
                break;
            case "GIVE_UP_HIRE":
                // The hire is cancelled (110) only after the user confirms, and cancelling the
                // dialog just closes it.
                new EpDialog(getString(R.string.give_up_hired), getString(R.string
                        .give_up_hired_tip), getString(R.string.confirm), this, new EpDialog
                        .CommonDialogListener() {
                    @Override
                    public void ok() {
                        showLoadingProgressDialog();
                        EmployerApi.cancelHire(taskId, 110, TaskDetailActivity.this.hashCode());
                    }

                    @Override
                    public void cancel(EpDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case "FINISH_WORK":
                showLoadingProgressDialog();
                EmployerApi.completeWork(taskId, 120, this.hashCode());
                break;
            case "COMMENT_WITKEY":
                // Model 2 uses the multi-evaluation screen with request code 111, passing the
                // task's evaluation list. Other models use the single evaluation screen with 10001
                // and pass the current satisfaction.
                if (modelId == 2) {
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("mold_id", modelId);
                    intent.putExtra("task_status", taskDetail.getTask_status());
                    intent.putExtra("task_datalist", taskDetail.getEvalusateDataArrayList());
                    intent.setClass(this, EvaMoreActivity.class);
                    code = 111;
                } else {
                    intent.putExtra("task_id", taskId);
                    intent.setClass(this, EvaluateActivity.class);
                    intent.putExtra("satisfaction", taskDetail.getSatisfaction());
                    code = 10001;
                }
                break;
            case "CHECK_PAY"://任务托管流程中，需要验证优惠券是否可以支付
                // The coupon check runs first, and its response (119) leads to goToPay.
                if (taskDetail != null) {
                    requestPayCheck(taskId);
                }
                break;
            default:
                return;
        }
        if (code != -1) {
            startActivityForResult(intent, code);
        }
    }

    /**
     * Called by WorkStatusManager when a work's selection changes elsewhere. The new status is
     * applied to the matching row.
     */
    @Override
    public void onStatusChanged(String workId, int selected) {
        taskAdapter.setWorkStatus(workId, selected);
    }

    /**
     * Tapping the clip that is already current toggles it: paused resumes with the stop icon,
     * playing pauses with the playing icon, and stopped shows the play icon without restarting.
     * Tapping any other clip resets every icon and starts that clip. For example, with item 3 of
     * the list playing (1, 3), tapping (1, 4) resets the icons and plays item 4. The indices are
     * recorded last, in every case.
     */
    @Override
    public void onPlay(int position, int subPosition, String url) {
        if (playingIndex != -1) {
            if (playingIndex == position) {
                if (playingSubIndex == subPosition) {
                    int resId;
                    if (mediaPlayUtil.isPause()) {
                        mediaPlayUtil.reStart();
                        resId = R.mipmap.stop_btn;
                    } else if (mediaPlayUtil.isPlaying()) {
                        mediaPlayUtil.pause();
                        resId = R.mipmap.playing;
                    } else {
                        resId = R.mipmap.play_btn;
                    }
                    if (position == 0) {
                        headView.setMediaResource(resId);
                    } else if (position == 1) {
                        taskAdapter.setMediaResource(subPosition, resId);
                    } else if (position == 2) {
                        headView.setMediaResource(subPosition, resId);
                    }
                } else {
                    headView.setMediaResource(R.mipmap.play_btn);
                    taskAdapter.resetPlayPosition();
                    headView.resetPlayPosition();
                    playMedia(position, subPosition, url);
                }
            } else {
                headView.setMediaResource(R.mipmap.play_btn);
                taskAdapter.resetPlayPosition();
                headView.resetPlayPosition();
                playMedia(position, subPosition, url);
            }
        } else {
            playMedia(position, subPosition, url);
        }
        playingIndex = position;
        playingSubIndex = subPosition;
    }

    /**
     * A clip that fails to start shows an error toast and keeps the play icon. The position
     * chooses which view receives the icon.
     */
    private void playMedia(int position, int subPosition, String url) {
        int resId;
        if (mediaPlayUtil.playMedia(url)) {
            resId = R.mipmap.stop_btn;
        } else {
            WKToast.show(TaskDetailActivity.this, getString(R.string.view_rcord_error));
            resId = R.mipmap.play_btn;
        }
        if (position == 0) {
            headView.setMediaResource(resId);
        } else if (position == 1) {
            taskAdapter.setMediaResource(subPosition, resId);
        } else if (position == 2) {
            headView.setMediaResource(subPosition, resId);
        }
    }

    /**
     * Called by the adapters with a work id directly, so unlike the AdapterView overload no header
     * offset is applied. The request codes follow the same login rule.
     */
    @Override
    public void onItemClick(String workId) {

        try {
            Intent intent = new Intent(TaskDetailActivity.this, ManuscriptActivity.class);
            intent.putExtra("task_id", taskId);
            intent.putExtra("task_type", taskDetail.getTask_type());
            intent.putExtra("modelId", modelId);
            intent.putExtra("work_id", workId);
            intent.putExtra("task_uid", taskDetail.getUid());
            intent.putExtra("task_staus", taskDetail.getTask_status());
            intent.putExtra("task_title", taskDetail.getTitle());
            intent.putExtra("task_money", taskDetail.getMoney());
            intent.putExtra("invoice_no_process", taskDetail.getInvoice_no_process());

            if (!isLogin()) {
                startActivityForResult(intent, 105);
            } else {
                startActivityForResult(intent, 107);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking the box swaps in the picture adapter, with its own paging flag and empty text, and
     * hides the filter bar. Unchecking restores the works adapter, recomputes load-more from
     * workCount and restores the empty text that matches the model.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isPicsMode = isChecked;
        if (isChecked) {
            taskListView.setAdapter(picsAdapter);
            taskListView.setPullLoadEnable(hasMorePics);
            if (picsAdapter.getCount() <= 0) {
                showListState(2, true);
            } else {
                showListState(0, true);
            }
            noDataView.setText("没有稿件图片，请在列表查看稿件");
            choiceHeadView.setVisibility(View.GONE);
        } else {
            taskListView.setAdapter(taskAdapter);
            taskListView.setPullLoadEnable(WKStringUtil.canLoadMore(taskAdapter.getCount(),
                    workCount));
            if (taskAdapter.getCount() <= 0) {
                showListState(2, false);
            } else {
                showListState(0, false);
            }
            if (modelId < 4) {
                noDataView.setText(R.string.task_detail_list_nodata1);
            } else {
                noDataView.setText(R.string.task_detail_list_nodata2);
            }
            choiceHeadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tab group is the single place where tab changes turn into view switching, so code that
     * checks a radio button also switches the view.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rb_first_tab:
                showFirstTab();
                break;
            case R.id.rb_second_tab:
                showSecondTab();
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 hides the indicators, 1 clears the rows and shows loading, 2 clears and shows the
     * empty view, and 3 clears and shows the error view. isPics picks which adapter is cleared.
     * Every clearing type also turns off load-more.
     */
    private void showListState(int type, boolean isPics) {
        switch (type) {
            case 0:// 隐藏
                loadingView.hide();
                noDataView.hide();
                break;
            case 1:// 加载中
                if (isPics) {
                    ArrayList<TaskDetailItemPics> picsList = new ArrayList<>();
                    picsAdapter.replaceData(picsList);
                } else {
                    ArrayList<TaskDetalItemData> datas = new ArrayList<>();
                    taskAdapter.setDatas(datas);
                }
                taskListView.setPullLoadEnable(false);
                loadingView.show();
                noDataView.hide();
                break;
            case 2:// 无数据
                if (isPics) {
                    ArrayList<TaskDetailItemPics> picsList = new ArrayList<>();
                    picsAdapter.replaceData(picsList);
                } else {
                    ArrayList<TaskDetalItemData> datas = new ArrayList<>();
                    taskAdapter.setDatas(datas);
                }
                taskListView.setPullLoadEnable(false);
                loadingView.hide();
                noDataView.show();
                break;
            case 3:// 网络错误
                if (isPics) {
                    ArrayList<TaskDetailItemPics> picsList = new ArrayList<>();
                    picsAdapter.replaceData(picsList);
                } else {
                    ArrayList<TaskDetalItemData> datas = new ArrayList<>();
                    taskAdapter.setDatas(datas);
                }
                taskListView.setPullLoadEnable(false);
                loadingView.hide();
                noDataView.hide();
                netErrorView.show();
                // Returns early so the error view just shown is not hidden by the shared step
                // below. Types 0 to 2 all reach that step and hide it.
                return;
            default:
                return;
        }
        netErrorView.hide();
    }

    /**
     * A share popup may still show progress after an external share, so it is dismissed on return.
     * A gap longer than 600000 ms since the last pause reloads the whole task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharePopup != null) {
            sharePopup.dismissProgress();
        }
        if (System.currentTimeMillis() - lastPauseTime > 1000 * 60 * 10) {
            onReTryClick();
        }
    }

    /**
     * Leaving the screen stops playback and resets every play icon. The catch covers an adapter or
     * header that is not yet ready.
     */
    @Override
    protected void onPause() {
        lastPauseTime = System.currentTimeMillis();
        try {
            headView.setMediaResource(R.mipmap.play_btn);
            taskAdapter.resetPlayPosition();
            headView.resetPlayPosition();
            playingIndex = -1;
            mediaPlayUtil.playStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * The event bus, the status manager and the lifecycle observer are released here, matching
     * their registration in initData and initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        mediaPlayUtil.playStop();
        workStatusManager.removeListener(this);
        getLifecycle().removeObserver(taskRepository);
    }

    /**
     * 分享到微博
     */
    @Override
    public void onShareSpeak(String imgLocalPath) {
        // The share popup passes this activity as its Sina listener, so the popup already exists
        // when this is called.
        sharePopup.shareToSinaWeibo(imgLocalPath);
    }

    /**
     * The popup is built once from the cached share data. Its short text is the first 20
     * characters of the description, so 35 characters become 20, while the full description is
     * also passed. If the detail anchor can't show it, the state layout is used as the anchor
     * instead.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            String shareContent = shareData.getTask_desc();
            if (shareContent != null && shareContent.length() > 20) {
                shareContent = shareContent.substring(0, 20);
            }
            sharePopup = new ShareView(this, shareData.getUrl(), shareData.getPicurl(), shareData
                    .getTask_desc(), shareContent, new ShareView.PhotoClickListener() {
                @Override
                public void onPhotoClick() {
                    if (taskDetail != null) {
                        Intent intent = new Intent(TaskDetailActivity.this, TaskDetailPhotoActivity.class);
                        intent.putExtra("taskDetailData", taskDetail);
                        intent.putExtra("url", shareData.getUrl());
                        startActivity(intent);
                    }
                }
            }, this);
        }
        try {
            sharePopup.showAtBottom(findViewById(R.id.ll_detail));
        } catch (Exception e) {
            e.printStackTrace();
            sharePopup.showAtBottom(stateView);
        }
    }

    @Override
    protected void singleLogin() {
        // Called on a single-login event and updates the stored user with an empty value.
        LoginHelper.updateUser(this, "");
    }

    /**
     * Saves the same two values that initData restores when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(taskIdExtraKey, taskId);
        outState.putInt("from", fromType);
    }


    /**
     * Code 7 acts like a back press. Code 4 marks a refresh and falls through into code 1, which
     * reloads the task.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case 7:
                onBackPressed();
                break;
            case 4:
                needRefresh = true;
            case 1:
                loadTaskDetail();
                break;
        }
    }

    /**
     * A back press first returns to the header tab. Only from the header tab does the screen
     * close. Payment change (100) beats general refresh (101), and a work-list change then sets
     * 151, which replaces either because the last setResult wins.
     */
    @Override
    public void onBackPressed() {
        if (tabGroup.getVisibility() == View.GONE) {
            rbFirstTab.setChecked(true);
        } else if (rbSecondTab.isChecked()) {
            rbFirstTab.setChecked(true);
        } else {
            if (payResultChanged) {
                payResultChanged = false;
                this.setResult(100);
            } else if (needRefresh) {
                needRefresh = false;
                this.setResult(101);
            }
            if (workListChanged) {
                this.setResult(151);
            }
            // Clears the shared pay flag each time the screen actually closes.
            OtherManager.getInstance(this).setIsPay(false);
            super.onBackPressed();
        }
    }

    /**
     * Measures the visible window height only when focus is gained. The header layout listener
     * uses it to size the header.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            windowVisibleHeight = rect.height();
        }
    }
}
