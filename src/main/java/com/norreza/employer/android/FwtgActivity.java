/*
 * Hosts a promotion web page in a JavaScript-bridge WebView and answers the page's bridge calls
 * with native sharing, a QR-code popup, image saving and a withdrawal flow. The page is loaded
 * with the stored access token, and every bridge handler except the login one first checks that
 * token, sending the user to login when it is empty. Share calls parse the page's JSON into
 * shareData and then run the same onClick path that the on-screen share buttons use. Most
 * withdrawal steps show a loading dialog and send a numbered request. onRequestSuccess dismisses
 * the dialog and routes the result by that number to a handler, which opens the next screen or
 * starts a further check.
 */
package com.norreza.employer.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.model.ShareData;
import com.norreza.employer.android.parser.BankInfoParser;
import com.norreza.employer.android.parser.ShareParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RealNameBean;
import com.hjq.toast.ToastUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FwtgActivity extends BaseAsyncActivity implements OnClickListener,PlatformActionListener {

	/**
	 * Created from the layout in initView. All bridge handlers are registered on it, and it is
	 * destroyed in onDestroy.
	 */
	private BridgeWebView webView;
	/**
	 * Holds the title, description, link and icon to share. It is null until the page sends share
	 * JSON, and it is null again after a parse failure. Every share case in onClick checks it for
	 * null first.
	 */
	private ShareData shareData;
	private PopupWindow qrPopup;
	private TextView qrShareButton;
	private ImageView qrImageView;
	/**
	 * Cache of the generated QR code. Once it is set, later QR clicks show the popup at once
	 * instead of generating the code again.
	 */
	private Bitmap qrBitmap;
	private SharedManager sharedManager;

	/**
	 * Added as a lifecycle observer in initData and removed in onDestroy. requestRealNameAuth uses
	 * it to load the real-name record.
	 */
	private MyRepository repository = new MyRepository();

	/**
	 * View id of a share button to click again after a request-code 10086 result. A value below 1
	 * means there is no button to replay.
	 */
	private int idTag = 0;
	/**
	 * Set to true once the combined real-name and bank lookup shows an approved record. After
	 * that, checkWithdrawAuth skips the lookup for the rest of this activity's life.
	 */
	private boolean realNameBankReviewed;


	/**
	 * Passed to WithdrawMoneyActivity.start together with withdrawTag. Shown code never changes
	 * either value.
	 */
	int withdrawType = 1;
	String withdrawTag = "";

	/**
	 * Registers this activity as the listener, so onComplete, onError or onCancel receives the
	 * share result. The loading dialog is shown after share() has been called.
	 */
	private void shareWithPlatform(Platform.ShareParams params, String platformName) {
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(this);
		platform.share(params);
		showLoadingProgressDialog();
	}

	private void loadRecruitPage() {
		// The token is URL-encoded before it is appended as a query parameter. If encoding throws,
		// the raw token is appended instead, so the page still loads.
		String accessToken = sharedManager.getUser_Access_Token();

		try {
			webView.loadUrl("https://m.service-hub.example/promote/recruit/?os=android&access_token=" + URLEncoder.encode(accessToken, "UTF-8"));
		} catch (Exception exception) {
			exception.printStackTrace();
			webView.loadUrl("https://m.service-hub.example/promote/recruit/?os=android&access_token=" + accessToken);
		}
	}

	/**
	 * shareData is replaced before its fields are read; a missing key clears it again, so the null
	 * checks in onClick stop the share.
	 */
	private void parseShareData(String jsonString) {
		try {
			// JSON keys map onto ShareData as follows: title to task title, desc to task
			// description, link to url and icon to picurl.
			JSONObject shareJson = new JSONObject(jsonString);
			shareData = new ShareData();
			shareData.setTask_title(shareJson.getString("title"));
			shareData.setTask_desc(shareJson.getString("desc"));
			shareData.setUrl(shareJson.getString("link"));
			shareData.setPicurl(shareJson.getString("icon"));
		} catch (JSONException e) {
			shareData = null;
			e.printStackTrace();
		}
	}

	/**
	 * Sends request code 5. Its result goes to handleWithdrawCheck.
	 */
	private void requestWithdrawCheck() {
		showLoadingProgressDialog();
		EmployerApi.getUserInfo(5, hashCode());
	}

	/**
	 * Status -10086 only dismisses the dialog. Status 1 saves the user data and then reads the
	 * deposit flag. A flag of 0 starts the bank-info request (code 6), and any other value opens
	 * the withdrawal screen directly.
	 */
	private void handleWithdrawCheck(String result) {
		try {
			JSONObject responseJson = new JSONObject(result);
			int status = responseJson.getInt("status");
			if (status == -10086) {
				dissprogressDialog();
				return;
			}

			if (status == 1) {
				JSONObject dataJson = responseJson.getJSONObject("data");
				UserInfoHelper.saveUserInfo(this, dataJson);
				if (sharedManager.get_auth_bank_deposit() == 0) {
					requestWithdrawBankInfo();
				} else {
					WithdrawMoneyActivity.start(this, withdrawType, withdrawTag);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends request code 6. Its result goes to handleNewBankInfo, which opens the bank-binding
	 * screen.
	 */
	private void requestWithdrawBankInfo() {
		showLoadingProgressDialog();
		EmployerApi.getAuthBankInfo(6, hashCode());
	}

	/**
	 * Handles request code 8. On status 1 it saves the refreshed user data and opens the
	 * withdrawal screen. Any other status, or a parse error, does nothing visible.
	 */
	private void handleWithdrawBankInfo(String result) {
		try {
			JSONObject responseJson = new JSONObject(result);
			if (responseJson.getInt("status") == 1) {
				JSONObject dataJson = responseJson.getJSONObject("data");
				UserInfoHelper.saveUserInfo(this, dataJson);
				WithdrawMoneyActivity.start(this, withdrawType, withdrawTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the numbered requests, this uses repository callbacks, so each callback dismisses the
	 * dialog itself instead of relying on onRequestSuccess.
	 */
	private void requestRealNameAuth() {
		showLoadingProgressDialog();

		repository.loadRealName(bean -> {
			dissprogressDialog();
			if (bean.getStatus()) {
				RealNameBean realNameBean = bean.getData();
				Intent intent = new Intent();
				intent.setClass(FwtgActivity.this, RealNameActivity.class);
				// If a real name already exists, the record is passed as the "real" extra so the
				// form can show it. Otherwise the cached name and real-name flag are reset, so the
				// form opens empty.
				if (realNameBean != null && !TextUtil.isEmpty(realNameBean.getRealname())) {
					intent.putExtra("real", realNameBean);
				} else {
					SharedManager.getInstance(FwtgActivity.this).set_Realname("");
					SharedManager.getInstance(FwtgActivity.this).set_Auth_realname(0);
				}
				FwtgActivity.this.startActivity(intent);
			}
			return null;
		}, networkException -> {
			dissprogressDialog();
			FwtgActivity.this.showToast(networkException.getMessage());
			return null;
		});
	}

	/**
	 * Handles request code 9 in the same way as code 8: save the user data on status 1, then open
	 * the withdrawal screen.
	 */
	private void handleWithdrawRealName(String result) {
		try {
			JSONObject responseJson = new JSONObject(result);
			if (responseJson.getInt("status") == 1) {
				JSONObject dataJson = responseJson.getJSONObject("data");
				UserInfoHelper.saveUserInfo(this, dataJson);
				WithdrawMoneyActivity.start(this, withdrawType, withdrawTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the next withdrawal step. With the new-auth flag set, only the combined review gates
	 * the flow. With the old flags, a missing real name comes first and then a missing bank.
	 * Example: new-auth 0, realname 1, bank 1, mobile 1 and security code "1" pass every check and
	 * reach requestWithdrawCheck (code 5).
	 */
	private void checkWithdrawAuth() {
		int requestCode;
		if (sharedManager.get_Is_new_auth() != 0) {
			// An already reviewed user falls through to the mobile and security-code checks below.
			// That is why handleRealNameAndBank can call this method again.
			if (!realNameBankReviewed) {
				requestRealNameAndBank();
				return;
			}
		} else if (sharedManager.get_Auth_realname() != 1) {
			requestRealNameAuth();
			return;
		} else if (sharedManager.get_Auth_bank() != 1) {
			requestWithdrawBankInfo();
			return;
		}

		// Mobile not verified leads to code 8. Security code "0" leads to code 9. Any other
		// security-code value takes the code 5 path, which shows its own dialog.
		if (sharedManager.get_Auth_mobile() == 0) {
			showLoadingProgressDialog();
			requestCode = 8;
		} else if (!sharedManager.getIs_security_code().equals("0")) {
			requestWithdrawCheck();
			return;
		} else {
			showLoadingProgressDialog();
			requestCode = 9;
		}

		EmployerApi.getUserInfo(requestCode, hashCode());
	}

	/**
	 * Handles request code 6. Status 1 parses the bank data and opens NewBankRzActivity with it
	 * and a limit toast. Status -10086 is silently ignored. Any other status shows the server's
	 * msg text.
	 */
	private void handleNewBankInfo(String result) {
		try {
			JSONObject responseJson = new JSONObject(result);
			int status = responseJson.getInt("status");
			if (status == 1) {
				JSONObject dataJson = responseJson.getJSONObject("data");
				BankInfo bankInfo = BankInfoParser.parseBankInfo(dataJson);
				Intent intent = new Intent();
				intent.setClass(FwtgActivity.this, NewBankRzActivity.class);
				intent.putExtra("bankinfo", bankInfo);
				WKToast.show(FwtgActivity.this, getString(R.string.limit));
				startActivity(intent);
			} else if (status == -10086) {

			} else {
				WKToast.show(FwtgActivity.this, responseJson.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initQrPopup() {
		// The popup content is inflated once and reused. qrImageView is filled later by qrHandler.
		// Both popup buttons only dismiss it.
		View qrContentView = getLayoutInflater().inflate(R.layout.layout_account_share_qr_popup, null);
		qrPopup = PopupWindowUtil.getPopupWindow(this, qrContentView);
		qrImageView = qrContentView.findViewById(R.id.iv_share_qr);
		qrContentView.findViewById(R.id.btn_qr_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				qrPopup.dismiss();
			}
		});
		qrContentView.findViewById(R.id.btn_qr_save).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				qrPopup.dismiss();
			}
		});
	}

	/**
	 * Handles request code 7. Approval needs auth_status 1 and realname_new_review 0. A parse
	 * failure leaves realnameAndBank null, so the user is sent to the auth form.
	 */
	private void handleRealNameAndBank(String result) {
		try {
			RealnameAndBank realnameAndBank = null;
			JSONObject object = new JSONObject(result);
			if (object.getInt("status") == 1) {
				JSONObject json = object.getJSONObject("data");
				try {
					realnameAndBank = UserInfoHelper.parseRealnameAndBank(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (realnameAndBank != null && realnameAndBank.getAuth_status() == 1 && realnameAndBank.getRealname_new_review() == 0) {
					// The flag must be set before the recursive call. Otherwise checkWithdrawAuth
					// would send request 7 again and loop.
					realNameBankReviewed = true;
					checkWithdrawAuth();
				} else {
					Intent intent = new Intent();
					intent.setClass(FwtgActivity.this, RealNameAndBankAuthActivity.class);
					if (realnameAndBank != null && realnameAndBank.getRealname() != null && !realnameAndBank.getRealname().isEmpty()) {
						intent.putExtra("realandbank", realnameAndBank);
					} else {
						sharedManager.set_Realname("");
						sharedManager.set_Auth_realname(0);
						sharedManager.set_Auth_bank(0);
						sharedManager.set_Bank("");
					}
					FwtgActivity.this.startActivity(intent);
				}
			} else {
				WKToast.show(FwtgActivity.this, object.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void navigateToLogin() {
		ActivityRouter.openLoginPage(this);
	}


	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webView.requestFocusFromTouch();
		webView.requestFocus();

		// Mixed-content compatibility mode exists only from Lollipop. Older versions keep the
		// WebView default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// LOAD_NO_CACHE makes every load fetch the page from the network, so token-dependent
		// content is not served from cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true); // 允许访问文件
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式

		// The bridge client must be installed for the jsbridge handlers below to receive calls
		// from the page.
		webView.setWebViewClient(new SslBridgeWebViewClient(webView));
		webView.setWebChromeClient(new ProgressWebChromeClient());
		webView.setDefaultHandler(new DefaultHandler());


		// Each handler name is called from the page's JavaScript. The share handlers parse the
		// JSON payload and then click the matching button, so page-started and button-started
		// shares run the same code.
		webView.registerHandler("shareWX", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				parseShareData(data);
				onClick(findViewById(R.id.btn_share_wx));
			}
		});

		webView.registerHandler("shareWXFriends", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				parseShareData(data);
				onClick(findViewById(R.id.btn_share_wxhyq));
			}
		});

		webView.registerHandler("shareQQ", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				parseShareData(data);
				onClick(findViewById(R.id.btn_share_qq));
			}
		});

		webView.registerHandler("shareQRcode", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				parseShareData(data);
				// Looks up the button through its own id, so this reaches the same QR case in
				// onClick.
				onClick(findViewById(qrShareButton.getId()));
			}
		});

		webView.registerHandler("gotoInvite", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				InvitationPosterActivity.Companion.start(FwtgActivity.this);
			}
		});


		webView.registerHandler("gotoWithdrawal", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				checkWithdrawAuth();
			}
		});

		webView.registerHandler("gotoFinancialDetails", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				startActivity(new Intent(FwtgActivity.this, FinanceActivity.class));
			}
		});

		// This is the only handler without an isLogin check, because the login page is exactly
		// what it opens.
		webView.registerHandler("gotoLogin", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				navigateToLogin();
			}
		});

		webView.registerHandler("saveImg", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				if (!isLogin()) {
					return;
				}
				// Both the Base64 image payload and the callback go to saveImage, which reports
				// "true" back to the page after a successful write.
				saveImage(data, function);
			}
		});

	}

	/**
	 * With an empty token it clears the stored user through singleLogin, opens the login page and
	 * returns false. The calling bridge handler then returns without replying to the page.
	 */
	private boolean isLogin() {
		if (!TextUtil.isEmpty(sharedManager.getUser_Access_Token())) {
			return true;
		}
		singleLogin();
		navigateToLogin();
		return false;
	}

	class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView webView, int progress) {
			super.onProgressChanged(webView, progress);
			try {
				if (progress < 100) {
						showLoadingProgressDialog();
				} else {
					dissprogressDialog();

					L.e("url = " + webView.getUrl());

					if (webView.getUrl().contains("record")) {
						setTitleText("邀请记录");
					} else if(webView.getUrl().contains("finance")){
						setTitleText("财务明细");
					}else{
						setTitleText("服务推广");
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	class SslBridgeWebViewClient extends BridgeWebViewClient {

		public SslBridgeWebViewClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
			// reject pages whose certificate cannot be verified
			handler.cancel();
		}
	}



	/**
	 * Starts this activity from any Context. onMessageEvent also uses it to reopen the page.
	 */
	public static void newInstance(Context context) {
		Intent intent = new Intent(context, FwtgActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected int setContentView() {
		return R.layout.activity_fwtg;
	}

	@Override
	public void onClick(View v) {
		// The share cases return early when shareData is null. isClientValid answers
		// asynchronously, so the share parameters are built only inside its callback, after the
		// app is known to be installed.
		switch (v.getId()) {
			case R.id.btn_webview_back:
				onBackPressed();
				break;
			case R.id.btn_share_wx:

				if (shareData == null) {
					WKToast.show(this, "分享数据异常，请稍候再试");
					return;
				}
				Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
				wxPlatform.isClientValid(new ShareSDKCallback<Boolean>() {

					@Override
					public void onCallback(Boolean isValid) {
						if (!isValid) {
							WKToast.show(FwtgActivity.this, "请安装微信客户端");
							return;
						}

						Platform.ShareParams wxShareParams = new Platform.ShareParams();
						wxShareParams.setTitle(shareData.getTask_title());
						wxShareParams.setText(shareData.getTask_desc());
						// WeChat takes the link through setUrl, while the QQ case below uses
						// setTitleUrl for the same value.
						wxShareParams.setUrl(shareData.getUrl());
						wxShareParams.setShareType(Platform.SHARE_WEBPAGE);
						wxShareParams.setImageUrl(shareData.getPicurl());
						shareWithPlatform(wxShareParams, Wechat.NAME);
					}
				});
				break;

			case R.id.btn_share_wxhyq:

				if (shareData == null) {
					WKToast.show(this, "分享数据异常，请稍候再试");
					return;
				}
				Platform wxFriendsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
				wxFriendsPlatform.isClientValid(new ShareSDKCallback<Boolean>() {

					@Override
					public void onCallback(Boolean isValid) {
						if (!isValid) {
							WKToast.show(FwtgActivity.this, "请安装微信客户端");
							return;
						}

						Platform.ShareParams wxFriendsShareParams = new Platform.ShareParams();
						wxFriendsShareParams.setTitle(shareData.getTask_title());
						wxFriendsShareParams.setText(shareData.getTask_desc());
						wxFriendsShareParams.setUrl(shareData.getUrl());
						wxFriendsShareParams.setImageUrl(shareData.getPicurl());
						wxFriendsShareParams.setShareType(Platform.SHARE_WEBPAGE);
						shareWithPlatform(wxFriendsShareParams, WechatMoments.NAME);
					}
				});

				break;

			case R.id.btn_share_qq:

				if (shareData == null) {
					WKToast.show(this, "分享数据异常，请稍候再试");
					return;
				}
				Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
				qqPlatform.isClientValid(new ShareSDKCallback<Boolean>() {

					@Override
					public void onCallback(Boolean isValid) {
						if (!isValid) {
							WKToast.show(FwtgActivity.this, "请安装QQ客户端");
							return;
						}
						Platform.ShareParams qqShareParams = new Platform.ShareParams();
						qqShareParams.setTitle(shareData.getTask_title());
						qqShareParams.setText(shareData.getTask_desc());
						qqShareParams.setTitleUrl(shareData.getUrl());
						qqShareParams.setImageUrl(shareData.getPicurl());
						qqShareParams.setShareType(Platform.SHARE_WEBPAGE);
						shareWithPlatform(qqShareParams, QQ.NAME);
					}
				});


				break;

			case R.id.btn_share_qrcode:

				if (shareData == null) {
					WKToast.show(this, "分享数据异常，请稍候再试");
					return;
				}
				// The first QR click generates a 194 by 194 code for the share URL on a background
				// thread. qrHandler then receives message 1 on success or 0 on failure, so the
				// popup and toast are handled there rather than on the worker thread.
				if (qrBitmap != null) {
					qrPopup.showAtLocation(qrShareButton, Gravity.CENTER, 0, 0);
				} else {
					showLoadingProgressDialog();
					new Thread(new Runnable() {
						public void run() {
							try {
								qrBitmap = WKStringUtil.createCode(FwtgActivity.this, shareData.getUrl(), 194, 194, true);
								qrHandler.sendEmptyMessage(1);
							} catch (Exception e) {
								qrHandler.sendEmptyMessage(0);
								e.printStackTrace();
							}
						}
					}).start();
				}

				break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler qrHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					dissprogressDialog();
					WKToast.show(FwtgActivity.this, "生成二维码失败");
					break;
				case 1:
					dissprogressDialog();
					qrImageView.setImageBitmap(qrBitmap);
					qrPopup.showAtLocation(qrShareButton, Gravity.CENTER, 0, 0);

					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onMessageEvent(EventBusEvent eventBusEvent) {
		super.onMessageEvent(eventBusEvent);
		// Event code 1 closes this screen through the base back handling and starts a new
		// instance. The page is therefore rebuilt and reloaded with the current token.
		if (eventBusEvent.getCode() == 1) {
			super.onBackPressed();
			newInstance(this);
		}
	}



	@Override
	public void onError(Platform platform, int code, Throwable throwable) {
		L.e("i = " + code + "   meg = " + throwable.getMessage());
		WKToast.show(this, "分享失败");
	}

	@Override
	public void onComplete(Platform platform, int code, HashMap<String, Object> result) {
		L.e("code = " + code);
		WKToast.show(this, "分享成功");
	}

	@Override
	public void onCancel(Platform platform, int code) {
		WKToast.show(this, "分享取消");
	}

	@Override
	protected void initView() {
		setTitleText("服务推广");
		findViewById(R.id.btn_webview_back).setOnClickListener(this);
		findViewById(R.id.btn_share_wx).setOnClickListener(this);
		webView = findViewById(R.id.wb_fwtg_webview);
		findViewById(R.id.btn_share_wxhyq).setOnClickListener(this);
		findViewById(R.id.btn_share_qq).setOnClickListener(this);
		qrShareButton = findViewById(R.id.btn_share_qrcode);
		qrShareButton.setOnClickListener(this);
		initQrPopup();
		initWebView();
		loadRecruitPage();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The repository observer and event-bus registration set up here are undone in onDestroy.
		getLifecycle().addObserver(repository);
		EventBusUtils.register(this);
		sharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getLifecycle().removeObserver(repository);
		EventBusUtils.unregister(this);
		if (null != webView) {
			// Destroying the WebView releases its resources once the activity is gone. The null
			// check covers the case where initView never assigned it.
			webView.destroy();
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		if (null != webView) {
			webView.onResume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here also removes a loading dialog that a share or page load left open when
		// another app came to the front.
		dissprogressDialog();
		if (null != webView) {
			webView.onPause();
		}

	}


	@Override
	protected void singleLogin() {
		// Clears the stored user by passing an empty value. isLogin calls this before it opens the
		// login page.
		LoginHelper.updateUser(this, "");
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
		// The dialog is dismissed for every request code before routing, so handlers that show no
		// UI still end the loading state.
		dissprogressDialog();
		JsonUtil.getStatus(result);
		JsonUtil.getMsg(result);
		switch (requestCode) {
			case 8:
				handleWithdrawBankInfo(result);
				break;
			case 9:
				handleWithdrawRealName(result);
				break;
			case 5:// 查询任务提现是否绑定银行卡
				handleWithdrawCheck(result);
				break;
			case 6:
				handleNewBankInfo(result);
				break;
			case 10086:
				// After new share data is parsed, the stored button is clicked again so the
				// pending share continues. An idTag below 1 stops after the parse.
				shareData = ShareParser.parseShareData(result);
				if (idTag < 1) {
					return;
				}
				onClick(findViewById(idTag));
				break;
			case 7:
				handleRealNameAndBank(result);
				break;
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
		dissprogressDialog();
		WKToast.show(this, errorMsg);
	}


	public void saveImage(final String content, final CallBackFunction callBackFunction) {


		// The usage explanation is shown only when the permission is not yet granted. The request
		// below runs in either case.
		if (!XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
			showToast("存储权限使用说明" +
					"\n用于缓存数据信息");
		}

		XXPermissions permissionRequest = XXPermissions.with(this);
		permissionRequest.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
		permissionRequest.request(new OnPermissionCallback() {
			@Override
			public void onGranted(List<String> permissions, boolean all) {
				// The image is decoded and saved only when every requested permission is granted.
				// Decode or save exceptions become a failure toast.
				if (all) {
					try {
						Bitmap bitmap = decodeBase64Image(content);
						saveBitmapToGallery(FwtgActivity.this, bitmap, callBackFunction);
					} catch (Exception e) {
						WKToast.show(FwtgActivity.this, "保存失败");
						e.printStackTrace();
					}

				} else {
					showToast("获取权限成功，部分权限未正常授予");
				}
			}

			@Override
			public void onDenied(List<String> permissions, boolean never) {
				// If the user permanently denied the permission, the system permission screen is
				// opened so it can be granted by hand.
				if (never) {
					showToast("被永久拒绝授权，请手动授予存储权限");
					XXPermissions.startPermissionActivity(FwtgActivity.this, permissions);
				} else {
					showToast("获取存储权限失败");
				}
			}
		});

	}

	public Bitmap decodeBase64Image(String base64String) {
	    // Everything up to and including the first comma is dropped, so "prefix,payload" decodes
	    // only "payload". A string without a comma is decoded whole. BitmapFactory returns null
	    // for bytes that are not an image.
	    String base64Image = base64String.contains(",")
	            ? base64String.substring(base64String.indexOf(",") + 1)
	            : base64String;
	    byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
	    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}

	public void requestRealNameAndBank(){
		showLoadingProgressDialog();
		EmployerApi.getRealBankInfo(7, this.hashCode());
	}

	public static void saveBitmapToGallery(Context context, Bitmap bitmap, CallBackFunction callBackFunction) {
		// Images go into an "employer" folder at the top of external storage. mkdir creates only
		// that one level.
		File dir = new File(Environment.getExternalStorageDirectory(), "employer");
		if (!dir.exists()) {
			dir.mkdir();
		}
		// The name is the current time in milliseconds, so a value of 123456 gives 123456.jpg. Two
		// saves in the same millisecond would share a name.
		String fileName = System.currentTimeMillis() + ".jpg";
		Log.i("mylog", "file:" + fileName);
		File imageFile = new File(dir, fileName);
		try {
			if (bitmap == null) {
				ToastUtils.show("保存失败，请重试");
				return;
			}
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
			// Writes JPEG at quality 85. The page callback receives "true" only after the stream
			// is flushed and closed without an exception.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			callBackFunction.onCallBack("true");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtils.show("保存失败，请重试");
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.show("保存失败，请重试");
		}

		// The media-scanner broadcast for the file path lets gallery apps list the new image.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));

	}



}
