/*
 * Edits the account name. A TextWatcher records where the latest change happened, then in
 * afterTextChanged caps the text at 16 characters and removes inserted characters that are not an
 * underscore, digit, ASCII letter or CJK ideograph. The title's right button checks for a length
 * of 4 to 16 and a non-digit first character before calling EmployerApi.modifyUserName. On status
 * 1 the cache is updated and the screen finishes with result 100.
 */
package com.norreza.employer.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ModifiedUserNameActivity extends BaseAsyncActivity {

    /**
     * Each pattern is matched against a one-character string, so a match means that single
     * character is a digit, an ASCII letter or a CJK ideograph.
     */
    private static final Pattern DIGITS = Pattern.compile("[0-9]*");
    private static final Pattern ASCII_LETTER = Pattern.compile("[a-zA-Z]");
    private static final Pattern CJK = Pattern.compile("[\u4E00-\u9FA5]");

    private EditText usernameEdit;

    private SharedManager sharedManager;
    private String username;

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_modified_username;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        sharedManager = SharedManager.getInstance(this);
    }

    /**
     * Written by onTextChanged and read by afterTextChanged for the same edit: where the change
     * starts and how many characters were inserted.
     */
    private int cursorIndex;
    private int insertCount;

    @Override
    protected void initView() {
        this.setTitleText("修改用户名");
        this.setR2BtnImage(R.mipmap.serivce_gou);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        usernameEdit.setText(sharedManager.getUser_Account());
        usernameEdit.setSelection(TextUtils.isEmpty(sharedManager.getUser_Account()) ? 0 :
                sharedManager.getUser_Account().length());
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.e("str beforeTextChanged",s + " " + start + " " + count + " " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.e("str onTextChanged", s + " " + start + " " + before + " " + count);
                // The start and length of the latest change are later taken as the range of the
                // characters to check.
                cursorIndex = start;
                insertCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                L.e("str afterTextChanged", s.toString());
                try {
                    String str = s.toString();
                    // Above 16 characters, the character at the start of the latest change is
                    // removed. Each delete runs the watcher again, so this repeats until the
                    // length is 16.
                    if (str.length() > 16) {
                        WKToast.show(ModifiedUserNameActivity.this, getString(R.string.username_beyond));
                        s.delete(cursorIndex, cursorIndex + 1);
                    } else {
                        // After a deletion nothing was inserted, so nothing is checked.
                        int first = cursorIndex;
                        // Walks the inserted range from its end back to its start, so removing a
                        // character does not shift the ones still to be checked. Pasting "ab#c" at
                        // index 0 checks indexes 3 down to 0 and removes only "#".
                        for (int i = cursorIndex + insertCount - 1; i >= first; i--) {
                        String inputStr = str.substring(i, i + 1);
                        if (inputStr.equals("_")) {
                            continue;
                        }
                        Matcher digitMatcher = DIGITS.matcher(inputStr);
                        if (digitMatcher.matches()) {
                            continue;
                        }
                        Matcher letterMatcher = ASCII_LETTER.matcher(inputStr);
                        if (letterMatcher.matches()) {
                            continue;
                        }

                        Matcher cjkMatcher = CJK.matcher(inputStr);
                        if (cjkMatcher.matches()) {
                            continue;
                        }

                        // Reached only by a character that none of the four checks accepted.
                        s.delete(i, i + 1);
                        }
                    }
                } catch (Exception ignored) {}
            }
        });
    }

    @Override
    protected void onR2BtnClick() {
        username = usernameEdit.getText().toString();
        if (TextUtil.isEmpty(username)) {
            WKToast.show(this, getString(R.string.username_Null));
            return;
        }
        // A name is sent when it has 4 to 16 characters and does not start with a digit. For
        // example "1abc" gets the first-character message, "abc" gets the length message, and
        // "abcd" is sent with request code 10011.
        if (username.length() >= 4 && username.length() <= 16) {
            Pattern digitPattern = Pattern.compile("[0-9]*");
            Matcher firstCharMatcher = digitPattern.matcher(username.substring(0, 1));
            if (firstCharMatcher.matches()) {
                showToast(getString(R.string.register_type_username1));
            } else {
                showLoadingProgressDialog();
                EmployerApi.modifyUserName(username, 10011, hashCode());
            }
        } else {
            WKToast.show(this, getString(R.string.username_beyond));
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        dissprogressDialog();
        try {
            JSONObject usernameJson = new JSONObject(decodedData);
            int status = usernameJson.getInt("status");
            String msg = usernameJson.getString("msg");
            WKToast.show(this, msg);
            // On status 1 the new account is stored, the usernameEdit flag is set to 0, and the
            // screen finishes with result 100; any other status only shows msg.
            if (status == 1) {
                sharedManager.setUser_Account(username);
                sharedManager.setUsernameEdit(0);
                setResult(100);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
        dissprogressDialog();
        showToast(errMessage);
    }
}
