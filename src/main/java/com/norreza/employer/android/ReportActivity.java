/*
 * Lets the user file a report against a task's work item: pick a report type from a popup, type a
 * description, attach photos from the camera or the album, and submit. The task and work ids
 * arrive as intent extras in initData. Three collections stay in step by index: imageUrls,
 * photoModels and the images held by imageList. Adding a photo appends to all three, and a delete
 * removes the same position from all three. submitReport sends the ids, text, type and local file
 * paths through EmployerApi. The answer arrives in onRequestSuccess or onRequestFail, and each of
 * them closes the loading dialog.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.pop.ReportPopup;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.SquareWidthImageView;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkImageViewList;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseAsyncActivity implements View.OnClickListener,
        WkImageViewList.OnWkImageViewListListener,
        PhotoWallLayout.OnPhotoWallListener {
    private View titleBar;
    private LinearLayout rootLayout;
    private EditText descriptionEdit;
    private Button submitButton;
    private TextView reportTypeText;
    private TextView reportContentText;
    private WkImageViewList imageList;
    private ArrayList<String> imageUrls;
    private ArrayList<PhotoWallModel> photoModels;
    private PhotoWallPopWindow photoPopWindow;
    private HeadPopWindow headPopWindow;

    private String taskId;
    private String workId;
    private String description;
    /**
     * Sent as "1" if the user submits without ever choosing a type in the popup.
     */
    private String reportType = "1";

    @Override
    protected int setContentView() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both lists are created once here and never replaced afterwards; they are only appended
        // to and trimmed by position.
        imageUrls = new ArrayList<>();
        photoModels = new ArrayList<>();
        taskId = getIntent().getStringExtra("taskid");
        workId = getIntent().getStringExtra("workid");
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.report));
        reportTypeText = (TextView) findViewById(R.id.report_type_text);
        reportContentText = (TextView) findViewById(R.id.report_content_text);
        titleBar = findViewById(com.sdk.R.id.title);
        imageList = (WkImageViewList) findViewById(R.id.image_list);
        reportTypeText.setOnClickListener(this);
        imageList.setOnWkImageViewListListener(this);
        descriptionEdit = (EditText) findViewById(R.id.description_edit);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires on the change that brings the text to exactly 100 characters, so the toast
                // shows once when that length is reached, not on every keystroke after it.
                if (charSequence.length() == 100) {
                    Activity activity = ReportActivity.this;
                    WKToast.show(activity, activity.getString(R.string.report_max));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // At this point photoModels is still empty, so nothing is copied and imageList is simply
        // given the empty imageUrls list.
        syncImageUrls();
    }

    /**
     * Appends without clearing imageUrls first, so the lists stay aligned only when imageUrls
     * starts empty, as it does when initView calls this.
     */
    private void syncImageUrls() {
        int modelSize = photoModels.size();
        for (int i = 0; i < modelSize; i++) {
            String photoUrl = photoModels.get(i).getPhotoUrl();
            imageUrls.add(photoUrl);
        }
        imageList.setImgUrls(imageUrls);
    }


    @Override
    public void addImage() {
        // Camera and the storage group are requested together, and the photo-source popup opens
        // only when all of them are granted.
        XXPermissions request = XXPermissions.with(this);
        request.permission(Manifest.permission.CAMERA);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean allPermissionGranted) {
                // A partial grant shows a toast and returns, so no popup appears.
                if (!allPermissionGranted) {
                    showToast("获取权限成功，部分权限未正常授予");
                    return;
                }
                // The popup object is created on first use and then reused for later adds.
                if (headPopWindow == null) {
                    headPopWindow = new HeadPopWindow();
                }
                showHeadPopup(imageList);
            }

            @Override
            public void onDenied(List<String> list, boolean alwaysDenied) {
                // On a permanent denial the system permission settings page is opened for the
                // denied permissions, because asking again in-app would not show a dialog.
                if (alwaysDenied) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(ReportActivity.this, list);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    private void showHeadPopup(View rootView) {
        headPopWindow.initPopuWindow(rootView, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(ReportActivity.this, AlbumGridActivity.class);
                // Limits the album pick to what is left of five images: with 2 images already
                // shown, "size" is 3.
                intent.putExtra("size", 5-imageList.getCount());
                // Request code 1000 is matched by the album case in onActivityResult.
                startActivityForResult(intent,1000);
            }

            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(ReportActivity.this);
            }
        });
    }

    @Override
    public void delImageClick(View view, String imageName, int position) {

    }

    @Override
    public void imageClick(SquareWidthImageView imageView, int position) {
        if (photoPopWindow == null) {
            // Built once with this activity as listener, so deletes made in the photo wall reach
            // onDelClick.
            photoPopWindow = new PhotoWallPopWindow(
                    ReportActivity.this, 0, 8);
            photoPopWindow.setOnPhotoWallListener(this);
        }
        // Passed the live photoModels list and the tapped index, so the wall opens on the photo
        // the user tapped.
        photoPopWindow.setDatas(photoModels, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                if (resultCode == RESULT_OK) {
                    String fileName = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    String filePath = "file://" + fileName;
                    imageUrls.add(filePath);
                    imageList.addImgUrl(filePath);
                    addPhotoModel(filePath);
                }
                break;
            case 1000:
                // The album reports success with result code 1 and a list in the "photo" extra.
                // Each path is appended to all three collections in the same order, which keeps
                // their indexes matched.
                if (resultCode == 1) {
                    List<String> list = (List<String>) data.getSerializableExtra("photo");
                    int size = list.size();
                    for (int i=0;i<size;i++){
                        String filePath = list.get(i);
                        imageUrls.add(filePath);
                        imageList.addImgUrl(filePath);
                        addPhotoModel(filePath);
                    }


                }
                break;
            default:
                break;

        }
    }

    /**
     * Only the URL carries data; the id and name are empty and the type is 1 for every photo added
     * here.
     */
    private void addPhotoModel(String filePath) {
        PhotoWallModel model = new PhotoWallModel();
        model.setPhotoId("");
        model.setType(1);
        model.setPhotoUrl(filePath);
        model.setPhotoName("");
        photoModels.add(model);
    }


    @Override
    public void onDelClick(View delImg, int position) {
        // The same position is removed from the widget and both lists, which keeps them
        // index-aligned for later deletes and for submitReport.
        imageList.removePic(position);
        imageUrls.remove(position);
        photoModels.remove(position);
    }

    @Override
    public void onOkClick(View okImg, ArrayList<PhotoWallModel> models) {

    }

    @Override
    public void onDownClick(View downImg, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_type_text: {
                ReportPopup reportPopup = new ReportPopup(new ReportPopup.ReportSelectListener() {
                    @Override
                    public void onReportSelected(Map<String, String> result) {
                        reportTypeText.setText(result.get("title"));
                        reportContentText.setText(result.get("content"));
                        reportType = result.get("type");
                    }
                });
                reportPopup.init(this);
                reportPopup.showAtLocation(rootLayout);
                break;
            }
            case R.id.submit_button: {
                // The description is read and trimmed only at submit time, not as the user types.
                description = descriptionEdit.getText().toString().trim();
                submitReport();
                break;
            }
        }
    }

    private void submitReport() {
        showLoadingProgressDialog();
        ArrayList<String> picArray = new ArrayList<>();
        int size = imageUrls.size();
        for (int i=0;i<size;i++){
            String url = imageUrls.get(i);
            if (url.startsWith("file://")){
                picArray.add(url.replace("file://",""));
            }
        }

        EmployerApi.reportWork(taskId,workId,
                description,reportType,picArray,100,hashCode());

    }


    /**
     * 网络请求失败
     *
     * @param code        请求Code
     * @param failType    请求类型
     * @param loadingType 加载类型
     * @param msg         返回信息
     */
    @Override
    public void onRequestFail(int requestCode,
                              HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState,
                              String msg) {
        // Closes the dialog that submitReport opened and shows the failure message; the screen
        // stays open so the user can submit again.
        dissprogressDialog();
        WKToast.show(ReportActivity.this, msg);
    }


    /**
     * 访问接口成功
     *
     * @param code        请求Code
     * @param json        结果
     * @param url         url
     * @param loadingType 请求类型
     * @param msg         返回信息
     */
    @Override
    public void onRequestSuccess(int requestCode, String json, String decodedData,
                                 HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        // A status of 1 counts as success: a toast is shown, result code 198 is set and the screen
        // closes. Any other status shows the server's message and keeps the form for another try.
        int status = JsonUtil.getStatus(json);
        if (status == 1) {
            WKToast.show(ReportActivity.this, getString(R.string.report_ok));
            setResult(198);
            finish();
        } else {
            WKToast.show(ReportActivity.this, JsonUtil.getMsg(json));
        }
    }
}
