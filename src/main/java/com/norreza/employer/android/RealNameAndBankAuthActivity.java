/*
 * Screen for entering, submitting and showing a combined real-name and bank-card verification
 * record. initData takes an optional RealnameAndBank from the intent and starts a background
 * thread that loads the province, city and area lists; cityHandler then builds the region picker
 * on the main thread. initView binds the views and calls updateAuthView, which sets layout,
 * editability, uploadState and the top-right button text from the record's auth_status and
 * realname_new_review. ID photos go through a permission check, a camera-or-album popup and
 * onActivityResult, which stores local paths chosen by pickTarget. onR3BtnClick validates and
 * submits, and onRequestSuccess routes the four request codes to handlers that cache results,
 * redraw or open another screen.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.BankInfoParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.Custom2Dialog;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.BitMapUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.GlideImageLoadToSDCard;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAndBankAuthActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Local path of the front ID photo sent on submit. Null or empty counts as missing and blocks
     * onR3BtnClick. Set by onActivityResult; in the auth_status 0 branch it is cleared, then
     * refilled later by an async download.
     */
    private String frontImagePath;

    /**
     * Current verification record, or null when none exists and the blank form is shown. It comes
     * from the "realandbank" extra and is replaced by handleAuthInfoResponse after a bank submit.
     */
    private RealnameAndBank realnameBank;
    /**
     * These three are filled by onR3BtnClick just before validation. They come from the record on
     * the uploadState 4 editable path and from the edit fields otherwise.
     */
    private String realnameToSubmit;
    private String idCardToSubmit;
    private String bankNumToSubmit;
    /**
     * Back-side counterpart of frontImagePath, with the same empty and async-refill rules.
     */
    private String backImagePath;
    private TextView areaTextView;

    /**
     * Taken from the application; it is read only inside loadCityThread.
     */
    private CityDB cityDb;
    /**
     * Province entries; index p here matches cityList.get(p) and areaList.get(p).
     */
    private ArrayList<City> provinceList;
    /**
     * Cities per province: cityList.get(p).get(c) is city c of province p, and
     * areaList.get(p).get(c) holds its areas.
     */
    private ArrayList<ArrayList<City>> cityList;
    private ArrayList<ArrayList<ArrayList<City>>> areaList;
    /**
     * Region picker, created only once cityHandler receives the loaded message.
     */
    private OptionsPopupWindow optionsPopup;
    /**
     * The three selected names are joined with commas into the region string for submitRealBank.
     * selectedArea becomes "" when the chosen city has no area entry.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedArea;

    private EditText realnameEdit;
    private EditText bankBranchEdit;
    private EditText bankNumEdit;
    private EditText idCardEdit;

    private ImageButton idFrontButton;
    private ImageButton idBackButton;
    private ImageView idImageView;

    private TextView typeOneText;
    private TextView helpText;
    private TextView typeTwoText;
    private TextView serviceHelpText;
    private TextView tipText;
    private TextView servicePhoneText;

    private LinearLayout statusLayout;
    private LinearLayout formLayout;
    private LinearLayout tipLayoutOne;
    private LinearLayout tipLayoutTwo;
    private LinearLayout bannerLayout;

    private TextView statusText;
    private TextView reviewText;

    private HeadPopWindow headPopWindow;

    /**
     * Paths as returned by the camera or album, before getLocalImagePath copies them.
     */
    private String frontPickedPath;
    private String backPickedPath;

    /**
     * Set to 1 or 2 by the help taps that call requestBankInfo. handleRealNameResponse forwards it
     * as the "flag" extra.
     */
    private int requestType = 0;
    /**
     * Passed to submitRealBank. It becomes "2" when a record is shown, when startFlag is 1, or
     * after a rejected submit.
     */
    private String submitState = "0";
    /**
     * 0 or 4. 4 is set only in the verified-with-other-review branch of updateAuthView, and it
     * makes onR3BtnClick submit just the two photos.
     */
    private int uploadState;
    /**
     * Read from the "flag" extra. 1 forces submitState "2", and the value also goes to
     * submitRealAuthReview.
     */
    private int startFlag = 0;

    /**
     * True only while the shown record may be changed (auth_status 0 or the recheck branch).
     * onR3BtnClick uses it together with uploadState 4.
     */
    private boolean editable = false;
    /**
     * Set by the example dialog's button just before the picker opens. onActivityResult ignores
     * any result whose pickTarget is not 0 or 1.
     */
    private int pickTarget; // 0正面 1反面

    @Override
    protected int setContentView() {
        // Layout id that the base class inflates.
        return R.layout.activity_real_name_and_bank_auth;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Popup that offers camera or album when a photo button is used.
        headPopWindow = new HeadPopWindow();
        // A failing extra read is treated as no record, so the blank form is shown.
        try {
            realnameBank = getIntent().getParcelableExtra("realandbank");
        } catch (Exception e) {
            realnameBank = null;
        }

        // Defaults to 0 when the extra is absent.
        startFlag = getIntent().getIntExtra("flag", 0);
        cityDb = BaseApplication.getInstance().getCityDB();
        // The progress dialog stays up until cityHandler gets the loaded message.
        showLoadingProgressDialog();
        // loadCityThread is one Thread object, and Java allows start() only once per Thread. This
        // must therefore run once per activity instance.
        loadCityThread.start();
    }

    @Override
    protected void initView() {
        // Binds every view that updateAuthView touches, then calls it last.
        setTitleText(getString(R.string.real_name_bank_title));

        realnameEdit = (EditText)findViewById(R.id.real_name_edit);
        bankNumEdit = (EditText)findViewById(R.id.bank_no_edit);
        bankBranchEdit = (EditText)findViewById(R.id.bank_branch_edit);
        idCardEdit = (EditText)findViewById(R.id.cardid_edit);

        idFrontButton = (ImageButton)findViewById(R.id.real_name_front_img);
        idBackButton = (ImageButton)findViewById(R.id.real_name_back_img);

        typeOneText = (TextView)findViewById(R.id.help_type_one);
        helpText = (TextView)findViewById(R.id.help_text);
        typeTwoText = (TextView)findViewById(R.id.help_tips_two);
        serviceHelpText = (TextView)findViewById(R.id.service_help);
        areaTextView = (TextView)findViewById(R.id.area);
        areaTextView.setOnClickListener(this);

        statusLayout = (LinearLayout)findViewById(R.id.layout);
        formLayout = (LinearLayout)findViewById(R.id.real_name_form);
        tipLayoutOne = (LinearLayout)findViewById(R.id.help_tips_one_layout);
        tipLayoutTwo = (LinearLayout)findViewById(R.id.help_tips_two_layout);
        bannerLayout = (LinearLayout)findViewById(R.id.real_name_banner);

        statusText = (TextView)findViewById(R.id.status_text);
        reviewText = (TextView)findViewById(R.id.review_text);

        idImageView = (ImageView)findViewById(R.id.real_name_image);
        tipText = (TextView)findViewById(R.id.tip_text);
        servicePhoneText = (TextView)findViewById(R.id.service_phone);
        // Shows the stored service number; tapping it dials that same number.
        servicePhoneText.setText(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
        servicePhoneText.setOnClickListener(this);
        typeOneText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        typeTwoText.setOnClickListener(this);
        serviceHelpText.setOnClickListener(this);
        idFrontButton.setOnClickListener(this);
        idBackButton.setOnClickListener(this);

        // Needs every view above to be bound, since it enables, fills and hides them.
        updateAuthView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled. 9999 is a camera photo, 1000 an album pick and 9998 a
        // crop. Each valid case sets filePath and target, and all of them end in one Glide load
        // into that button. Unknown codes, a non-success result, or a pickTarget other than 0 or 1
        // return without loading.
        super.onActivityResult(requestCode, resultCode, data);

        String filePath = null;
        ImageButton target = null;

        switch (requestCode) {
            // Camera result. savePhoto returns the picked path, which getLocalImagePath turns into
            // the local copy kept for submission.
            case 9999:
                if (resultCode != RESULT_OK) {
                    return;
                }

                if (pickTarget == 0) {
                    frontPickedPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    frontImagePath = getLocalImagePath(frontPickedPath);
                    filePath = frontImagePath;
                    target = idFrontButton;
                } else if (pickTarget == 1) {
                    backPickedPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    backImagePath = getLocalImagePath(backPickedPath);
                    filePath = backPickedPath;
                    target = idBackButton;
                } else {
                    return;
                }
                break;

            // The album screen reports success with result code 1, not RESULT_OK. The "photo" list
            // is read and only its first entry is used, because the album is opened with size 1.
            case 1000:
                if (resultCode != 1) {
                    return;
                }
                List<String> photos = (List<String>)data.getSerializableExtra("photo");
                if (pickTarget == 0) {
                    frontPickedPath = photos.get(0);
                    frontImagePath = getLocalImagePath(frontPickedPath);
                    filePath = frontImagePath;
                    // The record's picture field is updated too, so it points at the new local
                    // file.
                    if (realnameBank != null) {
                        realnameBank.setId_pic(filePath);
                    }
                    target = idFrontButton;
                } else if (pickTarget == 1) {
                    backPickedPath = photos.get(0);
                    backImagePath = getLocalImagePath(backPickedPath);
                    filePath = backImagePath;
                    if (realnameBank != null) {
                        realnameBank.setId_pic_back(filePath);
                    }
                    target = idBackButton;
                } else {
                    return;
                }
                break;

            case 9998:
                if (resultCode != RESULT_OK) {
                    return;
                } else {
                    if (pickTarget == 0) {
                        frontImagePath = OpenCamera.getInstance().cropPhoto(frontImagePath);
                        filePath = "file://" + frontImagePath;
                        target = idFrontButton;
                    } else if (pickTarget == 1) {
                        backImagePath = OpenCamera.getInstance().cropPhoto(backImagePath);
                        filePath = "file://" + backImagePath;
                        target = idBackButton;

                    } else {
                        return;
                    }
                }
                break;

            default:
                return;
        }
        // Shows the chosen image center-cropped inside the front or back button.
        GlideImageLoad.loadCenterCropImage(this, filePath, target);
    }

    // 获取本地图片路径
    private String getLocalImagePath(String imagePath) {
        String filePath = imagePath;
        filePath = filePath.replace("file://", "");

        File imgFile = new File(filePath);
        if (!imgFile.exists()) {
            return null;
        }

        BitMapUtil.getBitmapCompressFromFile(filePath);

        // Files already inside fileFolder are returned without copying.
        if (!imgFile.getParent().equals(OpenCamera.getInstance().fileFolder.getAbsolutePath())) {
            String destPath = OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + imgFile.getName();
            int result = OpenCamera.getInstance().copySdcardFile(filePath, destPath);
            if (result == 0) {
                filePath = destPath;
            }
        }
        return filePath;
    }

    @Override
    public void onClick(View v) {

        // One builder variable is shared by the two photo-button cases.
        Custom2Dialog.Builder builder;
        switch (v.getId()) {
            // Both help taps use requestBankInfo (request code 2). The number decides the "flag"
            // extra passed on later.
            case R.id.help_type_one:
                requestType = 1;
                requestBankInfo();
                break;
            case R.id.help_tips_two:
                requestType = 2;
                requestBankInfo();
                break;
            // Uses request code 1, whose response opens BankAuthenticationActivity.
            case R.id.help_text:
            case R.id.service_help:
                requestRealNameInfo();
                break;

            // Shows a sample image of the card side first. Only the positive button records the
            // side and opens the picker; the negative button has empty text and does nothing.
            case R.id.real_name_front_img:

                DeviceUtil.closeKeyBoard(RealNameAndBankAuthActivity.this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");
                builder.setMessage("");
                builder.setIcon(R.mipmap.identify_bg_idcardz);
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickTarget = 0;
                        // v is captured by the anonymous listener, which Java allows because the
                        // parameter is never reassigned.
                        showImagePickerPopup(v);
                    }
                });

                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
            case R.id.real_name_back_img:

                DeviceUtil.closeKeyBoard(RealNameAndBankAuthActivity.this);
                builder = new Custom2Dialog.Builder(this);
                builder.setTitle("证件上传示例");
                builder.setMessage("");
                builder.setIcon(R.mipmap.identify_bg_idcardf);
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickTarget = 1;
                        showImagePickerPopup(v);
                    }
                });

                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;

            case R.id.area:
                // The keyboard is closed first so the picker at the bottom is not covered.
                KeyBoardUtil.closeKeyBoard(this);
                optionsPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.service_phone:
                // Dialing needs a non-empty service number and the CALL_PHONE permission. A
                // permanent denial opens the app's permission page; a one-time denial only shows a
                // toast.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    XXPermissions request = XXPermissions.with(this);
                    request.permission(Manifest.permission.CALL_PHONE);
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean isAllGranted) {
                            if (isAllGranted) {
                                DeviceUtil.callphone(RealNameAndBankAuthActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean isNeverAsked) {
                            if (isNeverAsked) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(RealNameAndBankAuthActivity.this, permissions);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }
                    });
                } else {
                    showToast("暂无客服电话");
                }
                break;
        }
    }

    @Override
    protected void onR3BtnClick() {
        // On the recheck path, submitted values come from the record. There the edit fields hold
        // the output of the WKStringUtil encrypt helpers, not the record values.
        if (realnameBank != null && uploadState == 4 && editable) {
            realnameToSubmit = realnameBank.getRealname();
            idCardToSubmit = realnameBank.getId_card();
            bankNumToSubmit = realnameBank.getBank_num();
        } else {
            realnameToSubmit = realnameEdit.getText().toString().trim();
            idCardToSubmit = idCardEdit.getText().toString().trim();
            bankNumToSubmit = bankNumEdit.getText().toString().trim();
        }

        // Name must be 2 to 10 chars after trimming, e.g. a 1-char name is rejected.
        if (realnameToSubmit.length() < 2 || realnameToSubmit.length() > 10) {
            WKToast.show(this, getString(R.string.real_name_length_error));
            return;
        }

        if (bankNumToSubmit == null || bankNumToSubmit.isEmpty()) {
            WKToast.show(this, getString(R.string.bank_card_empty));
            return;
        }

        // Spaces are removed before the length check. For example, "6222 0000 1111 2222" counts as
        // 16 chars and passes; the allowed range is 12 to 25.
        if (bankNumToSubmit.replace(" ", "").length() < 12 || bankNumToSubmit.replace(" ", "").length() > 25) {
            WKToast.show(this, getString(R.string.bank_card_length_error));
            return;
        }

        // Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a digit, X or x.
        // A 16-digit value is rejected.
        if (idCardToSubmit == null || !Pattern.matches("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$", idCardToSubmit)) {
            WKToast.show(this, getString(R.string.id_card_format_error));
            return;
        }

        // Both photos are required on both submit paths. Empty also covers the wait for the async
        // download after a failed review.
        if (frontImagePath == null || frontImagePath.isEmpty()) {
            WKToast.show(this, getString(R.string.id_photo_front_empty)); // 正面
            return;
        }

        if (backImagePath == null || backImagePath.isEmpty()) {
            WKToast.show(this, getString(R.string.id_photo_back_empty)); // 反面
            return;
        }

        // Set before either request, although only submitRealBank receives submitState.
        if (startFlag == 1) {
            submitState = "2";
        }
        // Shown before the branch. The branch-and-area check below must dismiss it itself, since
        // no request is sent in that case.
        showLoadingProgressDialog();

        if (uploadState == 4) {
            // Review path: sends just the two photos plus startFlag. Code 4 leads to
            // handleSubmitResponse.
            EmployerApi.submitRealAuthReview(frontImagePath, backImagePath, startFlag, 4, hashCode());
        } else {
            String bankOfDeposit = bankBranchEdit.getText().toString().trim();
            String area = areaTextView.getText().toString().trim();
            // The branch and region text must both be non-empty. Region text is set only by the
            // picker callback.
            if (TextUtil.isEmpty(bankOfDeposit) || TextUtil.isEmpty(area)) {
                WKToast.show(this, getString(R.string.bank_branch_area_empty));
                dissprogressDialog();
                return;
            }
            // Example: picking P, C and area A gives "P,C,A". A city with no areas gives "P,C,".
            String areaString = selectedProvince + "," + selectedCity + "," + selectedArea;
            // Code 3 leads to handleAuthInfoResponse, which redraws from the record the server
            // returns.
            EmployerApi.submitRealBank(realnameToSubmit, bankNumToSubmit, idCardToSubmit, frontImagePath, backImagePath, submitState, bankOfDeposit, areaString, 3, hashCode());
        }

    }

    /**
     * Built during construction on the main thread. The no-arg Handler constructor ties it to that
     * thread's Looper, so the picker is created on the UI thread.
     */
    public Handler cityHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1, sent by loadCityThread, is acted on.
            if (msg.what == 1) {
                // 城市数据获取完成
                dissprogressDialog();
                optionsPopup = new OptionsPopupWindow(RealNameAndBankAuthActivity.this);
                optionsPopup.setPicker(provinceList, cityList, areaList, true);
                optionsPopup.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1, option2 and options3 are province, city and area indexes in
                        // the parallel lists.
                        selectedProvince = provinceList.get(options1).getName();
                        selectedCity = cityList.get(options1).get(option2).getName();

                        // A city with fewer areas than options3, or none at all, throws here. The
                        // catch then clears the area and shows "province-city".
                        try {
                            selectedArea = areaList.get(options1).get(option2).get(options3).getName();
                            areaTextView.setText(selectedProvince + "-" + selectedCity + "-" + selectedArea);
                        } catch (Exception e) {
                            selectedArea = "";
                            areaTextView.setText(selectedProvince + "-" + selectedCity);
                        }
                    }
                });
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Runs the database queries off the UI thread. It assigns all three lists before sending
     * message 1, so the handler reads them already filled.
     */
    Thread loadCityThread = new Thread(new Runnable() {

        @Override
        public void run() {

            cityDb.getProvince(1);
            provinceList = cityDb.getAllprovince();
            cityList = cityDb.getAllcity();
            areaList = cityDb.getAllarea();
            Message loadedMessage = new Message();
            loadedMessage.what = 1;
            cityHandler.sendMessage(loadedMessage);
        }
    });

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Dismissed first for every code, including ones no case handles.
        dissprogressDialog();
        // The first int passed to each EmployerApi call chooses the case. It is 1 from
        // requestRealNameInfo, 2 from requestBankInfo, 3 from submitRealBank and 4 from
        // submitRealAuthReview.
        switch (requestCode) {

            case 1:
                handleBankInfoResponse(data);
                break;
            case 2:
                handleRealNameResponse(data);
                break;
            case 3:
                handleAuthInfoResponse(data);
                break;
            case 4:
                handleSubmitResponse(data);

                break;
        }
    }

    /**
     * On status 1, parses "data" into a BankInfo, opens BankAuthenticationActivity with it and
     * finishes this screen. Otherwise it toasts the server "msg". JSON errors are only printed,
     * leaving the screen as is.
     */
    private void handleBankInfoResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int status = jsonObject.getInt("status");
            if (status == 1) {

                JSONObject dataObject = jsonObject.getJSONObject("data");
                BankInfo bankInfo = BankInfoParser.parseBankInfo(dataObject);

                Intent intent = new Intent();
                intent.setClass(this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankInfo);
                startActivity(intent);
                finish();

            } else {
                String msgString = jsonObject.getString("msg");
                WKToast.show(this, msgString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1, opens RealNameActivity and finishes. The parsed record is attached only if its
     * realname is non-empty; otherwise the cached realname and realname auth flag are reset to ""
     * and 0. The inner try turns a bad "data" object into the reset case instead of aborting.
     */
    private void handleRealNameResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int status = jsonObject.getInt("status");

            if (status == 1) {
                RealName realName = null;
                try {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    realName = UserInfoHelper.parseRealName(dataObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(this, RealNameActivity.class);
                if (realName != null && realName.getRealname() != null && !realName.getRealname().isEmpty()) {
                    intent.putExtra("real", realName);
                } else {
                    SharedManager.getInstance(this).set_Realname("");
                    SharedManager.getInstance(this).set_Auth_realname(0);

                }
                // requestType is 1 or 2 here, because only the two help taps reach code 2.
                intent.putExtra("flag", requestType);
                startActivity(intent);
                finish();

            } else {
                String msgString = jsonObject.getString("msg");
                WKToast.show(this, msgString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestRealNameInfo() {
        // The dialog is dismissed in onRequestSuccess or onRequestFail.
        showLoadingProgressDialog();
        EmployerApi.getAuthBankInfo(1, hashCode());

    }

    private void requestBankInfo() {
        showLoadingProgressDialog();
        EmployerApi.getAuthInfo(2, hashCode());

    }

    /**
     * Handles the bank-submit reply. The server "msg" is toasted whatever the status. On status 1
     * the returned record replaces realnameBank and the new-auth flag is cached. When auth_status
     * is 1, name, bank number and both auth flags are also stored. The screen is then redrawn. Any
     * other status sets submitState "2". All exceptions, including a missing "msg", are only
     * printed.
     */
    private void handleAuthInfoResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int status = jsonObject.getInt("status");

            WKToast.show(this, jsonObject.getString("msg"));
            if (status == 1) {
                JSONObject authInfoJsonObject = jsonObject.getJSONObject("data");
                realnameBank = UserInfoHelper.parseRealnameAndBank(authInfoJsonObject);
                SharedManager.getInstance(this).set_Is_new_auth(1);
                if (realnameBank.getAuth_status() == 1) {
                    SharedManager.getInstance(this).set_Auth_realname(1);
                    SharedManager.getInstance(this).set_Realname(realnameBank.getRealname());
                    SharedManager.getInstance(this).set_Auth_bank(1);
                    SharedManager.getInstance(this).set_Bank(realnameBank.getBank_num());
                }
                updateAuthView();

            } else {

                submitState = "2";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the photo-review reply. On status 1 it clears the button text and sets
     * realname_new_review to 1. updateAuthView then takes the auth_status 1 "rechecking" branch.
     * This path is reached only with uploadState 4, which requires a non-null record.
     */
    private void handleSubmitResponse(String responseData) {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(responseData);
            int status;
            status = jsonObject.getInt("status");

            if (status == 1) {

                setR3BtnText("");
                realnameBank.setRealname_new_review(1);
                updateAuthView();
                WKToast.show(this, "提交成功");

            } else {
                WKToast.show(this, jsonObject.getString("msg"));
                submitState = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a record, the screen starts locked: form and tips hidden, banner shown, fields and
     * photo buttons disabled, and submitState "2". auth_status then picks a branch. 0 (failed)
     * unlocks editing. 1 splits on realname_new_review: 0 verified, 1 rechecking, and any other
     * value a photo-only recheck with uploadState 4. 2 is pending. Other values keep only the
     * locked defaults. Branches 1 with review 0 or 1, and 2, leave uploadState unchanged.
     */
    public void updateAuthView() {

        if (realnameBank != null) {
            submitState = "2";
            statusLayout.setBackgroundResource(R.color.uc_bg);
            formLayout.setVisibility(View.GONE);
            tipLayoutOne.setVisibility(View.GONE);
            tipLayoutTwo.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
            realnameEdit.setEnabled(false);
            bankNumEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
            idFrontButton.setEnabled(false);
            idBackButton.setEnabled(false);
            editable = false;

            switch (realnameBank.getAuth_status()) {
                case 0:
                    // The failed state resubmits the full form through submitRealBank.
                    uploadState = 0;

                    GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic(), idFrontButton);
                    GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic_back(), idBackButton);

                    // Cleared until the downloads below finish, so an early submit fails the photo
                    // check.
                    frontImagePath = "";
                    backImagePath = "";

                    // Downloads the server photo and copies it under a "<current millis>.<original
                    // extension>" name. That local path becomes frontImagePath when the callback
                    // reports an existing file.
                    new GlideImageLoadToSDCard().getSDcardPath(this, realnameBank.getId_pic(), new GlideImageLoadToSDCard.OnImageDownListener() {

                        @Override
                        public void onDownEnd(File file) {
                            if (file != null && file.exists()) {
                                frontImagePath = SDCardUtil.copyPath(RealNameAndBankAuthActivity.this, file.getPath(),
                                        System.currentTimeMillis() + "." + WKStringUtil.getLastType(realnameBank.getId_pic()));
                            }
                        }
                    });

                    new GlideImageLoadToSDCard().getSDcardPath(this, realnameBank.getId_pic_back(), new GlideImageLoadToSDCard.OnImageDownListener() {
                        @Override
                        public void onDownEnd(File file) {
                            if (file != null && file.exists()) {
                                backImagePath = SDCardUtil.copyPath(RealNameAndBankAuthActivity.this, file.getPath(),
                                        System.currentTimeMillis() + "." + WKStringUtil.getLastType(realnameBank.getId_pic_back()));
                            }
                        }
                    });

                    // Plain record values are shown so the user can correct them.
                    realnameEdit.setText(realnameBank.getRealname());
                    bankNumEdit.setText(realnameBank.getBank_num());
                    idCardEdit.setText(realnameBank.getId_card());

                    realnameEdit.setEnabled(true);
                    bankNumEdit.setEnabled(true);
                    idCardEdit.setEnabled(true);
                    idFrontButton.setEnabled(true);
                    idBackButton.setEnabled(true);
                    editable = true;

                    // Banner height is given in dp and converted to px for this device.
                    LinearLayout.LayoutParams reviewBannerParamsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(this, 132));
                    bannerLayout.setLayoutParams(reviewBannerParamsOne);
                    idImageView.setImageResource(R.mipmap.status_error);
                    statusText.setText(getString(R.string.real_bank_status_fail));
                    tipText.setVisibility(View.VISIBLE);
                    servicePhoneText.setVisibility(View.VISIBLE);
                    setR3BtnText("提交认证");

                    break;
                case 1:// 认证成功

                    // 0 means no review in progress: masked values, no button text, and the
                    // success banner.
                    if (realnameBank.getRealname_new_review() == 0) {
                        GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic(), idFrontButton);
                        GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic_back(), idBackButton);

                        realnameEdit.setText(WKStringUtil.encryptReanName(realnameBank.getRealname()));
                        bankNumEdit.setText(WKStringUtil.encryptBankNum(realnameBank.getBank_num()));
                        idCardEdit.setText(WKStringUtil.encryptIdCARD(realnameBank.getId_card()));

                        setR3BtnText("");

                        LinearLayout.LayoutParams reviewBannerParamsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.dp2px(this, 114));
                        bannerLayout.setLayoutParams(reviewBannerParamsTwo);
                        idImageView.setImageResource(R.mipmap.status_ok);
                        statusText.setText(getString(R.string.real_bank_status_ok));
                        tipText.setVisibility(View.GONE);
                        servicePhoneText.setVisibility(View.GONE);
                    } else if (realnameBank.getRealname_new_review() == 1) {
                        GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic(), idFrontButton);
                        GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic_back(), idBackButton);

                        realnameEdit.setText(WKStringUtil.encryptReanName(realnameBank.getRealname()));
                        bankNumEdit.setText(WKStringUtil.encryptBankNum(realnameBank.getBank_num()));
                        idCardEdit.setText(WKStringUtil.encryptIdCARD(realnameBank.getId_card()));

                        setR3BtnText("");
                        LinearLayout.LayoutParams reviewBannerParamsThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        bannerLayout.setLayoutParams(reviewBannerParamsThree);
                        idImageView.setImageResource(R.mipmap.icon_rechecking);
                        statusText.setText(getString(R.string.real_bank_status_rechecking));
                        reviewText.setVisibility(View.VISIBLE);
                        reviewText.setText(R.string.real_name_rechecking_hint);

                    } else {
                        realnameEdit.setText(WKStringUtil.encryptReanName(realnameBank.getRealname()));
                        bankNumEdit.setText(WKStringUtil.encryptBankNum(realnameBank.getBank_num()));
                        idCardEdit.setText(WKStringUtil.encryptIdCARD(realnameBank.getId_card()));
                        setR3BtnText("提交复核");

                        reviewText.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams reviewBannerParamsThour = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        bannerLayout.setLayoutParams(reviewBannerParamsThour);
                        idImageView.setImageResource(R.mipmap.icon_re_check);
                        statusText.setText(getString(R.string.real_bank_status_recheck));
                        reviewText.setText(R.string.real_bank_recheck_hint);

                        idFrontButton.setImageResource(R.mipmap.id_cardz);
                        idBackButton.setImageResource(R.mipmap.id_cardf);
                        idFrontButton.setEnabled(true);
                        idBackButton.setEnabled(true);
                        editable = true;
                        frontImagePath = "";
                        backImagePath = "";

                        idFrontButton.setImageResource(R.mipmap.id_cardz);
                        idBackButton.setImageResource(R.mipmap.id_cardf);
                        // Sends the next onR3BtnClick to submitRealAuthReview with record values.
                        uploadState = 4;
                    }
                    break;
                case 2:

                    // Pending review: plain values are shown, but fields stay disabled from the
                    // defaults above.
                    GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic(), idFrontButton);
                    GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic_back(), idBackButton);

                    realnameEdit.setText(realnameBank.getRealname());
                    bankNumEdit.setText(realnameBank.getBank_num());
                    idCardEdit.setText(realnameBank.getId_card());

                    LinearLayout.LayoutParams reviewBannerParamsFour = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(this, 132));
                    bannerLayout.setLayoutParams(reviewBannerParamsFour);
                    idImageView.setImageResource(R.mipmap.status_ing);
                    statusText.setText(getString(R.string.real_bank_status_pending));
                    tipText.setVisibility(View.VISIBLE);
                    servicePhoneText.setVisibility(View.VISIBLE);
                    setR3BtnText("");
                    break;
            }

            // Runs after every branch. It loads the record's photos into both buttons, with the
            // blank card images as the placeholder resource.
            GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic(), idFrontButton,
                    R.mipmap.id_cardz);

            GlideImageLoad.loadCenterCropImage(this, realnameBank.getId_pic_back(), idBackButton,
                    R.mipmap.id_cardf);

        } else {
            // No record: blank form, full submit path and the default submit label.
            uploadState = 0;
            setR3BtnText(getString(R.string.real_bank_submit));
            realnameEdit.requestFocus();
        }
        // Always runs: focuses the name field and moves the cursor to the end of its text.
        realnameEdit.requestFocus();
        realnameEdit.setSelection(realnameEdit.length());

    }

    @Override
    protected void singleLogin() {
        // Base-class hook; it hands an empty string to LoginHelper.updateUser.
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errorMessage) {
        // Same handling for every request code: the dialog is closed and the error text toasted,
        // with no state reset.
        dissprogressDialog();
        WKToast.show(this, errorMessage);
    }

    private void showImagePickerPopup(final View pickButtonView) {
        // The popup appears only when CAMERA and the storage group are all granted. A partial
        // grant only shows a toast, and a permanent denial opens the permission page. The popup is
        // anchored to the tapped photo button.
        XXPermissions request = XXPermissions.with(this);
        request.permission(Manifest.permission.CAMERA);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean isAllGranted) {
                if (isAllGranted) {
                    headPopWindow.initPopuWindow(pickButtonView, RealNameAndBankAuthActivity.this,
                            new HeadPopWindow.HeadPopCallBack() {

                                @Override
                                public void camera() {

                                    // The camera result returns through onActivityResult.
                                    OpenCamera.getInstance().openCamera(RealNameAndBankAuthActivity.this);
                                }

                                @Override
                                public void album() {

                                    Intent intent = new Intent();
                                    intent.setClass(RealNameAndBankAuthActivity.this, AlbumGridActivity.class);
                                    // Asks the album for a single photo. The result returns with
                                    // request code 1000, and onActivityResult reads only the first
                                    // entry.
                                    intent.putExtra("size", 1);
                                    startActivityForResult(intent, 1000);

                                }
                            });
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean isNeverAsked) {
                if (isNeverAsked) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(RealNameAndBankAuthActivity.this, permissions);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }
}
