/*
 * Shows the signed-in user's profile fields from the SharedManager cache and sends each row tap to
 * an editing screen, then redraws the matching views when that screen returns. initView fills the
 * views from the cache and then asks EmployerApi for fresh user info under request code 15. A
 * successful reply is written back to the cache and redrawn by refreshUserInfo. The avatar flow
 * runs from a camera and storage permission request, through the album or camera, to a crop and an
 * upload under request code 1, whose reply saves the new icon. isLoadReTry records whether the
 * loading state was shown, so a failed load knows whether to show the failure view. setResult(150)
 * is set whenever the nickname, the account or the icon changes.
 */
package com.norreza.employer.android;

import android.Manifest;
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
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;

import io.rong.imkit.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Acts both as the click handler for every profile row and as the retry listener of the load
 * layout.
 */
public class PersonalDataActivity extends BaseAsyncActivity implements View.OnClickListener, WkRelativeLayout.OnReTryListener{

    private TextView accountText;
    private TextView  addressText;
    private TextView qqText;
    private TextView weixinText;
    private TextView emailText;
    private TextView phoneText;
    private TextView nickNameText;
    private TextView busCardText;
    private ImageView avataImageView;
    /**
     * Shared cache that refreshUserInfo reads for every field and that the request 15 reply writes
     * into.
     */
    private SharedManager sm;
    /**
     * Path of the cropped avatar image. onRequestSuccess acts on an upload reply only while this
     * contains "crop.", and clears it afterwards.
     */
    private String cropPath;
    /**
     * Reused by most row clicks in onClick, so it holds only the last launched editor intent.
     */
    private Intent intent;
    /**
     * province, city and area start from the cache in initData and are re-read only when the
     * cached province is non-empty. The address editor receives them as extras.
     */
    private String photoPath, province, city, area;
    private WkRelativeLayout loadLayout;
    /**
     * True when there was no cached user info or the user tapped retry. A failed load then shows
     * loadFail; otherwise the cached content stays visible.
     */
    private boolean isLoadReTry;
    private View contentView, noConnectView;
    private ImageView authIcon;

    @Override
    protected int setContentView() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sm = SharedManager.getInstance(this);
        province = sm.get_province();
        city = sm.get_city();
        area = sm.get_area();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.personal_data_title));
        avataImageView = (ImageView) findViewById(R.id.personal_data_user_iv);
        addressText = (TextView) findViewById(R.id.personal_data_address);
        qqText = (TextView) findViewById(R.id.personal_data_qq);
        busCardText = (TextView)findViewById(R.id.personal_data_card);
        weixinText = (TextView) findViewById(R.id.personal_data_wechat_official_accounts);
        phoneText = (TextView) findViewById(R.id.personal_data_phone);
        emailText = (TextView) findViewById(R.id.personal_data_email);
        nickNameText = (TextView) findViewById(R.id.personal_data_nick_name);
        accountText = (TextView) findViewById(R.id.personal_data_account);
        authIcon = (ImageView)findViewById(R.id.personal_data_authenticationLevel);
        loadLayout = (WkRelativeLayout) findViewById(R.id.layout);
        loadLayout.setOnReTryListener(this);
        contentView = findViewById(R.id.measure_view);
        noConnectView = findViewById(R.id.ll_no_connect);
        
        View address_layout =  findViewById(R.id.personal_data_area_address_layout);
        View head_layout = findViewById(R.id.personal_data_head_layout);
        View qq_layout = findViewById(R.id.personal_data_qq_layout);
        View wechat_official_accounts_layout = findViewById(R.id.personal_data_wechat_official_accounts_layout);
        View phone_layout = findViewById(R.id.personal_data_phone_layout);
        View email_layout = findViewById(R.id.personal_data_email_layout);
        View nick_name_layout = findViewById(R.id.personal_data_nick_name_layout);
        View account_layout = findViewById(R.id.personal_data_account_layout);
        View business_card_layout = findViewById(R.id.personal_data_business_card_layout);
        
        head_layout.setOnClickListener(this);
        address_layout.setOnClickListener(this);
        qq_layout.setOnClickListener(this);
        wechat_official_accounts_layout.setOnClickListener(this);
        phone_layout.setOnClickListener(this);
        email_layout.setOnClickListener(this);
        nick_name_layout.setOnClickListener(this);
        account_layout.setOnClickListener(this);
        business_card_layout.setOnClickListener(this);
        refreshUserInfo();
        // The loading state appears only on an empty cache, for example on first launch. With
        // cached JSON, the cached fields stay on screen while the refresh request still runs.
        setLoadingState(TextUtil.isEmpty(sm.getUserInfoJson()));
    }

    /**
     * Both branches send request 15 with this activity's hashCode(). The reply comes back through
     * onRequestSuccess or onRequestFail, which read isLoadReTry to pick the final layout state.
     */
    private void setLoadingState(boolean isReTry) {
        isLoadReTry = isReTry;
        if (isReTry) {
            loadLayout.loadState();
        } else {
            loadLayout.loadSuccess();
        }
        EmployerApi.getUserInfo(15, hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 is the album picker, 9999 the camera result, 9998 the crop result,
        // 987 every ModifDetailActivity edit, 3333 the nickname, 4444 the username and 5555 the
        // business card.
        switch (requestCode) {
            case 100:
                // The album picker reports success with result code 1 rather than RESULT_OK. Only
                // the first path is used, because the picker was opened with size 1.
                if (resultCode != 1) {
                    return;
                }
                List<String> paths = (List<String>) data.getSerializableExtra("photo");
                photoPath = paths.get(0);
                cropPath = OpenCamera.getInstance().cropPhoto(paths.get(0), this, 200);
                break;
            case 9998:
                if (resultCode != RESULT_OK) {
                    return;
                }
                cropPath = OpenCamera.getInstance().cropPhoto(cropPath);
                showLoadingProgressDialog();
                // Request code 1 routes the reply to the upload branch of onRequestSuccess, which
                // also closes this progress dialog.
                EmployerApi.uploadShopLogo(cropPath, 1, hashCode());
                // The local cropped file is shown at once, so the avatar changes before the server
                // answers.
                GlideImageLoad.loadCircleImage(this,
                        "file://" + cropPath, avataImageView);
                break;
            case 9999:
                photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                // A null path from savePhoto ends the flow without starting a crop.
                if (photoPath == null) {
                    return;
                }
                cropPath = OpenCamera.getInstance().cropPhoto(photoPath, this, 200);
                break;
            case 987:
                // Redraws every field from the cache for any result code, including a cancelled
                // edit.
                refreshUserInfo();
                break;
            case 3333:
                if (resultCode == 100) {
                    String nickName = "";
                    // Nicknames over 14 characters are cut. For example, a 20-character name shows
                    // its first 14 characters plus "...", which is 17 characters. The same rule is
                    // used in refreshUserInfo.
                    if (sm.getNick_name().length() > 14) {
                        nickName = sm.getNick_name().substring(0, 14) + "...";
                    } else {
                        nickName = sm.getNick_name();
                    }
                    setResult(150);
                    nickNameText.setText(nickName);
                }
                break;

            case 4444:
                if (resultCode == 100) {
                    String accountStr = "";
                    if (sm.getUser_Account().length() > 14) {
                        accountStr = sm.getUser_Account().substring(0, 14) + "...";
                    } else {
                        accountStr = sm.getUser_Account();
                    }
                    setResult(150);
                    accountText.setText(accountStr);
                }

                // This can only hide the icon. Nothing here makes it visible again, so its
                // starting visibility comes from the layout.
                if(sm.getUsernameEdit() != 1) {
                    authIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case 5555:
                // A zero created-card flag shows the hint text. Any other value hides it, which
                // matches refreshUserInfo.
                if(sm.getCreatedBusCard() == 0){
                    busCardText.setVisibility(View.VISIBLE);
                }else{
                    busCardText.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    /**
     * Reads every displayed field from SharedManager. It is called from initView, after any 987
     * edit and after a successful request 15, so the cache must already hold the values to show.
     */
    private void refreshUserInfo() {
        //设置内容
        GlideImageLoad.loadCircleImage(this, sm.getUser_Icon(), avataImageView);

        // With an empty cached province, the address text and the province, city and area fields
        // keep their earlier values. For example, province "A", city "B" and an empty area show
        // "A-B", while area "C" gives "A-B-C".
        if (!sm.get_province().equals("")) {
            province = sm.get_province();
            city = sm.get_city();
            area = sm.get_area();
            if (!area.isEmpty()) {
                addressText.setText(province + "-" + city + "-" + area);
            } else {
                addressText.setText(province + "-" + city);
            }
        }
        qqText.setText(sm.get_qq());
        weixinText.setText(sm.get_weixin());
        // While the email auth flag is 0, an address ending with the R.string.email_placeholder_suffix string is not
        // shown and the view keeps its earlier text. Addresses over 20 characters are masked. With
        // the flag set, the address is always masked.
        if (sm.get_Auth_email() == 0) {
            if(!sm.get_email().endsWith(getString(R.string.email_placeholder_suffix))) {
                if (sm.get_email().length() > 20) {
                    emailText.setText(WKStringUtil.encryptEmail4Point(sm.get_email()));
                } else {
                    emailText.setText(sm.get_email());
                }
            }
        } else {
            emailText.setText(WKStringUtil.encryptEmail(sm.get_email()));
        }

        // A zero mobile auth flag shows the number as stored. Any other value shows the masked
        // form from WKStringUtil.
        if (sm.get_Auth_mobile() == 0) {
            phoneText.setText(sm.get_phone());
        } else {
            phoneText.setText(WKStringUtil.encryptPhoneNum(sm.get_phone()));
        }

        accountText.setText(sm.getUser_Account());
        if(sm.getUsernameEdit() != 1) {
            authIcon.setVisibility(View.INVISIBLE);
        }

        String nickName = "";
        if (sm.getNick_name().length() > 14) {
            nickName = sm.getNick_name().substring(0, 14) + "...";
        } else {
            nickName = sm.getNick_name();
        }
        nickNameText.setText(nickName);
        if(sm.getCreatedBusCard() == 0){
            busCardText.setVisibility(View.VISIBLE);
        }else{
            busCardText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_head_layout:
                // Camera and the storage group are requested together. The photo popup opens only
                // when all of them are granted, and a partial grant shows a toast instead.
                XXPermissions permissionRequest = XXPermissions.with(this);
                permissionRequest.permission(Manifest.permission.CAMERA);
                permissionRequest.permission(Permission.Group.STORAGE);
                permissionRequest.request(new OnPermissionCallback() {
                    @Override public void onGranted(List<String> allPermission, boolean isAllGranted) {
                        if (isAllGranted) {
                            HeadPopWindow popuWindow = new HeadPopWindow();
                            popuWindow.initPopuWindow(v, PersonalDataActivity.this, new HeadPopWindow.HeadPopCallBack() {
                                @Override
                                public void album() {
                                    Intent intent = new Intent();
                                    intent.setClass(PersonalDataActivity.this, AlbumGridActivity.class);
                                    // Size 1 limits the picker to one photo, which matches the
                                    // paths.get(0) read in onActivityResult.
                                    intent.putExtra("size", 1);
                                    startActivityForResult(intent, 100);
                                }

                                @Override
                                public void camera() {
                                    OpenCamera.getInstance().openCamera(PersonalDataActivity.this);
                                }
                            });
                        } else {
                            PersonalDataActivity.this.showToast("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override public void onDenied(List<String> deniedPermission, boolean hasAlwaysDeniedPermission) {
                        // After a permanent denial, the system permission settings page for this
                        // app is opened, since asking again would not show a prompt.
                        if (hasAlwaysDeniedPermission) {
                            PersonalDataActivity.this.showToast("被永久拒绝授权，请手动授予拍照存储权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(PersonalDataActivity.this, deniedPermission);
                        } else {
                            PersonalDataActivity.this.showToast("获取拍照存储权限失败");
                        }
                    }
                });
                break;

            case R.id.personal_data_area_address_layout:
                intent = new Intent();
                intent.setClass(this, ModifDetailActivity.class);
                // The type extra selects the field ModifDetailActivity edits: 5 address, 2 QQ, 8
                // WeChat, 3 phone, 4 email. All of them return under 987 and trigger a full
                // redraw.
                intent.putExtra("type", 5);
                intent.putExtra("city", city);
                intent.putExtra("province", province);
                intent.putExtra("area", area);
                startActivityForResult(intent, 987);
                break;
            case R.id.personal_data_qq_layout:
                intent = new Intent();
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("value", sm.get_qq());
                startActivityForResult(intent, 987);
                break;
            case R.id.personal_data_business_card_layout:
            	// With no card created yet, a confirmation dialog comes first. Only its right
            	// button opens BusinessCardActivity, and the left one just closes the dialog.
            	if(sm.getCreatedBusCard() == 0) {
					new EpDialog(this).setRootView(R.layout.dialog_create_bus_card)
							.setOnButtonsClickListener(R.id.dialog_left, R.id.dialog_right, new EpDialog.CommonDialogListener1() {
								@Override
								public void cancel() {

								}

								@Override
								public void ok() {
									PersonalDataActivity.this.startActivityForResult(new Intent(PersonalDataActivity.this, BusinessCardActivity.class), 5555);
								}
							}).show();
				}else{
					intent = new Intent(this, BusinessCardActivity.class);
					startActivityForResult(intent, 5555);
				}
                break;
            case R.id.personal_data_wechat_official_accounts_layout:
                intent = new Intent();
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("value", sm.get_weixin());
                startActivityForResult(intent, 987);
                break;
            case R.id.personal_data_phone_layout:
                intent = new Intent();
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("value", sm.get_phone());
                startActivityForResult(intent, 987);
                break;
            case R.id.personal_data_email_layout:
                intent = new Intent();
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", 4);
                // An address ending with the placeholder suffix is passed as an empty value, so
                // the editor starts blank instead of showing it.
                if (!sm.get_email().endsWith(getString(R.string.email_placeholder_suffix))) {
                    intent.putExtra("value", sm.get_email());
                } else {
                    intent.putExtra("value", "");
                }
                startActivityForResult(intent, 987);
                break;
            case R.id.personal_data_nick_name_layout:
                intent = new Intent(this, ModifiedNicknameActivity.class);
                startActivityForResult(intent, 3333);
                break;
            case R.id.personal_data_account_layout:
                // The account editor opens only when the username-edit flag is 1. Any other value
                // makes the tap do nothing.
                if(sm.getUsernameEdit() == 1) {
                    intent = new Intent(this, ModifiedUserNameActivity.class);
                    startActivityForResult(intent, 4444);
                }
        }
    }

    @Override
    public void onReTryClick() {
        // A retry always passes true, so a failure of this new request shows loadFail rather than
        // the old content.
        setLoadingState(true);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        // Closes the progress dialog first. An upload failure (code 1) only shows the message, and
        // codes other than 1 and 15 are ignored.
        try {
            dissprogressDialog();
            if (requestCode == 1) {
                WKToast.show(this, errMessage);
                return;
            } else if (requestCode != 15) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            WKToast.show(this, errMessage);
            // When cached content was already shown, a failed refresh keeps it visible and only
            // shows the error toast.
            if (isLoadReTry) {
                loadLayout.loadFail();
            } else {
                loadLayout.loadSuccess();
            }
        } catch (Exception e) {
            // If the toast or the first layout update throws, loadFail is still tried in retry
            // mode.
            try {
                if (isLoadReTry) {
                    loadLayout.loadFail();
                }

            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String reJson, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        if (requestCode == 1) {
            // The reply is ignored unless cropPath holds a crop path. Because cropPath is cleared
            // below, a second reply for the same upload also returns here.
            if (TextUtil.isEmpty(cropPath) || !cropPath.contains("crop.")) {
                return;
            }
            WKToast.show(this, JsonUtil.getMsg(reJson));
            // The local crop file is deleted whatever the status. handleIconUploadResponse then
            // decides whether the icon is saved.
            SDCardUtil.deleteFile(cropPath);
            cropPath = "";
            handleIconUploadResponse(reJson);
            setResult(150);
        } else if (requestCode == 15) {
            try {
                JSONObject json = new JSONObject(reJson);
                int status = json.getInt("status");
                // This status leaves the layout in its current state and writes nothing to the
                // cache.
                if (status == -10086) {
                    return;
                }
                if (status == 1) {
                    // The raw reply is stored so the next initView finds a non-empty cache and
                    // skips the loading state.
                    sm.setUserInfoJson(reJson);
                    JSONObject info = json.getJSONObject("data");
                    UserInfoHelper.saveUserInfo(this, info);
                    refreshUserInfo();
                    loadLayout.loadSuccess();
                } else if (isLoadReTry) {
                    loadLayout.loadFail();
                } else {
                    loadLayout.loadSuccess();
                }
            } catch (Exception e) {
                // A parse error or a missing "data" object is printed, and it shows loadFail only
                // in retry mode.
                try {
                    e.printStackTrace();
                    if (isLoadReTry) {
                        loadLayout.loadFail();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    /**
     * Status 1 saves the icon from the "data" object through UserInfoHelper. Any other status
     * shows the server's "msg". Parse errors are only printed.
     */
    private void handleIconUploadResponse(String reJson) {
        try {
            JSONObject object = new JSONObject(reJson);
            int status = object.getInt("status");
            if (status == 1) {
                UserInfoHelper.saveUserIcon(this, object.getJSONObject("data"));
            } else {
                WKToast.show(this, object.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
