/*
 * Lets the user report another chat user with a text reason of at most 200 characters, a report
 * type picked from a server-supplied list, and up to three photos, all sent through
 * EmployerApi.reportUser. Camera and album photos are JPEG-compressed on worker threads and handed
 * to the main thread through the handler, which appends each one to photoPaths and photoModels
 * together and rebuilds the grid. The type list is fetched on the first tap and its dialog is
 * reused afterwards. Server replies reach onRequestSuccess keyed by request code: 99 for the
 * types, 100 for the submission, which on success returns result 102 and finishes.
 */
package com.norreza.employer.android.rongim.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.report.ReportDialog;
import com.norreza.employer.android.rongim.model.ReportData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.EditTextScrollView;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.BitMapUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRongIMMessageActivity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener {

    private ScrollView scrollView;
    private LinearLayout backLayout;
    private TextView hintText;
    private EditTextScrollView contentScrollView;
    private EditText contentEdit;
    private RecyclerView photoRecycler;
    private CommonAdapter<Object> photoAdapter;
    /**
     * Adapter data for the photo grid: every entry of photoPaths first, then one Integer resource
     * entry as the add tile while fewer than maxPhotoCount photos exist.
     */
    private ArrayList<Object> photoItems;
    /**
     * Kept index-aligned with photoModels, because each photo is added to both in the same handler
     * step and removed from both at the same position.
     */
    private ArrayList<String> photoPaths;
    private ArrayList<PhotoWallModel> photoModels;
    /**
     * Caps the grid: with 3 photos no add tile is appended, so the grid never holds more than 3
     * items.
     */
    private int maxPhotoCount = 3;
    private int imgMaxSize = 0;
    /**
     * Divisor in compressImage, so the 0.55 threshold there means about 576,717 of these 1,048,576
     * bytes.
     */
    private long maxImageSize = 1024 * 1024;
    private PhotoWallPopWindow photoWallPopWindow;
    private HeadPopWindow headPopWindow;
    private LinearLayout reportTypeLayout;
    private TextView reportTypeText;
    /**
     * Stays null until a type is picked in the dialog, and the submit check refuses to send while
     * it is empty.
     */
    private String reportTypeValue;
    private Button submitButton;
    /**
     * Null until the first successful type fetch, so onClick also uses it to decide whether to
     * fetch or just reopen the dialog.
     */
    private ReportDialog reportTypePopWindow;
    private List<ReportData> reportTypes;
    private String reportContent;
    private String toUid;
    private String toUsername;
    private ArrayList<Integer> selectedIds;

    /**
     * Runs on the main thread and receives the paths produced by the compression threads, so list
     * and adapter changes stay off those threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            switch (msg.what) {
                // The camera result (what 1) has no closing message, so it dismisses the progress
                // dialog and then deliberately falls through to add its single path like an album
                // photo.
                case 1:
                    dissprogressDialog();
                case 0:
                    photoPaths.add(path);
                    refreshPhotoAdapter();
                    addPhoto(path);
                    break;
                // Sent once after all album photos, so the dialog stays up until every what-0
                // message ahead of it has been handled.
                case 2:
                    dissprogressDialog();
                    break;
            }
        }
    };

    @Override
    public void onRequestSuccess(int requestCode, String json, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Dismissed for every request code before branching, since both requests show the loading
        // dialog first.
        dissprogressDialog();
        int status = JsonUtil.getStatus(json);
        String message = JsonUtil.getMsg(json);
        switch (requestCode) {
            case 99:
                if (status == 1) {
                    try {
                        // Cleared first so that a repeated fetch replaces the list instead of
                        // appending duplicate types.
                        reportTypes.clear();
                        JSONObject object = new JSONObject(json);
                        JSONArray array = object.getJSONArray("data");
                        int count = array.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject obj = array.getJSONObject(i);
                            ReportData data = new ReportData();
                            data.setType(JsonFormat.getJSONString(obj, "type"));
                            data.setContent(JsonFormat.getJSONString(obj, "content"));
                            reportTypes.add(data);
                        }
                        // Stored in the field so that later taps on the type row reuse this dialog
                        // and the cached reportTypes without another request.
                        reportTypePopWindow = new ReportDialog();
                        reportTypePopWindow.show(reportTypeLayout, ReportRongIMMessageActivity.this,
                                reportTypes, new ReportDialog.OnReportSelectedListener() {
                                    @Override
                                    public void onReportSelected(String type, String content) {
                                        reportTypeValue = type;
                                        reportTypeText.setText(content);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(this, message);
                }
                break;
            case 100:
                if (status == 1) {
                    WKToast.show(this, message);
                    // Result code 102 tells the calling screen the report was accepted; on failure
                    // the screen stays open so the user can resend.
                    setResult(102);
                    finish();
                } else {
                    WKToast.show(this, message);
                }
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        dissprogressDialog();
        WKToast.show(this, errorMsg);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_report_chat_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        selectedIds = new ArrayList<>();
        reportTypes = new ArrayList<>();
        photoItems = new ArrayList<>();
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();

        // Both extras are passed unchanged to reportUser as the reported user's id and name.
        toUid = getIntent().getStringExtra("to_uid");
        toUsername = getIntent().getStringExtra("to_username");
    }

    @Override
    protected void initView() {

        setTitleText("举报");

        scrollView = (ScrollView) findViewById(R.id.sv_report);

        backLayout = (LinearLayout) findViewById(R.id.common_back);
        backLayout.setOnClickListener(this);

        hintText = (TextView) findViewById(R.id.common_text);

        contentScrollView = (EditTextScrollView) findViewById(R.id.etsv_report);
        contentEdit = (EditText) findViewById(R.id.et_report);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String editText = editable.toString();
                    // Deleting from the Editable inside afterTextChanged triggers this callback
                    // again, so a pasted text of 205 characters is trimmed one trailing character
                    // per call until 200 remain, with a toast each time.
                    if (editText.length() > 200) {
                        WKToast.show(ReportRongIMMessageActivity.this, "举报内容最多200个字");
                        editable.delete(editText.length() - 1, editText.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        contentScrollView.setViews(scrollView, contentEdit);
        contentScrollView.setLimitLineCount(9);

        photoRecycler = (RecyclerView) findViewById(R.id.pr_report);
        // Three columns fit the whole grid in one row, because the add tile is only appended while
        // fewer than 3 photos exist.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new CommonAdapter<Object>(this, R.layout.item_photo, photoItems) {
            @Override
            protected void convert(ViewHolder holder, final Object item, final int pos) {
                // String items are photo paths and get a delete button; the Integer item is the
                // add tile, shown with feedback_icon_add whatever resource value it holds.
                if (item instanceof String) {
                    holder.getView(R.id.iv_del_item_photo).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_del_item_photo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // pos matches the index in photoPaths and photoModels because photo
                            // entries always precede the add tile in photoItems.
                            removePhoto(pos);
                        }
                    });
                    GlideImageLoad.loadCenterCropImage(ReportRongIMMessageActivity.this, (String) item, (ImageView) holder.getView(R.id.iv_item_photo));
                } else {
                    holder.getView(R.id.iv_del_item_photo).setVisibility(View.GONE);
                    ((ImageView) holder.getView(R.id.iv_item_photo)).setImageResource(R.mipmap.feedback_icon_add);
                }
                holder.getView(R.id.iv_item_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item instanceof String) {
                            previewPhoto(pos);
                        } else {
                            addImage();
                        }
                    }
                });
            }
        };
        photoRecycler.setAdapter(photoAdapter);

        reportTypeLayout = (LinearLayout) findViewById(R.id.ll_report_type);
        reportTypeLayout.setOnClickListener(this);
        reportTypeText = (TextView) findViewById(R.id.tv_report_type);

        submitButton = (Button) findViewById(R.id.btn_report);
        submitButton.setOnClickListener(this);

        // Builds the initial grid; it needs photoModels and photoPaths already created, which
        // initData does.
        syncPhotoPaths();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                if (resultCode == RESULT_OK) {
                    showLoadingProgressDialog(getString(R.string.progress_hint));
                    // Saving and compressing run off the main thread; the result is posted to the
                    // handler, which touches the lists.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String path = OpenCamera.getInstance().savePhoto(ReportRongIMMessageActivity.this, resultCode, data);
                            String compressed = compressImage(path);
                            // keep the original path if the image could not be compressed
                            path = "file://" + (compressed != null ? compressed : path);
                            Message msg = new Message();
                            msg.obj = path;
                            // what 1 makes the handler close the progress dialog, since this
                            // branch sends only this one message.
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case 1000:
                // The album picker signals success with result code 1, not RESULT_OK, and returns
                // its paths in the "photo" extra.
                if (resultCode == 1) {
                    showLoadingProgressDialog(getString(R.string.progress_hint));
                    final List<String> list = (List<String>) data.getSerializableExtra("photo");
                    final int size = list.size();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // One what-0 message per picked photo; the handler adds them in the
                            // order they were picked.
                            for (int i = 0; i < size; i++) {
                                String path = list.get(i);
                                String compressed = compressImage(path.replace("file://", ""));
                                Message msg = new Message();
                                // keep the original path if the image could not be compressed
                                msg.obj = compressed != null ? "file://" + compressed : path;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                            // Final what-2 message closes the progress dialog only after all
                            // photos were posted.
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_report_type:
                // No dialog yet means no types loaded; the 99 reply builds and shows the dialog,
                // and a failed fetch leaves the field null so the next tap retries.
                if (reportTypePopWindow == null) {
                    showLoadingProgressDialog();
                    EmployerApi.getReportType(99, hashCode());
                } else {
                    reportTypePopWindow.show(view, this, reportTypes,
                            new ReportDialog.OnReportSelectedListener() {
                                @Override
                                public void onReportSelected(String type, String content) {
                                    reportTypeValue = type;
                                    reportTypeText.setText(content);
                                }
                            });
                }
                break;
            case R.id.btn_report:
                // Content is trimmed and checked before the type, so an empty reason is reported
                // first even when no type is chosen.
                reportContent = contentEdit.getText().toString().trim();
                if (TextUtil.isEmpty(reportContent)) {
                    WKToast.show(this, "请输入举报内容");
                } else if (TextUtil.isEmpty(reportTypeValue)) {
                    WKToast.show(this, "请选择举报类型");
                } else {
                    submitReport();
                }
                break;

        }
    }

    private void showPhotoPopup(View v) {
        headPopWindow.initPopuWindow(v, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void camera() {
                OpenCamera openCamera = OpenCamera.getInstance();
                openCamera.openCamera(ReportRongIMMessageActivity.this);
            }

            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReportRongIMMessageActivity.this, AlbumGridActivity.class);
                // Requests only the free slots, e.g. 3 - 1 = 2 when one photo is already in the
                // grid.
                intent.putExtra("size", maxPhotoCount - photoPaths.size());
                intent.putExtra("imgMaxSize", imgMaxSize);
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * Adds the model matching the path just appended to photoPaths, keeping the two lists at equal
     * length for preview and delete.
     */
    private void addPhoto(String path) {
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(path);
        model.setPhotoName("");
        photoModels.add(model);
    }

    private void addImage() {
        //动态申请拍照和存储权限
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Manifest.permission.CAMERA);
        permissionRequest.permission(Permission.Group.STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // allGranted means every requested permission was granted; only then is the popup
                // shown, and it is created on first use.
                if (allGranted) {
                    if (headPopWindow == null) headPopWindow = new HeadPopWindow();//首次使用时初始化
                    // Reached only when every requested permission is granted; the grid view is
                    // the popup's anchor.
                    showPhotoPopup(photoRecycler);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean neverAskAgain) {
                // neverAskAgain means the permissions were permanently denied; the denied list is then
                // passed to XXPermissions.startPermissionActivity.
                if (neverAskAgain) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(ReportRongIMMessageActivity.this, permissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    /**
     * Returns the path of a JPEG copy in SDCardPaths.CACHE, the original path when writing fails,
     * or null when the file cannot be decoded to a bitmap.
     */
    private String compressImage(String filepath) {
        Bitmap bitmap = BitMapUtil.getBitmapCompressFromFile(filepath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        bitmap.compress(compressFormat, quality, baos);
        // Ratio of the encoded size to maxImageSize, e.g. 900,000 bytes gives about 0.86.
        double size = (double) baos.toByteArray().length / maxImageSize;
        // Re-encodes at 10 quality points lower each pass, 100, 90, 80 and so on, until the output
        // is at most 0.55 of maxImageSize.
        while (size > 0.55) {
            baos.reset();
            quality -= 10;
            compressFormat = Bitmap.CompressFormat.JPEG;
            bitmap.compress(compressFormat, quality, baos);
            size = (double) baos.toByteArray().length / maxImageSize;
        }
        File file = new File(filepath);
        // The copy keeps the source file name with a "cache_" prefix, so "a.jpg" becomes
        // "cache_a.jpg".
        File cacheFile = new File(SDCardPaths.CACHE, "cache_" + file.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cacheFile);
            baos.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            // Falling back to the uncompressed source still gives callers a usable path.
            return filepath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * Copies every model URL into photoPaths, then rebuilds the adapter list and its add tile.
     */
    private void syncPhotoPaths() {
        int size = photoModels.size();

        for (int i = 0; i < size; i++) {
            String path = photoModels.get(i).getPhotoUrl();
            photoPaths.add(path);
        }
        refreshPhotoAdapter();
    }

    private void refreshPhotoAdapter() {
        photoItems.clear();
        photoItems.addAll(photoPaths);
        // The Integer entry becomes the add tile, which the adapter recognises by not being a
        // String.
        if (photoItems.size() < maxPhotoCount) {
            photoItems.add(R.mipmap.ic_add_photo);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void submitReport() {
        showLoadingProgressDialog();
        ArrayList<String> uploadPaths = new ArrayList<>();
        String path;
        int pathSize = photoPaths.size();

        String ids = "";

        for (int i = 0; i < pathSize; i++) {
            path = photoPaths.get(i);
            if (path.startsWith("file://")) {
                uploadPaths.add(path.replace("file://", ""));
            }
        }
        if (selectedIds != null) {
            for (Integer id : selectedIds) {
                // Joins ids with commas: [3, 7] gives "3" and then "3,7"; an empty list leaves ids
                // as "".
                if (!TextUtil.isEmpty(ids)) ids += ",";
                ids += id;
            }
        }
        // Request code 100 routes the reply to the submission branch of onRequestSuccess.
        EmployerApi.reportUser(toUid, reportContent, reportTypeValue, toUsername, ids, uploadPaths, 100, hashCode());
    }

    /**
     * Removes the same index from both parallel lists so later positions still match between grid,
     * paths and models.
     */
    private void removePhoto(int position) {
        photoPaths.remove(position);
        refreshPhotoAdapter();
        photoModels.remove(position);
    }

    private void previewPhoto(int position) {
        if (photoWallPopWindow == null) {
            // Created once and reused; this activity receives its delete callback.
            photoWallPopWindow = new PhotoWallPopWindow(this, 0, 8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        // Opens at the tapped position, which is also the model's index in photoModels.
        photoWallPopWindow.setDatas(photoModels, position);
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> arrayList) {

    }

    @Override
    public void onDelClick(View view, int position) {
        // Deleting from the preview removes the same index from paths and models as removePhoto
        // does, so the grid and preview stay in step.
        photoPaths.remove(position);
        refreshPhotoAdapter();
        photoModels.remove(position);
    }

    @Override
    public void onDownClick(View view, int position) {

    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this,"");
    }
}
