/*
 * Shows one submitted work for a task, either a manuscript or a file, above a paged list of its
 * comments. It lets the user comment, reply, copy or delete comments, share or report the work,
 * step to the previous or next work, and choose the work for payment at a listed price. Each
 * network call goes through EmployerApi with a numeric request code and this activity's hashCode.
 * Results come back to onRequestSuccess or onRequestFail, which switch on that code: 100 is the
 * work, 200 comments, 201 add, 202 delete, 101 and 103 the real-name checks, and 102 payment. A
 * successful work load resets comment paging and requests the first comment page. Payment outcomes
 * are gathered in statusList and handed back to the caller when the user presses back.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norreza.employer.android.adapter.ManuscriptAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.listener.WorkStatusManager;
import com.norreza.employer.android.model.CommentsData;
import com.norreza.employer.android.model.ManuscriptData;
import com.norreza.employer.android.model.ManuscriptStatusData;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.CommentParser;
import com.norreza.employer.android.parser.ManuscriptParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.pop.ShareView;
import com.norreza.employer.android.pop.ShareView.ShareStyle;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.employer.android.widget.ManuscriptHeadView;
import com.norreza.employer.android.widget.ManuscriptHeadView.ManuHeadClickListener;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.listener.OnDelListener;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.popup.CommentDelPopupWindow;
import com.norreza.epwk_lib.popup.ManuscriptPricePopupWindow;
import com.norreza.epwk_lib.popup.SinaShareView.OnSinaShareListener;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.NodataView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看稿件内容界面
 */
public class ManuscriptActivity extends BaseAsyncActivity implements WkListView.OnWkListViewListener, View.OnClickListener, WkRelativeLayout.OnReTryListener, ShareStyle, OnSinaShareListener, ManuHeadClickListener, AdapterView.OnItemClickListener {
    private WkRelativeLayout stateLayout;
    private WkListView listView;
    private EditText commentEdit;
    private String workId;
    private String taskId;
    private int modelId;
    private int taskType;
    private int taskStatus;
    private NodataView nodataView;
    private int viewType = -1;//0为稿件，1为文件
    private ShareView sharePopup;
    /**
     * Stays null until request 100 parses a work; it is replaced on every successful work load.
     */
    ManuscriptData manuscript;
    private String shareUrl;
    private String sharePic;
    private String taskTitle;
    private String taskMoney;
    private boolean paid = false;
    /**
     * Gets one entry for each successful payment. Each work load copies the fresh work_status into
     * entries whose id matches workId, and onBackPressed returns the list to the caller.
     */
    private ArrayList<ManuscriptStatusData> statusList = new ArrayList<ManuscriptStatusData>();
    /**
     * Zero-based index of the last comment page shown. It only advances when a load-more response
     * arrives, so a failed load-more asks for the same page again.
     */
    private int page = 0;
    private boolean loaded = false;//稿件加载成功标志
    private ManuscriptAdapter adapter;
    private CommentDelPopupWindow commentDelPopup;
    private CommentDelPopupWindow replyPopup;
    private ManuscriptHeadView headView;
    private String workCash;
    private RelativeLayout inputLayout;
    private String taskUid;
    /**
     * Total comment count taken from the msg field of the comment-list response, then raised or
     * lowered locally as comments are added or deleted.
     */
    private int commentCount;
    private boolean firstLoadDone = false;//第一页评论是否加载完成标志
    private int extraCount = 0;//新增或删除评论后，分页请求需要偏移的评论个数
    private String replyToId = "";
    private String replyToName = "";
    private String inputText;
    /**
     * Adapter index of the comment being replied to, or -1 when none. After a successful send, its
     * entry is dropped from replyDrafts.
     */
    private int replyPosition=-1;
    /**
     * Draft texts keyed by adapter index; reindexReplyDrafts shifts the keys whenever a comment is
     * added or removed.
     */
    private HashMap<Integer,String> replyDrafts;
    private String selectedCommentId;
    /**
     * The popups are built once and reused, so their callbacks read this field and the id and
     * index fields to act on the comment tapped most recently.
     */
    private CommentsData selectedComment;
    private ArrayList<PriceData> priceList;
    /**
     * True when the loaded work lists at least one price; it picks the layout of the bottom input
     * area in updateInputLayout.
     */
    private boolean hasPrices;
    /**
     * Chosen price id, set before the payment request and cleared when payment fails; a non-empty
     * value makes onBackPressed return 160.
     */
    private String priceId;
    private ManuscriptPricePopupWindow pricePopup;
    private SharedManager sharedManager;
    private String regTimeTip;
    private String loginTip;
    private Button payButton;
    private WorkStatusManager workStatusManager;
    private int invoiceNoProcess;
    /**
     * Shift applied to replyDrafts keys by the next reindexReplyDrafts call: 1 after an add, -1
     * after a delete, and reset to 0 afterwards.
     */
    private int positionOffset=0;

    private LinearLayout replyLayout;
    /**
     * Adapter index of the tapped comment, or -1; the delete response uses it to remove that row.
     */
    private int selectedIndex=-1;
    @Override
    protected int setContentView() {
        return R.layout.activity_manuscript;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy; onMessageEvent receives the events.
        EventBusUtils.register(this);
        // On a first start the values come from the launching intent, and on recreation from the
        // bundle that onSaveInstanceState filled, under the same keys.
        if (savedInstanceState == null) {
            try {
                getIntent().getIntExtra("flag", -1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            modelId = this.getIntent().getIntExtra("modelId", -1);
            taskType = this.getIntent().getIntExtra("task_type", -1);
            taskId = this.getIntent().getStringExtra("task_id");
            workId = this.getIntent().getStringExtra("work_id");
            taskUid = this.getIntent().getStringExtra("task_uid");
            taskStatus = this.getIntent().getIntExtra("task_staus", -1);
            taskTitle = getIntent().getStringExtra("task_title");
            taskMoney = getIntent().getStringExtra("task_money");
            regTimeTip=getIntent().getStringExtra("reg_time_tip");
            invoiceNoProcess=getIntent().getIntExtra("invoice_no_process",0);
        } else {
            modelId = savedInstanceState.getInt("modelId", -1);
            taskType = savedInstanceState.getInt("task_type", -1);
            taskId = savedInstanceState.getString("task_id");
            workId = savedInstanceState.getString("work_id");
            taskUid = savedInstanceState.getString("task_uid");
            taskStatus = savedInstanceState.getInt("task_staus", -1);
            taskTitle = savedInstanceState.getString("task_title");
            taskMoney = savedInstanceState.getString("task_money");
            regTimeTip=savedInstanceState.getString("reg_time_tip");
            invoiceNoProcess=savedInstanceState.getInt("invoice_no_process",0);
        }
        // modelId values below 4 show a manuscript (0) and others a file (1). For example modelId
        // 3 gives 0 and 5 gives 1; a missing extra reads as -1 and also gives 0.
        if (modelId < 4) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        adapter = new ManuscriptAdapter(this);
        sharedManager=SharedManager.getInstance(this);
        replyDrafts=new HashMap<Integer,String>();
        priceList=new ArrayList<PriceData>();
        workStatusManager = WorkStatusManager.getInstance(this);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }


    @Override
    protected void initView() {
        inputLayout = (RelativeLayout) this.findViewById(R.id.comment_write_layout);
        inputLayout.setOnClickListener(this);
        commentEdit = (EditText) this.findViewById(R.id.manuscript_comment_edit);
        // Focus drives the overlay: gaining focus shows the input layout and keyboard, and losing
        // it hides both.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputLayout.setVisibility(View.VISIBLE);
                    KeyBoardUtil.openKeyBoard(ManuscriptActivity.this);
                } else {
                    inputLayout.setVisibility(View.GONE);
                    KeyBoardUtil.closeKeyBoard(ManuscriptActivity.this);
                }
            }
        });
        nodataView = new NodataView(this);
        nodataView.setText(R.string.no_comment);
        commentEdit.setOnClickListener(this);
        this.findViewById(R.id.comment_send_btn).setOnClickListener(this);
        payButton=(Button)findViewById(R.id.manuscript_pay_btn);
        payButton.setOnClickListener(this);
        stateLayout = (WkRelativeLayout) this.findViewById(R.id.manuscript_state_layout);
        stateLayout.setAllviewColor();
        headView = new ManuscriptHeadView(this);
        headView.setOnManuClickListener(this);
        headView.setType(viewType);
        headView.setModelId(modelId);
        headView.setTaskId(taskId);
        headView.setTask_staus(taskStatus);
        headView.setTaskUid(taskUid);
        listView = (WkListView) this.findViewById(R.id.manuscript_listview);
        // The head view is added first and the no-data view second, which is why onItemClick
        // subtracts the header count from each position.
        listView.addHeaderView(headView);
        nodataView.hide();
        listView.addHeaderView(nodataView);
        listView.setAdapter(adapter);
        // Load-more stays off until a comment response enables it through canLoadMore.
        listView.stopLoadMore();
        listView.setLoadEnable(false);
        stateLayout.setOnReTryListener(this);
        listView.setOnWkListViewListener(this);
        listView.setOnItemClickListener(this);
        replyLayout=(LinearLayout)findViewById(R.id.manuscript_reply_layout);
        replyLayout.setVisibility(View.GONE);
        // Task type 3 hides the top-right share button at first, but a work load shows it again
        // when the work's hide_work is not 1.
        if (taskType == 3) {
            setR1BtnVisibility(View.GONE);
        }
        String title = "";
        headView.setTaskType(taskType);
        switch (viewType) {
            case 0:
                title = getString(R.string.text_manuscript);
                break;
            case 1:
                title = getString(R.string.text_file);
                break;
        }
        setTitleText(title);
        // Starts the work request; the first comment page is requested only after it succeeds.
        loadManuscript();
    }


    /**
     * 加载稿件
     */
    private void loadManuscript() {
        // Stops any audio that is playing before the head view is refilled for a possibly
        // different work.
        MediaPlayUtil.getInstance(this).playStop();
        stateLayout.loadState();
        EmployerApi.getWorkDetail(taskId, workId, 100, hashCode());
    }

    /**
     * 加载评论
     *
     * @param page  评论页码
     * @param state 加载评论方式
     */
    private void loadComments(int page, HttpResult.HttpResultLoadState state) {
        if (!firstLoadDone) {//第一页加载完成之前显示加载状态
            stateLayout.loadState();
        }
        // The first argument sends 1 for a manuscript and 2 for a file. The offset is page*10 plus
        // extraCount, so page 1 after one posted comment starts at 11, and after one delete starts
        // at 9.
        EmployerApi.getCommentList(headView.getType()+1, taskId, workId, page*10+extraCount, state, 200, hashCode());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 198 comes back from ReportActivity and marks the work as reported, so the report button
        // then refuses a second report.
        if (resultCode == 198) {
            manuscript.setIs_report(1);
        }
        // 120 comes back from the payment page. It does the same bookkeeping as a successful
        // request 102, then reloads the work so the head shows the new status.
        if(resultCode==120){
            OtherManager.getInstance(this).setIsPay(true);
            paid = true;
            workStatusManager.notifyStatus(workId, TypeConversionUtil.stringToInteger(priceId));
            payButton.setVisibility(View.GONE);
            ManuscriptStatusData statusData = new ManuscriptStatusData();
            statusData.setWork_id(workId);
            statusList.add(statusData);
            loadManuscript();
        }
    }



    @Override
    public void onBackPressed() {
        // The status list is attached whatever the outcome. When both conditions hold, the later
        // setResult wins, so a chosen price returns 160 even after a successful payment.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("manuscriptStatusList", statusList);
        if (paid) {
            setResult(151, intent);
        }
        if(priceId!=null&&!priceId.equals("")){
            setResult(160, intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Tapping outside the edit box discards the draft and reply target. Without prices,
            // the edit box stays unfocusable until tapped again and the reply bar remains visible.
            case R.id.comment_write_layout: {
                resetCommentInput();
                inputLayout.setVisibility(View.GONE);
                KeyBoardUtil.closeKeyBoard(this);
                if(!hasPrices){
                    commentEdit.setFocusable(false);
                }
                replyLayout.setVisibility(hasPrices?View.GONE:View.VISIBLE);
            }
            break;
            case R.id.manuscript_comment_edit:
            {
                // Making the box focusable and requesting focus triggers the focus listener, which
                // opens the overlay and the keyboard.
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
            }
                break;
            case R.id.comment_send_btn: {
                // Sending needs a non-empty access token and mobile auth equal to 1; otherwise the
                // user gets a login prompt or the phone-auth page.
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    loginTip = viewType == 0 ? getString(R.string.login_comment) : getString(R.string.login_file_comment);
                    new EpDialog(this, loginTip, new EpDialog.CommonDialogListener() {
                        @Override
                        public void cancel(EpDialog dialog) {
                        }

                        @Override
                        public void ok() {
                            ActivityRouter.openLoginPage(ManuscriptActivity.this);
                        }
                    }).show();
                } else if (SharedManager.getInstance(this).get_Auth_mobile() != 1) {
                    WKToast.show(this, getString(R.string.phone_need_auth));
                    intent.setClass(ManuscriptActivity.this, PhoneAuthenticationActivity.class);
                    startActivity(intent);
                } else {
                    sendComment();
                }

            }
            break;
            case R.id.manuscript_pay_btn:{
                // The checks run in order: phone auth for model 3, then a real-name check when the
                // work requires one. The new-auth flag decides whether to query real-name status
                // alone (103) or real name and bank (101). Only when neither applies does the
                // price popup open.
                if(modelId==3&&SharedManager.getInstance(this).get_Auth_mobile()==0){
                    WKToast.show(this, getString(R.string.ActivityPayHint_1));
                    intent.setClass(ManuscriptActivity.this, PhoneAuthenticationActivity.class);
                    intent.putExtra("type", 122);
                    startActivity(intent);
                }else if(manuscript!=null&&"1".equals(manuscript.getIs_realname())&& sharedManager.get_Auth_realname()!=1){
                    if (sharedManager.get_Is_new_auth() == 0) {
                        requestRealNameStatus();
                    } else {
                        requestRealNameAndBank();
                    }
                }else {
                    showPricePopup();
                }
            }
        }
    }

    private void sendComment() {
        // Empty text only raises a toast. Otherwise the reply fields go along as well, and they
        // are empty strings for a plain comment.
        inputText = commentEdit.getText().toString();
        if (inputText.equals("")) {
            WKToast.show(this, getString(R.string.input_comment));
        } else {
            showLoadingProgressDialog();
            EmployerApi.addComment(taskId, workId,
                    inputText,replyToId,replyToName,headView.getType()+1,201,hashCode());//type:1;稿件，2：文件

        }
    }

    /**
     * Drops the reply target and the draft, so the next send is a plain comment.
     */
    private void resetCommentInput() {
        replyToId = "";
        replyToName = "";
        commentEdit.setHint(getString(R.string.write_comment));
        commentEdit.setText("");
    }

    private void updateInputLayout(boolean isPay){
        // These params replace the list's layout params, filling the parent with a bottom margin
        // that leaves room for the input area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams lp;
        float margin = 0;
        lp = commentEdit.getLayoutParams();
        // Without prices, the edit box is 34dp high, the reply bar shows and the list keeps 45dp
        // clear. With prices, the pay button shows, the edit box grows to 90dp and the list keeps
        // 90dp clear.
        if(!isPay){
            lp.height = DensityUtil.dp2px(this,34);
            commentEdit.setLayoutParams(lp);
            payButton.setVisibility(View.GONE);
            replyLayout.setVisibility(View.VISIBLE);
            margin = 45;
            headView.setIconVisibility(View.GONE);
        }else{
            payButton.setVisibility(View.VISIBLE);
            headView.setIconVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.GONE);
            margin = 90;
            lp.height = DensityUtil.dp2px(this,90);
            commentEdit.setLayoutParams(lp);
        }
        params.setMargins(0,0,0, DensityUtil.dp2px(this,margin));
        listView.setLayoutParams(params);
    }


    @Override
    public void onReTryClick() {
        // Retry repeats whichever stage failed: the work until it has loaded once, then the
        // current comment page as a first load.
        if (!loaded) {
            loadManuscript();
        } else {
            loadComments(page, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }


    @Override
    public void onLoadMore() {
        // Asks for the next page, but page itself changes only in the LOADMORE branch of the
        // response.
        loadComments(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }


    @Override
    public void onRequestSuccess(int requestCode, String data, String netMsg, HttpResultLoadState
            state, String tag) {
        // Status and message are parsed once for every request code, and the progress dialog is
        // closed for every response.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                dissprogressDialog();
                if (status == 1) {
                    manuscript = ManuscriptParser.parseManuscript(data);
                    if (manuscript == null) {
                        // A response with status 1 that the parser cannot turn into a work is
                        // shown as a network error.
                        stateLayout.loadNetError();
                    } else {
                        headView.setData(manuscript);
                        workCash = manuscript.getWork_cash();
                        loaded = true;
                        // When sharing is allowed, sharePopup is reset to null so the next share
                        // click builds it with this work's URL and picture.
                        if (manuscript.getHide_work() == 1) {
                            setR1BtnVisibility(View.GONE);
                        } else {
                            setR1BtnImage(R.drawable.seller_share_icon);
                            setR1BtnVisibility(View.VISIBLE);
                            sharePic = manuscript.getSharePic();
                            shareUrl = manuscript.getShareUrl();
                            sharePopup = null;
                        }
                        priceList.clear();
                        priceList.addAll(manuscript.getPriceDatas());
                        if(priceList.size()>0){
                            hasPrices=true;
                        }else{
                            hasPrices=false;
                        }
                        // Paging and the add/delete offset restart for each loaded work, before
                        // its first comment page is requested.
                        page = 0;
                        extraCount = 0;
                        loadComments(page, HttpResultLoadState.FISTLOAD);
                        // Keeps the returned statuses current for the work now shown.
                        if (statusList != null) {
                            for (ManuscriptStatusData statusData : statusList) {
                                if (statusData.getWork_id().equals(workId)) {
                                    statusData.setWork_status(manuscript.getWork_status());
                                }
                            }
                        }
                    }

                } else {
                    stateLayout.loadNoData();
                }
                break;
            case 102:
                dissprogressDialog();
                WKToast.show(this, msg);
                // On success, the paid flag, the status notice and a new statusList entry are
                // recorded. On failure, priceId is cleared so onBackPressed won't report a chosen
                // price. Both branches reload the work.
                if(status==1){
                    paid = true;
                    workStatusManager.notifyStatus(workId, TypeConversionUtil.stringToInteger(priceId));
                    payButton.setVisibility(View.GONE);
                    ManuscriptStatusData statusData = new ManuscriptStatusData();
                    statusData.setWork_id(workId);
                    statusList.add(statusData);
                }else{
                    priceId="";
                }
                loadManuscript();
                break;
            case 101:
                dissprogressDialog();
                // Both real-name responses hand the raw JSON to their check methods, which decide
                // which authentication page to open.
                checkRealNameAndBank(data);
                break;
            case 103:
                dissprogressDialog();
                checkRealName(data);
                break;
            case 200://加载评论
                nodataView.hide();
                if (status == 1) {
                    // The total comes from the msg field; if the conversion throws
                    // NumberFormatException, it stays -1.
                    int newCommentCount = -1;
                    try {
                        newCommentCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ArrayList<CommentsData> newComments = CommentParser.parseComments(data);
                    listView.stopLoadMore();
                    commentCount = newCommentCount;
                    // A first load or refresh replaces the list and resets page to 0, while
                    // load-more appends and advances page by one.
                    if (state == HttpResultLoadState.FISTLOAD) {
                        firstLoadDone = true;
                        page = 0;
                        // A first load (a work switch or reload) drops the draft and its reply target.
                        resetCommentInput();
                        stateLayout.loadSuccess();
                        adapter.setComments(newComments);
                        listView.setSelection(0);
                    } else if (state == HttpResultLoadState.REFRESH) {
                        page = 0;
                        adapter.setComments(newComments);
                    } else {
                        page++;
                        adapter.addComments(newComments);//LOADMORE
                    }
                    // Load-more is enabled by comparing the rows now held with the server total.
                    listView.setLoadEnable(WKStringUtil.canLoadMore(adapter.getCount(), newCommentCount));
                    if (adapter.getCount() <= 0) {
                        nodataView.show();
                    }
                    // Runs after each successful page, so the input area always matches the
                    // hasPrices of the current work.
                    updateInputLayout(hasPrices);
                } else {
                    // On failure, a first load shows the no-data state, a refresh shows the empty
                    // view, and a load-more only raises a toast.
                    if (state == HttpResultLoadState.FISTLOAD) {
                        stateLayout.loadNoData();
                    } else if (state == HttpResultLoadState.REFRESH) {
                        nodataView.show();
                    } else {
                        WKToast.show(this, getString(R.string.pull_up_fail));
                    }
                }
                break;
            case 201:
                dissprogressDialog();
                if (status == 1) {
                    try {
                        stateLayout.loadSuccess();
                        WKToast.show(this, msg);
                        // extraCount grows so later pages start one comment further on, and
                        // commentCount keeps the header number in step without a reload.
                        extraCount++;
                        commentCount++;
                        JSONObject jsonObject = new JSONObject(data);
                        String commentJsonString = jsonObject.getString("data");
                        CommentsData comment = CommentParser.parseComment(commentJsonString);
                        adapter.addComment(comment);
                        // The draft of the comment just replied to is dropped, and positionOffset
                        // 1 makes the reindex below move every remaining key up by one, e.g. key 3
                        // to 4.
                        replyDrafts.remove(Integer.valueOf(replyPosition));
                        replyPosition=-1;
                        positionOffset=1;
                        resetCommentInput();
                        updateInputLayout(hasPrices);
                        headView.setNumText(R.string.task_comment, commentCount);
                        commentEdit.setFocusable(false);
                        nodataView.hide();
                        reindexReplyDrafts();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Status -1 clears the cached mobile-auth flag, so the next send also goes to
                    // the phone-auth page instead of the server.
                    if (status == -1) {
                        sharedManager.set_Auth_mobile(0);
                        WKToast.show(this, getString(R.string.phone_need_auth));
                        Intent intent = new Intent(this, PhoneAuthenticationActivity.class);
                        startActivity(intent);
                    } else {
                        WKToast.show(this, msg);
                    }
                }
                break;
            case 202:
                WKToast.show(this, msg);
                // A failed delete only shows the server message; the list and counts stay
                // unchanged.
                if (status != 1) {
                    return;
                }
                // Removing the row lowers both counters and moves the draft keys down by one; for
                // example a draft at 5 moves to 4. A selectedIndex of -1 skips all of this.
                if(selectedIndex!=-1) {
                    adapter.removeComment(selectedIndex);
                    selectedIndex=-1;
                    positionOffset=-1;
                    extraCount--;
                    commentCount--;
                    reindexReplyDrafts();
                }
                headView.setNumText(R.string.task_comment, commentCount);
                if (adapter.getCount() == 0) {
                    nodataView.show();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState state, String error) {
        // Request 100 shows the network error state. Request 102 shows the pay button again, since
        // it was hidden when payment started. Request 200 stops the spinner and, on a first load,
        // shows the error and resets page. Other codes only show a toast.
        dissprogressDialog();
        switch (requestCode) {
            case 100:
                stateLayout.loadNetError();
                break;
            case 102:
                WKToast.show(this, error);
                payButton.setVisibility(View.VISIBLE);
                break;
            case 200:
                listView.stopLoadMore();
                if (state == HttpResultLoadState.FISTLOAD) {
                    stateLayout.loadNetError();
                    page = 0;
                }
                break;
            default:
                WKToast.show(this, error);
                break;
        }
    }


    @Override
    protected void onPause() {
        // Stops the head view's play state from running on while the screen is not visible.
        headView.resetPlayState();
        super.onPause();
    }


    @Override
    protected void onR1BtnClick() {
        // Built lazily, and rebuilt after each work load because that load resets the field to
        // null.
        if (sharePopup == null) {
            sharePopup = new ShareView(this, shareUrl, sharePic, taskTitle, this.getString(com.norreza.epwk_lib.R.string.manuscript_share),this);
        }
        sharePopup.showAtBottom(stateLayout);
    }


    /**
     * 新浪微博分享
     */
    @Override
    public void onShareSpeak(String content) {
        // Forwards the text the user entered in the Sina Weibo share view to the share popup.
        sharePopup.shareToSinaWeibo(content);
    }

    @Override
    public void manuHeadClick(View v) {
        // Zero bottom margin lets the list fill the screen while the next work loads;
        // updateInputLayout sets the real margin once its comments arrive.
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params1.setMargins(0,0,0,DensityUtil.dp2px(this,0));
        switch (v.getId()) {
            case R.id.img_login_photo:
            case R.id.txt_loginname:
                // An empty shop id means there is no shop page to open.
                if (headView.getShopId().equals("")) {
                    WKToast.show(this, getString(R.string.shop_not_open));
                } else {
                    ShopHomepageActivity.launch(this, headView.getShopId());
                }
                break;
            case R.id.campaign_videoplay_ibtn:
                headView.togglePlay();
                break;
            case R.id.layout_eidt:
                // Reporting requires login. A work already marked as reported is refused, and
                // ReportActivity's result code 198 sets that mark.
                if (SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
                    new EpDialog(this, getString(R.string.login_report), new EpDialog.CommonDialogListener() {
                        @Override
                        public void cancel(EpDialog dialog) {
                        }

                        @Override
                        public void ok() {
                            ActivityRouter.openLoginPage(ManuscriptActivity.this);
                        }
                    }).show();
                } else {
                    if (manuscript.getIs_report() == 1) {
                        WKToast.show(ManuscriptActivity.this, getString(R.string.has_report));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("taskid", taskId);
                        intent.putExtra("workid", workId);
                        intent.setClass(ManuscriptActivity.this, ReportActivity.class);
                        startActivityForResult(intent, 198);
                    }
                }
                break;
            case R.id.btn_next:
                // An empty neighbour id does nothing. Otherwise the comments are cleared, paging
                // resets and the bottom bars hide before workId is swapped and the new work loads.
                // onSaveInstanceState then keeps the new id.
                if (headView.getNextWork_id().equals("")) {

                } else {
                    adapter.clear();
                    page = 0;
                    extraCount = 0;
                    payButton.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.GONE);
                    listView.setLayoutParams(params1);
                    workId = headView.getNextWork_id();

                    loadManuscript();
                }
                break;
            case R.id.btn_prev:
                if (headView.getUpWork_id().equals("")) {

                } else {
                    adapter.clear();
                    page = 0;
                    extraCount = 0;
                    payButton.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.GONE);
                    listView.setLayoutParams(params1);
                    workId = headView.getUpWork_id();
                    loadManuscript();
                }
                break;
            case R.id.img_audio:
            { commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.requestFocus();
                inputLayout.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);}
                break;
        }
    }

    /**
     *
     * 用户是否实名或绑定银行卡
     */
    private void requestRealNameAndBank(){
        // The response arrives as request 101 and goes to checkRealNameAndBank.
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(101, hashCode());
    }

    /**
     * 查询用户是否实名
     */
    private void requestRealNameStatus(){
        // The response arrives as request 103 and goes to checkRealName.
        showLoadingProgressDialog();
        EmployerApi.getAuthInfo(103, hashCode());
    }

    /**
     * 处理用户实名查询结果
     */
    private void checkRealName(String json){
        // This runs only after the new-auth flag read 0. If the data can't be parsed, the flag
        // stays 0 and the user is sent to RealNameActivity. A non-zero flag moves on to the
        // real-name and bank query.
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("status") == 1) {
                RealName realName = null;
                try {
                    JSONObject data = object.getJSONObject("data");
                    realName = UserInfoHelper.parseRealName(data);
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (sharedManager.get_Is_new_auth() == 0) {
                    WKToast.show(this, "请先实名认证再进行确认付款");
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameActivity.class);
                    // The parsed record is passed along only when it holds a non-empty real name;
                    // otherwise the cached real name and auth flag are cleared.
                    if (realName != null&&realName.getRealname()!=null&&!realName.getRealname().isEmpty()) {
                        intent.putExtra("real", realName);
                    } else {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                    }
                    startActivity(intent);
                } else {
                   requestRealNameAndBank();
                }
            } else {
                WKToast.show(this, object.getString("msg"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 检查用户是实名及绑定银行卡
     * */
    private void checkRealNameAndBank(String json) {
        // Any status-1 response opens RealNameAndBankAuthActivity with the same toast, whatever
        // the data says. A non-status-1 response only shows its message.
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("status") == 1) {
                RealnameAndBank real = null;
                try {
                    JSONObject data = object.getJSONObject("data");
                    real = UserInfoHelper.parseRealnameAndBank(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WKToast.show(this, "请先实名认证再进行确认付款");
                Intent intent = new Intent();
                intent.setClass(this, RealNameAndBankAuthActivity.class);
                // The record is passed only when it carries a real name; otherwise the four cached
                // real-name and bank fields are reset.
                if (real != null&& real.getRealname() != null && !real.getRealname().isEmpty()) {
                    intent.putExtra("realandbank", real);
                }else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
            } else {
                WKToast.show(this, object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * priceId is stored before the request so the 102 response, notifyStatus and onBackPressed can
     * all read it.
     */
    private void pay(String price_id) {
        showLoadingProgressDialog();
        priceId = price_id;
        EmployerApi.chooseWorkById(taskId, workId, price_id, 102, hashCode());
    }

    /**
     * 评论列表，每个item被点击
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header views, the head or the no-data view, are ignored.
        int headers = listView.getHeaderViewsCount();
        if (position < headers) {
            return;//位置0是ManuscriptHeadView，位置1是nodataView
        }
        try {
            // The header views (the list's own, the head and the no-data view) come first, so the
            // adapter index is position less their count.
            CommentsData comment = adapter.getComment(position - headers);
            selectedComment = comment;
            selectedIndex=position-headers;
            selectedCommentId=comment.getCommentsId();
            // Only the user's own comments offer delete; all others offer reply. Both popups also
            // offer copy.
            if (comment.getUserID().equals(sharedManager.getUser_Id())) {//只有自己的评论才出现删除按钮
                if (commentDelPopup == null) {
                    commentDelPopup = new CommentDelPopupWindow(this, getString(com.norreza.epwk_lib.R.string.lib_del), getString(com.norreza.epwk_lib.R.string.lib_copy),new OnDelListener() {
                        @Override
                        public void onCopyClick() {
                            copyContent();
                        }

                        @Override
                        public void onDelClick()
                        {
                            showLoadingProgressDialog();
                            EmployerApi.deleteComment(taskId, selectedCommentId, workId, headView.getType()+1, 202, ManuscriptActivity.this.hashCode());
                        }
                    });
                }
                commentDelPopup.show();
            } else {
                if (replyPopup == null) {
                    replyPopup = new CommentDelPopupWindow(this, getString(com.norreza.epwk_lib.R.string.lib_reply), getString(com.norreza.epwk_lib.R.string.lib_copy), new OnDelListener() {
                        @Override
                        public void onCopyClick() {
                            copyContent();
                        }

                        @Override
                        public void onDelClick() {
                            // Records the reply target and its adapter index, shows the name in
                            // the hint and opens the input; the next send then carries these reply
                            // fields.
                            replyToId=selectedComment.getCommentsId();
                            replyToName=selectedComment.getUserName();
                            replyPosition=selectedIndex;
                            commentEdit.setHint(getString(R.string.write_comment_reply,selectedComment.getUserName()));
                            inputLayout.setVisibility(View.VISIBLE);
                            replyLayout.setVisibility(View.VISIBLE);
                            commentEdit.setFocusable(true);
                            commentEdit.setFocusableInTouchMode(true);
                            commentEdit.requestFocus();
                        }
                    });
                }
                replyPopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyContent() {
        // Copies the text of the comment tapped most recently.
        DeviceUtil.copyString2Clipbord(this, selectedComment.getContent());
        WKToast.show(this, getString(com.norreza.epwk_lib.R.string.lib_copy_success));
    }


    private void showPricePopup() {
        // The popup and its listener are created once. The listener reads priceList when clicked,
        // and each work load refills that list in place, so it sees the current prices.
        if(pricePopup==null) {
            pricePopup = new ManuscriptPricePopupWindow(ManuscriptActivity.this);
            pricePopup.setOnManuscriptClickListener(new ManuscriptPricePopupWindow.OnOnManuscriptClickListener() {
                @Override
                public void onPriceClick(int position) {
                   if(position==-1) return;
                   // Price id 12 on model 3 takes a separate path. If the pay flag is already set,
                   // the price is paid directly. A pending invoice stops the flow. Otherwise
                   // CheckPayActivity opens, or the phone-auth page when mobile auth is missing.
                   if (modelId == 3&&TypeConversionUtil.stringToInteger(priceList.get(position).getPrice_id()) == 12) {
                       if (OtherManager.getInstance(ManuscriptActivity.this).getIspay()) {
                           pay(priceList.get(position).getPrice_id());
                       } else {
                           if(invoiceNoProcess==1){
                               WKToast.show(ManuscriptActivity.this, "任务开票税金未收取，请联系客服咨询");
                               return;
                           }
                           if (sharedManager.get_Auth_mobile() == 1) {
                               Intent intent = new Intent();
                               intent.putExtra("money", workCash);
                               intent.putExtra("pwd", SharedManager.getInstance(ManuscriptActivity.this).getIs_security_code());
                               intent.putExtra("taskId", taskId);
                               intent.putExtra("mark", 1);
                               intent.putExtra("work_id", workId);
                               intent.putExtra("modelId", modelId + "");
                               intent.putExtra("price_id", priceList.get(position).getPrice_id());
                               priceId = priceList.get(position).getPrice_id();
                               intent.setClass(ManuscriptActivity.this, CheckPayActivity.class);
                               // The page opens with request code 109, and onActivityResult acts
                               // on its result code 120.
                               startActivityForResult(intent, 109);
                           } else {
                               WKToast.show(ManuscriptActivity.this, getString(R.string.pay_phone_auth_hint));
                               Intent intent = new Intent();
                               intent.setClass(ManuscriptActivity.this, PhoneAuthenticationActivity.class);
                               startActivity(intent);
                           }
                       }
                   } else {
                       // Every other price is chosen straight away through request 102.
                       pay(priceList.get(position).getPrice_id());
                       payButton.setVisibility(View.GONE);//屏蔽多次提交请求
                   }
            }
        });}
        pricePopup.show(priceList);
    }

    /**
     * Rebuilds the map with each key moved by positionOffset, then resets the offset. For example,
     * with offset -1, {2:"a", 5:"b"} becomes {1:"a", 4:"b"}; all keys move by the same amount, so
     * none collide.
     */
    private void reindexReplyDrafts(){
        int index = 0;
        HashMap<Integer,String>newReplyDrafts=new HashMap<Integer, String>();
        for(Map.Entry<Integer,String> entry:replyDrafts.entrySet()){
            index= entry.getKey();
            String content=entry.getValue();
            newReplyDrafts.put(index+positionOffset,content);
        }
        positionOffset=0;
        replyDrafts.clear();
        replyDrafts.putAll(newReplyDrafts);
        newReplyDrafts.clear();
    }
    @Override
    protected void onResume() {
        // Clears any progress the share popup left showing when the user returns from a share
        // target.
        if (sharePopup != null) {
            sharePopup.dismissProgress();
        }
        super.onResume();
    }

    /**
     * 收到刷新事件时重新加载稿件
     */
    @Override
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        super.onMessageEvent(eventBusEvent);
        // Event code 1 resets the screen the same way a work switch does, then reloads the same
        // work.
        if(eventBusEvent.getCode()==1) {
            adapter.clear();
            page = 0;
            extraCount = 0;
            payButton.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            loadManuscript();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in initData; workId holds the work now shown, which may differ
        // from the one in the launching intent.
        outState.putInt("modelId",modelId);
        outState.putInt("task_type",taskType);
        outState.putString("task_id",taskId);
        outState.putString("work_id",workId);
        outState.putString("task_uid",taskUid);
        outState.putInt("task_staus",taskStatus);
        outState.putString("task_title",taskTitle);
        outState.putString("task_money",taskMoney);
        outState.putString("reg_time_tip",regTimeTip);
        outState.putInt("invoice_no_process",invoiceNoProcess);
    }

    @Override
    protected void onDestroy() {
        // Stops head-view playback and ends the event subscription made in initData.
        headView.stopPlay();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
