/*
 * Shows one service's details. initData reads the service id and cover URL from the launching
 * Intent, and initView binds the widgets and calls loadDetail. Asynchronous replies arrive in
 * onRequestSuccess or onRequestFail, keyed by request code: 1 is detail, 2 is unstore, 3 is store
 * and 5 is share. A good detail reply fills the views, records the id in ServiceReadTable and asks
 * for share data. The contact and apply buttons send users without an access token to login first,
 * and a login that leaves a token reloads the page.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.parser.ServiceDetailParser;
import com.norreza.employer.android.parser.ServiceShareParser;
import com.norreza.employer.android.model.ServiceDetail;
import com.norreza.employer.android.model.ServiceShareInfo;
import com.norreza.employer.android.model.SiteMessage;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.ServiceReadTable;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.popup.ShareView;
import com.norreza.epwk_lib.popup.ShareView.OnShareViewListener;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.popup.SinaShareView.OnSinaShareListener;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.WkRelativeLayout.OnReTryListener;

public class ServiceDetailsActivity extends BaseAsyncActivity
			implements View.OnClickListener, OnShareViewListener, OnSinaShareListener, OnReTryListener{

	private WkRelativeLayout stateLayout;
	private ImageView coverImage;
	private ImageView authIcon;
	private ImageView badgeIcon;
	private TextView titleText;
	private PinRankLinear rankView;
	private TextView descText;
	private TextView locationText;
	private TextView statusText;
	private TextView budgetText;
	private TextView deadlineText;
	private TextView dateText;
	private TextView countText;
	private TextView timeText;
	private TextView summaryText;
	private Button contactButton;
	private Button applyButton;
	
	/**
	 * Read from the "service_id" extra; sent with the detail, store, unstore and share requests
	 * and passed on to the task release screen.
	 */
	private String serviceId;
	/**
	 * Null until a detail reply parses; the shop, contact and apply click handlers read it.
	 */
	private ServiceDetail detail;
	/**
	 * Cover URL from the "s_pic" extra, loaded in initView so the image appears while the detail
	 * is still loading.
	 */
	private String picUrl;
	/**
	 * Built lazily on the first share click and reused afterwards.
	 */
	private ShareView shareView;
	/**
	 * Set only by a successful share reply (request code 5).
	 */
	private ServiceShareInfo shareInfo;
	
	private SinaShareView sinaShareView;
	private int favoriteState = 0;// 0未关注 1已关注
	/**
	 * True while a store or unstore call is pending; the success and failure paths of codes 2 and
	 * 3 both clear it, and onR2BtnClick ignores taps until then.
	 */
	private boolean requesting = false;
	/**
	 * Set when an unstore succeeds; onBackPressed turns it into result code 100 for the caller.
	 */
	private boolean followChanged = false;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		serviceId = this.getIntent().getStringExtra("service_id");
		picUrl = this.getIntent().getStringExtra("s_pic");
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_service_details;
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.title_activity_service_detail));
		findViewById(R.id.service_detail_shop_lay).setOnClickListener(this);
		
		stateLayout = (WkRelativeLayout) findViewById(R.id.service_detail_state_lay);
		stateLayout.setOnReTryListener(this);
		
		coverImage = (ImageView) findViewById(R.id.service_detail_cover);
		authIcon = (ImageView) findViewById(R.id.service_detail_auth_icon);
		badgeIcon = (ImageView) findViewById(R.id.service_detail_badge_icon);
		titleText = (TextView) findViewById(R.id.service_detail_title);
		descText = (TextView) findViewById(R.id.service_detail_desc_text);
		rankView = (PinRankLinear) findViewById(R.id.service_detail_shop_rank);
		locationText = (TextView) findViewById(R.id.service_detail_shop_addr);
		statusText = (TextView) findViewById(R.id.service_detail_status);
		budgetText = (TextView) findViewById(R.id.service_detail_budget);
		dateText = (TextView) findViewById(R.id.service_detail_pubdate);
		countText = (TextView) findViewById(R.id.service_detail_applycount);
		timeText = (TextView) findViewById(R.id.service_detail_complete_date);
		summaryText = (TextView) findViewById(R.id.service_detail_review);
		deadlineText = (TextView) findViewById(R.id.service_detail_deadline);
		contactButton = (Button) findViewById(R.id.service_detail_contact_shop_btn);
		applyButton = (Button) findViewById(R.id.service_detail_apply_work_btn);
		
		contactButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		
		// Loads the cover passed by the caller right away, before the detail request returns.
		GlideImageLoad.loadRoundImage(this, picUrl, coverImage, 5);
		
		loadDetail();
	}
	
	public void loadDetail() {
		// Shows the loading state first, then sends the detail request with request code 1 and
		// this activity's hashCode.
		stateLayout.loadState();
		EmployerApi.getServiceDetail(serviceId, 1, hashCode());
	}
	
	public void goToLogin() {
		Intent in = new Intent(this, LoginActivity.class);
		// Request code 4 is matched in onActivityResult.
		startActivityForResult(in, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 4:
				// Reloads only if login left a non-empty access token, so the favorite icon
				// reflects the logged-in user; a cancelled login leaves the page unchanged.
				if(!SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
					loadDetail();
				}
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if(followChanged) {
			followChanged = false;
			// Result 100 tells the caller the favorite state changed; without a change no result
			// is set before finishing.
			this.setResult(100);
		}
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
			case R.id.service_detail_shop_lay:
				intent.setClass(ServiceDetailsActivity.this, ShopDetailActivity.class);
				intent.putExtra("shop_id", detail.getShopId());
				startActivity(intent);
				break;
			case R.id.service_detail_contact_shop_btn:
				if(SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
					goToLogin();
					return;
				}
				SiteMessage siteMessage = new SiteMessage();
				// The uid string is parsed as an integer, so a non-numeric uid throws
				// NumberFormatException here.
				siteMessage.setUid(Integer.valueOf(detail.getUid()).intValue());
				siteMessage.setUserName(detail.getUserName());
				intent.setClass(ServiceDetailsActivity.this, MessageSiteActivity.class);
				intent.putExtra("siteMsg", siteMessage);
				startActivity(intent);
				break;
			case R.id.service_detail_apply_work_btn:
				if(SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
					goToLogin();
					return;
				}
				intent.setClass(this, ReleaseTaskFirstAcitvity.class);
				intent.putExtra("type", 1);//服务
				intent.putExtra("tuid", detail.getUid());
				intent.putExtra("serivce_id", serviceId);
				intent.putExtra("title", getString(R.string.release_task_service));
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onR1BtnClick() {
		// Built from shareInfo, which is filled in by the code 5 reply.
		if(shareView == null) {
			shareView = new ShareView(this, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImageUrl(), this);
		}
		shareView.showAtLocation(stateLayout);
	}


	@Override
	protected void onR2BtnClick() {
		if(SharedManager.getInstance(this).getUser_Access_Token().equals("")) {
			goToLogin();
		}else {
			// Taps during a pending call are dropped. With favoriteState 1 this sends unstore
			// (code 2), otherwise store (code 3).
			if(!requesting) {
				requesting = true;
				if(favoriteState == 1) {
					EmployerApi.unstoreService(serviceId, 2, hashCode());
				}else {
					EmployerApi.storeService(serviceId, 3, hashCode());
				}
			}
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResultStatus httpResultStatus,
			HttpResultLoadState httpResultLoadState, String errMessage) {
		switch(requestCode) {
			case 1:
				// A failed detail load shows the error state, whose retry calls loadDetail again.
				stateLayout.loadNetError();
				WKToast.show(this, errMessage);
				break;
			case 2:
				// Clearing the flag lets the user tap the favorite button again.
				requesting = false;
				WKToast.show(this, errMessage);
				break;
			case 3:
				requesting = false;
				WKToast.show(this, errMessage);
				break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String result, String decodedData,
			HttpResultLoadState httpResultLoadState, String tag) {
		// Status and message are read from the raw result for every request code.
		int satus = JsonUtil.getStatus(result);
		String msg = JsonUtil.getMsg(result);
		switch(requestCode) {
			case 1:
				detail = ServiceDetailParser.parse(result);
				if(satus != 1 ||detail == null || detail.equals("")) {
					// A status other than 1 or an unparsed reply shows the empty state and skips
					// the share request and the read record.
					stateLayout.loadNoData();
					return;
				}
				// The page leaves its loading state once the detail is filled in. Share info is
				// requested separately as case 5.
				EmployerApi.getServiceShare(serviceId, 5, hashCode());
				fillViews();
				stateLayout.loadSuccess();
				// The service is marked as read only after a successful load.
				ServiceReadTable.getInstance(this).insertData(serviceId);
				break;
			case 2:
				requesting = false;
				WKToast.show(this, msg);
				if(satus == 1) {
					// After an unstore, favoriteState becomes 0 and the uncollected icon shows, so
					// the next tap sends store.
					followChanged = true;
					favoriteState = 0;
					setR2BtnImage(R.drawable.uncollect_icon);
				}
				break;
			case 3:
				requesting = false;
				WKToast.show(this, msg);
				if(satus == 1) {
					followChanged = false;
					favoriteState = 1;
					setR2BtnImage(R.drawable.collect_icon);
				}
				break;
			case 5:
				if(satus == 1) {
					stateLayout.loadSuccess();
					// shareInfo is set before the share icon appears, so the share click has data
					// to build ShareView from.
					shareInfo = ServiceShareParser.parse(result);
					setR1BtnImage(R.drawable.share_icon);
				}
				break;
		}
	}

	private void fillViews() {
		 // Parsed from the detail's string value: "1" shows the collected icon, any other number
		 // the uncollected one, and a non-numeric value throws.
		 favoriteState = Integer.valueOf(detail.getFavoriteState());
		 if(favoriteState == 1) {
			 setR2BtnImage(R.drawable.collect_icon);
		 }else {
			 setR2BtnImage(R.drawable.uncollect_icon);
		 }
		 titleText.setText(detail.getTitle());
		 rankView.setData(detail.getRank(), detail.getRankLevel());
		 statusText.setText(detail.getStatus());
		 locationText.setText(detail.getLocation());
		 // When the status text equals the notwork string, the deadline is hidden rather than
		 // formatted.
		 if(detail.getStatus().equals(getString(R.string.notwork))) {
			 deadlineText.setVisibility(View.GONE);
		 }else {
			 deadlineText.setText(getString(R.string.service_detail_end_date, detail.getEndDate()));
		 }
		 budgetText.setText(getString(R.string.service_detail_budget, detail.getBudget()));
		 dateText.setText(detail.getPubDate());
		 countText.setText(detail.getCount());
		 timeText.setText(detail.getTime());
		 summaryText.setText(detail.getSummary());
		 WebTextFormat.getInstance().setWebText(this, detail.getContent(), descText);
		 
		 // Auth and badge states are strings in which "0" hides the icon.
		 if(detail.getAuthState().equals("0")) {
			 authIcon.setVisibility(View.GONE);
		 }else {
			 authIcon.setImageResource(R.drawable.employer_auth);
		 }
		if(detail.getBadgeState().equals("0")) {
			badgeIcon.setVisibility(View.GONE);
		}else {
			badgeIcon.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void sinaShare(String title, String desc) {
		// The first call only constructs the view; later calls show the existing one.
		if(sinaShareView == null) {
			sinaShareView = new SinaShareView(this, stateLayout, title, desc, this);
		} else {
			sinaShareView.showAtLocation(stateLayout);
		}
	}

	@Override
	public void onShareSpeak(String speakText) {
		// Hands the text entered in the Sina share view back to ShareView.sinaShare.
		shareView.sinaShare(speakText);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (shareView != null) {
			// Closes any share progress dialog left open when the activity returns to the
			// foreground.
			shareView.dismissProgressDialog();
		}
	}

	@Override
	public void onReTryClick() {
		loadDetail();
	}

	@Override
	protected void singleLogin() {
		// Passes an empty string to LoginHelper.updateUser.
		LoginHelper.updateUser(this, "");
	}
}
