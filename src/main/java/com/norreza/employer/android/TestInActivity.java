/*
 * Sends nine account and payment requests to EmployerApi from buttons and handles their replies.
 * onClick gives each button's request its own request code from 1 to 9, after showing a loading
 * dialog. onRequestSuccess switches on that code, parses the JSON body and either opens the
 * returned page through PayLauncher or shows a message. A tenth button opens a fixed page
 * directly, with no request.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.widget.WKToast;

import org.json.JSONObject;

import com.norreza.employer.android.api.EmployerApi;

public class TestInActivity extends BaseAsyncActivity implements OnClickListener{

	/**
	 * Set in initData before any click, so onClick can read the user's details from it.
	 */
	private SharedManager sharedManager;
	
	@Override
	protected int setContentView() {
		return R.layout.testlayout;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		sharedManager = SharedManager.getInstance(this);
	}

	@Override
	protected void initView() {
		setTitleText("测试入口");
		findViewById(R.id.zhuce).setOnClickListener(this);
		findViewById(R.id.chongzhi).setOnClickListener(this);
		findViewById(R.id.bangding).setOnClickListener(this);
		findViewById(R.id.zhifu).setOnClickListener(this);
		findViewById(R.id.tixian).setOnClickListener(this);
		
		findViewById(R.id.shouquan).setOnClickListener(this);
		findViewById(R.id.zhuanzhangshenhe).setOnClickListener(this);
		findViewById(R.id.chaxunyue).setOnClickListener(this);
		findViewById(R.id.dongjiezijin).setOnClickListener(this);
		findViewById(R.id.zhifubao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.zhuce://开户注册
			showLoadingProgressDialog();
			// This call and bindBankCard draw user details from SharedManager. Every other
			// argument across the requests is a fixed literal.
			EmployerApi.registerAccount(sharedManager.getUser_Id(), sharedManager.get_phone(), 1, hashCode());
			break;
		case R.id.chongzhi://充值
			showLoadingProgressDialog();
			EmployerApi.recharge("1512", "200", 2, hashCode());
			break;
		case R.id.bangding://绑定银行卡
			showLoadingProgressDialog();
			EmployerApi.bindBankCard(sharedManager.getRealname(), "1512", "123456789012345678", "6222000000000000000",3, hashCode());
			break;
		case R.id.zhifu://支付 
			showLoadingProgressDialog();
			EmployerApi.pay("200", "1512", "0", "1", 4, hashCode());
			break;
		case R.id.tixian://提现
			showLoadingProgressDialog();
			EmployerApi.withdraw("200", "1512", 5, hashCode());
			break;
		case R.id.shouquan://授权
			showLoadingProgressDialog();
			EmployerApi.authorize("1512", 6, hashCode());
			break;
		case R.id.zhuanzhangshenhe://转账审核
			showLoadingProgressDialog();
			EmployerApi.auditTransfer("200", "1512", "order_1-11-111470712823", 7, hashCode());
			break;
		case R.id.chaxunyue://余额查询
			showLoadingProgressDialog();
			EmployerApi.queryBalance("1512", 8, hashCode());
			break;
		case R.id.dongjiezijin://冻结资金
			showLoadingProgressDialog();
			EmployerApi.freezeFunds("200", "1512", 9, hashCode());
			break;
		case R.id.zhifubao:
			// No request is made here, so no loading dialog is shown and onRequestSuccess is never
			// reached.
			PayLauncher.startWebPage(this, "https://qr.alipay.com/YOUR_QR_CODE", "支付宝", "aaaa", 0);
			break;

		default:
			break;
		}
	}
	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this, "");
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
		// Each case dismisses the loading dialog first. On status 1 with a data object holding url
		// and urlBack, it opens that page with a title specific to the case. Any other status
		// shows msg.
		switch (requestCode) {
		case 1:
			dissprogressDialog();
			try {				
				JSONObject jsonObject=new JSONObject(result);
				// getInt, getJSONObject and getString throw JSONException on a missing key. An
				// absent status, data, url or msg therefore ends in the catch and the generic
				// failure toast.
				if (jsonObject.getInt("status")==1) {
					JSONObject data=jsonObject.getJSONObject("data");
					PayLauncher.startWebPage(this, data.getString("url"), "注册", data.getString("urlBack"), 0);
				}else {
					WKToast.show(this, jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				WKToast.show(this, "获取信息失败");
			}
			break;
		case 2:
			dissprogressDialog();
			try {				
				JSONObject jsonObject=new JSONObject(result);
				if (jsonObject.getInt("status")==1) {
					JSONObject data=jsonObject.getJSONObject("data");
					PayLauncher.startWebPage(this, data.getString("url"), "充值", data.getString("urlBack"), 0);
				}else {
					WKToast.show(this, jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				WKToast.show(this, "获取信息失败");
			}
			break;
		case 3:
			dissprogressDialog();
			try {				
				JSONObject jsonObject=new JSONObject(result);
				if (jsonObject.getInt("status")==1) {
					// Code 3 opens no page and shows msg whatever status comes back.
					WKToast.show(this, jsonObject.getString("msg"));
				}else {
					WKToast.show(this, jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				WKToast.show(this, "获取信息失败");
			}
			break;
			case 4:
				dissprogressDialog();
				try {				
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getInt("status")==1) {
						JSONObject data=jsonObject.getJSONObject("data");
						PayLauncher.startWebPage(this, data.getString("url"), "转账", data.getString("urlBack"), 0);
					}else {
						WKToast.show(this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					WKToast.show(this, "获取信息失败");
				}
				break;
			case 5:
				dissprogressDialog();
				try {				
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getInt("status")==1) {
						JSONObject data=jsonObject.getJSONObject("data");
						PayLauncher.startWebPage(this, data.getString("url"), "提现", data.getString("urlBack"), 0);
					}else {
						WKToast.show(this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					WKToast.show(this, "获取信息失败");
				}
				break;
			case 6:
				dissprogressDialog();
				try {				
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getInt("status")==1) {
						JSONObject data=jsonObject.getJSONObject("data");
						PayLauncher.startWebPage(this, data.getString("url"), "授权", data.getString("urlBack"), 0);
					}else {
						WKToast.show(this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					WKToast.show(this, "获取信息失败");
				}
				break;
			case 7:
				dissprogressDialog();
				try {				
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getInt("status")==1) {
						JSONObject data=jsonObject.getJSONObject("data");
						PayLauncher.startWebPage(this, data.getString("url"), "转账审核", data.getString("urlBack"), 0);
					}else {
						WKToast.show(this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					WKToast.show(this, "获取信息失败");
				}
				break;
			case 8:
				dissprogressDialog();
				try {				
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getInt("status")==1) {
						JSONObject data=jsonObject.getJSONObject("data");
						// The balance string is parsed to an integer and divided by 100, dropping
						// any remainder. For example, "12345" gives 123 and "99" gives 0.
						int money=Integer.valueOf(data.getString("availableBalance"))/100;
						WKToast.show(this, jsonObject.getString("msg")+"   余额为 :"+money+" 元");
					}else {
						WKToast.show(this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Every case tells the user about a parse failure; here that includes a
					// non-numeric balance throwing NumberFormatException.
					WKToast.show(this, "获取信息失败");
				}
				break;
			case 9:
				dissprogressDialog();
				try {				
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.getInt("status")==1) {
						JSONObject data=jsonObject.getJSONObject("data");
						PayLauncher.startWebPage(this, data.getString("url"), "冻结资金", data.getString("urlBack"), 0);
					}else {
						WKToast.show(this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					WKToast.show(this, "获取信息失败");
				}
				break;
		default:
			break;
		}
		
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String errMessage) {
		
		
	}

}
