/*
 * Edits the user's nickname. The field starts with the cached nickname, and a TextWatcher keeps
 * the input to at most 20 digits, ASCII letters and CJK ideographs. The submit button sends the
 * text through EmployerApi.editNickname. The server's reply is shown as a toast; when its status
 * is 1, the submitted nickname is written to SharedManager and the screen closes with result 100.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ModifiedNicknameActivity extends BaseAsyncActivity implements View.OnClickListener {

    private EditText nicknameEdit;

    private SharedManager sharedManager;
    /**
     * Holds the value that was actually sent, so the response handler saves that value even if the
     * field has changed meanwhile.
     */
    private String nickname = "";

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_modified_nickname;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        this.setTitleText(getString(R.string.modify_nickname));

        nicknameEdit = (EditText) findViewById(R.id.et_nick);
        findViewById(R.id.tv_submit_nickname).setOnClickListener(this);
        nicknameEdit.setText(sharedManager.getNick_name());
        // Puts the cursor after the existing nickname, or at 0 when none is cached.
        nicknameEdit.setSelection(TextUtils.isEmpty(sharedManager.getNick_name()) ? 0 :
                sharedManager.getNick_name().length());
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String str = s.toString();
                    // Above 20 characters the last character is removed, and that delete runs this
                    // watcher again. Pasting 22 characters into an empty field therefore leaves 20
                    // after two passes.
                    if (str.length() > 20) {
                        showToast(getString(R.string.nickname_length_beyond));
                        s.delete(str.length() - 1, str.length());
                    } else {
                        // The first disallowed character anywhere is removed, and the watcher runs
                        // again for the rest. For example, "a#b" loses "#".
                        Matcher bad = Pattern.compile("[^0-9a-zA-Z\u4E00-\u9FA5]").matcher(str);
                        if (bad.find()) {
                            s.delete(bad.start(), bad.start() + 1);
                        }
                    }
                } catch (Exception ignored) {}
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit_nickname) {
            nickname = nicknameEdit.getText().toString();
            // The checks run in order: empty first, then a length of 2 to 20. For example "a" gets
            // the range message and "ab" is sent.
            if (TextUtil.isEmpty(nickname)) {
                WKToast.show(this, getString(R.string.nickname_NotEmpty));
                return;
            }
            if (nickname.length() < 2 || nickname.length() > 20) {
                WKToast.show(this, getString(R.string.nickname_length_range));
                return;
            }
            showLoadingProgressDialog();
            // Sent with request code 1 and this activity's hashCode; the reply arrives in
            // onRequestSuccess.
            EmployerApi.editNickname(nickname, 1, hashCode());
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        handleNicknameResponse(decodedData);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        WKToast.show(this, errMessage);
    }

    /**
     * The server's msg is shown whatever the status. A missing status or msg key throws, is
     * printed, and leaves the screen open.
     */
    private void handleNicknameResponse(String json) {
        try {
            JSONObject nicknameJson = new JSONObject(json);
            int status = nicknameJson.getInt("status");
            String msg = nicknameJson.getString("msg");
            WKToast.show(this, msg);
            if (status == 1) {
                sharedManager.setNick_name(nickname);
                setResult(100);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
