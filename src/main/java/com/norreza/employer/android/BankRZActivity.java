/*
 * Runs the bank-card authentication screen, which has two modes chosen by the boolean "type"
 * extra: a first authentication, and a re-verification of an existing card identified by
 * authBankId. In re-verification the screen starts by calling unbindBankCard, then loads the
 * real-name status. The submit button's text acts as a state flag: "验证账户" makes the next tap
 * request an unbind code, and "提交" makes it validate the inputs and call submitBankAuth. The
 * countdown timer, the license URL and the real-name status are fields shared by the callbacks,
 * and repository is registered as a lifecycle observer in initData and removed in onDestroy.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.util.ImageUploader;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.employer.android.widget.ClearEditText;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.YSPUtils;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.helper.exception.NetworkException;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean1;
import com.milanix.networklib.bean.BankSendBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RealNameBean;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import org.litepal.util.LogUtil;

public class BankRZActivity extends BaseAsyncActivity implements View.OnClickListener {

    ConstraintLayout layoutCardInfo;
    ConstraintLayout layoutTopInfo;
    ConstraintLayout layoutNameInfo;
    ConstraintLayout layoutBankNumInfo;
    ConstraintLayout layoutCodeInfo;
    ConstraintLayout layoutRecheckHint;
    ImageView imageLicense;
    TextView textChangeBank;
    TextView textSubmit;
    TextView textName;
    TextView textBankNum;
    EditText editPhone;
    TextView textSendCode;
    ClearEditText editVerifyCode;
    EditText editAmount;
    Intent submitIntent;
    String phone = "";
    /**
     * Overwritten in initData from the "type" extra, which defaults to false there, so a missing
     * extra means re-verification mode.
     */
    boolean isFirstAuth = true;
    String realName = "";

    String bankNum = "";
    String authBankId = "";
    String bankName = "";
    String verifyCode = "";
    String amount = "";
    BankBean1 bankBean = null;
    private MyRepository repository = new MyRepository();
    /**
     * Default of 119000 ms: 60*1000*2 = 120000, minus 1000. initData replaces it with a value
     * derived from the configured send time.
     */
    long sendInterval = 60 * 1000 * 2 - 1000;
    /**
     * Stays -1 until queryRealNameStatus gets a successful response, so the checks against 1 fail
     * before then.
     */
    int realNameStatus = -1;
    /**
     * Holds the first picture id returned by uploadLicense. It stays empty when no license was
     * uploaded and is sent as-is to submitBankAuth.
     */
    String licenseUrl = "";

    private HeadPopWindow headPopWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1) {
            List<String> photoList = (List<String>) data.getSerializableExtra("photo");
            String path = photoList.get(0);
            uploadLicense(path);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bank_auth;
    }

    /**
     * Requests camera plus image, video and audio media permissions as one group. The
     * source-choice popup is anchored at the given view and opens only when every permission is
     * granted. If the camera permission is not held yet, an explanatory toast is shown before the
     * system prompt.
     */
    private void showPhotoPicker(View view) {
        if (!XXPermissions.isGranted(BankRZActivity.this, Manifest.permission.CAMERA)) {
            showToast("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions helper = XXPermissions.with(BankRZActivity.this);
        helper.permission(Manifest.permission.CAMERA);
        helper.permission(Manifest.permission.READ_MEDIA_IMAGES);
        helper.permission(Manifest.permission.READ_MEDIA_VIDEO);
        helper.permission(Manifest.permission.READ_MEDIA_AUDIO);
        helper.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permission, boolean isAll) {
                if (isAll) {
                    // The popup's album choice opens AlbumGridActivity limited to one picture, and
                    // the result comes back through onActivityResult with code 1000. The camera
                    // choice first requests all-files storage access and opens the camera only
                    // when that grant is complete.
                    headPopWindow.initPopuWindow(view, BankRZActivity.this, new HeadPopWindow.HeadPopCallBack() {
                        @Override
                        public void album() {
                            Intent intent = new Intent();
                            intent.setClass(BankRZActivity.this, AlbumGridActivity.class);
                            intent.putExtra("size", 1);
                            startActivityForResult(intent, 1000);
                        }

                        @Override
                        public void camera() {
                            XXPermissions storageHelper = XXPermissions.with(BankRZActivity.this);
                            storageHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                            storageHelper.request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(final List<String> permission, boolean isAll) {
                                    // When this flag is true, the code treats the denial as
                                    // permanent and sends the user to the settings page for the
                                    // listed permissions. Otherwise it only shows a toast.
                                    if (isAll) {
                                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                        XXPermissions.startPermissionActivity(BankRZActivity.this, permission);
                                    } else {
                                        showToast("获取所有文件存储权限失败");
                                    }
                                }

                                @Override
                                public void onGranted(List<String> permissions, boolean isAll) {
                                    if (isAll) {
                                        OpenCamera.getInstance().openCamera(BankRZActivity.this);
                                    } else {
                                        showToast("获取权限成功，部分权限未正常授予");
                                    }
                                }
                            });
                        }
                    });
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(final List<String> permission, boolean isAll) {
                if (isAll) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(BankRZActivity.this, permission);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    /**
     * Created lazily on the first startCountDown call and reused afterwards, so every later
     * countdown runs for the duration passed the first time.
     */
    private MyCountDownTimer countDownTimer = null;
    /**
     * Guards against restarting a timer that is still running. It is set when the timer starts and
     * cleared in onFinish.
     */
    private boolean isCounting = false;

    /**
     * Starts the resend countdown on textSendCode, ticking once per second. With 119000 ms the
     * first tick shows "119秒", because the integer division drops the remainder. The button is
     * disabled during the count and restored with its original text and style in onFinish.
     */
    private void startCountDown(Long millisInFuture) {
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(millisInFuture, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    textSendCode.setText(millisUntilFinished / 1000 + "秒");
                    textSendCode.setEnabled(false);
                    textSendCode.setBackgroundResource(R.drawable.z_corner_bg0);
                }

                @Override
                public void onFinish() {
                    isCounting = false;
                    textSendCode.setText("获取验证码");
                    textSendCode.setEnabled(true);
                    textSendCode.setBackgroundResource(R.drawable.z_corner_yellow_style);
                }
            });
        }
        // A tap while counting does nothing here, so the running countdown is not restarted.
        if (!isCounting) {
            isCounting = !isCounting;
            countDownTimer.start();
        }
    }

    /**
     * Uploads the chosen license image with the "att" and "bank_license" arguments, with the
     * progress dialog shown until either callback runs. On success it keeps the first returned
     * picture id for submission and previews the local file rather than a remote URL.
     */
    private void uploadLicense(String path) {
        showLoadingProgressDialog();
        ImageUploader.INSTANCE.upload(path, "att", "bank_license", new ImageUploader.UploadCallback() {
            @Override
            public void onFailure(String error) {
                dissprogressDialog();
                showToast(error);
            }

            @Override
            public void onSuccess(String imageJson, List<String> picIds) {
                dissprogressDialog();
                licenseUrl = picIds.get(0);
                GlideImageLoad.loadCenterCropImage(BankRZActivity.this, "file://" + path, imageLicense);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the repository with this activity's lifecycle. onDestroy removes it again.
        getLifecycle().addObserver(repository);
        isFirstAuth = getIntent().getBooleanExtra("type", false);
        realName = getIntent().getStringExtra("name");
        bankNum = getIntent().getStringExtra("bank_num");
        authBankId = getIntent().getStringExtra("authBankId");
        phone = getIntent().getStringExtra("phone");
        getIntent().getBooleanExtra("isScene", false);
        bankBean = getIntent().getParcelableExtra("data");
        // The send time is multiplied by 60 and reduced by one second before converting to
        // milliseconds. For example, a send time of 2 gives (2*60-1)*1000 = 119000 ms, the same as
        // the field's default.
        sendInterval = (SharedManager.getInstance(this).getSendTime() * 60 - 1) * 1000;
        Log.i("mylog", "rz: authBankId" + authBankId + ":phone" + phone);
    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        layoutCardInfo = findViewById(R.id.layout_bank_info);
        layoutTopInfo = findViewById(R.id.layout_top_info);
        textName = findViewById(R.id.tv_name);
        textBankNum = findViewById(R.id.tv_num);
        editPhone = findViewById(R.id.et_phone);
        textSendCode = findViewById(R.id.tv_send_code);
        editVerifyCode = findViewById(R.id.et_verify_code);
        editAmount = findViewById(R.id.et_amount);
        // Shows the card number through WKStringUtil.encryptBankNum rather than the raw extra.
        textBankNum.setText(WKStringUtil.encryptBankNum(bankNum));

        layoutNameInfo = findViewById(R.id.layout_name_info);
        layoutBankNumInfo = findViewById(R.id.layout_bank_num_info);
        // This looks up the same id as layoutTopInfo, so both fields refer to one view, and
        // toggling either one shows or hides the same layout.
        layoutCodeInfo = findViewById(R.id.layout_top_info);
        layoutRecheckHint = findViewById(R.id.layout_recheck_hint);

        imageLicense = findViewById(R.id.iv_license);
        imageLicense.setOnClickListener(this);
        textChangeBank = findViewById(R.id.tv_change_bank);
        textChangeBank.setOnClickListener(this);

        if (!TextUtils.isEmpty(phone)) {
            editPhone.setText(phone);
        } else {
            editPhone.setHint("请输入预留的手机号码");
        }
        textSendCode.setOnClickListener(this);
        textSubmit = findViewById(R.id.tv_submit);
        textSubmit.setOnClickListener(this);
        // First authentication only hides the card info, top info and recheck hint.
        // Re-verification instead calls unbindBankCard, and its result decides the layout.
        if (isFirstAuth) {
            layoutCardInfo.setVisibility(View.GONE);
            layoutTopInfo.setVisibility(View.GONE);
            layoutRecheckHint.setVisibility(View.GONE);
        } else {
            showLoadingProgressDialog();
            // The progress dialog opened above is dismissed by queryRealNameStatus's callbacks on
            // both status branches, and by the error callback here on a network failure.
            repository.unbindBankCard(authBankId, new Function1<BaseBean<Void>, Unit>() {
                @Override
                public Unit invoke(BaseBean<Void> baseBean) {
                    // A true status puts the screen in the "verify account" state with the form
                    // hidden, and the real-name query then never shows the recheck hint. A false
                    // status shows the form directly with "提交", hides the change-bank link, and
                    // lets the query show the hint.
                    if (baseBean.getStatus()) {
                        layoutNameInfo.setVisibility(View.GONE);
                        layoutBankNumInfo.setVisibility(View.GONE);
                        layoutCodeInfo.setVisibility(View.GONE);
                        layoutRecheckHint.setVisibility(View.GONE);
                        textSubmit.setText("验证账户");
                        textName.setText(WKStringUtil.encryptReanName(realName));
                        queryRealNameStatus(false);
                    } else {
                        layoutNameInfo.setVisibility(View.VISIBLE);
                        layoutBankNumInfo.setVisibility(View.VISIBLE);
                        layoutCodeInfo.setVisibility(View.VISIBLE);
                        textSubmit.setText("提交");
                        textChangeBank.setVisibility(View.GONE);
                        textName.setText(WKStringUtil.encryptReanName(realName));
                        queryRealNameStatus(true);
                    }

                    return null;
                }
            }, new Function1<NetworkException, Unit>() {
                @Override
                public Unit invoke(NetworkException networkException) {
                    dissprogressDialog();
                    ToastUtils.show(networkException.getErrorMessage());
                    return null;
                }
            });
        }
        headPopWindow = new HeadPopWindow();


    }

    /**
     * Stores the real-name status for later checks. When recheck is true, it also shows the
     * recheck hint, but only if the card data exists, its account type is 3, and the status is 1.
     * It also closes the progress dialog opened by the caller.
     */
    public void queryRealNameStatus(boolean recheck) {
        repository.loadRealName(new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> baseBean) {
                dissprogressDialog();
                if (baseBean.getStatus() && baseBean.getData() != null) {
                    realNameStatus = baseBean.getData().getXmgh_status();
                    if (bankBean != null && bankBean.getAccount_type() == 3 && realNameStatus == 1 && recheck) {
                        layoutRecheckHint.setVisibility(View.VISIBLE);
                    }
                }
                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException networkException) {
                dissprogressDialog();
                showToast(networkException.getErrorMessage());
                return null;
            }
        });

    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState state, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_license:
                // textName serves only as the popup's anchor view.
                showPhotoPicker(textName);
                break;
            case R.id.tv_send_code:
                // Requests a bank verification code for authBankId. Only a successful status shows
                // the toast and starts the resend countdown; a false status does nothing visible.
                repository.sendBankCode(authBankId, new Function1<BaseBean<BankSendBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankSendBean> baseBean) {
                        if (baseBean.getStatus()) {
                            WKToast.show(BankRZActivity.this, "验证码发送成功");
                            startCountDown(sendInterval);
                        }
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException networkException) {
                        WKToast.show(BankRZActivity.this, networkException.getErrorMessage());
                        return null;
                    }
                });

                break;
            case R.id.tv_submit:
                // In re-verification, a button reading "验证账户" or "重新验证账号" means the form is not
                // yet shown. This tap therefore asks for an unbind code and returns before any
                // input validation.
                if (!isFirstAuth && (textSubmit.getText().toString().equals("验证账户") || textSubmit.getText().toString().equals("重新验证账号"))) {
                    showLoadingProgressDialog();
                    repository.sendUnbindCode(authBankId, phone, new Function1<BaseBean<BankSendBean>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<BankSendBean> baseBean) {
                            dissprogressDialog();
                            if (baseBean.getStatus()) {
                                WKToast.show(BankRZActivity.this, baseBean.getMsg());

                                layoutNameInfo.setVisibility(View.VISIBLE);
                                layoutBankNumInfo.setVisibility(View.VISIBLE);
                                layoutCodeInfo.setVisibility(View.VISIBLE);
                                textSubmit.setText("提交");
                                textChangeBank.setVisibility(View.GONE);
                                // Unlike queryRealNameStatus, this only checks that card data
                                // exists and that the real-name status is 1, without checking the
                                // account type.
                                if (bankBean!=null&&realNameStatus == 1) {
                                    layoutRecheckHint.setVisibility(View.VISIBLE);
                                }
                            }
                            return null;
                        }
                    }, new Function1<NetworkException, Unit>() {
                        @Override
                        public Unit invoke(NetworkException networkException) {
                            dissprogressDialog();
                            ToastUtils.show(networkException.getErrorMessage());
                            return null;
                        }
                    });
                    return;
                }

                // The verification code is always required. The received amount is required only
                // in re-verification mode, and in first authentication it is submitted as whatever
                // the field holds.
                if (TextUtils.isEmpty(editVerifyCode.getText().toString().trim())) {
                    WKToast.show(this, "请输入验证码");
                    return;
                }
                if (!isFirstAuth &&
                        TextUtils.isEmpty(editAmount.getText().toString().trim())) {
                    WKToast.show(this, "请输入银行卡收到的金额");
                    return;
                }
                verifyCode = editVerifyCode.getText().toString().trim();
                amount = editAmount.getText().toString().trim();
                DeviceUtil.closeKeyBoard(BankRZActivity.this);
                showLoadingProgressDialog();
                // Sends the auth id, bank name, trimmed code and amount, and the uploaded license
                // id, which is empty if no license was uploaded.
                repository.submitBankAuth(authBankId, bankName, verifyCode, amount, licenseUrl, new Function1<BaseBean<BankAddBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankAddBean> baseBean) {
                        dissprogressDialog();
                        if (baseBean.getStatus()) {
                            WKToast.show(BankRZActivity.this, baseBean.getMsg());
                            // A recheck flag of 1 resets the layout for the current mode before
                            // the scene handling below. On success the activity then finishes, so
                            // this reset is brief.
                            if (baseBean.getData().getRecheck() == 1) {
                                if (isFirstAuth) {
                                    layoutCardInfo.setVisibility(View.GONE);
                                    layoutTopInfo.setVisibility(View.GONE);
                                    layoutRecheckHint.setVisibility(View.GONE);
                                } else {
                                    layoutNameInfo.setVisibility(View.GONE);
                                    layoutBankNumInfo.setVisibility(View.GONE);
                                    layoutCodeInfo.setVisibility(View.GONE);
                                    layoutRecheckHint.setVisibility(View.GONE);
                                    textSubmit.setText("验证账户");
                                    textName.setText(WKStringUtil.encryptReanName(realName));
                                }
                            }

                            String scene = baseBean.getData().getScene();
                            // "jump" opens the returned URL in an HTML page, and "waiting" opens
                            // BankInfoActivity with the card data and waiting flags. Any other
                            // scene opens nothing, and the screen still finishes.
                            switch (scene) {
                                case "jump"://跳转
                                    String retUrl = baseBean.getData().getRetUrl();
                                    PayLauncher.startHtmlUrlPage(BankRZActivity.this, retUrl, "结算银行卡变更", 0);
                                    break;
                                case "waiting"://等待
                                    Intent intent = new Intent(BankRZActivity.this, BankInfoActivity.class);
                                    intent.putExtra("isJSK", true);
                                    intent.putExtra("data", bankBean);
                                    intent.putExtra("iswait", true);
                                    Log.i("ysjjobs", "SHFZT " + YSPUtils.getBoolean("SHFZT", false));
                                    if (bankBean != null) {
                                        LogUtil.d("ysjjobs", "5:" + bankBean.getXmgh_added_status() + ":" + bankBean.getAuth_plat() + ":" + bankBean.getAuth_status());
                                    }
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }


                            // Event 202 is also handled in onMessageEvent, so any other open
                            // screen that listens for it closes along with this one.
                            EventBusUtils.sendEvent(new EventBusEvent(202));
                            finish();
                        } else {
                            // A failed status with no data leaves the form unchanged and shows no
                            // message.
                            if (baseBean.getData() == null) {
                                return null;
                            }
                            // A failed submission with the recheck flag resets to the "验证账户" state
                            // and clears the code and amount fields, so the next tap requests a
                            // fresh unbind code.
                            if (baseBean.getData().getRecheck() == 1) {
                                layoutNameInfo.setVisibility(View.GONE);
                                layoutBankNumInfo.setVisibility(View.GONE);
                                layoutCodeInfo.setVisibility(View.GONE);
                                layoutRecheckHint.setVisibility(View.GONE);
                                textChangeBank.setVisibility(View.GONE);
                                editAmount.setText("");
                                editVerifyCode.setText("");
                                textSubmit.setText("验证账户");
                                textName.setText(WKStringUtil.encryptReanName(realName));
                            }
                        }
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException networkException) {
                        dissprogressDialog();
                        WKToast.show(BankRZActivity.this, networkException.getErrorMessage());
                        return null;
                    }
                });
                break;
            case R.id.tv_change_bank:
                // Opens the card-change submission screen with isFail and isSyb set, isJsk
                // cleared, and the current card data, if any, passed along.
                submitIntent = new Intent(BankRZActivity.this, BankRZSubmitActivity.class);
                submitIntent.putExtra("isJsk", false);
                submitIntent.putExtra("isFail", true);
                submitIntent.putExtra("isSyb", true);
                submitIntent.putExtra("data", bankBean);
                startActivity(submitIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == 202) {
            finish();
        }
    }

    @Override
    protected void singleLogin() {

    }

    @Override
    protected void onDestroy() {
        // Removes the repository observer and cancels any running countdown so that its ticks stop
        // touching views after this activity is destroyed.
        getLifecycle().removeObserver(repository);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
