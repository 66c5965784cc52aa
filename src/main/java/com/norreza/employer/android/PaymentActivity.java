/*
 * Runs the order payment screen: it loads the order detail and the account balance, shows the
 * payment channels the order allows, and pays through the one the user picks. The pay button runs
 * startPayByChannel, which sets payScene (1 balance, 2 AliPay, 3 bank card, 5 YsfPay) and calls
 * requestPay, after a password or real-name check where one is needed. handlePayResult then
 * branches on that same payScene: it either finishes a balance payment or hands the returned data
 * to PayLauncher. When the external payment returns, onActivityResult asks the server about
 * chargeId, and onRequestSuccess shows success or sends the user home.
 */
package com.norreza.employer.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.OrderDetData;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.GsonUtil;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.employer.android.util.RealNameAuthHelper;
import com.norreza.employer.android.widget.popupwindow.SetPayPwdTipPopupWindow;
import com.norreza.epwk_lib.AllowPayType;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.PayChannel;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.PayPasswordCheckUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.EpPasswordInputDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONObject;

public final class PaymentActivity extends BaseAsyncActivity implements View.OnClickListener {

	/**
	 * Single shared launcher; its private constructor means this screen is started only through
	 * start or startWithTask.
	 */
	public static final PaymentLauncher launcher = new PaymentLauncher();
	/**
	 * Request codes for the pay request and the three charge queries; 996 to 999 stay apart from
	 * codes 1 and 2, which onRequestSuccess uses for the order and balance replies.
	 */
	private final int REQ_PASSWORD_PAY;
	private final int REQ_ALIPAY_RESULT;
	private final int REQ_UNION_RESULT;
	private final int REQ_OTHER_RESULT;
	private Context context;
	private String orderId;
	private String taskId;
	private int fromSource;
	/**
	 * Sent with every pay request; only the bank-card branch of startPayByChannel sets it, to
	 * debit_card or credit_card.
	 */
	private String channelCode = "";
	private WkRelativeLayout loadingView;

	private View btnBalance;
	private View btnAlipay;
	private View btnYsfpay;
	private View btnUnPay;

	private TextView tvBalance;
	private TextView tvNoBalance;
	private TextView tvCheckStateAliPay;
	private TextView tvCheckStateYsfPay;
	private TextView tvCheckStateBalance;

	private LinearLayout llChuxuXinyong;
	private ImageView ivUpDown;
	private LinearLayout llChuxu;
	private TextView tvCheckStateUnPayChuxu;
	private LinearLayout llXinyong;
	private TextView tvCheckStateUnPayXinyong;

	private TextView tvPayMoney;
	private TextView tvPayBtn;
	private LinearLayout llPaymentResult;
	private LinearLayout llPaymentLayout;
	private TextView tvCheck;
	private TextView tvHome;

	/**
	 * Filled by parsePayAmount: payAmountText is the server string shown on screen, and payAmount
	 * is its numeric form, used for the balance comparisons.
	 */
	private double payAmount;
	private String payAmountText;
	private double balance;
	/**
	 * Set once a balance reply has been handled, so handleOrderDetail compares only against a
	 * loaded balance.
	 */
	private boolean balanceLoaded;
	/**
	 * Charge identifier saved from the pay reply; onActivityResult sends it to query the final
	 * payment outcome.
	 */
	private String chargeId;
	private PayChannel payChannel;
	/**
	 * Chosen in startPayByChannel and read back by handlePayResult to pick how the pay reply is
	 * handled.
	 */
	private int payScene;
	/**
	 * Narrowed by the order's type in handleOrderDetail; applyPayTypeVisibility turns it into
	 * visible buttons and a default channel.
	 */
	private AllowPayType payType = AllowPayType.PAY_TYPE_ALL;

	//订单详情中返回的参数，1：银联官网
	private int isUnionPayOfficial = 1;

	/**
	 * Holds the confirm dialog built most recently, so its button listeners can dismiss it.
	 */
	private EpDialog dialog;
	/**
	 * 支付密码提示弹框懒加载
	 */
	private final Lazy pwdTipPopupLazy = LazyKt.lazy(new PayPwdTipFactory(this));

	public PaymentActivity() {
		REQ_PASSWORD_PAY = 996;
		REQ_ALIPAY_RESULT = 997;
		REQ_UNION_RESULT = 998;
		REQ_OTHER_RESULT = 999;
	}

	public static final class PaymentLauncher {
		private PaymentLauncher() {
		}

		/**
		 * Opens the screen without task_id or from, so initView sees a null taskId and a
		 * fromSource of 0, and a successful payment simply finishes.
		 */
		public final void start(Context context, String orderId) {
			Intent intent = new Intent(context, PaymentActivity.class);
			intent.putExtra("order_id", orderId);
			context.startActivity(intent);
		}

		/**
		 * With a task id or a fromSource of 1, a successful payment shows the result layout with
		 * its check-task and home buttons instead of finishing; fromSource 1 also sends back
		 * presses to HomeActivity.
		 */
		public final void startWithTask(Context context, String orderId, String taskId, int fromSource) {
			Intent intent = new Intent(context, PaymentActivity.class);
			intent.putExtra("order_id", orderId);
			intent.putExtra("task_id", taskId);
			intent.putExtra("from", fromSource);
			context.startActivity(intent);
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_payment;

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		context = this;
		// The order id is required; without it the screen closes before any view is bound or any
		// request is sent.
		orderId = getIntent().getStringExtra("order_id");
		if (TextUtil.isEmpty(orderId)) {
			showToast("订单信息异常");
			finish();
			return;
		}

		taskId = getIntent().getStringExtra("task_id");
		fromSource = getIntent().getIntExtra("from", 0);

		setTitleText("订单支付");
		setBackBtnVisibility(View.VISIBLE);

		bindViews();
		bindListeners();
		// Views must be bound before listeners, and both before loadOrderInfo, whose replies
		// update those views.
		loadOrderInfo();
	}

	private void bindViews() {
		loadingView = (WkRelativeLayout) findViewById(R.id.load_layout);

		btnBalance = findViewById(R.id.rly_btn_balance);
		btnAlipay = findViewById(R.id.rly_btn_alipay);
		btnYsfpay = findViewById(R.id.rly_btn_ysfpay);
		btnUnPay = findViewById(R.id.rly_btn_un_pay);

		tvBalance = (TextView) findViewById(R.id.tv_balance);
		tvNoBalance = (TextView) findViewById(R.id.tv_no_balance);
		tvCheckStateAliPay = (TextView) findViewById(R.id.tv_check_state_alipay);
		tvCheckStateYsfPay = (TextView) findViewById(R.id.tv_check_state_ysfpay);

		llChuxuXinyong = (LinearLayout) findViewById(R.id.ll_chuxu_xinyong);
		ivUpDown = (ImageView) findViewById(R.id.iv_up_down);
		llChuxu = (LinearLayout) findViewById(R.id.ll_chuxu);
		tvCheckStateUnPayChuxu= (TextView) findViewById(R.id.tv_check_state_un_pay_chuxu);
		llXinyong = (LinearLayout) findViewById(R.id.ll_xinyong);
		tvCheckStateUnPayXinyong= (TextView) findViewById(R.id.tv_check_state_un_pay_xinyong);

		tvCheckStateBalance = (TextView) findViewById(R.id.tv_check_state_balance);

		tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
		tvPayBtn = (TextView) findViewById(R.id.tv_btn_pay);

		llPaymentResult = (LinearLayout) findViewById(R.id.llPayResultLayout);
		llPaymentLayout = (LinearLayout) findViewById(R.id.llPayLayout);
		tvCheck = (TextView) findViewById(R.id.tvCheckTask);
		tvHome = (TextView) findViewById(R.id.tvHome);

	}

	private void bindListeners() {
		// Retry reruns both the order request and the balance request.
		loadingView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
			@Override
			public final void onReTryClick() {
				loadOrderInfo();
			}
		});

		btnBalance.setOnClickListener(this);
		btnAlipay.setOnClickListener(this);
		btnYsfpay.setOnClickListener(this);
		btnUnPay.setOnClickListener(this);
		tvPayBtn.setOnClickListener(this);
		llChuxu.setOnClickListener(this);
		llXinyong.setOnClickListener(this);

		tvCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts event 7 before opening the task detail, then closes this screen.
				EventBusUtils.sendEvent(new EventBusEvent(7));
				TaskDetailActivity.start(PaymentActivity.this, taskId);
				finish();
			}
		});

		tvHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaymentActivity.this, HomeActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Puts the loading layout into its loading state and sends both requests. onRequestSuccess
	 * handles the replies separately (code 1 for order detail, code 2 for balance), so each
	 * handler compares balance with payAmount, and balanceLoaded tells the order handler whether a
	 * balance has arrived.
	 */
	private void loadOrderInfo() {
		loadingView.loadState();
		EmployerApi.submitShopping(orderId,1,hashCode());
		EmployerApi.updateCash(2,hashCode());
	}


	@Override
	public void onClick(View btn){
		if (btn == null){
			throw new NullPointerException();
		}
		switch (btn.getId()){
			// Each channel row first clears all check marks, so only one channel shows as
			// selected, and then records its channel.
			case R.id.rly_btn_balance:
				resetCheckStates();
				payChannel = PayChannel.Balance;
				tvCheckStateBalance.setSelected(true);
				break;
			case R.id.rly_btn_alipay:
				resetCheckStates();
				tvCheckStateAliPay.setSelected(true);
				payChannel = PayChannel.AliPay;
				break;
			case R.id.rly_btn_ysfpay:
				resetCheckStates();
				tvCheckStateYsfPay.setSelected(true);
				payChannel = PayChannel.YsfPay;
				break;
			case R.id.rly_btn_un_pay:
				// The bank-card row only expands or collapses its debit and credit sub-rows; the
				// card type is picked in the ll_chuxu and ll_xinyong cases.
				if (llChuxuXinyong.getVisibility() == View.VISIBLE){
					llChuxuXinyong.setVisibility(View.GONE);
					ivUpDown.setImageResource(R.mipmap.sel_ysf_down);
				}else {
					llChuxuXinyong.setVisibility(View.VISIBLE);
					ivUpDown.setImageResource(R.mipmap.sel_ysf_up);
				}

				break;
			case R.id.ll_chuxu:
				resetCheckStates();
				tvCheckStateUnPayChuxu.setSelected(true);
				payChannel = PayChannel.UnPayChuxu;
				break;
			case R.id.ll_xinyong:
				resetCheckStates();
				tvCheckStateUnPayXinyong.setSelected(true);
				payChannel = PayChannel.UnPayXinyong;
				break;
			case R.id.tv_btn_pay:{
				if (payChannel == null){
					WKToast.show(context, "请选择支付方式");
					return;
				}
				// Only the balance channel is checked here. If the stored is_security_code
				// converts to below 1, for example "0", the set-password popup is shown. Otherwise
				// a balance of 50.0 against an amount of 80.0 stops with an insufficient-balance
				// toast. Other channels go straight to startPayByChannel.
				boolean verifyPass = true;
				if (payChannel == PayChannel.Balance) {
					SharedManager sharedManager = SharedManager.getInstance(PaymentActivity.this);
					if (TypeConversionUtil.stringToInteger(sharedManager.getIs_security_code()) < 1) {
						verifyPass = false;
						getPwdTipPopup().showPopupWindow();
					} else {
						if (balance < payAmount) {
							verifyPass = false;
							showToast("账户余额不足");
						}
					}
				}
				if (verifyPass)
				{
					startPayByChannel();
				}
				break;
			}
			default:
				finish();
				break;
		}
	}


	private SetPayPwdTipPopupWindow getPwdTipPopup() {
		return (SetPayPwdTipPopupWindow) pwdTipPopupLazy.getValue();
	}

	/**
	 * 检查支付密码
	 */
	private void checkPayPassword() {


		// Shows the password input through PayPasswordCheckUtil. passwordTrue sends the entered
		// code as the pay password, cancel asks for confirmation before closing the input, and
		// forget opens FindSafetyCodeActivity with type 1.
		PayPasswordCheckUtil.payPasswordCheck(this, new PayPasswordCheckUtil.OnPayInputPasswordListener() {
			@Override
			public void onCancle(EpPasswordInputDialog epPasswordInputDialog) {
				showExitConfirmDialog(epPasswordInputDialog);
			}

			@Override
			public void onForget() {
				dissprogressDialog();
				Intent intent = new Intent(PaymentActivity.this, FindSafetyCodeActivity.class);
				intent.putExtra("type", 1);
				UIHelperUtil.startActivity(PaymentActivity.this, intent);
			}

			@Override
			public void passwordFalse() {
				dissprogressDialog();
			}

			@Override
			public void passwordTrue(String code, String md5) {
				showLoadingProgressDialog();
				requestPay(code);
			}
		});

	}


	/**
	 * payScene and channelCode must be set before the request, because requestPay sends them and
	 * handlePayResult later switches on payScene.
	 */
	private void startPayByChannel(){
		if (payChannel != null){
			switch (payChannel){
				case Balance:
					payScene = 1;
					checkPayPassword();
					break;
				case AliPay:
					payScene = 2;
					requestAliPay();
					break;
				case YsfPay:
					payScene = 5;
					requestYsfPay();
					break;
				case UnPayChuxu:
				case UnPayXinyong:
					payScene = 3;
					// UnPayChuxu sends debit_card and UnPayXinyong sends credit_card.
					channelCode = payChannel == PayChannel.UnPayChuxu ? "debit_card":"credit_card";
					// Bank-card payment requires real-name authentication; only onAuthPassed goes
					// on to the pay request, and it sends an empty password.
					checkRealName();
					break;
			}
		}
	}

	private void checkRealName() {
		RealNameAuthHelper.getInstance().checkAuth(this, new RealNameAuthHelper.AuthCallback() {
			@Override
			public void onAuthPassed() {
				showLoadingProgressDialog();
				requestPay("");
			}

			@Override
			public void onAuthInfo(Object data) {
				dissprogressDialog();
				showToast("请先进行实名认证");
			}

			@Override
			public void onAuthFail(String msg) {
				dissprogressDialog();
				showToast(msg);
			}
		});
	}



	/**
	 * 支付宝支付
	 *
	 */
	private void requestAliPay(){
		// AliPay and YsfPay need no password, so they send the pay request with an empty one;
		// startPayByChannel has already set their payScene.
		requestPay("");
	}

	/**
	 * 云闪付支付
	 *
	 */
	private void requestYsfPay(){
		requestPay("");
	}

	private void handleOrderDetail(String json) {

		// Status 1 with a non-empty order_info list fills the screen, and status 1 with no items
		// shows the no-data state; any other status shows a toast and closes the screen.
		int status = JsonUtil.getStatus(json);
		String errorMsg = JsonUtil.getMsg(json);
		if (status == 1)
		{

			OrderDetData orderDetData = GsonUtil.getObjectFromGson(JsonUtil.getDataObjectJson(json), OrderDetData.class);
			if (orderDetData != null && orderDetData.getOrder_info() != null && orderDetData.getOrder_info().size() > 0)
			{
				loadingView.loadSuccess();
				// Order type 1 allows only balance, type 2 forbids balance, and any other type
				// allows all channels.
				if (orderDetData.getType() == 1){
					payType = AllowPayType.PAY_TYPE_ONLY_BALANCE;
				}else if (orderDetData.getType() == 2){
					payType = AllowPayType.PAY_TYPE_FORBID_BALANCE;
				}else {
					payType = AllowPayType.PAY_TYPE_ALL;
				}
				parsePayAmount(orderDetData.getSum());
				// The balance reply may already have been handled; if it has not, refreshBalance
				// makes this comparison when it arrives.
				if (balanceLoaded) {
					tvNoBalance.setVisibility(balance < payAmount ? View.VISIBLE : View.GONE);
				}
				// Must be set before applyPayTypeVisibility, which reads it to show or hide the
				// YsfPay button.
				isUnionPayOfficial = orderDetData.getIs_unionpay_official();
				applyPayTypeVisibility();
			}
			else
			{
				showToast(errorMsg);
				loadingView.loadNoData();
			}
		}
		else
		{
			showToast(errorMsg);
			finish();
		}

	}


	/**
	 * For "12.50", payAmountText becomes "12.50" and payAmount becomes 12.5. An empty amount shows
	 * a toast and leaves both fields unchanged, while a NumberFormatException keeps the new text
	 * but not the number. Only the success path returns before the toast.
	 */
	private void parsePayAmount(String amount) {
		String errorMsg = "";
		if (TextUtil.isEmpty(amount)){
			errorMsg = "支付金额不能为空";
		}else{
			payAmountText = amount;
			try{
				payAmount = TypeConversionUtil.stringToDouble(amount);
				return;
			}catch (NumberFormatException e){
				errorMsg = "支付金额参数异常";
			}
		}
		WKToast.show(context, errorMsg);
	}

	/**
	 * Clears every channel check mark, including balance, so the caller can then select exactly
	 * one.
	 */
	private void resetCheckStates(){
		tvCheckStateAliPay.setSelected(false);
		tvCheckStateYsfPay.setSelected(false);

		tvCheckStateUnPayChuxu.setSelected(false);
		tvCheckStateUnPayXinyong.setSelected(false);
		tvCheckStateBalance.setSelected(false);
	}

	private void applyPayTypeVisibility(){
		// The YsfPay button follows isUnionPayOfficial first; the payType switch below may hide it
		// again, because ONLY_BALANCE hides every non-balance button.
		if (isUnionPayOfficial == 1) {
			btnYsfpay.setVisibility(View.VISIBLE);
		} else {
			btnYsfpay.setVisibility(View.GONE);
		}

		switch (payType){
			case PAY_TYPE_ONLY_BALANCE:
				btnBalance.setVisibility(View.VISIBLE);
				btnAlipay.setVisibility(View.GONE);
				btnYsfpay.setVisibility(View.GONE);
				btnUnPay.setVisibility(View.GONE);
				// Each allowed type preselects a default channel, so the pay button works without
				// a tap on a channel row.
				payChannel = PayChannel.Balance;
				tvCheckStateBalance.setSelected(true);
				break;
			case PAY_TYPE_FORBID_BALANCE:
				btnBalance.setVisibility(View.GONE);
				btnAlipay.setVisibility(View.VISIBLE);
				btnUnPay.setVisibility(View.VISIBLE);
				payChannel = PayChannel.AliPay;
				tvCheckStateAliPay.setSelected(true);
				break;
			case PAY_TYPE_ALL:
				btnBalance.setVisibility(View.VISIBLE);
				btnAlipay.setVisibility(View.VISIBLE);
				btnUnPay.setVisibility(View.VISIBLE);
				payChannel = PayChannel.Balance;
				tvCheckStateBalance.setSelected(true);
				break;
			default:
				// With no recognised type, no channel is preselected and the amount text is left
				// unset.
				WKToast.show(context, "请先设置允许支付方式");
				return;
		}
		tvPayMoney.setText(payAmountText);
	}



	/**
	 * Sends payScene, channelCode and the password (empty for non-balance channels) under
	 * REQ_PASSWORD_PAY, so the reply reaches handlePayResult through onRequestSuccess.
	 */
	private void requestPay(String password){
		showLoadingProgressDialog();
		EmployerApi.payOrder(orderId, payScene, channelCode,password,REQ_PASSWORD_PAY,hashCode());
	}

	private void handlePayResult(String json) {
		int status = JsonUtil.getStatus(json);
		if (status == 1) {
			// Branches on the payScene chosen in startPayByChannel. Scene 1 is settled by this
			// reply, while scenes 2, 3 and 5 hand the returned data to PayLauncher and wait for
			// onActivityResult.
			switch (payScene) {
				case 1:
					showToast("支付成功");
					EventBusUtils.sendEvent(new EventBusEvent(4));
					// A task-related payment (fromSource 1 or a task id) shows the result layout;
					// otherwise the screen closes.
					if (fromSource == 1 || !TextUtils.isEmpty(taskId)){
						llPaymentResult.setVisibility(View.VISIBLE);
						llPaymentLayout.setVisibility(View.GONE);
					}else {
						finish();
					}

					break;
				case 2:
					// For AliPay, the msg field of the reply is kept as the charge id that
					// onActivityResult uses later.
					chargeId = JsonUtil.getMsg(json);
					handleAliPayResponse(json);
					break;
				case 3:
					handleOtherPayResponse(json);

					break;
				case 5:
					handleUnionPayResponse(json);
					break;
			}
		} else {
			String errMsg = JsonUtil.getMsg(json);
			// A message mentioning 支付密码 offers re-entry or password recovery; the re-enter button
			// is hidden when the message also contains 不可.
			if (errMsg.contains("支付密码")){
				dialog = new EpDialog(PaymentActivity.this).setRootView(R.layout.layout_epdialog)
						.setOntsideCanclable(true).setText(R.id.tv_content, errMsg)
						.setText(R.id.btn_positive, "重新输入")
						.setViewVisiable(R.id.btn_positive, !errMsg.contains("不可")).setText(R.id.btn_negative, "忘记密码")
						.setOnClickListener(R.id.btn_positive, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								checkPayPassword();
								dialog.dismiss();
							}
						}).setOnClickListener(R.id.btn_negative, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(PaymentActivity.this, FindSafetyCodeActivity.class);
								intent.putExtra("type", 1);
								UIHelperUtil.startActivity(PaymentActivity.this, intent);
								dialog.dismiss();
							}
						});

				dialog.show();




			} else {
				// Any other failure shows the message, sets both home tabs to 3 and opens
				// HomeActivity.
				showToast(JsonUtil.getMsg(json));
				WkApplication.homeTab = 3;
				WkApplication.homeSubTab = 3;
				startActivity(new Intent(PaymentActivity.this, HomeActivity.class));
			}
		}
	}




	private void handleAliPayResponse(String strResult){
		// Any JSON error dismisses the progress dialog and ends the flow.
		try {
			JSONObject obj = new JSONObject(strResult);
			int status = obj.getInt("status");
			if (status != 1) {
				WKToast.show(this, obj.getString("msg"));
				return;
			}
			// The data string is passed unchanged to PayLauncher as the AliPay order info; an
			// empty one starts nothing.
			String orderInfo = obj.getString("data");
			if (!TextUtils.isEmpty(orderInfo)) {
				PayLauncher.startAlipayPay(this, orderInfo, "订单支付",payScene);
			}

		} catch (Exception e) {
			dissprogressDialog();
			e.printStackTrace();
		}
	}

	private void handleOtherPayResponse(String strResult) {
		try {
			JSONObject obj = new JSONObject(strResult);
			int status = obj.getInt("status");
			if (status != 1) {
				WKToast.show(this, obj.getString("msg"));
				return;
			}
			// A missing charge_id is tolerated here and leaves chargeId as it was. pay_mode and
			// info below are required; without them the outer catch dismisses the progress dialog.
			try {
				JSONObject dataObj = obj.getJSONObject("data");
				chargeId = dataObj.getString("charge_id");
			} catch (Exception ignored) {
				 ignored.printStackTrace();
			}
			PayLauncher.startPayByChannel(this, obj.getJSONObject("data").getString("pay_mode"), obj.getJSONObject("data").getString("info"), "订单支付",payScene);
		} catch (Exception e) {
			dissprogressDialog();
			e.printStackTrace();
		}
	}


	private void handleUnionPayResponse(String strResult){
		try {
			JSONObject obj = new JSONObject(strResult);
			JSONObject dataObj = obj.getJSONObject("data");
			int status = obj.getInt("status");
			if (status != 1) {
				WKToast.show(this, obj.getString("msg"));
				return;
			}
			// Both tn and charge_id must be present, or the outer catch ends the flow; an empty tn
			// starts no payment.
			String tn = dataObj.getString("tn");

			Log.i("mylog", "TN" + tn);

			chargeId = dataObj.getString("charge_id");
			if (!TextUtils.isEmpty(tn)) {
				PayLauncher.startUnionPay(this, tn, "订单支付",payScene);
			}
		} catch (Exception e) {
			dissprogressDialog();
			e.printStackTrace();
		}


	}



	private void showBalance(String strBalance){
		final String BALANCE_MINIMUM_VALUE = "0.000";
		// An empty balance string is displayed as 0.000; for "35.5" the label reads 余额：¥35.5.
		String tempBalance = TextUtil.isEmpty(strBalance) ? BALANCE_MINIMUM_VALUE : strBalance;
		balance = TypeConversionUtil.stringToDouble(strBalance);
		tvBalance.setText(String.format("余额：¥%s", tempBalance));
	}

	/**
	 * On status 1, stores the server balance in SharedManager, then always shows the cached value,
	 * so a failed or malformed reply falls back to the last stored balance.
	 */
	private void refreshBalance(String json){
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.getInt("status") == 1) {
				JSONObject dataObj = obj.getJSONObject("data");
				String serverBalance = dataObj.getString("balance");
				SharedManager.getInstance(BaseApplication.getContext()).set_Balance(serverBalance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String cachedBalance = SharedManager.getInstance(BaseApplication.getContext()).getBalance();
		showBalance(cachedBalance);
		// Marks the balance as known so a later handleOrderDetail also compares it; for example, a
		// balance of 50.0 against 80.0 shows the insufficient-balance notice.
		balanceLoaded = true;
		//显示账户余额不足
		if (balance < payAmount){
			tvNoBalance.setVisibility(View.VISIBLE);
		}else{
			tvNoBalance.setVisibility(View.GONE);
		}
	}

	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this, "");
	}

	/**
	 * 常规网络请求返回的数据放在此方法中
	 *
	 * @param tag             请求时传递的标识参数，用来区分请求。
	 * @param responseString  请求成功返回的数据
	 */
	@Override
	public void onRequestSuccess(int requestCode, String data, String decodedData,
								 HttpResult.HttpResultLoadState loadState, String tag) {
		// The progress dialog is dismissed for every reply before the reply is routed by request
		// code.
		dissprogressDialog();
		if (requestCode == 1) {
			handleOrderDetail(data);
		} else if (requestCode == 2) {
			refreshBalance(data);
		}
		else if (requestCode == REQ_PASSWORD_PAY){
			if (data == null) {
				throw new NullPointerException();
			}
			handlePayResult(data);
		}
		else if (requestCode == REQ_ALIPAY_RESULT || requestCode == REQ_UNION_RESULT || requestCode == REQ_OTHER_RESULT){
			String text;
			if (JsonUtil.getStatus(data) == 1){
				text = "支付成功";
				showToast(text);
				EventBusUtils.sendEvent(new EventBusEvent(4));
				if (fromSource == 1 || !TextUtils.isEmpty(taskId)){
					llPaymentResult.setVisibility(View.VISIBLE);
					llPaymentLayout.setVisibility(View.GONE);
				}else {
					finish();
				}
			}else{
				text = JsonUtil.getMsg(data);
				showToast(text);
				WkApplication.homeTab = 3;
				WkApplication.homeSubTab = 3;
				startActivity(new Intent(PaymentActivity.this, HomeActivity.class));
			}
		}
	}

	/**
	 * 常规请求失败返回的数据在此方法中出现
	 *
	 * @param tag     请求时传递的标识参数，用来区分请求。
	 */
	@Override
	public void onRequestFail(int requestCode,HttpResult.HttpResultStatus status,
							  HttpResult.HttpResultLoadState loadState, String errorMessage) {
		dissprogressDialog();
		// An order-detail failure shows the load-failed state, from which the retry listener
		// reloads both requests.
		if (requestCode == 1) {
			showToast(errorMessage);
			loadingView.loadFail();
		}
		else if (requestCode == REQ_PASSWORD_PAY)
		{
			// Password-related pay failures get the same re-enter or recover dialog as in
			// handlePayResult; other failures only show a toast.
			if (!errorMessage.contains("支付密码")){
				showToast(errorMessage);
				return;
			}
			dialog = new EpDialog(PaymentActivity.this).setRootView(R.layout.layout_epdialog)
					.setOntsideCanclable(true).setText(R.id.tv_content, errorMessage)
					.setText(R.id.btn_positive, "重新输入")
					.setViewVisiable(R.id.btn_positive, !errorMessage.contains("不可")).setText(R.id.btn_negative, "忘记密码")
					.setOnClickListener(R.id.btn_positive, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							checkPayPassword();
							dialog.dismiss();
						}
					}).setOnClickListener(R.id.btn_negative, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(PaymentActivity.this, FindSafetyCodeActivity.class);
							intent.putExtra("type", 1);
							UIHelperUtil.startActivity(PaymentActivity.this, intent);
							dialog.dismiss();
						}
					});

			dialog.show();
		}
		else if (requestCode == REQ_ALIPAY_RESULT || requestCode == REQ_UNION_RESULT){
			showToast(errorMessage);
		}
	}

	@Override
	public void onBackPressed() {
		// From source 1, HomeActivity is opened with tabs 3 and 4 before the normal back handling
		// closes this screen.
		if (fromSource == 1){
			WkApplication.homeTab = 3;
			WkApplication.homeSubTab = 4;
			startActivity(new Intent(PaymentActivity.this, HomeActivity.class));
		}
		super.onBackPressed();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String chargeIdTemp;
		int payReqCode;
		// Request codes 2 and 3 query the saved chargeId under REQ_ALIPAY_RESULT and
		// REQ_UNION_RESULT whatever the result; other codes depend on the Pay_result extra.
		if (requestCode == 2){
			showLoadingProgressDialog();
			chargeIdTemp = chargeId;
			payReqCode = REQ_ALIPAY_RESULT;
		}else if (requestCode == 3){
			showLoadingProgressDialog();
			chargeIdTemp = chargeId;
			payReqCode = REQ_UNION_RESULT;
		}else {
			if (data == null)
				return;
			Bundle bundle = data.getExtras();
			String result = bundle.getString("Pay_result");
			// 结果为空、success 或 fail 时都向服务端查询支付结果
			if (!TextUtil.isEmpty(result) && !result.equalsIgnoreCase("success")
					&& !result.equalsIgnoreCase("fail")){
				// A cancel result shows a toast and stops; any other unrecognised result stops
				// without a message.
				if (result.equalsIgnoreCase("cancel")){
					WKToast.show(this, "取消支付");
				}
				return;
			}
			showLoadingProgressDialog();
			chargeIdTemp = chargeId;
			payReqCode = REQ_OTHER_RESULT;
		}
		// The reply comes back through onRequestSuccess under payReqCode.
		EmployerApi.checkChargeId(chargeIdTemp, payReqCode, hashCode());
	}



	/**
	 * Asks before leaving the password input: confirming dismisses both the input and this dialog,
	 * and continuing keeps the input open.
	 */
	private void showExitConfirmDialog(EpPasswordInputDialog passwordDialog) {
		dialog = new EpDialog(PaymentActivity.this).setRootView(R.layout.layout_epdialog)
				.setOntsideCanclable(true).setText(R.id.tv_content, "您确定要退出吗？")
				.setText(R.id.btn_positive, "确认离开").setText(R.id.btn_negative, "继续支付")
				.setOnClickListener(R.id.btn_positive, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						passwordDialog.dismiss();
						dialog.dismiss();
					}
				}).setOnClickListener(R.id.btn_negative, new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						// The keyboard is reopened 200 ms later through a post on the tapped view,
						// after this dialog has been dismissed below.
						view.postDelayed(new Runnable() {
							@Override
							public void run() {
								KeyBoardUtil.openKeyBoard(view);
							}
						}, 200);
						dialog.dismiss();
					}
				});

		dialog.show();

	}

}
