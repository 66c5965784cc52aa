/*
 * Account screen that shows cached account and verification state and sends the user to the
 * screens that edit it. It also binds or unbinds QQ, WeChat and Weibo logins. For binding, onClick
 * records bindingPlatform and platformKey and starts a ShareSDK authorization. The SDK callbacks
 * post a Message through UIHandler to handleMessage. handleMessage keeps the PlatformDb and calls
 * toggleBinding, which fetches a server timestamp, encodes the user id and token, and hands them
 * to submitBinding. submitBinding updates the label and the cached flag. Separately, EmployerApi
 * requests tagged with numeric codes 1, 3, 4, 5 and 8 come back through onRequestSuccess or
 * onRequestFail, which route them by code to handlers that open follow-up screens.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.BankInfoParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.repository.AccountRepository;
import com.norreza.employer.android.repository.CommonRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.uc.UCenter;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.LoginConfigBean;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountManageActivity extends BaseAsyncActivity
		implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	/**
	 * realnameRow and bankRow are shown together, and realnameAndBankRow is shown instead of them,
	 * depending on get_Is_new_auth; refreshAccountDisplay and onResume both apply that switch.
	 */
	private View infoRow, passwordRow, mobileRow, safetyCodeRow, phoneRow, realnameRow, bankRow, payPasswordRow, realnameAndBankRow;
	private TextView mobileText, realnameText, bankText, emailText, passwordText, qqBindText, wechatBindText, weiboBindText;
	private LinearLayout thirdPartyLayout;
	private RelativeLayout qqRow, wechatRow, weiboRow;
	private ImageView iconImage, realnameIcon, bankIcon;
	/**
	 * Becomes 1 when the info screen (request 300) returns; onBackPressed then reports result 123
	 * instead of 101.
	 */
	private int modifiedFlag = 0;
	/**
	 * One of "qq", "wx" or "sina", set in onClick before authorizing or unbinding; sent as the
	 * platform to bindAccount.
	 */
	private String platformKey;
	private SharedManager sharedManager;
	/**
	 * 1 is QQ, 2 is WeChat, 3 is Weibo, and -1 until a platform row is tapped. onComplete reuses
	 * it as Message.what, and submitBinding uses it to pick which label and cached flag to update.
	 */
	private int bindingPlatform = -1;
	private View securityCodeSetRow, securityCodeUnsetRow;
	/**
	 * Filled by handleMessage from a finished authorization and read by toggleBinding for the user
	 * id and token; only the bind path needs it.
	 */
	private PlatformDb platformDb;
	private CommonRepository commonRepository = new CommonRepository();
	private AccountRepository accountRepository = new AccountRepository();

	/**
	 * Only status 1 renders as bound. Any other value renders as unbound in grey, including 0 from
	 * the cache and 2, which submitBinding passes after an unbind.
	 */
	private void setBindStatus(TextView label, int status) {
		if (status == 1) {
			label.setText("已绑定");
			label.setTextColor(Color.parseColor("#099fde"));
		} else {
			label.setText("未绑定");
			label.setTextColor(getResources().getColor(R.color.shinegrey));
		}
	}

	/**
	 * The whole third-party section is hidden unless at least one flag is 1; otherwise each row
	 * shows only when its own flag is 1. Example: qq=1, wx=0, sina=0 shows the section with just
	 * the QQ row.
	 */
	private void updateLoginButtons(LoginConfigBean config) {
		boolean showLoginBox =
				config.getIf_qq_login() == 1 || config.getIf_wx_login() == 1 || config.getIf_sina_login() == 1;
		if (!showLoginBox) {
			thirdPartyLayout.setVisibility(View.GONE);
			return;
		}
		thirdPartyLayout.setVisibility(View.VISIBLE);
		if (config.getIf_qq_login() == 1) {
			qqRow.setVisibility(View.VISIBLE);
		} else {
			qqRow.setVisibility(View.GONE);
		}
		if (config.getIf_wx_login() == 1) {
			wechatRow.setVisibility(View.VISIBLE);
		} else {
			wechatRow.setVisibility(View.GONE);
		}
		if (config.getIf_sina_login() == 1) {
			weiboRow.setVisibility(View.VISIBLE);
		} else {
			weiboRow.setVisibility(View.GONE);
		}
	}

	/**
	 * "unbind" skips the timestamp and submits an empty token. Any other type first loads a server
	 * timestamp, then builds a JSON payload from platformDb, encodes it with UCenter using 60 and
	 * that timestamp, and submits the result. On the bind path the progress dialog stays open
	 * until submitBinding's callback closes it; every failure here closes it directly.
	 */
	private void toggleBinding(String type) {
		if (type.equals("unbind")) {
			showLoadingProgressDialog("解绑中，请稍候...");
			submitBinding(type, "");
			return;
		}
		showLoadingProgressDialog("绑定中，请稍候...");
		commonRepository.loadTimeStamp(response -> {
			if (response.getStatus() && response.getData() != null) {
				try {
					JSONObject payload = new JSONObject();
					payload.put("usid", platformDb.getUserId());
					payload.put("accessToken", platformDb.getToken());
					// Needs platformDb to be non-null; handleMessage assigns it just before
					// calling toggleBinding("bind").
					String encodeToken = UCenter.getInstance(AccountManageActivity.this).encode(payload.toString(), 60, response.getData().getTimestemp());
					submitBinding(type, encodeToken);
				} catch (Exception e) {
					dissprogressDialog();
					e.printStackTrace();
				}
			} else {
				dissprogressDialog();
				showToast(response.getMsg());
			}
			return null;
		}, error -> {
			dissprogressDialog();
			showToast(error.getErrorMsg());
			return null;
		});
	}

	/**
	 * The labels and cached flags change only when the server reports success; on a false status
	 * only the progress dialog is closed.
	 */
	private void submitBinding(String type, String token) {
		accountRepository.bindAccount(platformKey, type, token, response -> {
			boolean success = response.getStatus();
			dissprogressDialog();
			if (success) {
				showToast(response.getMsg());
				// A bindingPlatform of -1 matches no case, so a successful response then updates
				// nothing.
				switch (bindingPlatform) {
					case 1:
						// On unbind, 2 renders as unbound and the cache is set to 0, so the next
						// tap on the row starts authorization again instead of the unbind dialog.
						setBindStatus(qqBindText, (type.equals("bind") ? 1 : 2));
						if (type.equals("bind")) sharedManager.setIsBindQQ(1);
						else sharedManager.setIsBindQQ(0);
						break;
					case 2:
						setBindStatus(wechatBindText, (type.equals("bind") ? 1 : 2));
						if (type.equals("bind")) sharedManager.setIsBindWeixin(1);
						else sharedManager.setIsBindWeixin(0);
						break;
					case 3:
						setBindStatus(weiboBindText, (type.equals("bind") ? 1 : 2));
						if (type.equals("bind")) sharedManager.setIsBindWeibo(1);
						else sharedManager.setIsBindWeibo(0);
						break;
				}
			}
			return null;
		}, error -> {
			dissprogressDialog();
			showToast(error.getErrorMsg());
			return null;
		});
	}

	/**
	 * Handles request code 5. On status 1 it saves the user data, then get_Auth_email picks the
	 * destination. A value of 1 opens CheckEmailActivity with type 1 and the unauthenticated
	 * email. A value of 2 opens EmailActivationActivity with that email and from=1. Anything else
	 * opens CheckEmailActivity with no extras.
	 */
	private void handleEmailResponse(String result) {

		Intent intent = new Intent();
		try {
			JSONObject object = new JSONObject(result);
			int status = object.getInt("status");
			if (status == 1) {
				UserInfoHelper.saveUserInfo(this, object.getJSONObject("data"));
				if (sharedManager.get_Auth_email() == 1) {
					intent.setClass(this, CheckEmailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("email", sharedManager.getUnAuthEmail());
				} else if (sharedManager.get_Auth_email() == 2) {

					intent.setClass(this, EmailActivationActivity.class);
					intent.putExtra("email", sharedManager.getUnAuthEmail());
					intent.putExtra("from", 1);
				} else {
					intent.setClass(this, CheckEmailActivity.class);
				}
				startActivityForResult(intent, 10003);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Handles request code 8. The raw JSON and parsed data are stored only on status 1, but
	 * onRequestSuccess calls refreshAccountDisplay either way.
	 */
	private void handleUserInfoResponse(String result) {
		try {

			JSONObject object = new JSONObject(result);
			if (object.getInt("status") == 1) {
				sharedManager.setUserInfoJson(result);
				UserInfoHelper.saveUserInfo(this, object.getJSONObject("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles request code 3. On status 1 it parses the data into a BankInfo and opens the bank
	 * screen with request code 10001; otherwise it shows the server's msg. JSON errors are only
	 * logged.
	 */
	private void handleBankResponse(String result) {
		try {

			JSONObject object = new JSONObject(result);
			if (object.getInt("status") == 1) {
				JSONObject data = object.getJSONObject("data");
				BankInfo info = BankInfoParser.parseBankInfo(data);
				Intent intent = new Intent();
				intent.setClass(this, BankAuthenticationActivity.class);
				intent.putExtra("bankinfo", info);
				startActivityForResult(intent, 10001);
			} else {
				WKToast.show(this, object.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 3 routes the reply through onRequestSuccess to handleBankResponse.
	 */
	private void requestBankInfo() {
		showLoadingProgressDialog();
		EmployerApi.getAuthBankInfo(3, hashCode());
	}

	/**
	 * Handles request code 1. A failure to parse the data is caught separately, so the real-name
	 * screen still opens. If no real name comes back, the cached name and its auth flag are reset
	 * to an unverified state before the screen opens.
	 */
	private void handleRealNameResponse(String result) {
		try {

			JSONObject object = new JSONObject(result);
			if (object.getInt("status") == 1) {
				RealName real = null;
				try {
					real = UserInfoHelper.parseRealName(object.getJSONObject("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(this, RealNameActivity.class);
				if (real != null && !TextUtil.isEmpty(real.getRealname())) {
					intent.putExtra("real", real);
				} else {
					SharedManager.getInstance(this).set_Realname("");
					SharedManager.getInstance(this).set_Auth_realname(0);
				}
				startActivityForResult(intent, 1);
			} else {
				WKToast.show(this, object.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Request code 1 routes the reply to handleRealNameResponse; the bank row also calls this when
	 * the real name is not yet verified.
	 */
	private void requestRealNameInfo() {

		showLoadingProgressDialog();

		EmployerApi.getAuthInfo(1, hashCode());
	}

	/**
	 * Handles request code 4 and works like the real-name handler. When no real name is returned,
	 * it clears the cached real name, bank number and both auth flags. The screen opens with
	 * startActivity, so no result comes back; onResume redraws the rows.
	 */
	private void handleRealNameAndBankResponse(String result) {

		try {

			JSONObject object = new JSONObject(result);
			if (object.getInt("status") == 1) {
				RealnameAndBank info = null;
				try {
					info = UserInfoHelper.parseRealnameAndBank(object.getJSONObject("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intent = new Intent();
				intent.setClass(this, RealNameAndBankAuthActivity.class);
				if (info != null && info.getRealname() != null && !info.getRealname().isEmpty()) {
					intent.putExtra("realandbank", info);
				} else {
					sharedManager.set_Realname("");
					sharedManager.set_Auth_realname(0);
					sharedManager.set_Auth_bank(0);
					sharedManager.set_Bank("");
				}
				startActivity(intent);
			} else {
				WKToast.show(this, object.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method also looks up thirdPartyLayout and the three platform rows. updateLoginButtons
	 * and onClick use those fields, so this must run before them.
	 */
	private void bindClickListeners() {
		infoRow.setOnClickListener(this);
		passwordRow.setOnClickListener(this);
		mobileRow.setOnClickListener(this);
		safetyCodeRow.setOnClickListener(this);
		phoneRow.setOnClickListener(this);
		realnameRow.setOnClickListener(this);
		bankRow.setOnClickListener(this);
		payPasswordRow.setOnClickListener(this);
		realnameAndBankRow.setOnClickListener(this);
		thirdPartyLayout = (LinearLayout) findViewById(R.id.third_layout);
		qqRow = (RelativeLayout) findViewById(R.id.qq_row);
		qqRow.setOnClickListener(this);
		weiboRow = (RelativeLayout) findViewById(R.id.weibo_row);
		weiboRow.setOnClickListener(this);
		wechatRow = (RelativeLayout) findViewById(R.id.wechat_row);
		wechatRow.setOnClickListener(this);
		findViewById(R.id.email_row).setOnClickListener(this);
	}

	/**
	 * Confirming calls toggleBinding("unbind") for the platformKey that onClick just set;
	 * cancelling leaves everything unchanged.
	 */
	private void showUnbindDialog(String platformName) {
		new EpDialog(this).setRootView(R.layout.ep_dialog_common_style1)
				.setText(R.id.dialog_content, getString(R.string.confirm_goto_unbundling, platformName))
				.setOnButtonsClickListener(R.id.dialog_cancel, R.id.dialog_confirm, new EpDialog.CommonDialogListener1() {
					@Override
					public void ok() {
						toggleBinding("unbind");
					}

					@Override
					public void cancel() {
					}
				}).show();
	}

	/**
	 * Acts only when the real name is verified, and both branches show the same masked name. When
	 * unverified, the text is left as it is.
	 */
	private void refreshRealNameDisplay() {
		if (SharedManager.getInstance(this).get_Auth_realname() == 1) {
			realnameIcon.setVisibility(View.INVISIBLE);
			String realnameType = SharedManager.getInstance(this).getRealname_Typ();
			if (realnameType.equals("personal")) {
				realnameText.setText(WKStringUtil.encryptReanName(sharedManager.getRealname()));
			} else {
				realnameText.setText(WKStringUtil.encryptReanName(sharedManager.getRealname()));
			}
		}
	}

	/**
	 * Fills labels from the SharedManager cache, masking values with WKStringUtil; it relies on
	 * sharedManager, which initData assigns. Everything is in one try block, so an exception at
	 * any step, such as a null cached string, skips all later steps, including the bind labels.
	 */
	private void refreshAccountDisplay() {
		try {
			// A cached password value of "0" switches the label to the set-password text; other
			// values keep the layout's default.
			if (SharedManager.getInstance(this).getPassWord().equals("0")) {
				passwordText.setText(getString(R.string.shezhi_mima));
			}
			if (SharedManager.getInstance(this).get_Auth_bank() == 1) {
				bankText.setText(WKStringUtil.encryptBankNum(sharedManager.getBank()));
				bankIcon.setVisibility(View.INVISIBLE);
			}
			if (SharedManager.getInstance(this).get_Auth_email() == 1) {
				emailText.setText(WKStringUtil.encryptEmail(sharedManager.get_email()));
			}
			if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
				mobileText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
			}
			// "0" shows securityCodeSetRow; any other value shows securityCodeUnsetRow.
			if (sharedManager.getIs_security_code().equals("0")) {
				securityCodeSetRow.setVisibility(View.VISIBLE);
				securityCodeUnsetRow.setVisibility(View.GONE);
			} else {
				securityCodeSetRow.setVisibility(View.GONE);
				securityCodeUnsetRow.setVisibility(View.VISIBLE);
			}
			// 0 shows the separate real-name and bank rows; any other value shows the combined
			// row.
			if (sharedManager.get_Is_new_auth() == 0) {
				realnameRow.setVisibility(View.VISIBLE);
				bankRow.setVisibility(View.VISIBLE);
				realnameAndBankRow.setVisibility(View.GONE);
			} else {
				realnameRow.setVisibility(View.GONE);
				bankRow.setVisibility(View.GONE);
				realnameAndBankRow.setVisibility(View.VISIBLE);
			}

			setBindStatus(qqBindText, sharedManager.getIsBindQQ());
			setBindStatus(wechatBindText, sharedManager.getIsBindWeixin());
			setBindStatus(weiboBindText, sharedManager.getIsBindWeibo());

			refreshRealNameDisplay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A reply with a false status or no data is ignored, so the layout's default visibility stays;
	 * only a transport error shows a toast.
	 */
	private void loadLoginConfig() {
		accountRepository.getLoginConfig(response -> {
			if (response.getStatus() && response.getData() != null) {
				updateLoginButtons(response.getData());
			}
			return null;
		}, error -> {
			showToast(error.getErrorMsg());
			return null;
		});
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_account_manage;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both repositories are registered as lifecycle observers here and removed again in
		// onDestroy.
		getLifecycle().addObserver(commonRepository);
		getLifecycle().addObserver(accountRepository);
		sharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText(getString(com.norreza.epwk_lib.R.string.user_guanli));
		infoRow = findViewById(R.id.info_row);
		passwordRow = findViewById(R.id.password_row);
		mobileRow = findViewById(R.id.mobile_row);
		safetyCodeRow = findViewById(R.id.safety_code_row);
		phoneRow = findViewById(R.id.phone_row);
		realnameRow = findViewById(R.id.realname_row);
		payPasswordRow = findViewById(R.id.pay_password_row);
		bankRow = findViewById(R.id.bank_row);
		realnameAndBankRow = findViewById(R.id.realname_bank_row);
		mobileText = (TextView) findViewById(R.id.mobile_text);
		realnameText = (TextView) findViewById(R.id.realname_text);
		bankText = (TextView) findViewById(R.id.bank_text);
		emailText = (TextView) findViewById(R.id.email_text);
		securityCodeSetRow = findViewById(R.id.security_code_set_row);
		securityCodeUnsetRow = findViewById(R.id.security_code_unset_row);
		iconImage = (ImageView) findViewById(R.id.icon);
		realnameIcon = (ImageView) findViewById(R.id.auth_right_icon);
		bankIcon = (ImageView) findViewById(R.id.auth_right_bank_icon);
		passwordText = (TextView) findViewById(R.id.change_password_text);
		qqBindText = (TextView) findViewById(R.id.qq_binding_text);
		wechatBindText = (TextView) findViewById(R.id.wechat_binding_text);
		weiboBindText = (TextView) findViewById(R.id.weibo_binding_text);
		bindClickListeners();
		refreshAccountDisplay();
		// Request 8's reply redraws the screen with fresh data; onRequestFail skips the toast for
		// this code.
		EmployerApi.getUserInfo(8, hashCode());
		loadLoginConfig();
	}

	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300 means the info screen returned, so result 123 is set now and recorded for the back
		// press. 7 means the password was set, so the label follows the cache. 10000 means phone
		// verification returned.
		switch (requestCode) {
			case 300:
				setResult(123);
				modifiedFlag = 1;
				break;
			case 7:
				if (SharedManager.getInstance(this).getPassWord().equals("0")) {
					passwordText.setText(getString(R.string.shezhi_mima));
				} else {
					passwordText.setText(getString(R.string.xiugai_mima));
				}
				break;
			case 10000:
				if (SharedManager.getInstance(this).get_Auth_mobile() == 1) {
					mobileText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Reports 123 if the info screen was visited and 101 otherwise, then closes.
		if (modifiedFlag == 1) {
			setResult(123);
		} else {
			setResult(101);
		}
		finish();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Posts what=102 through UIHandler instead of touching views here; handleMessage shows the
		// cancel toast.
		Message msg = Message.obtain();
		msg.what = 102;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * The mobile, safety-code and pay-password rows need a verified mobile number. Without one
	 * they show a toast and open phone verification with request 10000, which onActivityResult
	 * uses to refresh the mobile label.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.info_row:
				intent.setClass(this, ModifInfomationActivity.class);
				startActivityForResult(intent, 300);
				break;
			case R.id.password_row:
				if (SharedManager.getInstance(this).getPassWord().equals("0")) {
					intent.setClass(this, ModifDetailActivity.class);
					intent.putExtra("type", 7);
					startActivityForResult(intent, 7);
				} else {
					intent.setClass(this, ModifDetailActivity.class);
					intent.putExtra("type", 1);
					// Request code 1 has no case in onActivityResult, so returning from password
					// change leaves the label unchanged.
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.mobile_row:
				if (sharedManager.get_Auth_mobile() == 1) {
					intent.setClass(this, ModifDetailActivity.class);
					intent.putExtra("type", 6);
					startActivity(intent);
				} else {
					WKToast.show(this, getString(R.string.phone_not_auth));
					intent.setClass(this, PhoneAuthenticationActivity.class);
					startActivityForResult(intent, 10000);
				}
				break;
			case R.id.safety_code_row:
				if (sharedManager.get_Auth_mobile() == 1) {
					intent.setClass(this, FindSafetyCodeActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else {
					WKToast.show(this, getString(R.string.phone_not_auth));
					intent.setClass(this, PhoneAuthenticationActivity.class);
					startActivityForResult(intent, 10000);
				}
				break;
			case R.id.phone_row:
				intent.setClass(this, PhoneAuthenticationActivity.class);
				startActivityForResult(intent, 10000);
				break;
			case R.id.realname_bank_row:
				requestRealNameAndBankInfo();
				break;
			case R.id.realname_row:
				requestRealNameInfo();
				break;
			case R.id.pay_password_row:
				if (sharedManager.get_Auth_mobile() == 1) {
					intent.setClass(this, PayMentPassWordActivity.class);
					startActivity(intent);
				} else {
					WKToast.show(this, getString(R.string.phone_not_auth));
					intent.setClass(this, PhoneAuthenticationActivity.class);
					startActivityForResult(intent, 10000);
				}
				break;

			case R.id.bank_row:
				// Bank verification needs a verified real name first; without one the real-name
				// flow starts instead.
				if (sharedManager.get_Auth_realname() != 1) {
					WKToast.show(this, getString(R.string.realname_not_auth));
					requestRealNameInfo();
				} else {
					requestBankInfo();
				}
				break;
			case R.id.email_row:
				requestEmailInfo();
				break;
			case R.id.qq_row:
				// QQ and WeChat check that their client is installed before anything else; the
				// Weibo row has no such check.
				if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
					showToast("请安装QQ客户端");
					return;
				}
				bindingPlatform = 1;
				platformKey = "qq";
				// A cached flag of 0 starts authorization, whose result reaches onComplete,
				// onError or onCancel. Any other value asks to unbind.
				if (sharedManager.getIsBindQQ() == 0) {
					showLoadingProgressDialog();
					Platform qq = new QQ();
					qq.SSOSetting(false);
					qq.setPlatformActionListener(this);
					qq.authorize();
				} else {
					showUnbindDialog("QQ");
				}
				break;
			case R.id.weibo_row:
				bindingPlatform = 3;
				platformKey = "sina";
				if (sharedManager.getIsBindWeibo() == 0) {
					showLoadingProgressDialog();
					Platform weibo = new SinaWeibo();
					weibo.SSOSetting(false);
					weibo.setPlatformActionListener(this);
					weibo.authorize();
				} else {
					showUnbindDialog("微博");
				}
				break;
			case R.id.wechat_row:
				if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
					showToast("请安装微信客户端");
					return;
				}
				bindingPlatform = 2;
				platformKey = "wx";
				if (sharedManager.getIsBindWeixin() == 0) {
					showLoadingProgressDialog();
					Platform wechat = new Wechat();
					wechat.SSOSetting(false);
					wechat.setPlatformActionListener(this);
					wechat.authorize();
				} else {
					showUnbindDialog("微信");
				}
				break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// Uses bindingPlatform (1–3) as Message.what, so handleMessage treats it as a success and
		// finds the PlatformDb in obj.
		Message msg = Message.obtain();
		msg.what = bindingPlatform;
		msg.obj = platform.getDb();
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getLifecycle().removeObserver(commonRepository);
		getLifecycle().removeObserver(accountRepository);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = Message.obtain();
		// 101 and 102 never clash with platform codes 1–3, so handleMessage can tell errors and
		// cancels apart from successes.
		msg.what = 101;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
		try {
			dissprogressDialog();
			// Request 8 is the background refresh started by initView, so its failure is not shown
			// to the user; every other code shows the message.
			if (requestCode != 8) {

				WKToast.show(this, msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
		// The progress dialog is closed for every reply before routing: 1 is real name, 3 is bank,
		// 4 is combined, 5 is email, 8 is user info, and other codes are ignored.
		dissprogressDialog();
		switch (requestCode) {
			case 1:
				handleRealNameResponse(result);
				break;
			case 3:

				handleBankResponse(result);
				break;
			case 4:
				handleRealNameAndBankResponse(result);
				break;
			case 5:

				handleEmailResponse(result);
				break;
			case 8:
				handleUserInfoResponse(result);
				refreshAccountDisplay();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the row switch on every return to the screen. In the separate-rows mode it also
		// redraws the real name and bank; unlike refreshAccountDisplay, it clears the bank text to
		// "" and shows the arrow when the bank is unverified. In combined mode the texts are not
		// touched.
		if (sharedManager.get_Is_new_auth() == 0) {
			realnameRow.setVisibility(View.VISIBLE);
			bankRow.setVisibility(View.VISIBLE);
			realnameAndBankRow.setVisibility(View.GONE);
			refreshRealNameDisplay();
			String bankStr = "";
			int bankIconVisibility = View.VISIBLE;
			if (SharedManager.getInstance(this).get_Auth_bank() == 1) {
				bankStr = WKStringUtil.encryptBankNum(sharedManager.getBank());
				bankIconVisibility = View.INVISIBLE;
			}
			bankText.setText(bankStr);
			bankIcon.setVisibility(bankIconVisibility);
		} else {
			realnameRow.setVisibility(View.GONE);
			bankRow.setVisibility(View.GONE);
			realnameAndBankRow.setVisibility(View.VISIBLE);
		}
	}

	public void requestEmailInfo() {
		showLoadingProgressDialog();
		// Requests the same user info as code 8, but code 5 routes the reply to
		// handleEmailResponse, which opens an email screen.
		EmployerApi.getUserInfo(5, hashCode());
	}

	public void requestRealNameAndBankInfo() {
		showLoadingProgressDialog();
		// Request code 4 routes the reply to handleRealNameAndBankResponse.
		EmployerApi.getRealBankInfo(4, hashCode());
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 1-3 carries the authorized platform (QQ, WeChat, Weibo)
		if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
			// Saved before toggleBinding, which reads the user id and token from it.
			platformDb = (PlatformDb) msg.obj;
			toggleBinding("bind");
		} else {
			// Only 101 and 102 are handled here; any other what is ignored, and the method always
			// returns false.
			if (msg.what == 101) {
				dissprogressDialog();
				WKToast.show(this, "授权失败");
			} else if (msg.what == 102) {
				dissprogressDialog();
				WKToast.show(this, "授权取消");
			}
		}
		return false;
	}
}
