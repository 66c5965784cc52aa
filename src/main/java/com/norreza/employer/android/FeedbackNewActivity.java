/*
 * Lets the user file a feedback report with a category, a 5 to 150 character description and up to
 * five photos. initView loads the categories (request 99) into the list adapter and builds the
 * photo grid from photoModels, which initData fills from the intent or saved state. Album and
 * camera results are added to both photoPaths, which also holds a blank add slot, and photoModels;
 * deleting from the photo wall removes the same index from both. Submitting checks the input,
 * sends request 100 and, if it succeeds, opens the user's feedback list and finishes.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.employer.android.adapter.FeedbackImageAdapter;
import com.norreza.employer.android.adapter.FeedbackTypeAdapter;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.FeedbackNewData;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.widget.EditTextScrollView;
import com.norreza.employer.android.widget.ExpandGridView;
import com.norreza.employer.android.widget.ExpandListView;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.widget.PhotoWallLayout;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedbackNewActivity extends BaseAsyncActivity implements PhotoWallLayout.OnPhotoWallListener, View.OnClickListener{
    private WkRelativeLayout stateLayout;//状态
    private ScrollView scrollView;//外层视图
    private EditTextScrollView editScrollView;//输入框内滚动
    private EditText contentEdit;//输入内容
    private TextView countText, submitText;//计数器，提交
    private ExpandListView typeListView;//反馈分类
    /**
     * Filled in place by the request-99 response, then the adapter is notified; submitFeedback
     * reads the isSelected flag from these entries.
     */
    private List<FeedbackNewData.TypeBean> types = new ArrayList<>();//反馈分类数据
    private FeedbackTypeAdapter typeAdapter;

    private HeadPopWindow headPopWindow;//选择图片类型

    /**
     * Kept in the same order as the photo entries of photoPaths, without the blank slot, so one
     * index addresses both lists; this is the list saved across recreation.
     */
    private ArrayList<PhotoWallModel> photoModels;//图片数据model
    private PhotoWallPopWindow photoWallPopWindow;
    private int defaultSize = 0;//初始化图片大小

    private ExpandGridView photoGrid;//选择图片
    /**
     * Photo paths plus a trailing "" add slot while there are fewer than five photos, so it never
     * holds more than five entries.
     */
    private ArrayList<String> photoPaths;//选择图片地址
    private FeedbackImageAdapter photoAdapter;

    //选择图片来源popwindow（相册/拍照）
    private void showHeadPopup(View v) {
        headPopWindow.initPopuWindow(v, this, new HeadPopWindow.HeadPopCallBack() {
            @Override
            public void album() {
                Intent intent = new Intent();
                intent.setClass(FeedbackNewActivity.this, AlbumGridActivity.class);
                // photoPaths still holds the blank slot here, so the free count is 5 minus its
                // size plus one: two photos plus the slot give 5 - 3 + 1 = 2.
                intent.putExtra("size", 5 - photoPaths.size() + 1);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void camera() {
                OpenCamera.getInstance().openCamera(FeedbackNewActivity.this);
            }
        });
    }

    private void addPhotoModel(String path) {
        PhotoWallModel photoModel = new PhotoWallModel();
        photoModel.setPhotoId("");
        // New entries get type 1 with blank id and name; only the URL is set from the path.
        photoModel.setType(1);
        photoModel.setPhotoUrl(path);
        photoModel.setPhotoName("");
        photoModels.add(photoModel);
    }

    private void setupPhotoGrid() {
        int size = photoModels.size();
        for (int i = 0; i < size; i++) {
            String imgPath = photoModels.get(i).getPhotoUrl();
            photoPaths.add(imgPath);
        }
        // The blank entry is the add slot; it is left out when five photos already fill the grid.
        if (photoPaths.size() < 5) {
            photoPaths.add("");
        }
        photoAdapter = new FeedbackImageAdapter(this, photoPaths);
        photoGrid.setAdapter(photoAdapter);
    }

    private void loadData() {
        stateLayout.loadState();
        // 99 is the request code that onRequestSuccess and onRequestFail switch on to handle the
        // category list.
        EmployerApi.getFeedbackCategories(2, "", 99, hashCode());
    }

    private void submitFeedback() {
        String cate_id = "", cate_pid = "";
        if (types != null) {
            // Only the first entry flagged 1 is used; if none is flagged, cate_id stays blank and
            // submission stops below.
            for (FeedbackNewData.TypeBean tb : types) {
                if (tb.getIsSelected() == 1) {
                    cate_id = tb.getCate_id();
                    cate_pid = tb.getCate_pid();
                    break;
                }
            }
        }
        if (TextUtil.isEmpty(cate_id)) {
            showToast("请选择反馈分类");
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // The length is taken after trimming, so surrounding spaces don't count toward the
        // five-character minimum.
        if (content.length() < 5) {
            showToast("请输入5字以上的问题或意见描述");
            return;
        }
        // The dialog is dismissed in onRequestSuccess or onRequestFail.
        showLoadingProgressDialog();
        ArrayList<String> files = new ArrayList<>();
        int photoSize = photoPaths.size();
        for (int i = 0; i < photoSize; i++) {
            String filePath = photoPaths.get(i);
            if (TextUtil.isEmpty(filePath) || !filePath.startsWith("file://")) {
                continue;
            }
            files.add(filePath.replace("file://", ""));
        }

        EmployerApi.addFeedback(cate_id, cate_pid, "", content, files, 100, hashCode());
    }

    public void addImage() {
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Manifest.permission.CAMERA);
        // Both the camera and the storage group are requested; the picker opens only when every
        // permission is granted.
        permissionRequest.permission(Permission.Group.STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissionList, boolean neverAsks) {
                if (neverAsks) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    // After a permanent denial only the system settings page can grant it, so that
                    // page is opened.
                    XXPermissions.startPermissionActivity(FeedbackNewActivity.this, permissionList);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }

            @Override
            public void onGranted(List<String> permissionList, boolean allGranted) {
                if (allGranted) {
                    // Created lazily and reused for later picks.
                    if (headPopWindow == null) {
                        headPopWindow = new HeadPopWindow();
                    }
                    showHeadPopup(photoGrid);
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setupPhotoGrid in initView reads photoModels, so both lists must exist before it runs.
        photoPaths = new ArrayList<>();
        photoModels = new ArrayList<>();
        if (savedInstanceState == null) {
            ArrayList<PhotoWallModel> initData = getIntent().getParcelableArrayListExtra("imgDatas");
            if (initData != null) {
                defaultSize = initData.size();
                photoModels.addAll(initData);
            }
        } else {
            // On recreation the saved list replaces the intent data; photoPaths is rebuilt from it
            // in setupPhotoGrid.
            photoModels = savedInstanceState.getParcelableArrayList("imgDatas");
            defaultSize = savedInstanceState.getInt("defaultSize");
        }
    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
        setR3BtnText("我的反馈");
        stateLayout = (WkRelativeLayout) findViewById(R.id.wk_layout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        scrollView = (ScrollView) findViewById(R.id.complain_scrollview);
        editScrollView = (EditTextScrollView) findViewById(R.id.cmp_edit_scv);
        typeListView = (ExpandListView) findViewById(R.id.listView);
        typeAdapter = new FeedbackTypeAdapter(this, types);
        typeListView.setAdapter(typeAdapter);
        countText = (TextView) findViewById(R.id.tv_textcount);
        contentEdit = (EditText) findViewById(R.id.et_content);
        editScrollView.setViews(scrollView, contentEdit);
        editScrollView.setLimitLineCount(4);
        submitText = (TextView) findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        photoGrid = (ExpandGridView) findViewById(R.id.gv_photo);

        countText.setText("0/150");
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countText.setText(s.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input above the limit, for example a 160-character paste, is cut to its first
                // 150 characters. Calling setText fires this watcher again with length 150, which
                // passes, so there is no loop. The cursor is moved to the end of the shortened
                // text.
                if (s.length() > 150) {
                    String content = s.subSequence(0, 150).toString();
                    contentEdit.setText(content);
                    contentEdit.setSelection(content.length());
                    WKToast.show(FeedbackNewActivity.this, "描述为5-150字");
                }
            }
        });

        setupPhotoGrid();

        loadData();
    }


    public void showPhotoWall(int position) {
        if (photoWallPopWindow == null) {
            // Created on first use. This activity is its listener, so deletions reach onDelClick.
            photoWallPopWindow = new PhotoWallPopWindow(this, 0,
                    8);
            photoWallPopWindow.setOnPhotoWallListener(this);
        }
        photoWallPopWindow.setDatas(photoModels, position);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String img;
        switch (requestCode) {
            case OpenCamera.REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    img = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    img = "file://" + img;
                    // The photo is inserted before the last entry, the blank slot. With four
                    // photos the list grows from 5 to 6 entries, and the slot is then removed to
                    // keep five photos.
                    photoPaths.add(photoPaths.size() - 1, img);
                    if (photoPaths.size() > 5) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    photoAdapter.notifyDataSetChanged();
                    addPhotoModel(img);
                }
                break;
            case 1000:
                int resultType = 1;
                // The album screen signals success with result code 1 rather than RESULT_OK.
                if (resultCode == resultType) {
                    List<String> datas = (List<String>) data
                            .getSerializableExtra("photo");
                    int photosize = datas.size();
                    for (int i = 0; i < photosize; i++) {
                        img = "file://" + datas.get(i);
                        // Each photo goes in before the blank slot and is appended to photoModels
                        // in the same order. The album was limited to the free count, so at most
                        // one extra entry needs trimming after the loop: with three photos and two
                        // picks there are 6 entries, and dropping the slot leaves five.
                        photoPaths.add(photoPaths.size() - 1, img);
                        addPhotoModel(img);
                    }
                    if (photoPaths.size() > 5) {
                        photoPaths.remove(photoPaths.size() - 1);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        UIHelperUtil.startActivity(FeedbackNewActivity.this, new Intent(this, MyFeedbackActivity.class));
    }

    @Override
    public void onDownClick(View view, int position) {
        //空实现
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> datas) {
        //空实现
    }

    @Override
    public void onDelClick(View view, int position) {
        // The same index is removed from photoModels below, which relies on both lists keeping the
        // same order.
        photoPaths.remove(position);
        // If the grid was full there was no blank slot, so one is added back; the contains check
        // prevents a second slot.
        if (!photoPaths.contains("")) {
            photoPaths.add("");
        }
        photoAdapter.notifyDataSetChanged();
        photoModels.remove(position);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(FeedbackNewActivity.this, "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String msg, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        // Status and message are read from the response body, and that message replaces the one
        // passed in.
        int status = JsonUtil.getStatus(data);
        msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 99:
                if (status == 1) {
                    FeedbackNewData feedbackNewData = GsonUtil.getObjectFromGson(
                            JsonUtil.getDataObjectJson(data), FeedbackNewData.class);
                    // A status of 1 with an empty or missing category list shows no toast but
                    // still falls through to the no-data state.
                    if (feedbackNewData != null && feedbackNewData.getType() != null && feedbackNewData.getType().size() > 0) {
                        stateLayout.loadSuccess();
                        types.clear();
                        types.addAll(feedbackNewData.getType());
                        typeAdapter.notifyDataSetChanged();
                        return;
                    }
                } else {
                    showToast(msg);
                }
                stateLayout.loadNoData();
                break;
            case 100:
                // The server message is shown on both success and failure; only status 1 leaves
                // this screen.
                showToast(msg);
                if (status == 1) {
                    UIHelperUtil.startActivity(FeedbackNewActivity.this, new Intent(this, MyFeedbackActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        showToast(msg);
        switch (requestCode) {
            case 99:
                // Only the category load changes the page state; its retry listener calls loadData
                // again. A failed submit only shows a toast.
                stateLayout.loadNetError();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones initData reads on recreation.
        outState.putParcelableArrayList("imgDatas", photoModels);
        outState.putInt("defaultSize", defaultSize);
    }
}
