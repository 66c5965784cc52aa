/*
 * Lets a user submit a free-text request that is published as a "helper" task, verifying a phone
 * number by SMS code first when needed. There are three paths: a logged-in user with a verified
 * phone publishes directly; a logged-in user without one gets a bind code (10090) and verifies the
 * phone (10088); a user who is not logged in gets a login code (10086) and logs in by phone
 * (10089). Every request passes a numeric request code that onRequestSuccess switches on, and each
 * successful path ends in loadReleseTask, whose success (10087, status 1) closes the screen. The
 * resend countdown's start time and length are saved in TimeCountManager, and the on-screen timer
 * is derived from them.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class HelperZbActivity extends BaseAsyncActivity implements View.OnClickListener, MyCountDownTimer.onCountDownTimerListener {

    private TextView helperNumberText, getCodeText, phoneHintText;
    private EditText phoneEdit, codeEdit, contentEdit;

    private Button submitButton;
    /**
     * Null when no countdown is running; resumeCountDown only starts a timer while this is null,
     * and onFinish and cancelCountDown set it back to null.
     */
    private MyCountDownTimer timer;

    private SharedManager sharedManager;
    private TimeCountManager timeCountManager;

    /**
     * Form values are captured at click time so that later callbacks read them: 10088 caches
     * phone, and loadReleseTask sends content.
     */
    private String phone, phoneCode, content;

    @Override
    protected void initView() {
        setTitleText(getString(R.string.powerTitle));

        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        helperNumberText = (TextView) findViewById(R.id.helper_number_text);
        getCodeText = (TextView) findViewById(R.id.get_code_text);
        phoneHintText = (TextView) findViewById(R.id.phone_help_text);
        submitButton = (Button) findViewById(R.id.submit_button);
        phoneBlock = findViewById(R.id.phone_block);
        
        submitButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        String helperNumber = OtherManager.getInstance(this).getHelperNumber();
        String htmlString="<font color=\"#e2285d\">" + helperNumber + "</font>";
        // The helper number from OtherManager is wrapped in a colored font tag, formatted into the
        // helper_number string and rendered through Html.fromHtml.
        helperNumberText.setText(Html.fromHtml(getString(R.string.helper_number, htmlString)));

        // Needs sharedManager, which is set in initData. With a verified phone no code is entered,
        // so the phone inputs are hidden and submit is enabled here, because the code watcher
        // would never enable it.
        if (isLogin() && sharedManager.get_Auth_mobile() == 1) {
            submitButton.setEnabled(true);
            phoneEdit.setVisibility(View.GONE);
            phoneBlock.setVisibility(View.GONE);
            phoneHintText.setText(getString(R.string.has_set_phone, sharedManager.get_phone()));
        } else {
            phoneHintText.setVisibility(View.GONE);
        }

        initEditState();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_helper_zb;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_text:
                showLoadingProgressDialog();
                // The phone is read at tap time. Logged-in users request a bind code (10090) and
                // others a login code (10086); both are handled alike in onRequestSuccess.
                phone = phoneEdit.getText().toString();
                if (isLogin())
                    loadCodeNet();
                else
                    loadNoLogin();
                break;
            case R.id.submit_button:
                KeyBoardUtil.closeKeyBoard(this);
                // The text is trimmed, so input made only of whitespace counts as empty and
                // nothing is sent.
                content = contentEdit.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    showToast(getString(R.string.power_content_error));
                } else {
                    if (isLogin()) {
                        if (sharedManager.get_Auth_mobile() == 1) {
                            loadReleseTask();
                        } else {
                            // A logged-in user without a verified phone must bind the entered
                            // phone first; publishing follows in the 10088 success handler.
                            phoneCode = codeEdit.getText().toString();
                            phone = phoneEdit.getText().toString();
                            loadSetPhone();
                        }
                    } else {
                        phone = phoneEdit.getText().toString();
                        phoneCode = codeEdit.getText().toString();
                        // A user who is not logged in logs in by phone code first; publishing
                        // follows once the 10089 user info has been saved.
                        loginOrRegist();
                    }
                }

                break;
        }
    }

    private void initEditState() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneString = s.toString();
                if (!TextUtil.isEmpty(phoneString) &&
                        phoneString.length() == 11 && WKStringUtil.checkPhone(phoneString)) {
                    getCodeText.setEnabled(true);
                } else {
                    getCodeText.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String codeString = s.toString();
                // Submit is enabled only for a code of exactly 6 characters, so both 5 and 7
                // characters disable it.
                if (!TextUtil.isEmpty(codeString) && codeString.length() == 6) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 45999 ms left shows as 45.
        getCodeText.setText(getString(R.string.repeat_get_code, "" + millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        getCodeText.setText(getString(R.string.get_code));
        // Clearing the reference lets the next successful code request start a new timer in
        // resumeCountDown.
        timer = null;
        getCodeText.setEnabled(true);
    }

    /**
     * Rebuilds the countdown from the saved start time and length. With a saved count of 60000 and
     * 15000 elapsed, a timer of 45000 with 1000 ms ticks starts and the get-code link is disabled;
     * once elapsed reaches the count, any running timer is cancelled instead.
     */
    private void resumeCountDown() {
        long accCodeTime = timeCountManager.load_accCodeTime();
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - accCodeTime;
        long timeCount = timeCountManager.load_accTimeCount();
        if (elapsed < timeCount) {
            if (timer == null) {
                timer = new MyCountDownTimer(timeCount - elapsed, 1000, this);
                timer.start();
                getCodeText.setEnabled(false);
            }
        } else {
            if (timer != null)
                timer.cancel();
        }
    }

    private void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Status and message are parsed once up front for the cases that use them.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        try {
            switch (requestCode) {
                case 10090:
                case 10086:
                    dissprogressDialog();
                    // A missing "data" or "spacetime" field throws here, and the outer catch
                    // swallows it, leaving no countdown; the dialog has already been dismissed.
                    JSONObject codeJson = new JSONObject(data);
                    WKToast.show(this, codeJson.getString("msg"));
                    int spaceTime = codeJson.getJSONObject("data").getInt("spacetime");
                    // Start time, length and phone are saved before resumeCountDown reads them
                    // back.
                    timeCountManager.save_accCodeTime(System.currentTimeMillis());
                    timeCountManager.save_accTimeCount(spaceTime);
                    timeCountManager.save_accPhone(phone);
                    resumeCountDown();
                    break;
                case 10087:
                    dissprogressDialog();
                    WKToast.show(this, msg);
                    // The screen closes only when the publish succeeds; otherwise the user sees
                    // the message and can retry.
                    if (status == 1)
                        finish();
                    break;
                case 10088:
                    WKToast.show(this, msg);
                    // On success the phone is cached and marked verified, so later submits skip
                    // verification, and the task is published. The dialog is not dismissed here
                    // because loadReleseTask shows it again.
                    if (status == 1) {
                        sharedManager.set_phone(phone);
                        sharedManager.set_Auth_mobile(1);
                        loadReleseTask();
                    } else {
                        dissprogressDialog();
                        showToast(msg);
                    }
                    break;
                case 10089:
                    if (status == 1) {
                        try {
                            final JSONObject dataJson = new JSONObject(data).getJSONObject("data");

                            // User info is saved asynchronously; the event is sent and the task is
                            // published only in onSuccess, after saving completes.
                            UserInfoHelper.saveUserInfoAsync(this, dataJson, submitButton, new UserInfoHelper.ResultCallback2() {
                                @Override
                                public void onSuccess() {
                                    EventBusUtils.sendEvent(new EventBusEvent<>(1));
                                    dissprogressDialog();
                                    loadReleseTask();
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
                    } else {
                        dissprogressDialog();
                        showToast(JsonUtil.getMsg(data));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        // Every failed request, whatever its code, just closes the dialog and shows the message.
        dissprogressDialog();
        // errMessage is shown as the error text.
        WKToast.show(this, errMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the label after the activity is
        // destroyed.
        cancelCountDown();
    }

    //发送验证码
    private void loadNoLogin() {
        showLoadingProgressDialog();
        EmployerApi.sendHelperLoginCode(phone, 10086, hashCode());
    }

    //登录或注册
    private void loginOrRegist() {
        // Validation runs in order: phone format, then an empty code, then a code shorter than 6.
        // The first failure shows a toast and sends nothing.
        if (phone == null || phone.equals("") || !WKStringUtil.checkPhone(phone)) {
            WKToast.show(this, getString(R.string.check_phone));
            return;
        }
        if (phoneCode.isEmpty()) {
            WKToast.show(this, getString(R.string.login_code_empty));
            return;
        }
        if (phoneCode.length() < 6) {
            WKToast.show(this, getString(R.string.code_error));
            return;
        }
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phone_code", phoneCode);
        EmployerApi.loginByMobile(this, params, 10089, hashCode());
    }

    //设置手机号码
    private void loadSetPhone() {
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phone_code", phoneCode);
        // The password parameter is always sent as an empty string.
        params.put("password", "");
        EmployerApi.verifyPhone(params, 10088, hashCode());
    }

    //发布任务
    private void loadReleseTask() {
        showLoadingProgressDialog();
        // Publishes the trimmed content with the fixed "helper" argument; request code 10087
        // routes the reply to the finishing branch.
        EmployerApi.publishSimpleTask(this, content, "", null, null, null, "helper", 10087, hashCode());
    }

    //已登录，绑定手机号码,获取验证码
    private void loadCodeNet() {
        showLoadingProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Requests the code with type "2" as a string parameter.
        params.put("type", "2");
        EmployerApi.changePhoneByType(params, 10090, hashCode());
    }

    private boolean isLogin() {
        // Login state is inferred only from a non-empty stored access token.
        return !sharedManager.getUser_Access_Token().isEmpty();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Wraps the phone input; it is hidden in initView when the stored phone is already verified.
     */
    View phoneBlock;
}
