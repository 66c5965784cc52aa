/*
 * Shows the screen telling the user an activation mail was sent, in one of two modes chosen by the
 * "from" extra: 1 for binding an email, anything else for finishing a registration. initData must
 * run before initView, because the title, the masked address and the resend call all read the
 * fields it fills. Taps in onClick start a resend request, a customer-service call, a switch to
 * another address or a browser on the user's mailbox. Every request result comes back through
 * onRequestSuccess or onRequestFail, which close the progress dialog and show a toast.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.TextViewUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public class EmailActivationActivity extends BaseAsyncActivity implements View.OnClickListener {
    private String email;
    /**
     * 1 selects the bind-email flow. A missing extra gives 0, the registration flow, as when
     * EmailRegisterActivity starts this screen without it.
     */
    private int from;
    /**
     * May be null or empty; the registration resend then falls back to the user id stored in
     * SharedManager.
     */
    private String uid;
    private TextView emailTipText, emailSendText, changEmailText, serverText;
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        intent.getStringExtra("name");
        uid = intent.getStringExtra("uid");
        from = intent.getIntExtra("from",0);
    }

    @Override
    protected void initView() {
        // Bind mode gets the bind-email title; any other value of from gets the
        // registration-activation title.
        setTitleText(from == 1?getString(R.string.bind_email):getString( R.string.registration_activation));
        changEmailText = (TextView) findViewById(R.id.btn_other);
        changEmailText.setOnClickListener(this);
        emailSendText = (TextView) findViewById(R.id.btn_resend);
        emailSendText.setOnClickListener(this);
        serverText = (TextView) findViewById(R.id.server_link);
        TextViewUtil.addButtomLine(serverText);
        // The service number is read again on tap and again when permission is granted, so the
        // number dialled is the one OtherManager holds at that moment.
        serverText.setText(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
        serverText.setOnClickListener(this);
        findViewById(R.id.email_check_tologin).setOnClickListener(this);
        ImageButton userheadImageBt = (ImageButton)findViewById(R.id.userhead);
        userheadImageBt.setImageResource(R.mipmap.userhead);
        emailTipText = (TextView) findViewById(R.id.email_tip2_1);
        // The masked address from encryptEmail is wrapped in a red font tag and inserted into the
        // string resource, then Html.fromHtml turns the tag into styling.
        String sendEmail = getString(R.string.get_ACTIVATION_TIPS3, "<font color=\"#f84e4e\">"+ WKStringUtil.encryptEmail(email)+"</font>");
        emailTipText.setText(Html.fromHtml(sendEmail));
	}

    @Override
    protected int setContentView() {
        return R.layout.wk_activity_check_eamil;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, AccountManageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_other:
                // In bind mode the user picks a new address on CheckEmailActivity with type 2. In
                // registration mode this screen just closes, returning to the one that started it.
                if (from == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, CheckEmailActivity.class);
                    intent.putExtra("type",2);
                    intent = new Intent(intent);
                    startActivityForResult(intent, 222);
                } else {
                    finish();
                }
                break;
            case R.id.server_link:
                String phone = OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum();
                // With no number configured, no permission is requested and only a toast is shown.
                if (!TextUtils.isEmpty(phone)) {
                    XXPermissions request = XXPermissions.with(this);
                    request.permission( Manifest.permission.CALL_PHONE);
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean hasAllPermanentDenied) {
                            // When the denial is permanent, the app permission settings page is
                            // opened so the user can grant the call permission by hand.
                            if (hasAllPermanentDenied) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(EmailActivationActivity.this, permissions);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                // The number is fetched again at grant time rather than taken from
                                // the tap.
                                DeviceUtil.callphone( EmailActivationActivity.this,null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                } else {
                    showToast("暂无客服电话");
                }
                break;
            case R.id.btn_resend:
                // The dialog opened here is closed by onRequestSuccess or onRequestFail.
                showLoadingProgressDialog();
                if (from == 1) {
                    EmployerApi.submitEmail(email, 10011, hashCode());
                } else {
                    // Example: started by EmailRegisterActivity with uid "42", the resend uses
                    // "42"; with an empty uid it uses SharedManager's stored user id instead.
                    EmployerApi.registerByEmailUid(email,
                            TextUtil.isEmpty(uid) ? SharedManager.getInstance(this).getUser_Id() : uid, 1, hashCode());
                }
                break;
            case R.id.email_check_tologin:
                String emailDomain = email.substring(email.indexOf("@"),email.length());
                Uri uri;
                // A few known mail domains map to their webmail page. The comparison is exact and
                // case-sensitive, and any other domain falls through to the last branch.
                if (emailDomain.equals("@qq.com")) {
                    uri = Uri.parse("http://mail.qq.com");
                }else if(emailDomain.equals("@163.com")){
                    uri = Uri.parse("http://mail.163.com");
                }else if(emailDomain.equals("@126.com")){
                    uri = Uri.parse("http://mail.126.com");
                }else if(emailDomain.equals("@263.com")){
                    uri = Uri.parse("http://mail.263.com");
                }else if(emailDomain.equals("@sina.com")||emailDomain.equals("@sina.cn")){
                    uri = Uri.parse("http://mail.sina.com.cn");
                }else if(emailDomain.equals("@sohu.com")){
                    uri = Uri.parse("http://mail.sohu.com");
                }else{
                    uri = Uri.parse("http://www.baidu.com");
                }
                Intent intentToWeb = new Intent(Intent.ACTION_VIEW,uri);  //打开浏览器
                startActivity(intentToWeb);
                break;
            default:

                break;
        }
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        email = SharedManager.getInstance(this).getUnAuthEmail();
        initView();
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        WKToast.show(this,msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String msg) {
        dissprogressDialog();
        JsonUtil.getStatus(data);
        msg = JsonUtil.getMsg(data);
        WKToast.show(this,msg);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }
}
