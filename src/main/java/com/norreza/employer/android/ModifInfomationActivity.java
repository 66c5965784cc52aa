/*
 * Shows the signed-in user's avatar, address, QQ, phone and email from SharedManager, and lets
 * each row be edited. The address, QQ, phone and email rows start ModifDetailActivity with request
 * code 987, and when it returns, refreshUserInfo redraws the rows from the cache. The avatar row
 * asks for camera and storage permission, then takes an image from the album or from OpenCamera.
 * onActivityResult passes its path through OpenCamera's crop steps into EmployerApi.uploadShopLogo
 * with request code 1. onRequestSuccess and onRequestFail then keep or undo the local preview that
 * was drawn before the upload finished.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifInfomationActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Shows the saved icon, switches to the local cropped file as a preview during upload, and
     * goes back to the saved icon when the upload fails or the server refuses it.
     */
    private ImageView avatarView;
    private TextView addressText, qqText, phoneText, emailText;
    /**
     * refreshUserInfo makes avatarRow visible only when the cache reports is-shop "0"; otherwise
     * the layout's visibility stands. Each auth icon is hidden when its auth flag is not 0.
     */
    private View avatarRow, mobileAuthIcon, emailAuthIcon;

    /**
     * One Intent per click; in the avatar flow this same object is filled later, inside the album
     * callback.
     */
    private Intent intent;
    private SharedManager sharedManager;

    /**
     * Cached copies of the region, passed to the address editor and reloaded from SharedManager in
     * refreshUserInfo.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Path of the cropped image that is uploaded; it is set to "" once an upload response is
     * handled, and deleted in onDestroy.
     */
    private String croppedPhotoPath;
    /**
     * Path of the image before cropping, taken from the album list or from OpenCamera.savePhoto.
     */
    private String photoPath;

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_modif_information;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // Must run before initView, which reads sharedManager and the region fields.
        sharedManager = SharedManager.getInstance(this);
        province = sharedManager.get_province();
        city = sharedManager.get_city();
        area = sharedManager.get_area();
    }

    @Override
    protected void initView() {
        this.setTitleText(getString(R.string.tv_person_modiy_infomation));
        avatarView = (ImageView) findViewById(R.id.iv_heahicon);
        GlideImageLoad.loadCircleImage(this,sharedManager.getUser_Icon(),avatarView);
        mobileAuthIcon = findViewById(R.id.iv_phoneistrue);
        emailAuthIcon = findViewById(R.id.iv_emailistrue);

        findViewById(R.id.address_person).setOnClickListener(this);
        avatarRow = findViewById(R.id.ll_heahicon);
        avatarRow.setOnClickListener(this);
        findViewById(R.id.ll_QQ).setOnClickListener(this);
        findViewById(R.id.ll_Phone).setOnClickListener(this);
        findViewById(R.id.ll_Email).setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tv_addressimporve);
        qqText = (TextView) findViewById(R.id.tv_QQ);
        phoneText = (TextView) findViewById(R.id.tv_editphone);
        emailText = (TextView) findViewById(R.id.tv_editemail);

        // Fills the text rows and the row visibility from the cache, so it has to come after all
        // the views above are bound.
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.address_person:
                intent = new Intent();
                intent.setClass(this, ModifDetailActivity.class);
                // The address editor gets type 5 plus the cached province, city and area instead
                // of a single "value" extra.
                intent.putExtra("type", 5);
                intent.putExtra("city", city);
                intent.putExtra("province", province);
                intent.putExtra("area", area);
                break;
            case R.id.ll_QQ:
                intent = new Intent();
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("value", sharedManager.get_qq());
                break;
            case R.id.ll_Phone:
                // When the phone's auth flag is 1 the row cannot be edited: the click returns
                // before any Intent is started.
                if (sharedManager.get_Auth_mobile() != 1) {
                    intent = new Intent();
                    intent.setClass(this, ModifDetailActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("value", sharedManager.get_phone());
                } else {
                    return;
                }
                break;
            case R.id.ll_Email:
                if (sharedManager.get_Auth_email() != 1) {
                    intent = new Intent();
                    intent.setClass(this, ModifDetailActivity.class);
                    intent.putExtra("type", 4);
                    // An email ending in the Email_Suffix string is sent as "", so the editor
                    // opens empty; any other email is sent unchanged.
                    if (!sharedManager.get_email().endsWith(getString(R.string.Email_Suffix))) {
                        intent.putExtra("value", sharedManager.get_email());
                    } else {
                        intent.putExtra("value","");
                    }
                } else {
                    return;
                }
                break;
            case R.id.ll_heahicon:

                // Camera and the storage group are requested together, and the picker popup opens
                // only when all of them are granted.
                XXPermissions request = XXPermissions.with(this);
                request.permission(Manifest.permission.CAMERA);
                request.permission(Permission.Group.STORAGE);
                request.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {

                        if (isAllGranted) {
                            new HeadPopWindow().initPopuWindow(v, ModifInfomationActivity.this, new HeadPopWindow.HeadPopCallBack() {
                                @Override
                                public void album() {

                                    // Fills the Intent created at the top of onClick; request code
                                    // 100 brings the chosen path back to onActivityResult, which
                                    // reads only the first entry.
                                    intent.setClass(ModifInfomationActivity.this, AlbumGridActivity.class);
                                    intent.putExtra("size", 1);
                                    startActivityForResult(intent, 100);

                                }

                                @Override
                                public void camera() {

                                    OpenCamera.getInstance().openCamera(ModifInfomationActivity.this);
                                }
                            });
                        } else {
                            showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean isAllDenied) {

                        // When this flag is true, a toast is shown and XXPermissions opens the
                        // settings page for the denied permissions; otherwise only a failure toast
                        // appears.
                        if (isAllDenied) {
                            showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            XXPermissions.startPermissionActivity(ModifInfomationActivity.this, deniedPermissions);
                        } else {
                            showToast("获取拍照存储权限失败");
                        }
                    }

                });

                // Returns so the shared startActivityForResult below is skipped; the avatar flow
                // starts its own activities from the callbacks.
                return;
            default:
                // A click on any other view starts nothing.
                return;
        }
        // Every editor row ends here with request code 987, which onActivityResult answers by
        // refreshing the rows.
        startActivityForResult(intent, 987);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Album result: only resultCode 1 is handled. The first path in the "photo" list is kept,
        // then passed to cropPhoto with 200, and the returned path becomes croppedPhotoPath.
        if (requestCode == 100) {
            if (resultCode == 1) {
                List<String> images = (List<String>) result.getSerializableExtra("photo");
                photoPath = images.get(0);
                croppedPhotoPath = OpenCamera.getInstance().cropPhoto(images.get(0), this, 200);
            }
        } else if (requestCode == 9999) {

            // savePhoto turns this result into a path or null, and cropping starts only for a
            // non-null path.
            photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, result);
            if (photoPath != null) {
                croppedPhotoPath = OpenCamera.getInstance().cropPhoto(photoPath, this, 200);
            }
        } else if (requestCode == 9998) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            croppedPhotoPath = OpenCamera.getInstance().cropPhoto(croppedPhotoPath);
            showLoadingProgressDialog();
            EmployerApi.uploadShopLogo(croppedPhotoPath, 1, hashCode());
            GlideImageLoad.loadCircleImage(this, "file://" + croppedPhotoPath, avatarView);
        } else if (requestCode == 987) {

            // Back from ModifDetailActivity: the editor's result code is not checked, and the rows
            // are always redrawn from the cache.
            refreshUserInfo();
        }
    }

    /**
     * Redraws every row from SharedManager. The address is skipped when the cached province is "";
     * otherwise province "A", city "B" and area "" give "A-B", while area "C" gives "A-B-C". For
     * email and phone, auth flag 0 shows the value as stored, and any other flag hides the auth
     * icon and shows a masked value.
     */
    private void refreshUserInfo() {
        if (sharedManager.getIs_Shop().equals("0")) {
            avatarRow.setVisibility(View.VISIBLE);
        }
        if (!sharedManager.get_province().equals("")) {
            province = sharedManager.get_province();
            city = sharedManager.get_city();
            area = sharedManager.get_area();
            if (!area.isEmpty()) {
                addressText.setText(province + "-" + city + "-" + area);
            } else {
                addressText.setText(province + "-" + city);
            }

        }
        qqText.setText(sharedManager.get_qq());
        if (sharedManager.get_Auth_email() == 0) {
            // With auth 0, an email ending in Email_Suffix leaves emailText unchanged. Any other
            // email longer than 20 characters goes through encryptEmail4Point, so a 21-character
            // address is masked and a 20-character one is shown whole.
            if (!sharedManager.get_email().endsWith(getString(R.string.Email_Suffix))) {
                if (sharedManager.get_email().length() > 20) {
                    emailText.setText(WKStringUtil.encryptEmail4Point(sharedManager.get_email()));
                } else {
                    emailText.setText(sharedManager.get_email());
                }
            }
        } else {
            emailAuthIcon.setVisibility(View.INVISIBLE);
            emailText.setText(WKStringUtil.encryptEmail(sharedManager.get_email()));
        }
        if (sharedManager.get_Auth_mobile() == 0) {
            phoneText.setText(sharedManager.get_phone());
        } else {
            mobileAuthIcon.setVisibility(View.INVISIBLE);
            phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
        }
    }

    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed and simply finishes.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any cropped file still held; a failed delete is only printed, so teardown
        // continues.
        try {
            SDCardUtil.deleteFile(croppedPhotoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

        dissprogressDialog();
        // Only an upload response is handled, and only while croppedPhotoPath is non-empty and
        // contains "crop.". Clearing the path to "" below makes a second response for the same
        // file fall through.
        if (requestCode == 1 && !TextUtil.isEmpty(croppedPhotoPath) && croppedPhotoPath.contains("crop.")) {
            WKToast.show(this,JsonUtil.getMsg(decodedData));
            SDCardUtil.deleteFile(croppedPhotoPath);
            croppedPhotoPath = "";
            handleUpdateResponse(decodedData);
            // Result 123 is set whatever status the server gave, after handleUpdateResponse has
            // saved the icon or put it back.
            setResult(123);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        // Drops the preview drawn before the upload by reloading the saved icon.
        GlideImageLoad.loadCircleImage(this,sharedManager.getUser_Icon(),avatarView);
        // The errMessage argument is what is shown as the error text.
        WKToast.show(this,errMessage);
    }

    private void handleUpdateResponse(String strJson) {
        // A malformed body is only printed, and the preview stays as drawn.
        try {
            JSONObject updateJson = new JSONObject(strJson);
            // Status 1 means the new icon data under "data" is saved. Any other status shows the
            // server's "msg" and puts the saved icon back.
            if (updateJson.getInt("status") == 1) {
                JSONObject logoJson = updateJson.getJSONObject("data");
                UserInfoHelper.saveUserIcon(this, logoJson);
            } else {
                String msg = updateJson.getString("msg");
                WKToast.show(this, msg);
                GlideImageLoad.loadCircleImage(this, sharedManager.getUser_Icon(), avatarView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
