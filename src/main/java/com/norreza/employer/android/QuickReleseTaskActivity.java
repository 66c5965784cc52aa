/*
 * Runs a screen for posting a task quickly, with a description, a price, up to five attachments
 * (photos and at most one voice recording) and, when the account's mobile is not authenticated, a
 * phone number with a verification code. initData reads the intent extras, and initView wires the
 * views and calls fillForm, which restores a saved draft or, when editing, the task loaded by
 * request code 5. The release and "more release" buttons go through phone login or code
 * verification depending on login state, and nextAction remembers which button started the chain
 * so that onRequestSuccess can continue it once the matching request code returns. filePaths and
 * fileNames are kept as parallel lists of every attachment, and photoModels mirrors only the image
 * entries for the photo wall. Leaving a new task stores the form as a JSON draft.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.jsonencode.TaskListJson;
import com.norreza.employer.android.voice.VoiceRecorder;
import com.norreza.employer.android.model.EditTaskFile;
import com.norreza.employer.android.model.QuickReleaseTask;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.permission.PermissionObserver;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.popup.PopDeleteWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.Mp3AndImgView;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Receives its own button clicks, countdown ticks for the verification-code button and delete
 * callbacks from the photo wall popup.
 */
public class QuickReleseTaskActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer
        .onCountDownTimerListener,
        PhotoWallLayout.OnPhotoWallListener {

    private TextView describeNum;
    private Button cameraBtn, photoBtn, voiceBtn, releaseBtn, codeBtn;
    private Mp3AndImgView mediaImgView;
    private TimeCountManager timeCountManager;
    private String[] taskFileTypes;
    /**
     * Local paths or server names of all attachments, with the voice file placed first when
     * recorded; index i here matches index i in fileNames.
     */
    private ArrayList<String> filePaths;
    /**
     * Holds only image attachments, so its indices differ from filePaths whenever a voice file is
     * present.
     */
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * Folder where a finished recording is expected, built as DOCUMENT_PATH + recordName + ".mp3".
     */
    public static final String DOCUMENT_PATH = SDCardPaths.root + "norreza_document/";
    private String recordName;
    private ArrayList<String> fileNames;
    /**
     * Allows a single voice attachment; it is set when a recording is added or loaded and cleared
     * when an mp3 entry is deleted.
     */
    private boolean hasVoice = false;
    /**
     * Trimmed form values captured by the release button or saveDraft; submitTask sends these, not
     * the current EditText contents.
     */
    private String describe = "", price = "";
    /**
     * Content and price of the task loaded in edit mode, copied into the form by fillForm.
     */
    private String taskContent, taskPrice;
    private PhotoWallPopWindow photoPopWindow;
    /**
     * playState is 0 when idle, 1 when playing and 2 when paused, and playVoice advances it.
     * deletePosition holds the filePaths index chosen by the last long press.
     */
    private int deletePosition, playState;
    private SharedManager sharedManager;
    private OtherManager otherManager;
    private MediaPlayUtil mediaPlayUtil;
    private EditText describeEdit, priceEdit, phoneEdit, codeEdit;
    private View helperLayout;
    private TextView helperText;
    private MyCountDownTimer countDownTimer;
    /**
     * True while the resend timer runs; code button taps are ignored until onFinish clears it.
     */
    private boolean countingDown = false;

    private String phone;
    /**
     * Responses 4 and 8 read this to decide whether to submit directly or open the full release
     * screen.
     */
    private int nextAction = -1;  //-1为未点击，1为发布，2为更多发布
    private String code = "";
    private LinearLayout phoneLayout;
    /**
     * Counts code-button taps, including rejected ones, because it is incremented before any
     * check. Any value above zero makes "more release" require verification.
     */
    private int codeClickCount;


    /**
     * Hides the phone row when the mobile is authenticated. For a new task it restores the draft,
     * and in edit mode it copies the loaded task and its files. Runs from initView and, when
     * editing, again after the task details arrive.
     */
    private void fillForm() {
        int isAuthMobile = sharedManager.get_Auth_mobile();
        if (isAuthMobile == 1) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
        }

        if (isEdit == 0) {
            // The draft is written by saveDraft. getString throws on a missing key, so if "phone"
            // is absent the catch skips all three fields.
            String json = otherManager.getQuick_releasetask_json();
            if (json == null || json.equals(""))
                return;
            try {
                JSONObject jsonObject = new JSONObject(json);
                phoneEdit.setText(jsonObject.getString("phone"));
                describeEdit.setText(jsonObject.getString("describe"));
                priceEdit.setText(jsonObject.getString("price"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            describeEdit.setText(taskContent);
            priceEdit.setText(taskPrice);
            if (editFiles != null) {
                filePaths = new ArrayList<>();
                for (int i = 0; i < editFiles.size(); i++) {
                    fileNames.add(editFiles.get(i).getShow_name());
                    // Names ending in "mp3" count as the voice attachment and are kept off the
                    // photo wall; every other file becomes a photo model.
                    if (editFiles.get(i).getName().endsWith("mp3")) {
                        hasVoice = true;
                        filePaths.add(editFiles.get(i).getName());
                    } else {
                        filePaths.add(editFiles.get(i).getName());
                        addPhotoModel(editFiles.get(i).getName());
                    }
                }

                // zhanwei is shown while there are no attachments and zhanwei2 while there are
                // some.
                if (filePaths.size() > 0) {
                    findViewById(R.id.zhanwei).setVisibility(View.GONE);
                    findViewById(R.id.zhanwei2).setVisibility(View.VISIBLE);
                }
                mediaImgView.setData(filePaths, fileNames);
            }
        }
    }

    /**
     * Advances the playback state on each tap: idle starts playback, playing pauses and paused
     * resumes, with the icon switched to match. The player is created once; its play-over listener
     * resets the state to 0 and uses the ImageView passed on that first call.
     */
    private void playVoice(final ImageView imageView, final String url) {
        switch (playState) {
            case 0:
                imageView.setImageResource(R.mipmap.stop_btn);
                playState = 1;
                if (mediaPlayUtil == null) {
                    mediaPlayUtil = MediaPlayUtil.getInstance(this);
                    mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                        @Override
                        public void playOver(MediaPlayer mp) {
                            playState = 0;
                            imageView.setImageResource(R.mipmap.playing);
                        }
                    });
                }

                if (!mediaPlayUtil.playMedia(url)) {
                    WKToast.show(this, getString(R.string.view_rcord_error));
                }
                break;
            case 1:
                playState = 2;
                mediaPlayUtil.pause();
                imageView.setImageResource(R.mipmap.playing);
                break;
            case 2:
                playState = 1;
                mediaPlayUtil.reStart();
                imageView.setImageResource(R.mipmap.stop_btn);
                break;
        }
    }

    /**
     * Wraps a path as a type-1 photo model with empty id and name, then switches the placeholder
     * views to the "has attachments" layout.
     */
    private void addPhotoModel(String url) {
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(url);
        model.setPhotoName("");
        photoModels.add(model);
        if (photoModels.size() > 0) {
            findViewById(R.id.zhanwei).setVisibility(View.GONE);
            findViewById(R.id.zhanwei2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zhanwei).setVisibility(View.VISIBLE);
            findViewById(R.id.zhanwei2).setVisibility(View.GONE);
        }
    }

    /**
     * 请求发送验证码
     */
    private void sendRegisterCode() {
        showLoadingProgressDialog();
        EmployerApi.sendLoginCode(phone, 6, hashCode());
    }

    /**
     * Rejects an empty or malformed phone and codes shorter than six characters; for example,
     * "12345" stops at the length check. A valid pair is sent as request code 8.
     */
    private void checkPhoneCode() {
        if (phone == null || phone.equals("") || !WKStringUtil.checkPhone(phone)) {
            WKToast.show(this, getString(R.string.phone_error));
            return;
        }
        if (code.isEmpty()) {
            WKToast.show(this, getString(R.string.validate_null));
            return;
        }

        if (code.length() < 6) {
            WKToast.show(this, getString(R.string.validate_lenth));
            return;
        }
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_code", code);
        EmployerApi.loginByMobile(this, map, 8, hashCode());
    }

    /**
     * A non-empty stored access token is what counts as logged in here.
     */
    private boolean isLoggedIn() {
        return !sharedManager.getUser_Access_Token().isEmpty();
    }

    /**
     * 请求获取手机验证码
     */
    private void requestPhoneCode() {
        showLoadingProgressDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("type", "2");
        EmployerApi.changePhoneByType(paramsMap, 1, hashCode());
    }

    /**
     * 手机验证码登录
     */
    private void loginByPhoneCode() {
        showLoadingProgressDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);//手机号码
        paramsMap.put("phone_code", code);   //手机验证码
        paramsMap.put("password", "");
        EmployerApi.verifyPhone(paramsMap, 4, hashCode());
    }

    /**
     * Callers show the progress dialog first. In edit mode the loaded task must be present,
     * otherwise the dialog is dismissed and nothing is sent. A new task sends null for the deleted
     * ids and the task id.
     */
    private void submitTask() {
        String taskContent;
        String taskPrice;
        ArrayList<String> taskFilePaths;
        String deletedFileIds;
        String taskId;
        if (isEdit == 1) {
            if (releaseTask != null) {
                taskContent = describe;
                taskPrice = price;
                taskFilePaths = filePaths;
                deletedFileIds = this.deletedFileIds;
                taskId = releaseTask.getTask_id();
            } else {
                dissprogressDialog();
                return;
            }
        } else {
            taskContent = describe;
            taskPrice = price;
            taskFilePaths = filePaths;
            deletedFileIds = null;
            taskId = null;
        }
        // The reply arrives as request code 3.
        EmployerApi.publishSimpleTask(this, taskContent, taskPrice, taskFilePaths, deletedFileIds, taskId, "", 3, hashCode());
    }

    @Override
    public void onDownClick(View view, int position) {
    }

    /**
     * Called from the photo wall popup. It queues server ids when editing, removes entries whose
     * path equals the deleted photo's URL from filePaths and fileNames, drops the model and
     * refreshes the placeholders and media view.
     */
    @Override
    public void onDelClick(View view, int position) {

        if (editFiles != null) {
            queueDeletedFileIds(photoModels.get(position).getPhotoUrl());
        }

        for (int i = 0; i < filePaths.size(); i++) {
            if (filePaths.get(i).equals(photoModels.get(position).getPhotoUrl())) {
                filePaths.remove(i);
                fileNames.remove(i);
            }
        }
        photoModels.remove(position);
        if (photoModels.size() > 0) {
            findViewById(R.id.zhanwei).setVisibility(View.GONE);
            findViewById(R.id.zhanwei2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zhanwei).setVisibility(View.VISIBLE);
            findViewById(R.id.zhanwei2).setVisibility(View.GONE);
        }
        mediaImgView.setData(filePaths, fileNames);
    }

    /**
     * Appends the id of every file in editFiles whose name equals path to deletedFileIds.
     */
    private void queueDeletedFileIds(String path) {
        // A file matches when its server name equals the path, which is the same string fillForm
        // put into filePaths.
        for (EditTaskFile file : editFiles) {
            if (!path.equals(file.getName())) {
                continue;
            }
            // Ids of deleted server files build up as a comma-separated list, for example "12"
            // and then "12,15": the first deleted id is stored alone, later ones are appended
            // after a comma. It goes to submitTask only when editing.
            if (deletedFileIds != null && deletedFileIds.isEmpty()) {
                deletedFileIds = file.getId();
            } else {
                deletedFileIds = deletedFileIds + "," + file.getId();
            }
        }
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> arrayList) {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeBtn.setText(getString(R.string.phone_sec, millisUntilFinished / 1000 + ""));
    }

    @Override
    public void onFinish() {
        codeBtn.setText(getString(R.string.regetvalidate));
        codeBtn.setBackgroundResource(R.drawable.btn_red_normal);
        countDownTimer = null;
        countingDown = false;
    }

    /**
     * isEdit comes from the "is_edit" extra, and 1 means an existing task named by the "task_id"
     * extra is being edited. Because deletedFileIds starts empty, the first queued id is stored
     * alone. editFiles and releaseTask are filled by response 5.
     */
    private int isEdit = 0;
    private String taskId;
    private String deletedFileIds = "";
    private ArrayList<EditTaskFile> editFiles;
    private QuickReleaseTask releaseTask;

    @Override
    protected int setContentView() {
        return R.layout.layout_quickrelesetask;
    }

    @Override
    protected void initData(Bundle bundle) {
        sharedManager = SharedManager.getInstance(this);
        otherManager = OtherManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        fileNames = new ArrayList<>();
        filePaths = new ArrayList<>();
        photoModels = new ArrayList<>();
        taskFileTypes = getResources().getStringArray(R.array.task_add_file);
        isEdit = getIntent().getIntExtra("is_edit", 0);
        taskId = getIntent().getStringExtra("task_id");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.tabcenter));
        if (isEdit == 1) {
            setTitleText(getString(R.string.edittask));
            //加载任务详情
            if (taskId != null) {
                showLoadingProgressDialog();
                EmployerApi.getEditDetail(taskId, 5, hashCode());
            }
        }


        cameraBtn = (Button) findViewById(R.id.btn_camera);
        photoBtn = (Button) findViewById(R.id.btn_photo);
        voiceBtn = (Button) findViewById(R.id.btn_voice);
        cameraBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);

        View moreBtn = findViewById(R.id.lin_more_relese);
        moreBtn.setOnClickListener(this);
        if (isEdit != 0) {
            moreBtn.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
        findViewById(R.id.lin_quicktask).setOnClickListener(this);
        phoneLayout = (LinearLayout) findViewById(R.id.lin_phone);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        codeBtn = (Button) findViewById(R.id.code_btn);
        describeEdit = (EditText) findViewById(R.id.describe_edit);
        // Stops the parent from intercepting touches so the multi-line description can scroll
        // inside itself.
        describeEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        priceEdit = (EditText) findViewById(R.id.price_edit);
        releaseBtn = (Button) findViewById(R.id.task_release);
        describeNum = (TextView) findViewById(R.id.decribe_num);

        mediaImgView = (Mp3AndImgView) findViewById(R.id.imgmp3);

        codeBtn.setOnClickListener(this);
        releaseBtn.setOnClickListener(this);

        describeEdit.addTextChangedListener(new DescribeLengthWatcher());
        mediaImgView.setData(new ArrayList<String>());
        // A tap on an mp3 entry plays it, and a tap on any other entry opens the photo wall at
        // that image. A long press asks to delete the entry.
        mediaImgView.setListener(new Mp3AndImgView.OnImageViewClick() {
            @Override
            public void onImageViewClick(View view, int add, int index) {
                DeviceUtil.closeKeyBoard(QuickReleseTaskActivity.this);
                final String filePath = filePaths.get(index);
                if (filePath.endsWith(".mp3")) {
                    //语音
                    playVoice((ImageView) view, filePath);
                } else {    //照片
                    if (photoPopWindow == null) {
                        photoPopWindow = new PhotoWallPopWindow(QuickReleseTaskActivity.this, 0, 0);
                        photoPopWindow.setOnPhotoWallListener(QuickReleseTaskActivity.this);
                    }

                    // Translates the filePaths index into a photoModels index. For example, with
                    // filePaths [voice.mp3, a.jpg], tapping index 1 opens model 0.
                    for (int i = 0; i < photoModels.size(); i++) {
                        if (photoModels.get(i).getPhotoUrl().equals(filePaths.get(index)))
                            photoPopWindow.setDatas(photoModels, i);

                    }
                }
            }

            @Override
            public void onImageViewLongClick(final View view, final int add, final int
                    index) {
                deletePosition = index;
                new PopDeleteWindow((ImageView) view,
                        QuickReleseTaskActivity.this, new PopDeleteWindow.HeadPopCallBack() {
                    @Override
                    public void check_ok() {
                        // The path is read before removal because it is needed to match photo
                        // models and ids afterwards. The backward loop lets removals not shift the
                        // entries still to be checked.
                        final String deletedPath = filePaths.get(deletePosition);
                        if (isEdit == 1) {
                            if (releaseTask != null && releaseTask.getFiles() != null) {
                                queueDeletedFileIds(deletedPath);
                            }
                        }
                        filePaths.remove(filePaths.get(deletePosition));
                        fileNames.remove(deletePosition);
                        for (int i = photoModels.size() - 1; i >= 0; i--) {
                            if (photoModels.get(i).getPhotoUrl().equals(deletedPath)) {
                                photoModels.remove(i);
                            }
                        }
                        findViewById(R.id.zhanwei).setVisibility(filePaths.isEmpty() ? View.VISIBLE : View.GONE);
                        findViewById(R.id.zhanwei2).setVisibility(filePaths.isEmpty() ? View.GONE : View.VISIBLE);
                        mediaImgView.setData(filePaths, fileNames);
                        if (deletedPath.endsWith("mp3")) {
                            hasVoice = false;
                        }
                        // Stops playback that is running when an entry is deleted.
                        if (playState == 1) {
                            mediaPlayUtil.playStop();
                        }
                    }
                });
            }
        });

        helperLayout = findViewById(R.id.small_helper_lin);
        helperText = (TextView) findViewById(R.id.small_helper_text);
        findViewById(R.id.small_helper_dele).setOnClickListener(this);
        helperLayout.setOnClickListener(this);
        // The helper number from OtherManager is wrapped in a red font tag and rendered through
        // Html.fromHtml.
        helperText.setText(Html.fromHtml(getString(R.string.helper_show, "<font color=\"#f74d4d\">" + OtherManager
                .getInstance(this).getHelperNumber() + "</font>")));
        fillForm();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_camera:
                // The five-file cap counts the voice recording and photos together.
                if (filePaths.size() >= 5) {
                    WKToast.show(this, getString(R.string.fujian_five));
                } else {
                    // The photo taken by the camera comes back under request code 9999 in
                    // onActivityResult.
                    new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest
                            .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe
                            (new PermissionObserver<Boolean>() {
                                @Override
                                public void onNext(Boolean granted) {
                                    onGranted(granted);
                                }

                                public void onGranted(Boolean granted) {
                                    if (granted) {
                                        OpenCamera.getInstance().openCamera(QuickReleseTaskActivity.this);
                                    } else {
                                        WKToast.show(QuickReleseTaskActivity.this, getString(R.string.permission_err,
                                                "照相机相关"));
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_photo:
                if (filePaths.size() >= 5) {
                    WKToast.show(this, getString(R.string.fujian_five));
                } else {
                    new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest
                        .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new
                            PermissionObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean granted) {
                            onGranted(granted);
                        }

                        public void onGranted(Boolean granted) {
                            if (granted) {
                                Intent intent = new Intent();
                                intent.setClass(QuickReleseTaskActivity.this,
                                        AlbumGridActivity.class);
                                // The album may pick only the remaining slots; for example, 2
                                // attachments leave size 3. Results return under request code 2
                                // with result code 1.
                                intent.putExtra("size", 5 - filePaths.size());
                                startActivityForResult(intent, 2);
                            } else {
                                WKToast.show(QuickReleseTaskActivity.this, getString(R.string.permission_err,
                                    "照相机相关"));
                            }

                        }
                    });
                }
                break;
            case R.id.btn_voice:
                // When the cap is reached, the message depends on whether one of the five is the
                // voice file.
                if (filePaths.size() >= 5) {
                    if (hasVoice) {
                        WKToast.show(this, getString(R.string.fujian_voice));
                    } else {
                        WKToast.show(this, getString(R.string.fujian_five));
                    }
                } else {
                    if (hasVoice) {
                        WKToast.show(this, getString(R.string.fujian_voice));
                    } else {
                        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest
                                .permission .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                         .subscribe(new PermissionObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean granted) {
                                onGranted(granted);
                            }

                            public void onGranted(Boolean granted) {
                                if (granted) {
                                    // The name has day precision, so recordings made on the same
                                    // day share a name.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault
                                            ());
                                    Date date = new Date();
                                    recordName = dateFormat.format(date);
                                    VoiceRecorder voiceRecorder = new VoiceRecorder();
                                    voiceRecorder.record(v, QuickReleseTaskActivity.this, recordName, new
                                            VoiceRecorder.VoiceRecordCallback() {
                                                @Override
                                                public void onRecordComplete() {
                                                    // Builds new lists with the recording first,
                                                    // followed by the existing entries, replaces both
                                                    // fields and resets playback to idle.
                                                    ArrayList<String> paths = new ArrayList<>();
                                                    ArrayList<String> names = new ArrayList<>();
                                                    paths.add(DOCUMENT_PATH + recordName + ".mp3");
                                                    names.add(recordName + ".mp3");
                                                    for (String str : filePaths) {
                                                        paths.add(str);
                                                    }
                                                    for (String str : fileNames) {
                                                        names.add(str);
                                                    }
                                                    filePaths.clear();
                                                    fileNames.clear();
                                                    fileNames = names;
                                                    filePaths = paths;
                                                    hasVoice = true;
                                                    mediaImgView.setData(filePaths, fileNames);

                                                    playState = 0;
                                                }

                                                @Override
                                                public void onRecordTooLong() {
                                                    WKToast.show(QuickReleseTaskActivity.this, getString(R.string
                                                            .yuyin_long));
                                                    ArrayList<String> paths = new ArrayList<String>();
                                                    ArrayList<String> names = new ArrayList<String>();
                                                    paths.add(DOCUMENT_PATH + recordName + ".mp3");
                                                    names.add(recordName + ".mp3");
                                                    for (String str : filePaths) {
                                                        paths.add(str);
                                                    }
                                                    for (String str : fileNames) {
                                                        names.add(str);
                                                    }
                                                    filePaths.clear();
                                                    filePaths = paths;
                                                    fileNames.clear();
                                                    fileNames = names;
                                                    hasVoice = true;
                                                    mediaImgView.setData(filePaths, fileNames);
                                                    playState = 0;
                                                }
                                            });
                                } else {
                                    WKToast.show(QuickReleseTaskActivity.this, getString(R.string.permission_err,"录音"));
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.code_btn://获取验证码
                // Counted before the checks, so a tap rejected for a bad phone still makes "more
                // release" require verification later.
                codeClickCount++;
                KeyBoardUtil.closeKeyBoard(this);
                if (countingDown)
                    return;
                phone = phoneEdit.getText().toString();
                if (phone.isEmpty()) {
                    WKToast.show(this, getString(R.string.phone_null));
                    return;
                }
                if (!WKStringUtil.checkPhone(phone)) {
                    WKToast.show(this, getString(R.string.phone_error));
                    return;
                }
                // Logged-in users request a code under request code 1, and others under request
                // code 6.
                if (isLoggedIn()) {
                    requestPhoneCode();
                } else {
                    sendRegisterCode();
                }

                break;
            case R.id.lin_more_relese:  //更多发布
                nextAction = 2;
                // Logged in with an unauthenticated mobile, it logs in by phone code (request 4).
                // After any code request without login, it verifies the code (request 8).
                // Otherwise it opens the full release screen directly.
                if (isLoggedIn() && codeClickCount > 0 && sharedManager.get_Auth_mobile() != 1) {  //已登录、获取过验证码且手机未认证
                    phone = phoneEdit.getText().toString();
                    code = codeEdit.getText().toString();
                    loginByPhoneCode();
                } else if (codeClickCount > 0) { //获取过验证码，校验验证码
                    phone = phoneEdit.getText().toString();
                    code = codeEdit.getText().toString();
                    checkPhoneCode();
                } else {    //如果没有获取过验证码，直接放行
                    KeyBoardUtil.closeKeyBoard(this);
                    intent.setClass(this, ReleaseTaskFirstAcitvity.class);
                    intent.putExtra("title", getString(R.string.task_release));
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.task_release:  //发布
                // A description is required. A logged-in user with an unauthenticated mobile goes
                // through request 4, a logged-out user through request 8, and a logged-in,
                // authenticated user submits at once.
                nextAction = 1;
                KeyBoardUtil.closeKeyBoard(this);
                describe = describeEdit.getText().toString().trim();
                price = priceEdit.getText().toString().trim();
                if (describe.isEmpty()) {
                    WKToast.show(this, getString(R.string.decribe_err));
                    return;
                } else if (isLoggedIn() && sharedManager.get_Auth_mobile() != 1) {
                    phone = phoneEdit.getText().toString();
                    code = codeEdit.getText().toString();
                    loginByPhoneCode();
                } else {
                    if (!isLoggedIn()) {
                        phone = phoneEdit.getText().toString();
                        code = codeEdit.getText().toString();
                        checkPhoneCode();
                    } else {
                        showLoadingProgressDialog();
                        submitTask();
                    }
                }

                break;
            case R.id.small_helper_dele:
                helperLayout.setVisibility(View.GONE);
                break;
            case R.id.small_helper_lin:
                Intent helperIntent = new Intent(this, HelperZbActivity.class);
                startActivity(helperIntent);
                break;
        }
    }

    @Override
    protected void onR2BtnClick() {
        // A new task's draft is saved before closing, and the caller gets result 100.
        if (isEdit == 0) {
            saveDraft();
        }
        setResult(100);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == 110) {
                    finish();
                }
                return;
            case 2:
                if (resultCode == 1) {
                    List<String> extra = (List<String>) data.getSerializableExtra("photo");
                    if (extra == null) {
                        return;
                    }
                    int size = extra.size();
                    if (size <= 0) {
                        return;
                    }
                    for (int i = 0; i < size; i++) {
                        String filePath = extra.get(i);
                        // The display name is the last path segment, so "/x/y/a.jpg" gives
                        // "a.jpg".
                        String[] split = filePath.split("/");
                        if (split != null) {
                            fileNames.add(split[split.length - 1]);
                        }
                        filePaths.add(filePath);
                        addPhotoModel(filePath);
                    }
                } else {
                    return;
                }
                break;
            case 9999:     //照相机返回值
                if (resultCode == RESULT_OK) {
                    String filePath = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    filePaths.add(filePath);
                    addPhotoModel(filePath);
                    String[] split = filePath.split("/");
                    if (split != null) {
                        fileNames.add(split[split.length - 1]);
                    }
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        mediaImgView.setData(filePaths, fileNames);

    }

    @Override
    public void onRequestSuccess(int requestCode, String json, String decodedData, HttpResult.HttpResultLoadState loadState,
                                 String tag) {
        int status = JsonUtil.getStatus(json);
        String msg = JsonUtil.getMsg(json);
        // The numbers here match the request codes passed to EmployerApi: 1 is the phone code, 3
        // submit, 4 phone login, 5 load task, 6 register code and 8 code verification.
        switch (requestCode) {
            // Stores the send time, the "spacetime" interval and the phone so that startCountDown
            // can work out the remaining wait.
            case 1://请求手机验证码
                dissprogressDialog();
                WKToast.show(this, msg);
                if (status == 1) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        int jsonTime = obj.getJSONObject("data").getInt("spacetime");
                        timeCountManager.save_accCodeTime(System.currentTimeMillis());
                        timeCountManager.save_accTimeCount(jsonTime);
                        timeCountManager.save_accPhone(phone);
                        startCountDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Stores the loaded task and its files, then refills the form from them.
            case 5:
                dissprogressDialog();
                if (status != 1) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    releaseTask = TaskListJson.quickReleaseTaskdata(jsonObject);
                    editFiles = releaseTask.getFiles();
                    taskPrice = releaseTask.getTask_price();
                    taskContent = releaseTask.getTask_content();
                    fillForm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Saves the interval and starts the countdown in the same way as case 1.
            case 6: //获取验证码回调
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    WKToast.show(this, msg);
                    int jsonTime = jsonObject.getJSONObject("data").getInt("spacetime");
                    timeCountManager.save_accCodeTime(System.currentTimeMillis());
                    timeCountManager.save_accTimeCount(jsonTime);
                    timeCountManager.save_accPhone(phone);
                    startCountDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Records the phone and marks the mobile authenticated locally. nextAction 1 submits
            // the task; anything else opens the full release screen.
            case 4:
                dissprogressDialog();
                if (status != 1) {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                    return;
                }
                sharedManager.set_phone(phone);
                sharedManager.set_Auth_mobile(1);
                if (nextAction == 1) {  //点击的是发布按钮
                    showLoadingProgressDialog();
                    submitTask();
                    return;
                }
                KeyBoardUtil.closeKeyBoard(this);
                Intent intent = new Intent();
                intent.setClass(this, ReleaseTaskFirstAcitvity.class);
                intent.putExtra("title", getString(R.string.task_release));
                startActivityForResult(intent, 100);
                break;
            // For a new task, confirming the dialog opens the sent-task list at position 2, clears
            // the draft and closes this screen. In edit mode it returns the content, price and
            // loaded files with result 101.
            case 3:
                dissprogressDialog();
                if (status != 1) {
                    WKToast.show(this, msg);
                    return;
                }
                if (isEdit == 0) {
                    new EpDialog(this).setRootView(R.layout.custom_msg_dialog_layout).setText(R.id
                            .custom1_dialog_title, "温馨提示").setText(R.id.custom1_dialog_message,
                            msg).setOnClickListener(R.id
                            .custom1_dialog_positiveButton, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(QuickReleseTaskActivity.this, MySendTaskActivity.class);
                            intent.putExtra("showPosition",2);
                            startActivity(intent);

                            otherManager.setQuick_releasetask_json("");
                            finish();
                        }
                    }).show();

                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("content", describeEdit.getText().toString());
                    resultIntent.putExtra("price", priceEdit.getText().toString());
                    if (releaseTask != null) {
                        resultIntent.putParcelableArrayListExtra("file", releaseTask.getFiles());
                    }
                    setResult(101, resultIntent);
                    finish();
                }
                break;

            case 8://验证手机验证码
                if (status != 1) {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                    return;
                }
                try {
                    // The "data" object of the verification response is handed to
                    // UserInfoHelper to be saved. Only after it reports success does the flow go on, chosen
                    // by nextAction: 2 opens the full release screen, 1 submits. A failure just
                    // closes the progress dialog.
                    UserInfoHelper.saveUserInfoAsync(this, new JSONObject(json).getJSONObject("data"), releaseBtn, new
                            UserInfoHelper.ResultCallback2() {
                                @Override
                                public void onSuccess() {
                                    // Other screens listening on EventBus are told to refresh before
                                    // this screen moves on.
                                    EventBusUtils.sendEvent(new EventBusEvent(1));
                                    dissprogressDialog();
                                    if (nextAction == 2) {  //点击的更多发布按钮
                                        KeyBoardUtil.closeKeyBoard(QuickReleseTaskActivity.this);
                                        Intent intent = new Intent();
                                        intent.setClass(QuickReleseTaskActivity.this, ReleaseTaskFirstAcitvity.class);
                                        intent.putExtra("title", getString(R.string.task_release));
                                        startActivityForResult(intent, 100);
                                        return;
                                    }
                                    if (nextAction == 1) {   //点击的发布按钮
                                        showLoadingProgressDialog();
                                        submitTask();
                                    }
                                }

                                @Override
                                public void onFail() {
                                    dissprogressDialog();
                                }
                            });
                } catch (Exception e) {
                    dissprogressDialog();
                    e.printStackTrace();
                }

                break;

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState state, String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        if (isEdit == 1) {
            final EpDialog dialog = new EpDialog(this, getString(R.string.quxiao), getString(R.string.sm_confirm),
                    false, new EpDialog.CommonDialogListener() {

                @Override
                public void ok() {
                    finish();
                }

                @Override
                public void cancel(EpDialog commonDialog) {

                }
            });
            dialog.show();
        } else {
            saveDraft();
            finish();
        }
    }


    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Shows how many of the 500 characters are left; for example, 120 typed shows "380". When the
     * field is empty or over 500, the counter keeps its last value.
     */
    class DescribeLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int lenth = s.length();
            if (lenth > 0 && lenth <= 500) {
                describeNum.setText(String.valueOf(500 - lenth));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // An active or paused playback is stopped.
        if (playState == 1 || playState == 2) {
            //如果在播放则停止
            mediaPlayUtil.playStop();
        }
        super.onDestroy();
        // Cancelling also drops the timer, so onTick no longer updates codeBtn.
        cancelCountDown();
    }

    /**
     * Elapsed time is now minus the saved send time, compared with the saved count. For example, a
     * count of 60000 with 15000 elapsed starts a 45000 ms timer that ticks each second. When the
     * interval has passed, any timer is cancelled and code requests are allowed again.
     */
    private void startCountDown() {
        long countTime = timeCountManager.load_accCodeTime();
        long timeCount = System.currentTimeMillis() - countTime;
        long lastCountTime = timeCountManager.load_accTimeCount();
        if (timeCount < lastCountTime) {
            // A running timer is left alone, so repeated replies do not start a second one.
            if (countDownTimer == null) {
                codeBtn.setBackgroundResource(R.drawable.btn_gray_pressed);
                countingDown = true;
                countDownTimer = new MyCountDownTimer((lastCountTime - timeCount), 1000, this);
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countingDown = false;
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Writes trimmed describe and price and the raw phone under the keys fillForm reads back. A
     * successful new publish clears it.
     */
    private void saveDraft() {
        describe = describeEdit.getText().toString().trim();
        price = priceEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString();
        try {
            JSONObject object = new JSONObject();
            object.put("describe", describe);
            object.put("price", price);
            object.put("phone", phone);
            otherManager.setQuick_releasetask_json(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
