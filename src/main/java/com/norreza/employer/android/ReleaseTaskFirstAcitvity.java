/*
 * Drives the first screen for releasing a new task or editing an existing one. It collects the
 * title, description, category, task type, contact channels and attachments (camera photos, album
 * pictures and at most one voice recording). For direct hire (type 1) it also collects the reward,
 * the days, value-added services and the pay mode. initData reads the intent extras and builds the
 * popup adapters, then initView wires the views and calls applyTaskMode, loadTaskInfo and
 * fillEditData in that order. The release button runs submitTask, which validates the form, copies
 * it into releaseTask and sends either a service-list request (101) or a publish/edit request
 * (100); onRequestSuccess answers both, by opening the second step or by finishing. Attachments
 * live in the parallel lists filePaths and fileNames plus photoWallModels, while payCash,
 * itemCodes and serviceNames are shared by the service dialog, confirmServices and choosePayMode.
 */
package com.norreza.employer.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.employer.android.adapter.ValueAddedServiceAdapter;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.parser.ServiceParser;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.voice.VoiceRecorder;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.employer.android.widget.VAS_Dialog;
import com.norreza.employer.android.model.EditTaskFile;
import com.norreza.employer.android.model.G_Serivce;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.model.Recommended;
import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.permission.PermissionObserver;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.popup.PopDeleteWindow;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AlipayUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.TextViewUtil;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpTimeDissmissDialog;
import com.norreza.epwk_lib.widget.Mp3AndImgView;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseTaskFirstAcitvity extends BaseAsyncActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AlipayUtil.OnAlipayListener, MyCountDownTimer.onCountDownTimerListener, Mp3AndImgView.OnImageViewClick, PhotoWallLayout.OnPhotoWallListener {

    /**
     * Folder used to build the path of a voice recording: the recorder callbacks add documentDir +
     * dateString + ".mp3" to filePaths, so playback and upload read the file from here.
     */
    public static final String documentDir = SDCardPaths.root + "norreza_document/";

    /**
     * Optional contact rows for WeChat, QQ and email, made visible by the contact picker and
     * hidden by their delete buttons; submitTask copies a row's EditText into releaseTask only
     * while that row is VISIBLE.
     */
    private RelativeLayout wxLayout, qqLayout, emailLayout;
    private EditText weixinEt, qqEt, emailEt;
    private LinearLayout deleteWxLayout, deleteQqLayout, deleteEmailLayout;

    private EpDialog changePhoneDialog;
    private Button voiceBtn, cameraBtn, photoBtn, releaseBtn, changePhoneBtn;
    /**
     * recommendedPrice starts at "0" and is replaced by the task's indus price or by the category
     * picker; it travels to the second step as min_money. phoneToVerify is the number shared by
     * the change-phone dialog, requestPhoneCode, verifyPhoneCode and the request 22 response.
     * minCash is the lowest reward accepted for direct hire.
     */
    private String recommendedPrice = "0", indusName, dateString, phoneToVerify, minCash;
    private View directView, typeImg, payView, serviceView, viewMm, viewDd;
    /**
     * filePaths and fileNames are parallel lists: index i of both describes the same attachment,
     * so every add or remove touches both before mediaView.setData is called. A new voice
     * recording is inserted at index 0.
     */
    private ArrayList<String> filePaths, fileNames;
    private TextView payTx, classifyTx, moneyTx, serviceTx, balanceTx, moneyPhonePrice, editNumTx, taskTypeTx;
    private String[] taskTypeNames, payTypeNames, contentNames, addFileNames, sfycNames;
    /**
     * Image views the user tapped to play an mp3; playVoice swaps their icons between stop and
     * play.
     */
    private ArrayList<ImageView> voiceImages;
    private EditText moneyEd, dayEd, weixinEd, descEd, titleEd, taskPhoneEd;
    private LinearLayout contactLayout, classifyLayout;
    private PublicPopWindows popWindows;
    /**
     * playState is 0 when idle, 1 while playing and 2 while paused, following playVoice.
     * oldModelId stays -1 until a model id is known. deletePos carries the long-pressed index into
     * the delete callback. payCash is the integer sum of the selected services' item_cash.
     */
    private int playState, oldModelId = -1, deletePos, payCash;
    private PopAdapter typeAdapter, payAdapter, contactAdapter;
    /**
     * Selection maps keyed by list position. serviceCheckedBackup is the service selection that
     * the dialog's dismiss listener restores when the user closes it without confirming.
     */
    private HashMap<Integer, Boolean> typeChecked, payChecked, contactChecked, serviceChecked, serviceCheckedBackup;
    private Mp3AndImgView mediaView;
    private ScrollView scrollView;
    private ImageView playingImage;
    private ReleaseTask releaseTask;
    private Recommended recommended;
    private TextView contentTx;
    private View contentView;
    /**
     * These codes serve as both activity request codes and EmployerApi request ids. 100 is release or
     * edit, 101 is the service list, 102 and 103 are payments, 1001 is the category picker, 15 is
     * the album and 199 is the second step.
     */
    private final int codeOne = 1, codeTwo = 2, codeThree = 3, codeFour = 4, codeFive = 5, codeSix = 6, codeSeven = 7, codeEight = 8, codeHundred = 100,
            codeHundredOne = 101, codeThousandOne = 1001, albumRequestCode = 15, codeThousandTwo = 1002, codeHundredTwo = 102, codeHundredThree = 103, taskRequestCode = 199;
    private MediaPlayUtil mediaPlayUtil;
    private CheckBox hidePhoneCheck;
    /**
     * hasVoice limits attachments to one recording. phoneVisible follows hidePhoneCheck and is
     * read by submitTask when it decides whether any visible contact remains.
     */
    private boolean hasVoice = false, isLoading = false, phoneVisible = true;
    private ArrayList<G_Serivce> services;
    /**
     * deleteIds is a comma-joined list of server file ids removed while editing, sent with
     * editTask. itemCodes is a comma-joined list of selected service item ids. hideFlag is "1"
     * when the phone is shown and "2" when hidden, and goes to the second step as ishide.
     */
    private String deleteIds = "", itemCodes = "", tuid, serviceId, gId, serviceNames, indusPid, indusId, moneyText, couponId, qqValue, weixinValue, emailValue, hideFlag = "1";
    /**
     * contactMode is 0 by default (the phone watcher then stores phoneValue) and becomes 1, 2 or 3
     * when QQ, WeChat or email is picked. type comes from the intent: 0 opens the second step, 1
     * is direct hire published from here, and 2 is handled by submitTask as an edit.
     */
    private int contactMode, type;
    private AlipayUtil alipayUtil;
    /**
     * serviceDismissed turns true only in confirmServices, and tells the dismiss listener not to
     * roll back. hasPayTypeTwo selects the pay_type2 names, and with it the fallback pay entry is
     * index 2 instead of 3.
     */
    private Boolean serviceDismissed = false, hasPayTypeTwo = false;
    private SharedManager sharedManager;
    private ValueAddedServiceAdapter serviceAdapter;
    private VAS_Dialog serviceWindow;
    private String phoneValue;
    private EditText qqEd, phoneEd, emailEd;
    /**
     * 1 means an existing task is being edited: contact fields are locked, the shorter type list
     * is used and submits go to editTask.
     */
    private int editMode = 0;
    /**
     * moneyFocused is set by the money field's focus listener and cleared by FocusClearListener on
     * the other fields; the keyboard layout listener reads it. codeSending blocks a second code
     * request while the countdown runs.
     */
    private boolean moneyFocused = false, codeSending = false;
    private TimeCountManager timeCountManager;
    private MyCountDownTimer countDownTimer;
    private PhotoWallPopWindow photoWallPopWindow;
    private ArrayList<PhotoWallModel> photoWallModels;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread after
     * the current layout pass.
     */
    private Handler handler = new Handler();

    @Override
    protected int setContentView() {
        return R.layout.layout_taskfirst;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Lists and shared preferences are set up before initView runs, because initView reads
        // sharedManager, fileNames and the adapters built here.
        fileNames = new ArrayList<>();
        serviceCheckedBackup = new HashMap<>();
        sharedManager = SharedManager.getInstance(this);
        qqValue = sharedManager.get_qq();
        weixinValue = sharedManager.get_weixin();
        timeCountManager = TimeCountManager.getInstance(this);
        emailValue = sharedManager.get_email();
        // Intent extras select the mode: type (0, 1 or 2), an optional existing task, the service
        // id and coupon id passed through to the server or the next step, and isEdit as editMode.
        type = getIntent().getIntExtra("type", 0);
        releaseTask = getIntent().getParcelableExtra("releaseTask");
        serviceId = getIntent().getStringExtra("serivce_id");
        editMode = getIntent().getIntExtra("isEdit", 0);
        couponId = getIntent().getStringExtra("coupon_id");
        // Without a passed task a blank ReleaseTask is created; with one, oldModelId and
        // recommendedPrice are taken from it so the second step can compare the old type and
        // price.
        if (releaseTask == null) {
            releaseTask = new ReleaseTask();
        } else {
            oldModelId = TypeConversionUtil.stringToInteger(releaseTask.getModel_id());
            recommendedPrice = releaseTask.getIndus_price();
        }
        alipayUtil = new AlipayUtil(this);
        filePaths = new ArrayList<>();
        voiceImages = new ArrayList<>();
        photoWallModels = new ArrayList<>();
        sfycNames = getResources().getStringArray(R.array.task_sfyc);
        addFileNames = getResources().getStringArray(R.array.task_add_file);
        contentNames = getResources().getStringArray(R.array.content);
        // Edit mode uses the task_type2 list and hides the contact choice row; its positions 0 to
        // 3 stand for model ids 1, 2, 4 and 5, a mapping repeated in fillEditData, showTypePopup
        // and TaskTypeClickListener.
        if (editMode == 1) {
            taskTypeNames = getResources().getStringArray(R.array.task_type2);
            contentView = findViewById(R.id.content);
            contentView.setVisibility(View.GONE);
            findViewById(R.id.serivce_img).setVisibility(View.INVISIBLE);
        } else {
            taskTypeNames = getResources().getStringArray(R.array.task_type);
        }
        // True only when the task has a status, its model id is "3" and its status is "1"; it
        // switches both the pay names and the fallback index used by choosePayMode.
        hasPayTypeTwo = releaseTask.getTask_status() != null && releaseTask.getModel_id().equals("3") && releaseTask.getTask_status().equals("1");
        payTypeNames = hasPayTypeTwo ? getResources().getStringArray(R.array.pay_type2) : getResources().getStringArray(R.array.pay_type);
        typeAdapter = new PopAdapter(this);
        typeAdapter.setData(taskTypeNames, null);
        typeAdapter.setTextRed();
        payAdapter = new PopAdapter(this);
        payAdapter.setTextRed();
        payAdapter.setData(payTypeNames, null);
        contactAdapter = new PopAdapter(this);
        contactAdapter.setTextRed();
        contactAdapter.setData(contentNames, null);
        // The contact picker opens with nothing checked; the type and pay pickers get their first
        // check later from the task's model id and nowtask.
        contactAdapter.cleanCheck();
    }

    @Override
    protected void initView() {
        // The screen title is passed in by the caller as the "title" extra.
        setTitleText(getIntent().getStringExtra("title"));
        contentTx = (TextView) findViewById(R.id.task_content_tx);
        findViewById(R.id.content_click).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollv);
        wxLayout = (RelativeLayout) findViewById(R.id.rly_wx);
        qqLayout = (RelativeLayout) findViewById(R.id.rly_qq);
        emailLayout = (RelativeLayout) findViewById(R.id.rly_email);
        cameraBtn = (Button) findViewById(R.id.btn_camera);
        changePhoneBtn = (Button) findViewById(R.id.btn_change_phone);
        changePhoneBtn.setOnClickListener(this);
        photoBtn = (Button) findViewById(R.id.btn_photo);
        voiceBtn = (Button) findViewById(R.id.btn_voice);
        cameraBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        typeImg = findViewById(R.id.type_img);
        deleteQqLayout = (LinearLayout) findViewById(R.id.btn_delete_qq);
        deleteQqLayout.setOnClickListener(this);
        deleteWxLayout = (LinearLayout) findViewById(R.id.btn_delete_wx);
        deleteWxLayout.setOnClickListener(this);
        deleteEmailLayout = (LinearLayout) findViewById(R.id.btn_delete_email);
        deleteEmailLayout.setOnClickListener(this);
        dayEd = (EditText) findViewById(R.id.day_ed);
        weixinEt = (EditText) findViewById(R.id.et_type_wx);
        weixinEt.setText(sharedManager.get_weixin());
        qqEt = (EditText) findViewById(R.id.et_type_qq);
        qqEt.setText(sharedManager.get_qq());
        emailEt = (EditText) findViewById(R.id.et_type_email);
        emailEt.setText(sharedManager.get_email());
        // Each other input clears moneyFocused through FocusClearListener, so the layout listener
        // stops forcing the view back to the money field.
        dayEd.setOnFocusChangeListener(new FocusClearListener());
        payView = findViewById(R.id.payview);
        serviceView = findViewById(R.id.serivce_view);
        moneyEd = (EditText) findViewById(R.id.money_ed);
        taskPhoneEd = (EditText) findViewById(R.id.et_task_phone);
        // The task phone is not typed here; it is filled from stored data below or from the
        // change-phone dialog after verification succeeds.
        taskPhoneEd.setEnabled(false);
        if (editMode == 1) {
            qqEt.setEnabled(false);
            emailEt.setEnabled(false);
            weixinEt.setEnabled(false);
        } else {
            qqEt.setEnabled(true);
            emailEt.setEnabled(true);
            weixinEt.setEnabled(true);
        }
        moneyEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                moneyFocused = hasFocus;
            }
        });
        // A root height exceeding the scroll view height by more than 1000 pixels is taken to mean
        // the soft keyboard is open. If the money field had focus, a posted runnable scrolls to
        // the bottom and focuses it again once layout finishes; when the gap shrinks, moneyFocused
        // is cleared so a later layout does not jump.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollView.getRootView().getHeight() - scrollView.getHeight() > 1000) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (moneyFocused) {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                                moneyEd.setFocusable(true);
                                moneyEd.setFocusableInTouchMode(true);
                                moneyEd.requestFocus();
                            }
                        }
                    });
                } else {
                    moneyFocused = false;
                }
            }
        });
        classifyTx = (TextView) findViewById(R.id.task_classify_tx);
        viewMm = findViewById(R.id.view_mm);
        viewDd = findViewById(R.id.view_dd);
        editNumTx = (TextView) findViewById(R.id.task_edit_num);
        hidePhoneCheck = (CheckBox) findViewById(R.id.yincang_img);
        // Checked means the phone is shown (hideFlag "1"), unchecked means hidden (hideFlag "2").
        // The "phone shown" toast is suppressed for direct hire, where the box is invisible.
        hidePhoneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (type != 1) {
                        showToast(R.string.open_phone);
                    }
                    phoneVisible = true;
                    hideFlag = "1";
                } else {
                    showToast(R.string.hide_phone);
                    phoneVisible = false;
                    hideFlag = "2";
                }
            }
        });
        // Direct hire always starts checked; otherwise the box is checked unless the stored
        // is_hide_phone value is 1. setChecked only fires the listener when the state changes, so
        // the block below sets phoneVisible and hideFlag again for the case where the box already
        // had that state.
        hidePhoneCheck.setChecked(type == 1 || sharedManager.getIs_hide_phone() != 1);
        if (hidePhoneCheck.isChecked()) {
            if (type != 1) {
                showToast(R.string.open_phone);
            }
            phoneVisible = true;
            hideFlag = "1";
        } else {
            showToast(R.string.hide_phone);
            phoneVisible = false;
            hideFlag = "2";
        }
        qqEd = (EditText) findViewById(R.id.qq_ed);
        qqEd.setOnFocusChangeListener(new FocusClearListener());
        weixinEd = (EditText) findViewById(R.id.weixin_ed);
        weixinEd.setOnFocusChangeListener(new FocusClearListener());
        emailEd = (EditText) findViewById(R.id.email_ed);
        emailEd.setOnFocusChangeListener(new FocusClearListener());
        phoneEd = (EditText) findViewById(R.id.phone_ed);
        phoneEd.setOnFocusChangeListener(new FocusClearListener());
        // The QQ and phone watchers record the typed value for the active contact mode and, in
        // edit mode, undo changes to stored values.
        qqEd.addTextChangedListener(new QqTextWatcher());
        phoneEd.addTextChangedListener(new PhoneTextWatcher());
        releaseBtn = (Button) findViewById(R.id.task_release);
        moneyTx = (TextView) findViewById(R.id.money_Tx);
        moneyPhonePrice = (TextView) findViewById(R.id.money_phone_price);
        releaseBtn.setOnClickListener(this);
        directView = findViewById(R.id.zhijie);
        taskTypeTx = (TextView) findViewById(R.id.task_type_tx);
        // Must run after hidePhoneCheck, classifyTx, moneyEd, moneyPhonePrice, releaseBtn,
        // directView, taskTypeTx and typeImg are bound, since applyTaskMode writes to all of them.
        applyTaskMode();
        classifyLayout = (LinearLayout) findViewById(R.id.task_choose_classify);
        contactLayout = (LinearLayout) findViewById(R.id.btn_add_contact);
        contactLayout.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        descEd = (EditText) findViewById(R.id.task_content_edit);
        // Stops the ScrollView from stealing drags that start on the description, so the long text
        // scrolls inside its own field; returning false keeps the EditText's normal touch
        // handling.
        descEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        titleEd = (EditText) findViewById(R.id.task_title);
        descEd.setOnFocusChangeListener(new FocusClearListener());
        findViewById(R.id.task_choose_type).setOnClickListener(this);
        mediaView = (Mp3AndImgView) findViewById(R.id.delivery_imgmp3);
        mediaView.setData(new ArrayList<String>());
        mediaView.setListener(this);
        // Watchers are attached before fillEditData sets the stored title and description, so the
        // 500-character counter already reflects the loaded text.
        addTextWatchers();
        loadTaskInfo();
        fillEditData();
        // A phone is shown only when one is stored and auth_mobile is 1; the button label then
        // offers to change the number instead of adding one.
        if (!TextUtil.isEmpty(sharedManager.get_phone()) && sharedManager.get_Auth_mobile() == 1) {
            phoneValue = sharedManager.get_phone();
            taskPhoneEd.setText(phoneValue);
            changePhoneBtn.setText("更改手机号");
        } else {
            changePhoneBtn.setText("添加手机号");
        }
    }

    /**
     * Required by an implemented listener; the checked value is not used.
     */
    @Override
    public void check(boolean isCheck) {

    }

    /**
     * Applies pay entry index to payTx and releaseTask.nowtask, and returns false only when decide
     * is true and index 0 (balance) cannot cover the cost. Model ids below 4 need balance >=
     * reward + payCash, the others only payCash. Example: balance 100, moneyText "80", payCash 30
     * gives 100 < 110, a toast, and with decide false the fallback entry 3 (2 with hasPayTypeTwo)
     * and nowtask "4". Any accepted index stores nowtask as index + 1, e.g. index 1 gives "2".
     */
    private boolean choosePayMode(int index, boolean decide) {
        // An empty reward counts as "0", so the balance check then covers only the service cost.
        if (TextUtil.isEmpty(moneyText)) {
            moneyText = "0";
        }
        if (TypeConversionUtil.stringToInteger(releaseTask.getModel_id()) < 4) {
            if (index == 0) {
                if (TypeConversionUtil.stringToDouble(sharedManager.getBalance()) >= TypeConversionUtil.stringToDouble(moneyText) + payCash) {
                    payTx.setText(payTypeNames[index]);
                } else {
                    WKToast.show(this, getString(R.string.yuebuzu));
                    if (decide) {
                        return false;
                    }
                    payTx.setText(hasPayTypeTwo ? payTypeNames[2] : payTypeNames[3]);
                    releaseTask.setNowtask(String.valueOf(4));
                    return true;
                }
            } else {
                // With the pay_type2 list, any non-balance choice on these models shows entry 2
                // and stores nowtask "4".
                if (hasPayTypeTwo) {
                    payTx.setText(payTypeNames[2]);
                    releaseTask.setNowtask(String.valueOf(4));
                    return true;
                }
                payTx.setText(payTypeNames[index]);
            }
        } else {
            if (index == 0) {
                if (TypeConversionUtil.stringToDouble(sharedManager.getBalance()) >= payCash) {
                    payTx.setText(payTypeNames[index]);
                } else {
                    WKToast.show(this, getString(R.string.yuebuzu));
                    if (decide) {
                        return false;
                    }
                    payTx.setText(hasPayTypeTwo ? payTypeNames[2] : payTypeNames[3]);
                    releaseTask.setNowtask(String.valueOf(4));
                    return true;
                }
            } else {
                payTx.setText(payTypeNames[index]);
            }
        }
        releaseTask.setNowtask(String.valueOf(index + 1));
        return true;
    }

    /**
     * Any field using this listener clears moneyFocused when its focus changes either way, ending
     * the keyboard scroll to the money field.
     */
    class FocusClearListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            moneyFocused = false;
        }
    }

    /**
     * In QQ contact mode the typed text is kept in qqValue. In edit mode a non-empty value that
     * differs from the stored QQ is put back with a "no change" toast; that setText fires this
     * watcher again, but the text then equals the stored value, so it does not loop. Clearing the
     * field to empty is not reverted.
     */
    class QqTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (contactMode == 1) {
                qqValue = s.toString();
            }
            if (editMode == 1) {
                if (!qqEd.getText().toString().isEmpty()) {
                    if (!s.toString().equals(releaseTask.getQq())) {
                        qqEd.setText(releaseTask.getQq());
                        WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.no_change));
                    }
                }
            }
        }
    }

    /**
     * Mirror of QqTextWatcher for the phone: contactMode 0 stores phoneValue, and in edit mode a
     * non-empty value differing from the stored phone is restored.
     */
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (contactMode == 0) {
                phoneValue = s.toString();
            }
            if (editMode == 1) {
                if (!phoneEd.getText().toString().isEmpty()) {
                    if (!s.toString().equals(releaseTask.getPhone())) {
                        phoneEd.setText(releaseTask.getPhone());
                        WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.no_change));
                    }
                }
            }
        }
    }

    /**
     * Loads an existing task into the form in edit mode; otherwise fills the contact fields from
     * stored preferences and shows the first contact name.
     */
    private void fillEditData() {
        if (editMode == 1) {
            oldModelId = TypeConversionUtil.stringToInteger(releaseTask.getModel_id());
            if (releaseTask.getFiles() != null) {
                // filePaths is replaced so the list holds exactly the server files in their stored
                // order, matching fileNames index by index.
                filePaths = new ArrayList<>();
                for (int i = 0; i < releaseTask.getFiles().size(); i++) {
                    fileNames.add(releaseTask.getFiles().get(i).getShow_name());
                    // A name ending in "mp3" is treated as the voice attachment. Its list entry is
                    // its name and it sets hasVoice. Every other file goes into the photo
                    // wall under its name.
                    filePaths.add(releaseTask.getFiles().get(i).getName());
                    if (releaseTask.getFiles().get(i).getName().endsWith("mp3")) {
                        hasVoice = true;
                    } else {
                        addPhotoWallModel(releaseTask.getFiles().get(i).getName());
                    }
                }
                mediaView.setData(filePaths, fileNames);
            }
            classifyTx.setText(releaseTask.getType_name());
            titleEd.setText(releaseTask.getTask_title());
            // The stored description is HTML, so it is converted to styled text before display.
            descEd.setText(Html.fromHtml(releaseTask.getTask_desc()));
            // Category ids are kept in fields because submitTask copies gId, indusPid and indusId
            // back into releaseTask.
            gId = releaseTask.getG_id();
            indusPid = releaseTask.getIndus_pid();
            indusId = releaseTask.getIndus_id();
            // Only one contact is shown, by priority phone, QQ, WeChat, email; if phone, QQ and
            // WeChat are all empty the email field is shown even when it is empty too.
            if (releaseTask.getPhone().isEmpty()) {
                if (!releaseTask.getQq().isEmpty()) {
                    qqEd.setVisibility(View.VISIBLE);
                    phoneEd.setVisibility(View.GONE);
                    emailEd.setVisibility(View.GONE);
                    weixinEd.setVisibility(View.GONE);
                    qqEd.setText(releaseTask.getQq());
                } else if (!releaseTask.getWeixin().isEmpty()) {
                    qqEd.setVisibility(View.GONE);
                    phoneEd.setVisibility(View.GONE);
                    emailEd.setVisibility(View.GONE);
                    weixinEd.setVisibility(View.VISIBLE);
                    weixinEd.setText(releaseTask.getWeixin());
                } else {
                    qqEd.setVisibility(View.GONE);
                    phoneEd.setVisibility(View.GONE);
                    weixinEd.setVisibility(View.GONE);
                    emailEd.setVisibility(View.VISIBLE);
                    emailEd.setText(releaseTask.getEmail());
                }
            } else {
                phoneEd.setText(releaseTask.getPhone());
            }
            // Turns the model id into the type label. Edit mode uses task_type2, where ids 4 and 5
            // sit at indexes 2 and 3; the normal list puts them at 3 and 4. Id 3 takes its label
            // from a string resource, because task_type2 has no entry for it.
            switch (TypeConversionUtil.stringToInteger(releaseTask.getModel_id())) {
                case 1:
                    taskTypeTx.setText(taskTypeNames[0]);
                    break;
                case 2:
                    taskTypeTx.setText(taskTypeNames[1]);
                    break;
                case 3:
                    taskTypeTx.setText(getString(R.string.jijian));
                    // While editing a task of model 3, the type arrow is hidden, and the pay row
                    // is hidden too when unpaid services are already listed.
                    if (editMode == 1) {
                        typeImg.setVisibility(View.INVISIBLE);
                        if (releaseTask.getUn_item_code_name() != null && releaseTask.getUn_item_code_name().size() > 0) {
                            payView.setVisibility(View.GONE);
                        }
                    }
                    // A missing cash status is treated as "0" so the integer check below has a
                    // value to parse.
                    if (releaseTask.getCash_status() == null || releaseTask.getCash_status().equals("")) {
                        releaseTask.setCash_status("0");
                    }
                    // A paid model-3 task shows the service row when it has a service name, sets
                    // up the service and pay controls and relabels the button for the edit's next
                    // step.
                    if (TypeConversionUtil.stringToInteger(releaseTask.getCash_status()) > 0) {
                        if (releaseTask.getSerivce_name() != null && !releaseTask.getSerivce_name().isEmpty()) {
                            serviceView.setVisibility(View.VISIBLE);
                        }
                        initServiceView();
                        typeImg.setVisibility(View.INVISIBLE);
                        releaseBtn.setText(getString(R.string.edit_next));
                    }
                    break;
                case 4:
                    if (editMode == 1) {
                        taskTypeTx.setText(taskTypeNames[2]);
                    } else {
                        taskTypeTx.setText(taskTypeNames[3]);
                    }
                    break;
                case 5:
                    if (editMode == 1) {
                        taskTypeTx.setText(taskTypeNames[3]);
                    } else {
                        taskTypeTx.setText(taskTypeNames[4]);
                    }
                    break;
                case 6:
                    // Direct hire restores the reward and days so submitTask can validate and
                    // resend them.
                    taskTypeTx.setText(getString(R.string.zhijieguyong));
                    moneyEd.setText(releaseTask.getTask_cash());
                    dayEd.setText(releaseTask.getTask_day());
                    break;
            }
        } else {
            // New tasks start from the phone, QQ, WeChat and email saved in preferences.
            phoneEd.setText(SharedManager.getInstance(this).get_phone());
            qqEd.setText(qqValue);
            weixinEd.setText(weixinValue);
            emailEd.setText(emailValue);
            contentTx.setText(contentNames[0]);
        }
    }

    /**
     * Positions 0, 1 and 2 map to contact modes 1, 2 and 3 and reveal the QQ, WeChat or email row.
     * Rows add up: picking one does not hide the others, and contentTx shows only the last one
     * picked.
     */
    class ContactTypeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popWindows.dismiss();
            contactAdapter.setChecke(position);
            contactChecked = contactAdapter.getMap();
            switch (position) {
                case 0:
                    contactMode = 1;
                    qqLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    contactMode = 2;
                    wxLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    contactMode = 3;
                    emailLayout.setVisibility(View.VISIBLE);
                    break;
            }
            contentTx.setText(contentNames[position]);
        }
    }

    /**
     * Handles the add-attachment popup: 0 opens the camera, 1 the album and 2 records voice. Each
     * first requests permissions with RxPermissions, whose request emits one Boolean that is true
     * only when all listed permissions are granted.
     */
    class VoiceAttachClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            io.reactivex.Observable<Boolean> observable;
            PermissionObserver<Boolean> permissionObserver;
            switch (position) {
                case 0:
                    popWindows.dismiss();
                    observable = new RxPermissions(ReleaseTaskFirstAcitvity.this).request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    permissionObserver = new PermissionObserver() {
                        public void onPermissionResult(Boolean granted) {
                            if (granted) {
                                OpenCamera.getInstance().openCamera(ReleaseTaskFirstAcitvity.this);
                            } else {
                                WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.permission_err, "照相机相关"));
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onPermissionResult((Boolean) o);
                        }
                    };
                    observable.subscribe(permissionObserver);
                    break;
                case 1:
                    popWindows.dismiss();
                    observable = new RxPermissions(ReleaseTaskFirstAcitvity.this).request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    permissionObserver = new PermissionObserver() {
                        public void onPermissionResult(Boolean granted) {
                            if (granted) {
                                Intent intent = new Intent();
                                intent.setClass(ReleaseTaskFirstAcitvity.this, AlbumGridActivity.class);
                                // The album may return at most the remaining slots out of five,
                                // e.g. 2 attachments allow 3 more.
                                intent.putExtra("size", (5 - filePaths.size()));
                                startActivityForResult(intent, albumRequestCode);
                            } else {
                                WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.permission_err, "照相机相关"));
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onPermissionResult((Boolean) o);
                        }
                    };
                    observable.subscribe(permissionObserver);
                    break;
                case 2:
                    popWindows.dismiss();
                    new RxPermissions(ReleaseTaskFirstAcitvity.this).request("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new PermissionObserver() {
                        public void onPermissionResult(Boolean granted) {
                            if (granted) {
                                // The recording name is the current time to the second, so
                                // repeated recordings on the same day get different file names.
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                Date date = new Date();
                                dateString = sDateFormat.format(date);
                                new VoiceRecorder().record(view, ReleaseTaskFirstAcitvity.this, dateString, new VoiceRecorder.VoiceRecordCallback() {
                                    @Override
                                    public void onRecordComplete() {
                                        // The recording goes to index 0 of new lists, followed by
                                        // the earlier attachments, and the new lists replace the
                                        // fields. hasVoice blocks a second recording, and
                                        // playState returns to idle for the new file.
                                        ArrayList<String> vPaths = new ArrayList<>();
                                        ArrayList<String> vFileNames = new ArrayList<>();
                                        vPaths.add(documentDir + dateString + ".mp3");
                                        vFileNames.add(dateString + ".mp3");
                                        for (String path : filePaths) {
                                            vPaths.add(path);
                                        }
                                        for (String name : fileNames) {
                                            vFileNames.add(name);
                                        }
                                        filePaths.clear();
                                        fileNames.clear();
                                        fileNames = vFileNames;
                                        filePaths = vPaths;
                                        hasVoice = true;
                                        mediaView.setData(filePaths, fileNames);
                                        playState = 0;
                                    }

                                    @Override
                                    public void onRecordTooLong() {
                                        WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.yuyin_long));
                                        ArrayList<String> vPaths = new ArrayList<>();
                                        ArrayList<String> vFileNames = new ArrayList<>();
                                        vPaths.add(documentDir + dateString + ".mp3");
                                        vFileNames.add(dateString + ".mp3");
                                        for (String path : filePaths) {
                                            vPaths.add(path);
                                        }
                                        for (String name : fileNames) {
                                            vFileNames.add(name);
                                        }
                                        filePaths.clear();
                                        fileNames.clear();
                                        fileNames = vFileNames;
                                        filePaths = vPaths;
                                        hasVoice = true;
                                        mediaView.setData(filePaths, fileNames);
                                        playState = 0;
                                    }
                                });
                            } else {
                                WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.permission_err, "录音"));
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onPermissionResult((Boolean) o);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Keeps a single selection by setting every other key to false, assuming keys 0 to size-1. In
     * edit mode positions 0 to 3 become model ids 1, 2, 4 and 5; otherwise the id is position + 1,
     * e.g. position 4 gives "5".
     */
    class TaskTypeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popWindows.dismiss();
            typeAdapter.setChecke(position);
            typeChecked = typeAdapter.getMap();
            for (int i = 0; i < typeChecked.size(); i++) {
                if (i != position) {
                    typeChecked.put(i, false);
                }
            }
            taskTypeTx.setText(taskTypeNames[position]);
            if (editMode == 1) {
                switch (position) {
                    case 0:
                        releaseTask.setModel_id(String.valueOf(1));
                        break;
                    case 1:
                        releaseTask.setModel_id(String.valueOf(2));
                        break;
                    case 2:
                        releaseTask.setModel_id(String.valueOf(4));
                        break;
                    case 3:
                        releaseTask.setModel_id(String.valueOf(5));
                        break;
                }
            } else {
                releaseTask.setModel_id(String.valueOf(position + 1));
            }
        }
    }

    /**
     * Reads the current reward and asks choosePayMode with decide true; when the balance entry is
     * refused, the method returns before the adapter is updated, so the earlier check mark stays.
     */
    class PayModeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popWindows.dismiss();
            moneyText = moneyEd.getText().toString();
            if (!choosePayMode(position, true)) {
                return;
            }
            payAdapter.setChecke(position);
            payChecked = payAdapter.getMap();
            for (int i = 0; i < payChecked.size(); i++) {
                if (i != position) {
                    payChecked.put(i, false);
                }
            }
        }
    }

    /**
     * For direct hire (type 1), sets up this screen as the whole order: it hides the phone
     * checkbox, enables services and pay, starts nowtask at "1" and takes the target user,
     * category ids, minimum cash and category name from the intent.
     */
    private void applyTaskMode() {
        if (type == 1) {
            hidePhoneCheck.setVisibility(View.INVISIBLE);
            initServiceView();
            releaseTask.setNowtask("1");
            tuid = getIntent().getStringExtra("tuid");
            gId = getIntent().getStringExtra("gid");
            indusPid = getIntent().getStringExtra("pid");
            indusId = getIntent().getStringExtra("id");
            minCash = getIntent().getStringExtra("min_cash");
            classifyTx.setText(getIntent().getStringExtra("indus_name"));
            // With a fixed phone price, the currency words are removed from both prices. The
            // original price is shown struck through, and the money field is locked to the mobile
            // price, so the user cannot change the reward.
            if (getIntent().getIntExtra("is_phone_price", 0) == 1) {
                moneyPhonePrice.setVisibility(View.VISIBLE);
                String price = getIntent().getStringExtra("price");
                if (price.contains(getString(R.string.release_service_yuan))) {
                    price = price.replace(getString(R.string.release_service_yuan), "");
                }
                String moneyPrice = getIntent().getStringExtra("mobile_price");
                if (moneyPrice.contains(getString(R.string.release_service_yuan))) {
                    moneyPrice = moneyPrice.replace(getString(R.string.release_service_yuan), "");
                }
                if (moneyPrice.contains(getString(R.string.release_service_rmb))) {
                    moneyPrice = moneyPrice.replace(getString(R.string.release_service_rmb), "");
                }
                moneyPhonePrice.setText(getString(R.string.release_service_price, price));
                TextViewUtil.addCenterLine(moneyPhonePrice);
                TextViewUtil.addjuchiLine(moneyPhonePrice);
                moneyEd.setFocusable(false);
                moneyEd.setFocusableInTouchMode(false);
                moneyEd.setEnabled(false);
                moneyEd.setText(moneyPrice);
                moneyEd.setTextColor(getResources().getColor(R.color.title_color));
                moneyEd.setPadding(0, 0, DensityUtil.dp2px(this, 10.0F), 0);
            }
            // A direct-hire task without a model id gets "5".
            if (releaseTask.getModel_id() == null || releaseTask.getModel_id().equals("")) {
                releaseTask.setModel_id(String.valueOf(5));
            }
            releaseBtn.setText(getString(R.string.queren_guyong));
            directView.setVisibility(View.VISIBLE);
            taskTypeTx.setText(getString(R.string.zhijieguyong));
            typeImg.setVisibility(View.INVISIBLE);
            // In edit mode the type label and button switch to edit wording and the service row is
            // hidden.
            if (editMode == 1) {
                taskTypeTx.setText(getString(R.string.edittask));
                releaseBtn.setText(getString(R.string.edit_next));
                serviceView.setVisibility(View.GONE);
            }
        } else {
            hidePhoneCheck.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                // The album screen below reports success with 1 instead of RESULT_OK.
                if (resultCode != RESULT_OK) {
                    return;
                }
                String photoPath = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data);
                filePaths.add(photoPath);
                addPhotoWallModel(photoPath);
                String[] pathParts = photoPath.split("/");
                if (pathParts != null) {
                    String strName = pathParts[pathParts.length - 1];
                    fileNames.add(strName);
                }
                mediaView.setData(filePaths, fileNames);
                return;

            // The category picker returns ids, the recommended price and name. For direct hire the
            // minimum reward becomes the recommended direct-hire price and is shown in the reward
            // hint.
            case codeThousandOne:
                if (data != null) {
                    gId = data.getStringExtra("g_id");
                    indusPid = data.getStringExtra("indus_pid");
                    indusId = data.getStringExtra("indus_id");
                    recommendedPrice = data.getStringExtra("recommended_price");
                    indusName = data.getStringExtra("indus_name");
                    classifyTx.setText(indusName);
                    recommended = data.getParcelableExtra("price");
                    if (type == 1) {
                        minCash = recommended.getDirect_hire();
                        moneyTx.setText(getString(R.string.shangjin, minCash));
                    }
                }
                return;
            case albumRequestCode:
                // The album screen reports success as result code 1; anything else, or an empty
                // list, leaves the attachments unchanged.
                if (resultCode != 1) {
                    return;
                }
                List<String> thumbFiles;
                thumbFiles = (List<String>) data.getSerializableExtra("photo");
                if (thumbFiles == null) {
                    return;
                }
                int thumbNum = thumbFiles.size();
                if (thumbNum <= 0) {
                    return;
                }
                // Each picked path is added to both parallel lists and to the photo wall, with its
                // last path segment as the name.
                for (int i = 0; i < thumbNum; i++) {
                    String filePath = thumbFiles.get(i);
                    String[] filePathParts = filePath.split("/");
                    if (filePathParts != null) {
                        String strName = filePathParts[filePathParts.length - 1];
                        fileNames.add(strName);
                    }
                    filePaths.add(filePath);
                    addPhotoWallModel(filePath);
                }
                mediaView.setData(filePaths, fileNames);
                return;
            // Return from the second step: result 100 brings back the updated task and keeps this
            // screen open; 101 opens the new task's details, sets result 110 and finishes; any
            // other result just returns.
            case taskRequestCode:
                titleEd.requestFocus();
                switch (resultCode) {
                    case codeHundred:
                        releaseTask = data.getParcelableExtra("releaseTask");
                        return;
                    case codeHundredOne:
                        String task_id = data.getStringExtra("task_id");
                        Intent intent = new Intent();
                        intent.putExtra("taskid", task_id);
                        intent.putExtra("release", "1");
                        intent.setClass(this, TaskDetailActivity.class);
                        startActivity(intent);
                        setResult(110);
                        break;
                    default:
                        return;
                }
                break;
            // A web payment (102) or Alipay payment (103) screen returning counts as released: a
            // toast, then the screen finishes.
            case codeHundredTwo:
            case codeHundredThree:
                WKToast.show(this, getString(R.string.fabuchenggong));
                break;
            // Pay result with code 10: "success" shows a toast, and "success", "fail" and "cancel"
            // all finish the screen; any other value or a missing intent keeps it open.
            case 10:
                dissprogressDialog();
                if (data == null) {
                    return;
                }
                String payResult = data.getExtras().getString("pay_result");
                if (payResult.equalsIgnoreCase("success")) {
                    WKToast.show(this, getString(R.string.fabuchenggong));
                } else if (!payResult.equalsIgnoreCase("fail") && !payResult.equalsIgnoreCase("cancel")) {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only through a break in the switch above; every return skips it.
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The id is read but nothing acts on it.
        compoundButton.getId();
    }

    /**
     * Edit mode asks for confirmation before leaving so changes are not dropped by accident; a new
     * task closes right away.
     */
    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        if (editMode == 1) {
            new EpDialog(ReleaseTaskFirstAcitvity.this, getString(R.string.quxiao), getString(R.string.sm_confirm), false, new EpDialog.CommonDialogListener() {
                @Override
                public void cancel(EpDialog dialog) {

                }

                @Override
                public void ok() {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onR1BtnClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard.
        DeviceUtil.closeKeyBoard(this);
        io.reactivex.Observable<Boolean> observable;
        PermissionObserver<Boolean> permissionObserver;
        switch (v.getId()) {
            case R.id.btn_change_phone:
                // The change-phone dialog is built once and reused until a successful verification
                // (request 22) sets it to null, so the next open builds a fresh one.
                if (changePhoneDialog == null) {
                    changePhoneDialog = new EpDialog(this).setRootView(R.layout.layout_input_chage_phone)
                            .setOnClickListener(R.id.btn_send, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The send button checks the number format, then locks the
                                    // phone field so the code is tied to that number; request 21
                                    // failures unlock it.
                                    phoneToVerify = changePhoneDialog.getText(R.id.phone_ed);
                                    if (TextUtil.isEmpty(phoneToVerify) || !WKStringUtil.checkPhone(phoneToVerify)) {
                                        showToast(getString(R.string.phone_error));
                                        return;
                                    }
                                    changePhoneDialog.setViewEnable(R.id.phone_ed, false);
                                    requestPhoneCode();
                                }
                            })
                            .setOnEditClickerListener(R.id.tv_cancle, R.id.tv_sure, R.id.phone_ed, R.id.phone_code, new EpDialog.EditDialogListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void ok(String... strings) {
                                    // Confirm passes the entered phone and code; verifyPhoneCode
                                    // sends them and the result arrives as request 22.
                                    phoneToVerify = strings[0];
                                    verifyPhoneCode(strings[1]);
                                }
                            });
                }
                changePhoneDialog.show();
                break;
            case R.id.btn_add_contact:
                // The contact map is taken from the adapter once and kept, so the popup remembers
                // earlier picks.
                popWindows = new PublicPopWindows();
                if (contactChecked == null) {
                    contactChecked = contactAdapter.getMap();
                }
                popWindows.initAndShow(this, contentNames, contactChecked, new ContactTypeClickListener(), contactAdapter);
                break;
            // Deleting a contact hides its row, clears the value on the task and unchecks its
            // popup entry (0 QQ, 1 WeChat, 2 email).
            case R.id.btn_delete_qq:
                qqLayout.setVisibility(View.GONE);
                releaseTask.setQq("");
                contactChecked.put(0, false);
                break;
            case R.id.btn_delete_wx:
                wxLayout.setVisibility(View.GONE);
                releaseTask.setWeixin("");
                contactChecked.put(1, false);
                break;
            case R.id.btn_delete_email:
                releaseTask.setEmail("");
                emailLayout.setVisibility(View.GONE);
                contactChecked.put(2, false);
                break;
            case R.id.content_click:
                popWindows = new PublicPopWindows();
                if (contactChecked == null) {
                    contactChecked = contactAdapter.getMap();
                }
                popWindows.initAndShow(this, contentNames, contactChecked, new ContactTypeClickListener(), contactAdapter);
                break;
            case R.id.btn_camera:
                // Camera, album and voice share a limit of five attachments in filePaths, voice
                // included.
                if (filePaths.size() < 5) {
                    observable = new RxPermissions(this).request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    permissionObserver = new PermissionObserver() {
                        public void onPermissionResult(Boolean granted) {
                            if (granted) {
                                OpenCamera.getInstance().openCamera(ReleaseTaskFirstAcitvity.this);
                            } else {
                                WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.permission_err, "照相机相关"));
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onPermissionResult((Boolean) o);
                        }
                    };
                    observable.subscribe(permissionObserver);
                } else {
                    WKToast.show(this, getString(R.string.fujian_five));
                }
                break;
            case R.id.btn_photo:
                if (filePaths.size() < 5) {
                    observable = new RxPermissions(this).request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    permissionObserver = new PermissionObserver() {
                        public void onPermissionResult(Boolean granted) {
                            if (granted) {
                                Intent intent = new Intent();
                                intent.setClass(ReleaseTaskFirstAcitvity.this, AlbumGridActivity.class);
                                intent.putExtra("size", (5 - filePaths.size()));
                                startActivityForResult(intent, albumRequestCode);
                            } else {
                                WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.permission_err, "照相机相关"));
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onPermissionResult((Boolean) o);
                        }
                    };
                    observable.subscribe(permissionObserver);
                } else {
                    WKToast.show(this, getString(R.string.fujian_five));
                }
                break;
            case R.id.btn_voice:
                // The "only one voice" message takes priority over the five-attachment message, so
                // a full list that already holds a recording reports the voice limit.
                if (filePaths.size() < 5) {
                    if (hasVoice) {
                        WKToast.show(this, getString(R.string.fujian_voice));
                        return;
                    }
                    recordVoice();
                } else {
                    if (hasVoice) {
                        WKToast.show(this, getString(R.string.fujian_voice));
                        return;
                    }
                    WKToast.show(this, getString(R.string.fujian_five));
                }
                break;
            case R.id.code_btn:
                KeyBoardUtil.closeKeyBoard(this);
                // While the countdown runs, codeSending blocks another request. The number comes
                // from the task phone field and must pass the empty and format checks.
                if (codeSending) {
                    return;
                }
                phoneToVerify = taskPhoneEd.getText().toString();
                if (TextUtil.isEmpty(phoneToVerify)) {
                    WKToast.show(this, getString(R.string.phone_null));
                    return;
                }
                if (!WKStringUtil.checkPhone(phoneToVerify)) {
                    WKToast.show(this, getString(R.string.phone_error));
                    return;
                }
                requestPhoneCode();
                break;
            case R.id.task_choose_type:
                showTypePopup();
                break;
            case R.id.task_choose_classify:
                Intent sortIntent = new Intent(this, TaskSortActivity.class);
                sortIntent.putExtra("g_id", gId);
                sortIntent.putExtra("indus_pid", indusPid);
                sortIntent.putExtra("indus_id", indusId);
                startActivityForResult(sortIntent, codeThousandOne);
                break;
            case R.id.task_choose_pay:
                popWindows = new PublicPopWindows();
                // On first open the pay check is seeded from nowtask: values 1 to 4 check entries
                // 0 to 3, and anything else checks nothing.
                if (payChecked == null) {
                    payChecked = payAdapter.getMap();
                    switch (TypeConversionUtil.stringToInteger(releaseTask.getNowtask())) {
                        case 1:
                            payChecked.put(0, true);
                            break;
                        case 2:
                            payChecked.put(1, true);
                            break;
                        case 3:
                            payChecked.put(2, true);
                            break;
                        case 4:
                            payChecked.put(3, true);
                            break;
                        default:
                            break;
                    }
                }
                popWindows.initAndShow(this, payTypeNames, payChecked, new PayModeClickListener(), payAdapter);
                break;
            case R.id.task_choose_serivce:
                // Nothing to choose when no services were loaded, and editing tasks cannot change
                // services here.
                if (services == null || services.size() == 0) {
                    WKToast.show(this, getString(R.string.no_change));
                    return;
                }
                if (editMode == 1) {
                    return;
                }
                if (editMode != 1 || releaseTask.getModel_id().equals("3") && TypeConversionUtil.stringToInteger(releaseTask.getCash_status()) > 0) {
                    // serviceDismissed is reset so closing the dialog without confirming restores
                    // the earlier selection.
                    serviceDismissed = false;
                    serviceWindow.show();
                    return;
                }
                WKToast.show(this, getString(R.string.no_change));
                break;
            case R.id.task_release:
                submitTask(true);
                break;
            case R.id.confirmbtn:
                confirmServices();
                break;
        }
    }

    /**
     * Direct hire cannot change its type, and an edited model-3 task is locked as well. On first
     * open the current model id is converted to a list index with the same mapping fillEditData
     * uses, edit mode putting ids 4 and 5 at 2 and 3.
     */
    private void showTypePopup() {
        if (type != 1) {
            if (editMode == 1 && releaseTask.getModel_id().equals("3")) {
                WKToast.show(this, getString(R.string.no_change));
                return;
            }
            popWindows = new PublicPopWindows();
            if (typeChecked == null) {
                typeChecked = typeAdapter.getMap();
                if (releaseTask.getModel_id() != null && !releaseTask.getModel_id().equals("")) {
                    switch (TypeConversionUtil.stringToInteger(releaseTask.getModel_id())) {
                        case 1:
                            typeChecked.put(0, true);
                            break;
                        case 2:
                            typeChecked.put(1, true);
                            break;
                        case 3:
                            typeChecked.put(2, true);
                            break;
                        case 4:
                            if (editMode == 1) {
                                typeChecked.put(2, true);
                                break;
                            }
                            typeChecked.put(3, true);
                            break;
                        case 5:
                            if (editMode == 1) {
                                typeChecked.put(3, true);
                                break;
                            }
                            typeChecked.put(4, true);
                            break;
                    }
                }
            }
            popWindows.initAndShow(this, taskTypeNames, typeChecked, new TaskTypeClickListener(), typeAdapter);
            return;
        }
        WKToast.show(this, getString(R.string.no_change));
    }

    /**
     * The result arrives in onRequestSuccess as request code 22.
     */
    private void verifyPhoneCode(String code) {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneToVerify);
        map.put("phone_code", code);
        map.put("password", "");
        EmployerApi.verifyPhone(map, 22, hashCode());
    }

    /**
     * Photo wall entries are of type 1 with empty id and name. Their URL is the same string stored
     * in filePaths, which the delete handlers use to find the matching entries.
     */
    private void addPhotoWallModel(String imagePath) {
        PhotoWallModel photoWallModel = new PhotoWallModel();
        photoWallModel.setPhotoId("");
        photoWallModel.setType(1);
        photoWallModel.setPhotoUrl(imagePath);
        photoWallModel.setPhotoName("");
        photoWallModels.add(photoWallModel);
    }

    /**
     * 初始化服务与支付方式选择
     */
    private void initServiceView() {
        // Binds the service and pay rows; the balance text shows the stored balance.
        findViewById(R.id.task_choose_serivce).setOnClickListener(this);
        typeImg.setVisibility(View.GONE);
        findViewById(R.id.task_choose_pay).setOnClickListener(this);
        balanceTx = (TextView) findViewById(R.id.balance_tx);
        serviceTx = (TextView) findViewById(R.id.task_serivce_tx);
        balanceTx.setText(getString(R.string.rmb) + SharedManager.getInstance(this).getBalance());
        payTx = (TextView) findViewById(R.id.task_pay_tx);
        // A task without a pay mode starts at "1", the balance entry.
        if (TextUtil.isEmpty(releaseTask.getNowtask())) {
            releaseTask.setNowtask("1");
        }
        // Shows the paid service names first, then refreshServiceNames appends the unpaid item
        // names.
        serviceTx.setText(releaseTask.getSerivce_name());
        refreshServiceNames();
    }

    /**
     * 确认所选服务
     */
    private void confirmServices() {
        // Commits the dialog selection to the task: item codes, total service cash and the names
        // of the selected services.
        releaseTask.setItem_code(itemCodes);
        releaseTask.setPay_item_cash(String.valueOf(payCash));
        String un_item_names = "";
        // Collects names of services whose item id is in itemCodes. Example: itemCodes "3,7" and
        // services 3, 5, 7 named A, B, C give "A,C", stored as the list [A, C].
        for (int j = 0; j < services.size(); j++) {
            if (WKStringUtil.containsId(itemCodes, services.get(j).getItem_id())) {
                if (un_item_names.isEmpty()) {
                    un_item_names = services.get(j).getItem_name();
                } else {
                    un_item_names += "," + services.get(j).getItem_name();
                }
            }
        }
        if (un_item_names != null && !un_item_names.equals("")) {
            String[] strings = un_item_names.split(",");
            ArrayList<String> names = new ArrayList<>();
            Collections.addAll(names, strings);
            releaseTask.setUn_item_code_name(names);
        }
        // serviceNames is built here only when no dialog click has built it yet, joining any
        // stored paid names with the new ones.
        if (serviceNames == null) {
            if (releaseTask.getSerivce_name() != null && !releaseTask.getSerivce_name().isEmpty()) {
                serviceNames = releaseTask.getSerivce_name() + "," + un_item_names;
            } else {
                serviceNames = un_item_names;
            }
        }
        serviceTx.setText(serviceNames);
        // When services cost something, the balance is picked if it covers payCash, otherwise the
        // fallback entry; with decide false choosePayMode cannot refuse.
        if (payCash > 0) {
            if (TypeConversionUtil.stringToDouble(sharedManager.getBalance()) >= payCash) {
                choosePayMode(0, false);
            } else {
                choosePayMode(hasPayTypeTwo ? 2 : 3, false);
            }
        }
        payView.setVisibility(View.GONE);
        serviceDismissed = true;
        // The backup becomes a copy of the confirmed selection, so the next cancel rolls back to
        // this state.
        serviceCheckedBackup = new HashMap<>();
        for (int i = 0; i < serviceChecked.size(); i++) {
            serviceCheckedBackup.put(i, serviceChecked.get(i));
        }
        serviceWindow.dismiss();
    }

    /**
     * A status of 1 means data holds the Alipay order string, which is handed to PayLauncher with
     * request 103; any other status shows the server message. A parse failure closes the progress
     * dialog.
     */
    private void handleAlipayOrder(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                String orderString = jsonObject.getString("data");
                String subject = "任务支付";
                String desc = "aaaa";
                PayLauncher.startAlipayPay(this, orderString, subject, codeHundredThree);
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * On status 1, data.pay_mode selects the page: "yop" opens info as a URL, "huifu" loads info
     * as HTML, both with request 102. Other modes open nothing.
     */
    private void handlePayOrder(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                String pay_mode = jsonObject.getJSONObject("data").getString("pay_mode");
                String info = jsonObject.getJSONObject("data").getString("info");
                if ("yop".equals(pay_mode)) {
                    PayLauncher.startHtmlUrlPage(this, info, "任务支付", codeHundredTwo);
                    return;
                } else if ("huifu".equals(pay_mode)) {
                    PayLauncher.startHtmlPage(this, info, "任务支付", codeHundredTwo);
                    return;
                }
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Caps the title at 50 characters and the description at 500. Overlong text is cut, the cursor
     * is moved to the end and a toast is shown; the cut text is within the limit, so the
     * re-triggered watcher does nothing.
     */
    private void addTextWatchers() {
        titleEd.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 50) {
                    String text = s.subSequence(0, 50).toString();
                    titleEd.setText(text);
                    titleEd.setSelection(text.length());
                    WKToast.showCenter(ReleaseTaskFirstAcitvity.this, getString(R.string.title_lenth_50));
                }
            }
        });
        descEd.addTextChangedListener(new TextWatcher() {
            // Shows the characters left, e.g. 120 typed gives 380.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    editNumTx.setText(String.valueOf(500));
                } else {
                    editNumTx.setText(String.valueOf(500 - s.toString().length()));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 500) {
                    String text = s.subSequence(0, 500).toString();
                    descEd.setText(text);
                    descEd.setSelection(text.length());
                    WKToast.showCenter(ReleaseTaskFirstAcitvity.this, getString(R.string.desc_lenth_500));
                }
            }
        });
    }

    /**
     * Sends the task once real-name checks pass; edit mode includes deleteIds, new tasks include
     * the target user and service id. Both answer as request 100.
     */
    private void submitRelease() {
        showLoadingProgressDialog();
        if (editMode == 1) {
            EmployerApi.editTask(this, "", deleteIds, releaseTask, filePaths, codeHundred, hashCode());
        } else {
            EmployerApi.publishHireTask(this, tuid, releaseTask, filePaths, serviceId, codeHundred, hashCode());
        }
    }

    /**
     * Validates in order: title present and at least 2 characters, description present and at
     * least 5 characters, a model id, then a category after the picker ids are copied in. isPhone
     * is true from the button and false when the user chooses "skip" in the hidden-phone dialog,
     * which skips that check on the second run.
     */
    private void submitTask(boolean isPhone) {
        String title = titleEd.getText().toString();
        String desc = descEd.getText().toString();
        if (title.equals("")) {
            WKToast.show(this, getString(R.string.title_lenth_null));
            return;
        }
        if (title.length() < 2) {
            WKToast.show(this, getString(R.string.title_lenth_2));
            return;
        }
        if (desc.equals("")) {
            WKToast.show(this, getString(R.string.desc_lenth_null));
            return;
        }
        if (desc.length() < 5) {
            WKToast.show(this, getString(R.string.desc_lenth_5));
            return;
        }
        if (releaseTask.getModel_id() == null) {
            WKToast.show(this, getString(R.string.tasktype));
            return;
        }
        releaseTask.setG_id(gId);
        releaseTask.setIndus_pid(indusPid);
        releaseTask.setIndus_id(indusId);
        releaseTask.setIndus_name(indusName);
        if (releaseTask.getG_id() == null) {
            WKToast.show(this, getString(R.string.taskclassify));
            return;
        }
        // The task phone is copied only when it passes the format check; a malformed number is
        // skipped without a message.
        phoneValue = taskPhoneEd.getText().toString();
        if (!TextUtil.isEmpty(phoneValue)) {
            if (WKStringUtil.checkPhone(phoneValue)) {
                releaseTask.setPhone(phoneValue);
            }
        }
        // A visible email row must hold a valid address, otherwise submission stops. WeChat and QQ
        // rows are copied only when non-empty.
        if (emailLayout.getVisibility() == View.VISIBLE) {
            String email = emailEt.getText().toString();
            boolean format = WKStringUtil.checkEmail(email);
            if (!format) {
                WKToast.show(this, getString(R.string.email_register_err4));
                return;
            }
            if (!TextUtil.isEmpty(email) && format) {
                releaseTask.setEmail(email);
            }
        }
        if (wxLayout.getVisibility() == View.VISIBLE) {
            String weixin = weixinEt.getText().toString();
            if (!TextUtil.isEmpty(weixin)) {
                releaseTask.setWeixin(weixin);
            }
        }
        if (qqLayout.getVisibility() == View.VISIBLE) {
            String qq = qqEt.getText().toString();
            if (!TextUtil.isEmpty(qq)) {
                releaseTask.setQq(qq);
            }
        }
        if (editMode != 1) {
            // A new task needs at least one of phone, QQ, email or WeChat; otherwise the dialog
            // offers only a way back.
            if (TextUtils.isEmpty(releaseTask.getPhone()) && TextUtils.isEmpty(releaseTask.getQq()) && TextUtils.isEmpty(releaseTask.getEmail()) && TextUtils.isEmpty(releaseTask.getWeixin())) {
                new EpDialog(this).setRootView(R.layout.layout_epdialog)
                        .setText(R.id.dialog_title1, getString(R.string.phone_qq))
                        .setText(R.id.dialog_cancel, "返回添加")
                        .setViewVisiable(R.id.dialog_ok, false)
                        .setOnButtonsClickListener(R.id.dialog_cancel, R.id.dialog_ok, new EpDialog.CommonDialogListener1() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void ok() {

                            }
                        }).show();
                return;
            }
            // With the phone hidden and no other contact, the user can add one or skip, and
            // skipping calls this method again with isPhone false.
            if (isPhone && !phoneVisible && TextUtils.isEmpty(releaseTask.getQq()) && TextUtils.isEmpty(releaseTask.getEmail()) && TextUtils.isEmpty(releaseTask.getWeixin())) {
                new EpDialog(this).setRootView(R.layout.layout_epdialog)
                        .setText(R.id.dialog_title1, getString(R.string.no_visiable_contact))
                        .setText(R.id.dialog_cancel, "返回添加")
                        .setText(R.id.dialog_ok, "直接跳过")
                        .setOnButtonsClickListener(R.id.dialog_cancel, R.id.dialog_ok, new EpDialog.CommonDialogListener1() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void ok() {
                                submitTask(false);
                            }
                        }).show();
                return;
            }
        }
        releaseTask.setTask_title(title);
        releaseTask.setTask_desc(desc);
        // type 0 asks for the service list (101), whose response opens the second step. type 1
        // validates the reward and days and publishes directly, or in edit mode breaks out to
        // editTask. type 2 asks for services when the task is unpaid and otherwise edits directly.
        switch (type) {
            case 0:
                showLoadingProgressDialog();
                EmployerApi.getServiceItems("", releaseTask.getTask_id(), releaseTask.getIndus_id(), releaseTask.getModel_id(), codeHundredOne, hashCode());
                return;
            case 1:
                String money = moneyEd.getText().toString().trim();
                String days = dayEd.getText().toString();
                // Without a minimum from the intent or picker, the category's indus price is used.
                // Example: minCash "50" and money "30" show the minimum-reward toast and stop.
                if (minCash == null) {
                    minCash = releaseTask.getIndus_price();
                }
                if (money.equals("") || TypeConversionUtil.stringToDouble(money) < TypeConversionUtil.stringToDouble(minCash)) {
                    WKToast.show(this, getString(R.string.moeny_s, minCash));
                    return;
                }
                if (days.equals("")) {
                    WKToast.show(this, getString(R.string.wancheng_null));
                    return;
                }
                // A days value that parses to 0 is rejected separately from an empty one.
                if (TypeConversionUtil.stringToInteger(days) == 0) {
                    WKToast.show(this, getString(R.string.wancheng_zero));
                    return;
                }
                releaseTask.setPay_item_cash(String.valueOf(payCash));
                releaseTask.setItem_code(itemCodes);
                releaseTask.setTask_cash(money);
                releaseTask.setTask_day(days);
                showLoadingProgressDialog();
                if (editMode == 1) {
                    break;
                }
                EmployerApi.publishHireTask(this, tuid, releaseTask, filePaths, serviceId, codeHundred, hashCode());
                return;
            case 2:
                if (releaseTask.getCash_status() == null || releaseTask.getCash_status().equals("0") || releaseTask.getCash_status().isEmpty()) {
                    showLoadingProgressDialog();
                    EmployerApi.getServiceItems("", releaseTask.getTask_id(), releaseTask.getIndus_id(), releaseTask.getModel_id(), codeHundredOne, hashCode());
                    return;
                }
                releaseTask.setPay_item_cash(String.valueOf(payCash));
                releaseTask.setItem_code(itemCodes);
                showLoadingProgressDialog();
                break;
            default:
                return;
        }
        EmployerApi.editTask(this, "", deleteIds, releaseTask, filePaths, codeHundred, hashCode());
    }

    /**
     * Same recording flow as the popup's voice entry, without an anchor view. The file name uses
     * only the date, so two recordings on one day share a name.
     */
    private void recordVoice() {
        new RxPermissions(this).request("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new PermissionObserver() {
            public void onPermissionResult(Boolean granted) {
                if (granted) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    Date date = new Date();
                    dateString = sDateFormat.format(date);
                    new VoiceRecorder().record(null, ReleaseTaskFirstAcitvity.this, dateString, new VoiceRecorder.VoiceRecordCallback() {
                        @Override
                        public void onRecordComplete() {
                            ArrayList<String> vPaths = new ArrayList<>();
                            ArrayList<String> vFileNames = new ArrayList<>();
                            vPaths.add(documentDir + dateString + ".mp3");
                            vFileNames.add(dateString + ".mp3");
                            for (String path : filePaths) {
                                vPaths.add(path);
                            }
                            for (String name : fileNames) {
                                vFileNames.add(name);
                            }
                            filePaths.clear();
                            fileNames.clear();
                            fileNames = vFileNames;
                            filePaths = vPaths;
                            hasVoice = true;
                            mediaView.setData(filePaths, fileNames);
                            playState = 0;
                        }

                        @Override
                        public void onRecordTooLong() {
                            WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.yuyin_long));
                            ArrayList<String> vPaths = new ArrayList<>();
                            ArrayList<String> vFileNames = new ArrayList<>();
                            vPaths.add(documentDir + dateString + ".mp3");
                            vFileNames.add(dateString + ".mp3");
                            for (String path : filePaths) {
                                vPaths.add(path);
                            }
                            for (String name : fileNames) {
                                vFileNames.add(name);
                            }
                            filePaths.clear();
                            fileNames.clear();
                            fileNames = vFileNames;
                            filePaths = vPaths;
                            hasVoice = true;
                            mediaView.setData(filePaths, fileNames);
                            playState = 0;
                        }
                    });
                } else {
                    WKToast.show(ReleaseTaskFirstAcitvity.this, getString(R.string.permission_err, "录音"));
                }
            }

            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }
        });
    }

    /**
     * The result arrives in onRequestSuccess as request code 21.
     */
    private void requestPhoneCode() {
        showLoadingProgressDialog();
        EmployerApi.sendVerifyMobileCode(phoneToVerify, 21, hashCode());
    }

    /**
     * Three-state player: 0 starts playback, 1 pauses and 2 resumes. While playing, the tapped
     * image shows the stop icon and the other voice images show the play icon. The player and its
     * end listener are created once, and the listener sets playState back to 0 and resets the
     * tapped icon.
     */
    private void playVoice(int position) {
        switch (playState) {
            case 0:
                playState = 1;
                for (int i = 0; i < voiceImages.size(); i++) {
                    if (playingImage == voiceImages.get(i)) {
                        voiceImages.get(i).setImageResource(R.mipmap.stop_btn);
                    } else {
                        voiceImages.get(i).setImageResource(R.mipmap.playing);
                    }
                }
                if (mediaPlayUtil == null) {
                    mediaPlayUtil = MediaPlayUtil.getInstance(this);
                    mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                        @Override
                        public void playOver(MediaPlayer mediaPlayer) {
                            playState = 0;
                            playingImage.setImageResource(R.mipmap.playing);
                        }
                    });
                }
                // playMedia returns false when the file cannot be played, which is reported with a
                // toast.
                boolean res = mediaPlayUtil.playMedia(filePaths.get(position));
                if (!res) {
                    WKToast.show(this, getString(R.string.view_rcord_error));
                }
                break;
            case 1:
                playState = 2;
                mediaPlayUtil.pause();
                playingImage.setImageResource(R.mipmap.playing);
                for (int i = 0; i < voiceImages.size(); i++) {
                    voiceImages.get(i).setImageResource(R.mipmap.playing);
                }
                break;
            case 2:
                playState = 1;
                mediaPlayUtil.reStart();
                for (int i = 0; i < voiceImages.size(); i++) {
                    if (playingImage == voiceImages.get(i)) {
                        voiceImages.get(i).setImageResource(R.mipmap.stop_btn);
                    } else {
                        voiceImages.get(i).setImageResource(R.mipmap.playing);
                    }
                }
                break;
        }
    }

    /**
     * Delete from the photo wall at position: removes the matching path from both parallel lists
     * and, when it names a server file, appends that file's id to deleteIds before removing the
     * wall entry.
     */
    @Override
    public void onDelClick(View view, int position) {
        for (int i = 0; i < filePaths.size(); i++) {
            if (filePaths.get(i).equals(photoWallModels.get(position).getPhotoUrl())) {
                filePaths.remove(i);
                fileNames.remove(i);
            }
        }
        if (releaseTask.getFiles() != null) {
            for (int i = 0; i < releaseTask.getFiles().size(); i++) {
                String fileName = releaseTask.getFiles().get(i).getName();
                if (photoWallModels.get(position).getPhotoUrl().equals(fileName)) {
                    deleteIds = deleteIds.equals("") ? releaseTask.getFiles().get(i).getId() : deleteIds + "," + releaseTask.getFiles().get(i).getId();
                }
            }
        }
        photoWallModels.remove(position);
        mediaView.setData(filePaths, fileNames);
    }

    @Override
    protected void onDestroy() {
        // The player is stopped while playing or paused.
        if (playState == 1 || playState == 2) {
            mediaPlayUtil.playStop();
        }
        super.onDestroy();
    }

    @Override
    public void onDownClick(View view, int position) {

    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> photoWallModels) {

    }

    @Override
    public void paySuccess() {
        //完成 支付成功
        finish();
    }

    @Override
    public void payFaile() {
        finish();
    }

    @Override
    public void payWait() {
        //确认中
    }

    /**
     * The tapped view is kept as playingImage for playVoice. ADD opens the attachment popup:
     * without a recording it offers all entries, reloaded each time; with one it copies only the
     * first two (camera and album) so voice cannot be picked twice.
     */
    @Override
    public void onImageViewClick(View view, int operation, int position) {
        DeviceUtil.closeKeyBoard(this);
        this.playingImage = (ImageView) view;
        switch (operation) {
            case Mp3AndImgView.ADD:
                popWindows = new PublicPopWindows();
                if (!hasVoice) {
                    addFileNames = getResources().getStringArray(R.array.task_add_file);
                    popWindows.initAndShow(view, this, addFileNames, new VoiceAttachClickListener());
                } else {
                    String[] shortened = new String[2];
                    System.arraycopy(addFileNames, 0, shortened, 0, 2);
                    addFileNames = shortened;
                    popWindows.initAndShow(view, this, addFileNames, new VoiceAttachClickListener());
                }
                break;
            default:
                // Tapping an mp3 plays it. Tapping a picture opens the photo wall at the entry
                // whose URL equals that path; the popup is created once and reused.
                if (filePaths.get(position).endsWith(".mp3")) {
                    voiceImages.add((ImageView) view);
                    playVoice(position);
                } else {
                    if (photoWallPopWindow == null) {
                        photoWallPopWindow = new PhotoWallPopWindow(this, 0, 0);
                        photoWallPopWindow.setOnPhotoWallListener(this);
                    }
                    for (int i = 0, size = photoWallModels.size(); i < size; i++) {
                        if (photoWallModels.get(i).getPhotoUrl().equals(filePaths.get(position))) {
                            photoWallPopWindow.setDatas(photoWallModels, i);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Long press asks to delete the attachment at position, kept in deletePos for the callback.
     */
    @Override
    public void onImageViewLongClick(View view, int operation, int position) {
        final ImageView imageView = (ImageView) view;
        this.deletePos = position;
        new PopDeleteWindow(imageView, this, new PopDeleteWindow.HeadPopCallBack() {
            @Override
            public void check_ok() {
                // A server file with the same name is recorded in deleteIds so editTask removes it
                // remotely.
                if (releaseTask.getFiles() != null) {
                    for (int i = 0; i < releaseTask.getFiles().size(); i++) {
                        String fileName = filePaths.get(deletePos);
                        if (fileName.equals(releaseTask.getFiles().get(i).getName())) {
                            deleteIds = deleteIds.equals("") ? releaseTask.getFiles().get(i).getId() : deleteIds + "," + releaseTask.getFiles().get(i).getId();
                        }
                    }
                }
                String deletedPath = filePaths.get(deletePos);
                for (int i = 0; i < photoWallModels.size(); i++) {
                    if (photoWallModels.get(i).getPhotoUrl().equals(deletedPath)) {
                        photoWallModels.remove(i);
                        break;
                    }
                }
                // Removes the wall entry first, then the path and name at the same index. Deleting
                // an mp3 allows a new recording, and playback is stopped if it was running.
                filePaths.remove(filePaths.get(deletePos));
                fileNames.remove(deletePos);
                mediaView.setData(filePaths, fileNames);
                if (deletedPath.endsWith("mp3")) {
                    hasVoice = false;
                }
                if (playState == 1) {
                    mediaPlayUtil.playStop();
                }
            }
        });
    }

    /**
     * Dispatches every request made with this hashCode. Status and message are read up front.
     * Cases that return handle their own dialog; the rest break to the shared close-and-toast at
     * the end.
     */
    @Override
    public void onRequestSuccess(int requestCode, String response, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        int status = JsonUtil.getStatus(response);
        String msg = JsonUtil.getMsg(response);
        switch (requestCode) {
            // 7 and 8 carry the two real-name checks; both may end in submitRelease.
            case 7:
                dissprogressDialog();
                handleRealNameResult(response);
                return;
            case 8:
                dissprogressDialog();
                handleRealNameBankResult(response);
                return;
            // Request 9 starts the countdown from data.spacetime without checking status; a
            // missing field only prints the exception.
            case 9:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    WKToast.show(this, msg);
                    int spaceTime = jsonObject.getJSONObject("data").getInt("spacetime");
                    timeCountManager.save_accCodeTime(System.currentTimeMillis());
                    timeCountManager.save_accTimeCount(spaceTime);
                    timeCountManager.save_accPhone(phoneToVerify);
                    startCountDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // A successful code request stores the send time, the wait length and the phone, then
            // starts the countdown. A failure unlocks the phone field so the number can be
            // corrected.
            case 21://获取验证码
                L.e(response);
                dissprogressDialog();
                WKToast.show(this, msg);
                if (status == 1) {
                    try {
                        int spaceTime = new JSONObject(response).getJSONObject("data").getInt("spacetime");
                        timeCountManager.save_accCodeTime(System.currentTimeMillis());
                        timeCountManager.save_accTimeCount(spaceTime);
                        timeCountManager.save_accPhone(phoneToVerify);
                        startCountDown();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                changePhoneDialog.setViewEnable(R.id.phone_ed, true);
                return;
            case 22:
                dissprogressDialog();
                // After verification the new number fills the task phone, the phone is marked
                // visible, and the dialog and timer are dropped so the next change starts fresh.
                if (status == 1) {
                    taskPhoneEd.setText(phoneToVerify);
                    hidePhoneCheck.setChecked(true);
                    changePhoneDialog.dismiss();
                    changePhoneBtn.setText("更换手机号");
                    changePhoneDialog = null;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
                showToast(msg);
                return;
            case codeHundred:
                // After publish or edit, a nonzero order_id with payCash above 0 opens a 15-second
                // dialog that leads to the order page. Otherwise the screen finishes with result
                // 110. A malformed response still finishes the screen.
                if (status == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        final String order_id = dataObject.getString("order_id");
                        dissprogressDialog();
                        if (payCash > 0 && !TextUtil.isEmpty(order_id) && !"0".equals(order_id)) {
                            new EpTimeDissmissDialog(this).setTitleText(msg)
                                    .setContent(msg)
                                    .setTimeDownSeconds(15)
                                    .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onStop() {
                                            setResult(110);
                                            PayOrderDetailActivity.launchWithOrder(ReleaseTaskFirstAcitvity.this, order_id);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            WKToast.show(this, msg);
                            setResult(110);
                            finish();
                        }
                    } catch (JSONException e) {
                        dissprogressDialog();
                        WKToast.show(this, msg);
                        finish();
                    }
                    return;
                }
                break;
            case codeHundredOne:
                dissprogressDialog();
                // The service list goes on to the next step. type 0 opens the second step with the
                // recommended price. type 1 answers loadTaskInfo: it shows the service row and
                // builds the dialog here. type 2 adds the edit flag, deleteIds and the old model
                // id. Every branch that opens the second step also adds coupon_id and waits for
                // result 199.
                if (status == 1) {
                    services = ServiceParser.parseServices(response);
                    Intent intent;
                    switch (this.type) {
                        case 0:
                            intent = new Intent();
                            intent.setClass(this, ReleaseTaskSecondAcitvity.class);
                            intent.putExtra("releaseTask", releaseTask);
                            intent.putExtra("min_money", recommendedPrice);
                            intent.putExtra("serivcelist", services);
                            intent.putExtra("ishide", hideFlag);
                            intent.putExtra("imgs", filePaths);
                            intent.putExtra("price", recommended);
                            break;
                        case 1:
                            if (services == null || services.size() == 0) {
                                findViewById(R.id.serivce_img).setVisibility(View.INVISIBLE);
                            }
                            if (editMode != 1) {
                                serviceView.setVisibility(View.VISIBLE);
                            } else if (releaseTask.getModel_id().equals("3") && TypeConversionUtil.stringToInteger(releaseTask.getCash_status()) > 0) {
                                directView.setVisibility(View.VISIBLE);
                                viewDd.setVisibility(View.GONE);
                                viewMm.setVisibility(View.GONE);
                            }
                            initServiceList();
                            return;
                        case 2:
                            intent = new Intent();
                            intent.setClass(this, ReleaseTaskSecondAcitvity.class);
                            intent.putExtra("releaseTask", releaseTask);
                            intent.putExtra("min_money", releaseTask.getIndus_price());
                            intent.putExtra("serivcelist", services);
                            intent.putExtra("ishide", hideFlag);
                            intent.putExtra("imgs", filePaths);
                            intent.putExtra("isEdit", editMode);
                            intent.putExtra("delete_id", deleteIds);
                            intent.putExtra("price", recommended);
                            if (oldModelId == -1) {
                                oldModelId = TypeConversionUtil.stringToInteger(releaseTask.getModel_id());
                            }
                            intent.putExtra("oldtask", oldModelId);
                            break;
                        default:
                            return;
                    }
                    intent.putExtra("coupon_id", couponId);
                    startActivityForResult(intent, taskRequestCode);
                    return;
                }
                WKToast.show(this, msg);
                return;
            case codeHundredTwo:
                if (status == 1) {
                    dissprogressDialog();
                    handlePayOrder(response);
                    return;
                }
                break;
            case codeHundredThree:
                if (status == 1) {
                    dissprogressDialog();
                    handleAlipayOrder(response);
                    return;
                }
                break;
            case codeThousandTwo:
                // On success the task is sent with editTask or publishHireTask, and the request
                // 100 response continues the flow.
                if (status == 1) {
                    if (editMode == 1) {
                        EmployerApi.editTask(this, "", deleteIds, releaseTask, filePaths, codeHundred, hashCode());
                    } else {
                        EmployerApi.publishHireTask(this, tuid, releaseTask, filePaths, serviceId, codeHundred, hashCode());
                    }
                    return;
                }
                break;
            default:
                return;
        }
        // Shared ending for failed 100, 102, 103 and 1002 responses.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    /**
     * 刷新服务的名称
     */
    private void refreshServiceNames() {
        // For each unpaid item name, removes any copy from the service text and appends the name
        // at the end, trimming commas. Example: text "A,B" and name A give ",B", then "B", then
        // "B,A".
        if (releaseTask.getUn_item_code_name() != null) {
            for (int i = 0; i < releaseTask.getUn_item_code_name().size(); i++) {
                if (serviceTx.getText().toString().isEmpty()) {
                    serviceTx.setText(releaseTask.getUn_item_code_name().get(i));
                } else {
                    String serviceName = serviceTx.getText().toString().replace(releaseTask.getUn_item_code_name().get(i), "").replace(",,", ",");
                    if (serviceName.startsWith(",")) {
                        serviceName = serviceName.substring(1, serviceName.length());
                    }
                    if (serviceName.endsWith(",")) {
                        serviceName = serviceName.substring(0, serviceName.length() - 1);
                    }
                    serviceTx.setText(serviceName + "," + releaseTask.getUn_item_code_name().get(i));
                }
            }
        }
    }

    /**
     * 服务列表 选择服务弹出窗
     */
    private void initServiceList() {
        // Rebuilds the service selection: first from the task's service name or names, then, when
        // unpaid names exist, those names decide each entry again.
        serviceChecked = new HashMap<>();
        if (services == null)
            return;
        String[] taskServiceNames = null;
        String taskServiceName = null;
        if (releaseTask.getSerivce_name() != null && !releaseTask.getSerivce_name().isEmpty()) {
            if (releaseTask.getSerivce_name().contains(",")) {
                taskServiceNames = releaseTask.getSerivce_name().split(",");
            } else {
                taskServiceName = releaseTask.getSerivce_name();
            }
        }
        for (int i = 0; i < services.size(); i++) {
            if (taskServiceNames != null) {
                for (String ser : taskServiceNames) {
                    if (services.get(i).getItem_name().equals(ser)) {
                        serviceChecked.put(i, true);
                        break;
                    } else {
                        serviceChecked.put(i, false);
                    }
                }
            } else if (taskServiceName != null) {
                if (services.get(i).getItem_name().equals(taskServiceName)) {
                    serviceChecked.put(i, true);
                } else {
                    serviceChecked.put(i, false);
                }
            } else {
                serviceChecked.put(i, false);
            }
        }
        for (int i = 0; i < services.size(); i++) {
            if (releaseTask.getUn_item_code_name() != null) {
                for (int j = 0; j < releaseTask.getUn_item_code_name().size(); j++) {
                    if (releaseTask.getUn_item_code_name().get(j).equals(services.get(i).getItem_name())) {
                        serviceChecked.put(i, true);
                        break;
                    } else {
                        serviceChecked.put(i, false);
                    }
                }
            }
        }
        serviceWindow = new VAS_Dialog();
        serviceAdapter = new ValueAddedServiceAdapter(this, services);
        // Checked items add their item_cash to payCash and their ids to itemCodes. Example: items
        // costing 10 and 20 with ids "4" and "9" add 30 and give "4,9".
        for (int i = 0; i < serviceChecked.size(); i++) {
            if (serviceChecked.get(i)) {
                serviceAdapter.setCheckedIndex(i);
                payCash += services.get(i).getItem_cash();
                itemCodes = itemCodes.length() == 0 ? services.get(i).getItem_id() : itemCodes + "," + services.get(i).getItem_id();
            }
        }
        releaseTask.setItem_code(itemCodes);
        releaseTask.setPay_item_cash(String.valueOf(payCash));
        // The backup shares this map, but each click below assigns a new map to serviceChecked, so
        // the backup keeps the state at the dialog's creation until confirmServices copies a new
        // one.
        serviceCheckedBackup = serviceChecked;
        serviceWindow.buy_serivce_dialog(this, this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击服务弹出窗，更改服务列表选择状态和累加价格，整理服务名称
                serviceAdapter.setCheckedIndex(position);
                serviceChecked = new HashMap<>();
                for (int i = 0; i < serviceAdapter.getMap().size(); i++) {
                    serviceChecked.put(i, serviceAdapter.getMap().get(i));
                }
                //目前的服务价格
                payCash = serviceChecked.get(position) ? payCash + services.get(position).getItem_cash() : payCash - services.get(position).getItem_cash();
                // Names start from the task's service name the first time, then each checked name
                // is moved to the end and each unchecked one is removed, with stray commas
                // trimmed.
                if (serviceNames == null) {
                    serviceNames = releaseTask.getSerivce_name();
                    refreshServiceNames();
                }
                if (serviceNames == null) {
                    serviceNames = "";
                }
                //循环所有服务，筛选选中服务的名字拼接到服务名称中
                for (int i = 0; i < serviceChecked.size(); i++) {
                    if (serviceChecked.get(i)) {
                        if (serviceNames == null || serviceNames.length() == 0) {
                            serviceNames = services.get(i).getItem_name();
                        } else {
                            serviceNames = serviceNames.replace(services.get(i).getItem_name(), "");
                            serviceNames = serviceNames.replace(",,", ",");
                            if (serviceNames.startsWith(",")) {
                                serviceNames = serviceNames.substring(1, serviceNames.length());
                            }
                            if (serviceNames.endsWith(",")) {
                                serviceNames = serviceNames.substring(0, serviceNames.length() - 1);
                            }
                            serviceNames = serviceNames + "," + services.get(i).getItem_name();
                        }
                    } else {
                        serviceNames = serviceNames.replace(services.get(i).getItem_name(), "");
                        serviceNames = serviceNames.replace(",,", ",");
                        if (serviceNames.startsWith(",")) {
                            serviceNames = serviceNames.substring(1, serviceNames.length());
                        }
                        if (serviceNames.endsWith(",")) {
                            serviceNames = serviceNames.substring(0, serviceNames.length() - 1);
                        }
                    }
                }
                //循环所有服务，筛选选中服务的id拼接到字段中
                itemCodes = "";
                for (int i = 0; i < serviceChecked.size(); i++) {
                    if (serviceChecked.get(i)) {
                        if (itemCodes.length() == 0) {
                            itemCodes = services.get(i).getItem_id();
                        } else {
                            itemCodes = itemCodes.replace(services.get(i).getItem_id() + ",", "");
                            itemCodes = itemCodes + "," + services.get(i).getItem_id();
                        }
                    }
                }
            }
        }, serviceAdapter);
        // Closing without confirming restores names, codes and payCash from the task (an empty
        // cash value counts as 0) and puts the backup selection back into the adapter.
        serviceWindow.ondissmiss(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!serviceDismissed) {
                    serviceNames = releaseTask.getSerivce_name();
                    itemCodes = releaseTask.getItem_code();
                    payCash = releaseTask.getPay_item_cash() == null || releaseTask.getPay_item_cash().isEmpty() ? 0 : TypeConversionUtil.stringToInteger(releaseTask.getPay_item_cash());
                    serviceAdapter.cleanCheck();
                    serviceAdapter.setMap(serviceCheckedBackup);
                }
            }
        });
    }

    /**
     * When the response sets the new-auth flag, the stricter bank check (request 8) decides
     * instead. Otherwise auth_status 1 saves the identity data and submits. Any other status opens
     * RealNameActivity, prefilled when a real name exists.
     */
    private void handleRealNameResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealName realName = null;
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    realName = UserInfoHelper.parseRealName(data);
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sharedManager.get_Is_new_auth() != 0) {
                    checkRealName();
                    return;
                }
                if (realName != null && realName.getAuth_status() == 1) {
                    sharedManager.set_Auth_realname(1);
                    if (realName.getIdentity().equals("personal")) {
                        //个人
                        sharedManager.set_Realname_Type("personal");
                        sharedManager.set_Realname(realName.getRealname());
                    } else {
                        sharedManager.set_Realname_Type("company");
                        sharedManager.setLeader(realName.getLeader());
                        sharedManager.setCompanyName(realName.getCompany_name());
                    }
                    submitRelease();
                } else {
                    sharedManager.set_Auth_realname(0);
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameActivity.class);
                    if (realName == null || realName.getRealname() == null || realName.getRealname().isEmpty()) {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                    } else {
                        intent.putExtra("real", realName);
                    }
                    startActivity(intent);
                    WKToast.show(this, "请先实名认证");
                }
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查实名认证
     */
    public void checkRealName() {
        // Response arrives as request 8 and is read by handleRealNameBankResult.
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(8, hashCode());
    }

    /**
     * Submission needs auth_status 1 and realname_new_review 0; otherwise
     * RealNameAndBankAuthActivity opens, prefilled when a name exists, with the stored names and
     * flags cleared when none does.
     */
    private void handleRealNameBankResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank realandbank = null;
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    realandbank = UserInfoHelper.parseRealnameAndBank(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (realandbank != null && realandbank.getAuth_status() == 1 && realandbank.getRealname_new_review() == 0) {
                    submitRelease();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, RealNameAndBankAuthActivity.class);
                    if (realandbank == null || realandbank.getRealname() == null || realandbank.getRealname().isEmpty()) {
                        sharedManager.set_Realname("");
                        sharedManager.set_Auth_realname(0);
                        sharedManager.set_Auth_bank(0);
                        sharedManager.set_Bank("");
                    } else {
                        intent.putExtra("realandbank", realandbank);
                    }
                    startActivity(intent);
                    WKToast.show(this, "请先实名认证");
                }
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remaining wait = stored count − time since the code was sent. Example: a count of 60000 with
     * 15000 elapsed starts a 45000 timer ticking each 1000. A timer already running is left alone;
     * an expired wait cancels it and allows sending again.
     */
    private void startCountDown() {
        long accCodeTime = timeCountManager.load_accCodeTime();
        long diff = System.currentTimeMillis() - accCodeTime;
        long countTime = timeCountManager.load_accTimeCount();
        if (diff < countTime) {
            if (countDownTimer == null) {//之前没有开始倒计时
                changePhoneDialog.setViewBackground(R.id.btn_send, R.drawable.btn_gray_pressed);
                codeSending = true;
                countDownTimer = new MyCountDownTimer(countTime - diff, 1000L, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {//取消计时
                countDownTimer.cancel();
            }
            codeSending = false;
        }
    }

    /**
     * Shows the whole seconds left, e.g. 45000 displays 45, and keeps send disabled.
     */
    @Override
    public void onTick(long l) {
        if (changePhoneDialog != null) {
            changePhoneDialog.setText(R.id.btn_send, getString(R.string.phone_sec, "" + l / 1000L));
            changePhoneDialog.setViewEnable(R.id.btn_send, false);
        }
    }

    /**
     * Re-enables send and the phone field, and clears countDownTimer so startCountDown can create
     * a new one.
     */
    @Override
    public void onFinish() {
        if (changePhoneDialog != null) {
            changePhoneDialog.setText(R.id.btn_send, getString(R.string.regetvalidate));
            changePhoneDialog.setViewBackground(R.id.btn_send, R.drawable.btn_red_normal);
            changePhoneDialog.setViewEnable(R.id.btn_send, true);
            changePhoneDialog.setViewEnable(R.id.phone_ed, true);
        }
        countDownTimer = null;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Only direct hire loads services on open, passing "1" and the task id; the request 101
     * response builds the dialog through the type 1 branch.
     */
    private void loadTaskInfo() {
        if (type == 1) {
            EmployerApi.getServiceItems("1", releaseTask.getTask_id(), "", "", codeHundredOne, hashCode());
        }
    }

    /**
     * Every failure closes the progress dialog and shows the message. A failed payment-order
     * request (102) also closes the screen, and a failed code request (21) unlocks the phone
     * field.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
        if (requestCode == codeHundredTwo) {
            finish();
        } else if (requestCode == 21) {
            changePhoneDialog.setViewEnable(R.id.phone_ed, true);
        }
    }
}
