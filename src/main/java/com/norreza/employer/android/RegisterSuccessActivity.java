/*
 * Shows the screen reached after registration, with a tip that names the registered phone number
 * in masked form, and offers shortcuts onward from there. Every way out sets result code 100 and
 * then finishes: the back key, the title-bar button and each tap handled in onClick. So the
 * calling screen gets the same code whichever path the user took. Some shortcuts start another
 * activity. Others broadcast FragmentSwitchReceiver.ACTION_TO_FRAGMENT with a position and leave
 * the receiver to act on it.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.broadcast.FragmentSwitchReceiver;
import com.norreza.epwk_lib.BaseActivity;
import com.norreza.epwk_lib.util.WKStringUtil;

public class RegisterSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView tipText;
    private LinearLayout personalDataLayout, payPasswordLayout,
            accountManageLayout;

    /**
     * Read from the "phone" intent extra in initView; when the extra is absent it stays null and
     * the tip text is left as the layout defines it.
     */
    private String phone;

    @Override
    protected int setContentView() {
        return R.layout.activity_resgiter_success;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.rgs_success));
        // The right-hand title-bar button is given the close image here.
        ImageButton closeBtn = findViewById(R.id.r2_imgBtn);
        closeBtn.setImageResource(R.mipmap.success_btn_close);
        tipText = findViewById(R.id.tip_text);
        personalDataLayout = findViewById(R.id.personal_data_layout);
        payPasswordLayout = findViewById(R.id.pay_password_layout);
        accountManageLayout = findViewById(R.id.account_manage_layout);
        personalDataLayout.setOnClickListener(this);
        payPasswordLayout.setOnClickListener(this);
        accountManageLayout.setOnClickListener(this);
        findViewById(R.id.to_project_btn).setOnClickListener(this);
        findViewById(R.id.to_publish_up_btn).setOnClickListener(this);
        findViewById(R.id.quick_publish_btn).setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");
        // The tip is built as HTML so that the masked number, wrapped in a font tag, shows in its
        // own colour between the two string resources; Html.fromHtml turns the tag into styled
        // text.
        if (phone != null) {
            tipText.setText(Html.fromHtml(getString(R.string.rgs_returned1) + "<font color=\"#f84e4e\">" +
                    WKStringUtil.encryptPhoneNum(phone) +
                    "</font>" + getString(R.string.rgs_returned2)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back sets the same result code as every other exit, so the caller cannot tell a back
        // press from a shortcut tap.
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every branch, the default included, ends with setResult(100) and finish(), so this
        // screen never stays open after a handled tap.
        switch (view.getId()) {
            case R.id.personal_data_layout:
                intent = new Intent(RegisterSuccessActivity.this,
                        PersonalDataActivity.class);
                startActivity(intent);
                setResult(100);
                finish();
                break;
            case R.id.pay_password_layout:
                intent = new Intent(RegisterSuccessActivity.this,
                        PayMentPassWordActivity.class);
                startActivity(intent);
                setResult(100);
                finish();
                break;
            case R.id.account_manage_layout:
                intent = new Intent(RegisterSuccessActivity.this,
                        AccountManageActivity.class);
                startActivity(intent);
                setResult(100);
                finish();
                break;
            case R.id.to_project_btn:
                intent = new Intent();
                // These two buttons start no activity; they broadcast the fragment-switch action
                // and differ only in the "position" extra, 1 here and 4 below.
                intent.setAction(FragmentSwitchReceiver.ACTION_TO_FRAGMENT);
                intent.putExtra("position", 1);
                sendBroadcast(intent);
                setResult(100);
                finish();
                break;
            case R.id.to_publish_up_btn:
                intent = new Intent();
                intent.setAction(FragmentSwitchReceiver.ACTION_TO_FRAGMENT);
                intent.putExtra("position", 4);
                sendBroadcast(intent);
                setResult(100);
                finish();
                break;
            case R.id.quick_publish_btn:
                // The quick-release screen is started through its static newInstance helper with
                // this activity as context.
                QuickReleaseTaskActivity.newInstance(RegisterSuccessActivity.this);
                setResult(100);
                finish();
                break;
            default:
                setResult(100);
                finish();
                break;
        }
    }
    @Override
    protected void onR1BtnClick() {
        setResult(100);
        finish();
    }
}
