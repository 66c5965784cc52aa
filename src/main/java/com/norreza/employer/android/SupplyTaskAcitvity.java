/*
 * Lets the user add a supplementary description to a task. It shows the task name and id taken
 * from the launching intent and collects up to 500 characters of text, photos from the camera or
 * album, and at most one voice recording, then posts them to the server. Attachments live in two
 * parallel lists, photoUrls and photoNames, where the same index means the same item, and
 * mediaView is refreshed from them after every change. photoModels mirrors only the image entries
 * so the enlarged-photo popup can show them. Each capture path first asks XXPermissions for
 * permissions; results arrive through onActivityResult (codes 9999 and 15) or the recording dialog
 * callbacks, and submission answers come back under request code 16.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.pop.VoiceRecordDialog;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.popup.PopDeleteWindow;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.widget.Mp3AndImgView;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description:补充需求
 */

public class SupplyTaskAcitvity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener, Mp3AndImgView.OnImageViewClick {

    /**
     * Read from the "task_id" extra; it is shown on screen and sent with the submission.
     */
    private String taskId;
    private TextView wordCountView;
    private String taskName;
    private TextView taskNameView;
    private TextView taskIdView;
    private PublicPopWindows popWindow;
    /**
     * Base name without extension of the latest recording; the callbacks look for the file at
     * RECORD_DIR + recordName + ".mp3".
     */
    private String recordName;
    private EditText descriptionEdit;

    private ScrollView scrollView;
    /**
     * True while the description field has focus; the layout listener scrolls to the bottom only
     * when this is set and the keyboard is up.
     */
    private boolean scrollPending = false;
    private Handler handler = new Handler();

    private Button cameraButton;
    private Button albumButton;
    private Button recordButton;
    private Button submitButton;
    private Mp3AndImgView mediaView;

    /**
     * Labels for the add-file popup in the order AddFileItemClickListener expects: 0 camera, 1
     * album, 2 record. Cut to the first two while a recording exists.
     */
    private String[] fileOptions;
    /**
     * True while the attachment lists hold a recording; it blocks a second recording and hides the
     * record option.
     */
    private boolean hasRecording = false;
    /**
     * File names parallel to photoUrls. A new recording is inserted at index 0 of both lists so
     * the indices stay aligned.
     */
    private ArrayList<String> photoNames;
    private ArrayList<String> photoUrls;
    /**
     * One model per image for the photo popup; entries are matched to photoUrls by URL, not by
     * index, because recordings have no model.
     */
    private ArrayList<PhotoWallModel> photoModels;

    private int playState;//播放状态，0未播放 1播放 2暂停
    private MediaPlayUtil player;//播放
    /**
     * Every ImageView tapped as a recording is appended here, repeats included, so togglePlayback
     * can reset all their icons.
     */
    private ArrayList<ImageView> playingViews;
    /**
     * The most recently tapped media view; playback icon changes and the play-over listener update
     * this view.
     */
    private ImageView playingView;
    private PhotoWallPopWindow photoWallPopWindow;//图片放大
    /**
     * Kept in a field because the delete confirmation runs later, after the long press has
     * returned.
     */
    private int longClickPosition;
    public static final String RECORD_DIR = SDCardPaths.root + "norreza_document" + "/";//录音

    @Override
    protected int setContentView() {
        return R.layout.activity_supply_task;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("task_id");
        taskName = getIntent().getStringExtra("task_name");
        photoNames = new ArrayList<>();
        photoUrls = new ArrayList<>();
        playingViews = new ArrayList<>();
        photoModels = new ArrayList<>();
        fileOptions = getResources().getStringArray(R.array.task_add_file);
    }

    @Override
    protected void initView() {
        setTitleText("描述补充");
        scrollView = (ScrollView) findViewById(R.id.sv_supply_task);
        taskNameView = (TextView) findViewById(R.id.tv_supply_task_name);
        taskNameView.setText(taskName);
        taskIdView = (TextView) findViewById(R.id.tv_supply_task_id);
        taskIdView.setText(taskId);
        cameraButton = (Button) findViewById(R.id.btn_camera);
        albumButton = (Button) findViewById(R.id.btn_album);
        recordButton = (Button) findViewById(R.id.btn_record);
        submitButton = (Button) findViewById(R.id.btn_submit);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int dy = scrollView.getRootView().getHeight() - scrollView.getHeight();//获取根视图和当前View的高度差
                // A root-to-ScrollView height difference above 1000 pixels is taken to mean the
                // soft keyboard is showing.
                if (dy > 1000) {//键盘已经弹出
                    // Posting defers the scroll until the current layout pass ends, so fullScroll
                    // sees the resized view.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollPending) {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    });
                } else {//未弹出
                    // When the keyboard hides, scrolling stays off until the field gains focus
                    // again, so reopening the keyboard without a focus change does not scroll.
                    scrollPending = false;//不去滚动
                }
            }
        });

        wordCountView = (TextView) findViewById(R.id.task_word_count);
        descriptionEdit = (EditText) findViewById(R.id.edt_des);
        descriptionEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing ScrollView from taking the drag, so the multi-line field can
                // scroll its own text. Returning false keeps the normal touch handling for the
                // cursor and focus.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        descriptionEdit.setOnFocusChangeListener(new DescriptionFocusListener());
        mediaView = (Mp3AndImgView) findViewById(R.id.supply_mediai_recy);
        // Starts with an empty list, so only the add tile is shown until something is attached.
        mediaView.setData(new ArrayList<String>());
        mediaView.setListener(this);
        addDescriptionTextWatcher();
    }

    @Override
    protected void onR1BtnClick() {
        // The title bar's right button acts as back.
        onBackPressed();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * 获得焦点时滚动，失去焦点时取消滚动
     */
    class DescriptionFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            scrollPending = hasFocus;
        }
    }

    /**
     * 描述长度限制
     */
    private void addDescriptionTextWatcher() {
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many characters remain. For example, 120 typed characters shows 380. A
                // paste over the limit briefly shows a negative count until afterTextChanged
                // truncates the text.
                if (s.toString().isEmpty()) {
                    wordCountView.setText(String.valueOf(500));
                } else {
                    wordCountView.setText(String.valueOf((500 - s.toString().length())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps only the first 500 characters; a 520-character paste becomes 500. The
                // setText call runs this watcher again, but the length is then 500, so it does not
                // loop.
                if (s.length() > 500) {
                    String chars = s.subSequence(0, 500).toString();
                    descriptionEdit.setText(chars);
                    descriptionEdit.setSelection(chars.length());//setText后EditText光标会自动置于开始位置
                    WKToast.show(SupplyTaskAcitvity.this, getString(R.string.task_description_long));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click before the button is dispatched.
        DeviceUtil.closeKeyBoard(this);
        XXPermissions permissionRequest;
        String toastInfo;
        switch (v.getId()) {
            case R.id.btn_camera:
                // The limit of 5 counts the recording as well, because its path is stored in
                // photoUrls.
                if (photoUrls.size() < 5) {
                    permissionRequest = XXPermissions.with(this);
                    permissionRequest.permission(Manifest.permission.CAMERA);
                    permissionRequest.permission(Permission.Group.STORAGE);
                    permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean foreverDenied) {
                            if (foreverDenied) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            if (allGranted) {
                                OpenCamera.getInstance().openCamera(SupplyTaskAcitvity.this);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    // Returns here because the permission result arrives asynchronously, and the
                    // shared toast at the end must not fire.
                    return;
                } else {
                    toastInfo = getString(R.string.task_add_photo_max);
                }
                break;
            case R.id.btn_album://相册
                if (photoUrls.size() < 5) {
                    permissionRequest = XXPermissions.with(this);
                    permissionRequest.permission(Manifest.permission.CAMERA);
                    permissionRequest.permission(Permission.Group.STORAGE);
                    permissionRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean foreverDenied) {
                            if (foreverDenied) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            if (allGranted) {
                                Intent albumIntent = new Intent();
                                albumIntent.setClass(SupplyTaskAcitvity.this, AlbumGridActivity.class);
                                // Tells the album how many slots are free; with 2 attachments it
                                // passes 3.
                                albumIntent.putExtra("size", (5 - photoUrls.size()));
                                // onActivityResult matches request code 15 to read the chosen
                                // paths.
                                SupplyTaskAcitvity.this.startActivityForResult(albumIntent, 15);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    return;
                } else {
                    toastInfo = getString(R.string.task_add_photo_max);
                }
                break;
            case R.id.btn_record:
                // Recording needs a free slot and no existing recording. A full list that already
                // has a recording reports the recording message, not the max-photos message.
                if (photoUrls.size() < 5) {
                    if (hasRecording) {
                        //已有录音文件
                        toastInfo = getString(R.string.task_add_file_recording);
                        break;
                    }
                    startRecordWithPermission();
                    return;
                } else {
                    if (hasRecording) {
                        toastInfo = getString(R.string.task_add_file_recording);
                        break;
                    } else {
                        toastInfo = getString(R.string.task_add_photo_max);
                    }
                }
                break;
            case R.id.btn_submit://提交
                // The text is trimmed first, so "  ab c  " has length 4 and is rejected.
                String content = descriptionEdit.getText().toString().trim();
                if (content.length() < 5) {
                    showToast("需求描述内容不得少于5个字");
                    return;
                }

                showLoadingProgressDialog();
                // Request code 16 is checked in onRequestSuccess. photoUrls is sent, including any
                // recording path; photoNames is not.
                EmployerApi.addTaskDescription(taskId,content,photoUrls,16,this.hashCode());
                return;
            default:
                return;
        }
        //如果没有人为返回就给予提示
        WKToast.show(SupplyTaskAcitvity.this, toastInfo);
    }

    /**
     * 录音
     */
    private void startRecordWithPermission(){
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Manifest.permission.RECORD_AUDIO);
        permissionRequest.permission(Permission.Group.STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean foreverDenied) {
                if(foreverDenied){
                    showToast("被永久拒绝授权，请手动授予录音存储权限");
                    XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this,deniedPermissions);
                }else{
                    showToast("获取录音存储权限失败");
                }
            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                if(allGranted){
                    // The name uses the yyyyMMdd pattern here, while the popup path also adds
                    // hours, minutes and seconds.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    Date curDate = new Date();
                    recordName = dateFormat.format(curDate);
                    final VoiceRecordDialog dialog = new VoiceRecordDialog();
                    // Passes no anchor view, unlike the popup path, which passes the tapped item.
                    dialog.show(null, SupplyTaskAcitvity.this, recordName, new VoiceRecordDialog.RecordCallback() {
                        @Override
                        public void onRecordFinished() {
                            // Builds new lists with the recording first, then the old entries:
                            // [a.jpg, b.jpg] becomes [rec.mp3, a.jpg, b.jpg] in both the URL and
                            // name lists.
                            ArrayList<String> strings = new ArrayList<>();
                            ArrayList<String> names = new ArrayList<>();
                            strings.add(RECORD_DIR + recordName + ".mp3");
                            names.add(recordName + ".mp3");
                            for (String temp : photoUrls) {
                                strings.add(temp);
                            }
                            for (String temp : photoNames) {
                                names.add(temp);
                            }
                            // The old lists are emptied and then replaced by the new ones, so
                            // later reads see the recording at index 0.
                            photoUrls.clear();
                            photoNames.clear();
                            photoNames = names;
                            photoUrls = strings;
                            hasRecording = true;
                            mediaView.setData(photoUrls, photoNames);
                            // Resets the player state so the next tap on the recording starts
                            // playback from state 0.
                            playState = 0;
                        }

                        @Override
                        public void stop() {
                            // After showing the storage toast, this branch adds the recording entry
                            // and sets hasRecording, as onRecordFinished does, only if the file exists.
                            WKToast.show(SupplyTaskAcitvity.this, getString(R.string.NO_SUPPORTTING_SD_CARD_UNMOUNTED));
                            if (new File(RECORD_DIR + recordName + ".mp3").exists()) {
                                onRecordFinished();
                            }
                        }
                    });
                }else{
                    showToast("获取权限成功，部分权限未正常授予");
                }

            }
        });
    }

    @Override
    public void onImageViewClick(View view, int add, int position) {
        DeviceUtil.closeKeyBoard(this);
        // Stored before branching so togglePlayback and the play-over listener change this view's
        // icon.
        playingView = (ImageView) view;
        // ADD opens the add-file popup. Any other tap uses position as the index into
        // photoUrls.
        if (add == Mp3AndImgView.ADD) {
            popWindow = new PublicPopWindows();
            if (hasRecording) {
                // Java evaluates the arguments left to right, so the old array is the source and
                // the new two-element array is the destination. The result keeps camera and album
                // and drops the record option.
                System.arraycopy(fileOptions, 0, fileOptions = new String[2], 0, 2);
                popWindow.initAndShow(view, SupplyTaskAcitvity.this, fileOptions, new AddFileItemClickListener());
            } else {
                // Reloads all labels so the record option comes back after a recording has been
                // deleted.
                fileOptions = getResources().getStringArray(R.array.task_add_file);
                popWindow.initAndShow(view, SupplyTaskAcitvity.this, fileOptions, new AddFileItemClickListener());
            }
        } else {
            // The .mp3 suffix is what marks an entry as the recording, not an image.
            if (photoUrls.get(position).endsWith(".mp3")) {
                playingViews.add(playingView);
                togglePlayback(position);
            } else {
                // The popup is built on first use and reused after that.
                if (photoWallPopWindow == null) {
                    photoWallPopWindow = new PhotoWallPopWindow(SupplyTaskAcitvity.this, 0, 0);
                    photoWallPopWindow.setOnPhotoWallListener(this);
                }
                // photoModels holds only images, so its indices can differ from photoUrls; with a
                // recording at index 0, photoUrls index 1 maps to model 0, found here by URL.
                for (int i = 0; i < photoModels.size(); i++) {
                    if (photoModels.get(i).getPhotoUrl().equals(photoUrls.get(position))) {
                        photoWallPopWindow.setDatas(photoModels, i);
                    }
                }
            }
        }
    }

    @Override
    public void onImageViewLongClick(View view, int add, int position) {
        ImageView img = (ImageView) view;
        longClickPosition = position;
        new PopDeleteWindow(img, SupplyTaskAcitvity.this, new PopDeleteWindow.HeadPopCallBack() {
            @Override
            public void check_ok() {
                String removedUrl = photoUrls.get(longClickPosition);
                // The URL is removed by value and the name by index; the model below is found by
                // URL.
                photoUrls.remove(removedUrl);
                photoNames.remove(longClickPosition);
                // Drops the first model with the same URL; the break stops after one removal.
                for (int i = 0; i < photoModels.size(); i++) {
                    if (photoModels.get(i).getPhotoUrl().equals(removedUrl)) {
                        photoModels.remove(i);
                        break;
                    }
                }
                mediaView.setData(photoUrls, photoNames);
                // Deleting the recording allows a new one to be recorded.
                if (removedUrl.endsWith(".mp3")) {
                    hasRecording = false;
                }
                // Stops any active playback once the list has changed.
                if (playState == 1) {
                    player.playStop();
                }
            }
        });
    }

    class AddFileItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Positions follow the fileOptions order: 0 camera, 1 album, 2 record.
            switch (position) {
                case 1://相册
                    popWindow.dismiss();
                    XXPermissions photoRequest = XXPermissions.with(SupplyTaskAcitvity.this);
                    photoRequest.permission(Manifest.permission.CAMERA);
                    photoRequest.permission(Permission.Group.STORAGE);
                    photoRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean foreverDenied) {
                            if(foreverDenied){
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this,deniedPermissions);
                            }else{
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            if(allGranted){
                                Intent albumIntent = new Intent();
                                albumIntent.setClass(SupplyTaskAcitvity.this, AlbumGridActivity.class);
                                albumIntent.putExtra("size", (5 - photoUrls.size()));
                                // The same album request code 15 as the album button, so
                                // onActivityResult handles both alike.
                                SupplyTaskAcitvity.this.startActivityForResult(albumIntent, 15);//写死的数字
                            }else{
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    break;
                case 0://拍照
                    popWindow.dismiss();
                    XXPermissions cameraRequest = XXPermissions.with(SupplyTaskAcitvity.this);
                    cameraRequest.permission(Manifest.permission.CAMERA);
                    cameraRequest.permission(Permission.Group.STORAGE);
                    cameraRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean foreverDenied) {
                            if(foreverDenied){
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this,deniedPermissions);
                            }else{
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            if(allGranted){
                                OpenCamera.getInstance().openCamera(SupplyTaskAcitvity.this);
                            }else{
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    break;
                case 2://录音
                    popWindow.dismiss();
                    XXPermissions recordRequest = XXPermissions.with(SupplyTaskAcitvity.this);
                    recordRequest.permission(Manifest.permission.RECORD_AUDIO);
                    recordRequest.permission(Permission.Group.STORAGE);
                    recordRequest.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean foreverDenied) {
                            if(foreverDenied){
                                showToast("被永久拒绝授权，请手动授予录音存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this,deniedPermissions);
                            }else{
                                showToast("获取录音存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            if(allGranted){
                                // This name includes hours, minutes and seconds, unlike
                                // startRecordWithPermission.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                Date curDate = new Date();
                                recordName = dateFormat.format(curDate);
                                final VoiceRecordDialog dialog = new VoiceRecordDialog();
                                // The tapped popup item is passed as the dialog's anchor.
                                dialog.show(view, SupplyTaskAcitvity.this, recordName, new VoiceRecordDialog.RecordCallback() {
                                    @Override
                                    public void onRecordFinished() {
                                        // Same prepend as in startRecordWithPermission: the
                                        // recording goes to index 0 of both lists, followed by the
                                        // existing entries.
                                        ArrayList<String> strings = new ArrayList<>();
                                        ArrayList<String> names = new ArrayList<>();
                                        strings.add(RECORD_DIR + recordName + ".mp3");
                                        names.add(recordName + ".mp3");
                                        for (String temp : photoUrls) {
                                            strings.add(temp);
                                        }
                                        for (String temp : photoNames) {
                                            names.add(temp);
                                        }
                                        photoUrls.clear();
                                        photoNames.clear();
                                        photoNames = names;
                                        photoUrls = strings;
                                        hasRecording = true;
                                        mediaView.setData(photoUrls, photoNames);
                                        playState = 0;
                                    }

                                    @Override
                                    public void stop() {
                                        // Shows the storage message, then keeps the recording only
                                        // if its file was written.
                                        WKToast.show(SupplyTaskAcitvity.this, getString(R.string.NO_SUPPORTTING_SD_CARD_UNMOUNTED));
                                        if (new File(RECORD_DIR + recordName + ".mp3").exists()) {
                                            onRecordFinished();
                                        }
                                    }
                                });
                            }else{
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:// 点击拍照按钮后，拍照后返回
                if (resultCode == RESULT_OK) {
                    String photoPath = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    photoUrls.add(photoPath);
                    addPhotoModel(photoPath);
                    // The last path segment is the name; ".../DCIM/a.jpg" gives "a.jpg".
                    String[] photoName = photoPath.split("/");
                    if (photoName != null) {
                        photoNames.add(photoName[photoName.length - 1]);
                    }
                } else {
                    return;
                }
                break;
            case 15://点击相册后，选择后返回
                // The album screen reports success with result code 1, not RESULT_OK.
                if (resultCode != 1) {
                    return;
                } else {
                    // The chosen paths come back as a serializable list under "photo"; each one is
                    // added to all three lists.
                    List<String> strings = (List<String>) data.getSerializableExtra("photo");
                    if (strings == null) {
                        return;
                    } else {
                        int num = strings.size();
                        if (num > 0) {
                            for (int i = 0; i < num; i++) {
                                String photoPath = strings.get(i);
                                String[] photoName = photoPath.split("/");
                                if (photoName != null) {
                                    photoNames.add(photoName[photoName.length - 1]);
                                }
                                photoUrls.add(photoPath);
                                addPhotoModel(photoPath);
                            }
                        } else {
                            return;
                        }
                        // This break reaches the mediaView refresh below; the early returns skip
                        // it.
                        break;
                    }
                }
            default:
                // Other request codes are ignored and do not refresh the list.
                return;
        }
        mediaView.setData(photoUrls, photoNames);
    }

    /**
     * Three-state toggle on playState: 0 starts playback (to 1), 1 pauses (to 2), 2 resumes (to
     * 1). The active view gets stop_btn and the others get listen_btn. position is used only when
     * starting from state 0.
     */
    private void togglePlayback(int position) {
        switch (playState) {
            case 0:
                playState = 1;
                for (int i = 0; i < (playingViews.size()); i++) {
                    if (playingView == playingViews.get(i)) {
                        playingViews.get(i).setImageResource(R.mipmap.stop_btn);
                    } else {
                        playingViews.get(i).setImageResource(R.mipmap.listen_btn);
                    }
                }
                // The player is obtained once; its listener returns to state 0 and restores the
                // icon when a track ends.
                if (player == null) {
                    player = MediaPlayUtil.getInstance(this);
                    player.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                        @Override
                        public void playOver(MediaPlayer mediaPlayer) {
                            playState = 0;
                            playingView.setImageResource(R.mipmap.listen_btn);
                        }
                    });
                }
                // A failed start shows a toast and moves playState back to 0 with the listen
                // icon.
                boolean b = player.playMedia(photoUrls.get(position));
                if (!b) {
                    WKToast.show(SupplyTaskAcitvity.this, getString(R.string.view_rcord_error));
                    playState = 0;
                    playingView.setImageResource(R.mipmap.listen_btn);
                }
                break;
            case 1:
                playState = 2;
                player.pause();
                playingView.setImageResource(R.mipmap.listen_btn);
                for (int i = 0; i < (playingViews.size()); i++) {
                    playingViews.get(i).setImageResource(R.mipmap.listen_btn);
                }
                break;
            case 2:
                playState = 1;
                // Resumes the paused track without reading position again.
                player.reStart();
                for (int i = 0; i < (playingViews.size()); i++) {
                    if (playingView == playingViews.get(i)) {
                        playingViews.get(i).setImageResource(R.mipmap.stop_btn);
                    } else {
                        playingViews.get(i).setImageResource(R.mipmap.listen_btn);
                    }
                }
                break;
        }
    }

    @Override
    public void onDownClick(View view, int position) {

    }

    @Override
    public void onDelClick(View view, int position) {
        // Removes the attachment whose URL matches the model shown in the popup, along with its
        // name at the same index.
        for (int i = 0; i < photoUrls.size(); i++) {
            if (photoUrls.get(i).equals(photoModels.get(position).getPhotoUrl())) {
                photoUrls.remove(i);
                photoNames.remove(i);
            }
        }
        // The model is removed after the URL lists so its URL is still available for the matching
        // above.
        photoModels.remove(position);
        mediaView.setData(photoUrls, photoNames);
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> models) {
    }

    @Override
    protected void onDestroy() {
        // Stops the player in states 1 and 2, where the player is known to exist.
        if (playState == 1 || playState == 2) {
            player.playStop();
        }
        super.onDestroy();
    }
    /**
     * Creates a model for an image with type 1 and empty id and name; only the URL ties it to
     * photoUrls.
     */
    private void addPhotoModel(String photoPath){
        PhotoWallModel pm = new PhotoWallModel();
        pm.setPhotoId("");
        pm.setType(1);
        pm.setPhotoUrl(photoPath);
        pm.setPhotoName("");
        photoModels.add(pm);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // Hides the loading dialog opened at submit and shows the failure message.
        dissprogressDialog();
        WKToast.show(this,msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState httpResultLoadState, String tag) {
        // Status and message are parsed from the raw response before the request code is checked.
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch(requestCode){
            case 16:
                dissprogressDialog();
                showToast(msg);
                // Status 1 means success: result code 100 is returned to the caller and the screen
                // closes. Any other status leaves the user on the form with the server message
                // shown.
                if(status == 1){
                    setResult(100);
                    onBackPressed();
                }
                break;

        }
    }
}
