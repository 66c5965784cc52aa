/*
 * Runs the identity verification screen, where a personal or company account enters names, ID
 * numbers and a document expiry, adds three or four document photos, and submits them through
 * EmployerApi.submitIdentity. When a saved record arrives as the "real" extra, fillRealNameInfo
 * displays it. For auth statuses other than 2 it is masked and locked; for status 2 it is unmasked
 * and the form is reopened. Without a saved record the form starts blank, optionally preset by the
 * "flag" extra. Each photo button sets pickTarget and passes a permission check in
 * showPhotoPicker; the result comes back through onActivityResult (1000 for the album, 9999 for
 * the camera), which stores the path that onR2BtnClick later validates and sends. Server replies
 * reach onRequestSuccess and are routed by request code to handleSubmitResponse (1) or
 * handleInfoResponse (133).
 */
package com.norreza.employer.android;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.widget.Custom2Dialog;
import com.norreza.epwk_lib.AlbumGridActivity;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.HeadPopWindow;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.OpenCamera;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.TimePopupWindow;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view registered in initView and setListeners is
 * handled by the single switch in onClick. The other overridden hooks (initData, initView,
 * setContentView, the R2 and R3 title buttons and the request callbacks) come from
 * BaseAsyncActivity.
 */
public class RealNameActivity extends BaseAsyncActivity implements View.OnClickListener {
	
	private View statusLayout, personalLayout, companyLayout, formLayout;
	private ImageView statusIcon, statusArrowLeft, statusArrowRight;
	private TextView statusText, zoneText, protocolText;
	private TextView personalHintText, servicePhoneText;
	private View zoneSelector, typeSelector;
	private EditText realnameEdit, idCardEdit, companyRealnameEdit, leaderNameEdit, leaderIdCardEdit, companyIdCardEdit;
	private ImageButton idFrontButton, idBackButton, companyIdFrontButton, leaderFrontButton, leaderBackButton, handButton;
	private TextView companyLongTermText, companyEndTimeText, personalLongTermText, personalEndTimeText;
	private PublicPopWindows popWindow;
	private HeadPopWindow headPopWindow;
	private SharedManager sharedManager;
	/**
	 * zoneCode is a 1-based string index into zoneNames, starting at "1" for the first entry.
	 * ZoneOptionListener and fillRealNameInfo keep that mapping, and onR2BtnClick picks the
	 * ID-length rule from it.
	 */
	private String zoneName, zoneCode = String.valueOf(1), typeName;
	private String[] zoneNames, typeNames;
	private RealName realName;
	private View personalDetailLayout, personalEditLayout, companyDetailLayout, companyEditLayout;
	private TextView personalLongTermHint,typeText;
	private TextView companyLongTermHint;
	/**
	 * startLongTerm and startTime hold the personal form's expiry; endLongTerm and endTime hold
	 * the company form's. Choosing long-term sets the flag and zeroes the time, while picking a
	 * date clears the flag and stores the date.
	 */
	private boolean startLongTerm = false, endLongTerm = false;
	private TimePopupWindow timePopup;
	private SimpleDateFormat dateFormat = null;
	/**
	 * Times are epoch milliseconds, and onR2BtnClick divides them by 1000 before sending. For
	 * example, 1,700,000,000,000 ms is sent as "1700000000"; 0 is sent as "0".
	 */
	private long startTime = 0L, endTime = 0L;

	/**
	 * These hold camera output paths only for pickTarget 0 to 2, so onDestroy can delete exactly
	 * those files. Album picks and camera shots for targets 3 to 5 are not recorded here.
	 */
	private String personalBackCapture, personalFrontCapture, companyFrontCapture;
	/**
	 * Local paths of the chosen photos, sent as the *_pic fields. They stay null until a photo is
	 * picked in this session, and onR2BtnClick rejects a null or empty path for each photo its
	 * branch needs.
	 */
	private String handPic, personalFrontPic, personalBackPic, companyFrontPic, leaderFrontPic, leaderBackPic;
	/**
	 * Written by the positive button of each example dialog just before showPhotoPicker runs, and
	 * read later in onActivityResult to decide which path field and which button receive the
	 * returned photo.
	 */
	private int pickTarget;// 0PERSONAL_FRONT 1PERSONAL_BACK 2COMPANY_FRONT 3LEADER_FRONT 4LEADER_BACK 5PERSON_HAND
	/**
	 * 0 selects the personal form and branch, and any other value selects the company one. It is
	 * set from the list position in TypeOptionListener, or by fillRealNameInfo and the flag 2
	 * preset.
	 */
	private int identityType;
	/**
	 * Read from the "flag" extra, with a default of 0. It is used only when there is no saved
	 * record: 1 presets the second zone and 2 presets the company type.
	 */
	private int flag;
	/**
	 * Trimmed values that onR2BtnClick refreshes from the edits at submit time. Between submits,
	 * companyRealname and companyIdCard also serve their TextWatchers as the value remembered at
	 * the maximum length.
	 */
	private String realname, idCard,companyRealname,leaderName,leaderCard,companyIdCard;
	/**
	 * Set just before timePopup is shown, so the single shared onTimeSelect callback knows which
	 * form's expiry to update.
	 */
	private int timePickerTarget;// 1PERSON_FRONT 2COMPANY_FRONT

	/**
	 * Prepares the fields that initView depends on (timePopup, zoneNames, typeNames, realName,
	 * dateFormat). setListeners and fillRealNameInfo read them, so this must run first.
	 */
	@Override
	protected void initData(Bundle b) {
		sharedManager = SharedManager.getInstance(this);
		headPopWindow = new HeadPopWindow();
		zoneNames = getResources().getStringArray(com.norreza.epwk_lib.R.array.real_area);
		typeNames = getResources().getStringArray(com.norreza.epwk_lib.R.array.real_type);
		// Null when no saved record was passed; fillRealNameInfo then takes the blank-form path,
		// and onClick's field rows only move focus in that case.
		realName = getIntent().getParcelableExtra("real");
		timePopup = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// Display pattern for every expiry text, both for picked dates and for a saved record's
		// end time; for example, the 5th of March in year 2030 renders as "2030.03.05".
		dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		// If reading the extra throws, flag keeps its default of 0, which means no preset.
		try {
			flag = getIntent().getIntExtra("flag",0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		setTitleText(getString(R.string.my_realname));
		popWindow = new PublicPopWindows();
		statusLayout = findViewById(R.id.layout_status);
		personalLayout = findViewById(R.id.linearlayout_personal);
		companyLayout = findViewById(R.id.linearlayout_company);
		formLayout = findViewById(R.id.rl_form);
		statusIcon = (ImageView) findViewById(R.id.imageview_status);
		statusArrowLeft = (ImageView) findViewById(R.id.imageview_arrow_left);
		statusArrowRight = (ImageView) findViewById(R.id.imageview_arrow_right);
		statusText = (TextView) findViewById(R.id.textview_status);
		idFrontButton = (ImageButton) findViewById(R.id.imagebutton_idcard_front);
		idBackButton = (ImageButton) findViewById(R.id.imagebutton_idcard_back);
		companyIdFrontButton = (ImageButton) findViewById(R.id.imagebutton_company_idcard);
		leaderFrontButton = (ImageButton) findViewById(R.id.imagebutton_leader_front);
		leaderBackButton = (ImageButton) findViewById(R.id.imagebutton_leader_back);
		handButton = (ImageButton) findViewById(R.id.imagebutton_hand);
		zoneSelector = findViewById(R.id.linearlayout_zone);
		typeSelector = findViewById(R.id.linearlayout_type);
		zoneText = (TextView) findViewById(R.id.textview_zone);
		typeText = (TextView) findViewById(R.id.textview_type);
		protocolText = (TextView) findViewById(R.id.tv_protocol);
		personalHintText = (TextView) findViewById(R.id.textview_personal_hint);
		servicePhoneText = (TextView) findViewById(R.id.textview_service_phone);


		// The same phone number is read again in onClick, which checks it is non-empty before
		// requesting the call permission.
		servicePhoneText.setText(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
		servicePhoneText.setOnClickListener(this);
		realnameEdit = (EditText) findViewById(R.id.et_realname_realname);
		idCardEdit = (EditText) findViewById(R.id.et_realname_idnum);
		companyRealnameEdit = (EditText) findViewById(R.id.editview_company_realname);
		leaderNameEdit = (EditText) findViewById(R.id.editview_leader_name);
		leaderIdCardEdit = (EditText) findViewById(R.id.editview_leader_idcard);
		companyIdCardEdit = (EditText) findViewById(R.id.editview_company_idcard);
		// Default focus on the personal name; the flag 2 preset and the company choice in
		// TypeOptionListener move it to the company name instead.
		realnameEdit.requestFocus();
		companyLongTermText = (TextView) findViewById(R.id.textview_company_longterm);
		companyEndTimeText = (TextView) findViewById(R.id.textview_company_endtime);
		personalLongTermText = (TextView) findViewById(R.id.textview_longterm_realname);
		personalEndTimeText = (TextView) findViewById(R.id.textview_endtime_realname);
		companyLongTermText.setOnClickListener(this);
		companyEndTimeText.setOnClickListener(this);
		personalLongTermText.setOnClickListener(this);
		personalEndTimeText.setOnClickListener(this);
		personalDetailLayout = findViewById(R.id.layout_personal_info_details);
		personalEditLayout = findViewById(R.id.layout_personal_info_edit);
		companyDetailLayout = findViewById(R.id.layout_company_info_details);
		companyEditLayout = findViewById(R.id.layout_company_info_edit);
		personalLongTermHint = (TextView) findViewById(R.id.textview_personal_title_hint);
		companyLongTermHint = (TextView) findViewById(R.id.textview_company_title_hint);
		setListeners();
		fillRealNameInfo();
	}

	/**
	 * Routes clicks from the field rows, selectors and photo buttons to onClick. It also installs
	 * two length-capping TextWatchers and the shared date callback.
	 */
	private void setListeners() {
		findViewById(R.id.real_name).setOnClickListener(this);
		findViewById(R.id.id_num).setOnClickListener(this);
		findViewById(R.id.company_realname).setOnClickListener(this);
		findViewById(R.id.layout_company_endtime).setOnClickListener(this);
		findViewById(R.id.layout_company_longterm).setOnClickListener(this);
		findViewById(R.id.layout_company_idcard).setOnClickListener(this);
		// 地区和类型
		zoneSelector.setOnClickListener(this);
		typeSelector.setOnClickListener(this);
		// 证件图片
		idFrontButton.setOnClickListener(this);
		idBackButton.setOnClickListener(this);
		companyIdFrontButton.setOnClickListener(this);
		leaderFrontButton.setOnClickListener(this);
		leaderBackButton.setOnClickListener(this);
		handButton.setOnClickListener(this);

		companyIdCardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			// Caps the licence number at 21 characters. At exactly 21 the text is remembered;
			// anything longer is replaced by the remembered value, or by the first 21 characters
			// if nothing was remembered, and a toast is shown.
			@Override
			public void afterTextChanged(Editable s) {
				// For example, pasting 25 characters into an empty field finds companyIdCard null,
				// keeps the first 21, and shows the toast. The setText call re-enters this watcher
				// with at most 21 characters, so the loop ends after one pass.
				if (s.length()==21){
					companyIdCard = s.toString().trim();
				}
				if (s.length()>21){
					if (companyIdCard == null) {
						companyIdCard = s.subSequence(0, 21).toString().trim();
					}
					// The restored text is the value last seen at exactly 21 characters, which can
					// differ from what is being typed now if the field was edited after that.
					companyIdCardEdit.setText(companyIdCard);
					companyIdCardEdit.setSelection(companyIdCard.length());
					WKToast.show(RealNameActivity.this,getString(R.string.review_col_normat_license));
				}

			}
		});
		companyRealnameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			// Same capping rule as the licence watcher, with a limit of 20 characters for the
			// company name. That matches the 2 to 20 range that onR2BtnClick enforces.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()==20){
					companyRealname = s.toString().trim();
				}
				if (s.length()>20){
					if (companyRealname == null) {
						companyRealname = s.subSequence(0, 20).toString().trim();
					}
					companyRealnameEdit.setText(companyRealname);
					companyRealnameEdit.setSelection(companyRealname.length());
					WKToast.show(RealNameActivity.this,getString(R.string.review_col_normat_company));
				}
			}
		});

		// 时间选择器
		timePopup.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {  // 选中事件回调
			@Override
			public void onTimeSelect(Date date) {
				// Case 1 writes the personal expiry and case 2 the company expiry. Picking a date
				// always cancels a previous long-term choice for that form, so the sent is_long
				// becomes "0".
				switch (timePickerTarget) {
				case 1:
					startLongTerm = false;
					startTime = date.getTime();
					personalEndTimeText.setText(dateFormat.format(date));
					break;
				case 2:
					endLongTerm = false;
					endTime = date.getTime();
					companyEndTimeText.setText(dateFormat.format(date));
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Builds the screen for either a saved record or a blank form. A saved record sets
	 * identityType, zoneCode, the masked or raw field values, the status banner and remote photos.
	 * A blank form only sets the title button, the protocol text and any flag preset.
	 */
	private void fillRealNameInfo() {
		if (realName != null) {
			// Zone and type stay fixed for a saved record unless the status switch below
			// re-enables them for status 2.
			zoneSelector.setEnabled(false);
			typeSelector.setEnabled(false);
			identityType = 0;
			findViewById(R.id.upload_img).setVisibility(View.GONE);
			// The stored zone is the same 1-based code the form sends, so "2" maps to zoneNames[1]
			// here and is also kept as zoneCode for a resubmit.
			zoneText.setText(zoneNames[TypeConversionUtil.stringToInteger(realName.getZone()) - 1]);
			zoneCode = realName.getZone();

			// Used only as the expiry hint when is_long is "0".
			String endTime = dateFormat.format(new Date(realName.getEnd_time()));
			// Only the exact identity "personal" selects the personal layout; any other identity
			// is shown as a company.
			if (realName.getIdentity().equals("personal")) {
				companyLayout.setVisibility(View.GONE);
				personalLayout.setVisibility(View.VISIBLE);
				typeText.setText(typeNames[0]);
				// Masked values are written first; for auth status 2 the block below overwrites
				// them with the raw name and number.
				realnameEdit.setText(WKStringUtil.encryptReanName(realName.getRealname()));
				idCardEdit.setText(WKStringUtil.encryptIdCARD(realName.getId_card()));
				idFrontButton.setImageResource(R.drawable.sfzzmzw);
				idBackButton.setImageResource(R.drawable.sfzfmzw);
				handButton.setImageResource(R.drawable.scsczw);

				// Status 2 shows the raw values and the details layout without disabling anything
				// here. Any other status disables the personal edits and photo buttons and shows
				// the layout carrying the expiry hint.
				if (realName.getAuth_status() == 2) {
					realnameEdit.setText(realName.getRealname());
					idCardEdit.setText(realName.getId_card());
					personalDetailLayout.setVisibility(View.VISIBLE);
					personalEditLayout.setVisibility(View.GONE);
				} else {
					idCardEdit.setEnabled(false);
					realnameEdit.setEnabled(false);
					idFrontButton.setEnabled(false);
					idBackButton.setEnabled(false);
					handButton.setEnabled(false);
					personalDetailLayout.setVisibility(View.GONE);
					personalEditLayout.setVisibility(View.VISIBLE);
					// "1" shows the permanent text and "0" shows the formatted end time; any other
					// value leaves the hint unchanged.
					if (realName.getIs_long().equals("1")) {
						personalLongTermHint.setText(getString(R.string.permanent));
					} else if (realName.getIs_long().equals("0")) {
						personalLongTermHint.setText(endTime);
					}
				}
			} else {
				// Company records switch identityType to 1, so a submit from this screen takes the
				// company branch of onR2BtnClick.
				identityType = 1;
				companyLayout.setVisibility(View.VISIBLE);
				personalLayout.setVisibility(View.GONE);
				typeText.setText(typeNames[1]);
				companyIdCardEdit.setText(WKStringUtil.encryptIdCARD(realName.getId_card()));
				leaderNameEdit.setText(WKStringUtil.encryptReanName(realName.getLeader()));
				leaderIdCardEdit.setText(WKStringUtil.encryptIdCARD(realName.getLeader_card()));
				companyIdFrontButton.setImageResource(R.drawable.yzzzzw);
				leaderFrontButton.setImageResource(R.drawable.frdbsfzmzw);
				leaderBackButton.setImageResource(R.drawable.frdbsfzfmzw);
				handButton.setImageResource(R.drawable.scsczw);
				idBackButton.setVisibility(View.GONE);
				idFrontButton.setVisibility(View.GONE);
				companyIdFrontButton.setVisibility(View.VISIBLE);
				leaderFrontButton.setVisibility(View.VISIBLE);
				leaderBackButton.setVisibility(View.VISIBLE);
				// Status 2 swaps the masked company name TextView for the editable field and fills
				// every company field with raw values.
				if (realName.getAuth_status() == 2) {
					findViewById(R.id.layout_company_realname_text).setVisibility(View.GONE);
					companyRealnameEdit.setVisibility(View.VISIBLE);
					companyIdCardEdit.setText(realName.getId_card());
					leaderNameEdit.setText(realName.getLeader());
					companyRealnameEdit.setText(realName.getRealname());
					leaderIdCardEdit.setText(realName.getLeader_card());
					companyDetailLayout.setVisibility(View.VISIBLE);
					companyEditLayout.setVisibility(View.GONE);
				} else {
					// The masked name goes into a separate TextView while companyRealnameEdit is
					// hidden. Because the edit is not visible, onR2BtnClick takes the stored name
					// from realName instead of the empty edit.
					findViewById(R.id.layout_company_realname_text).setVisibility(View.VISIBLE);
					companyRealnameEdit.setVisibility(View.GONE);
					TextView tv = (TextView) findViewById(R.id.editview_company_realname_text);
					tv.setVisibility(View.VISIBLE);
					tv.setText(WKStringUtil.encryptReanName(realName.getRealname()));
					companyRealnameEdit.setEnabled(false);
					companyIdCardEdit.setEnabled(false);
					leaderNameEdit.setEnabled(false);
					leaderIdCardEdit.setEnabled(false);
					idFrontButton.setEnabled(false);
					idBackButton.setEnabled(false);
					companyIdFrontButton.setEnabled(false);
					leaderFrontButton.setEnabled(false);
					leaderBackButton.setEnabled(false);
					handButton.setEnabled(false);
					companyDetailLayout.setVisibility(View.GONE);
					companyEditLayout.setVisibility(View.VISIBLE);
					if (realName.getIs_long().equals("1")) { // 是否长期
						companyLongTermHint.setText(getString(R.string.permanent));
					} else if (realName.getIs_long().equals("0")) {
						companyLongTermHint.setText(endTime);
					}
				}
			}
			// Stores the record's status first; cases 0 and 2 of the switch below then overwrite
			// it with 0 and clear the stored name and type, so a status 2 record ends up stored as
			// 0.
			sharedManager.set_Auth_realname(realName.getAuth_status());
			switch (realName.getAuth_status()) {
			case 0:
				statusLayout.setVisibility(View.VISIBLE);
				formLayout.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.djbzw_19);
				statusText.setText(getString(R.string.noauth_realname));
				SharedManager.getInstance(this).set_Auth_realname(0);
				SharedManager.getInstance(this).set_Realname("");
				SharedManager.getInstance(this).set_Realname_Type("");
				break;
			case 1:
				statusArrowLeft.setVisibility(View.INVISIBLE);
				statusArrowRight.setVisibility(View.INVISIBLE);
				statusLayout.setVisibility(View.VISIBLE);
				formLayout.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.daishenhezw_22);
				statusText.setText(getString(R.string.pass_pending));
				SharedManager.getInstance(this).set_Auth_realname(1);
				SharedManager.getInstance(this).set_Realname(realName.getRealname());
				SharedManager.getInstance(this).set_Realname_Type(realName.getIdentity());
				break;
			case 2:
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						DensityUtil.dp2px(this, 110));
				statusLayout.setLayoutParams(params);
				setProtocolText();
				// Gives the R3 title button the zancun text; onR3BtnClick runs the same submit
				// path as R2.
				setR3BtnText( getString(R.string.zancun));
				statusLayout.setVisibility(View.VISIBLE);
				formLayout.setVisibility(View.VISIBLE);
				personalHintText.setVisibility(View.VISIBLE);
				servicePhoneText.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.yanzhengtgw_21);
				statusText.setText(getString(R.string.pass));
				findViewById(R.id.upload_img).setVisibility(View.VISIBLE);
				idFrontButton.setImageResource(R.drawable.sfzzmles);
				idBackButton.setImageResource(R.drawable.sfzfmles);
				companyIdFrontButton.setImageResource(R.drawable.yzzzles);
				leaderFrontButton.setImageResource(R.drawable.frdbsfzmles);
				leaderBackButton.setImageResource(R.drawable.frdbsfzfmles);
				handButton.setImageResource(R.drawable.scsc);
				zoneSelector.setEnabled(true);
				typeSelector.setEnabled(true);
				SharedManager.getInstance(this).set_Auth_realname(0);
				SharedManager.getInstance(this).set_Realname("");
				SharedManager.getInstance(this).set_Realname_Type("");
				break;
			}
			// Runs after the status switch for every saved record, so remote photos are requested
			// into the buttons whatever the status. Company records use leader_pic_hand for the
			// hand photo.
			String personalFrontUrl, personalBackUrl, companyFrontUrl, leaderFrontUrl, leaderBackUrl, handUrl;
			// These URLs only fill the previews; the *Pic fields stay null, so a resubmission is
			// rejected until each required photo is picked again.
			if (realName.getIdentity().equals("personal")) {
				personalFrontUrl = realName.getId_pic();
				personalBackUrl = realName.getId_pic_back();
				handUrl = realName.getId_pic_hand();
				GlideImageLoad.loadCenterCropImage(this, personalFrontUrl, idFrontButton, R.drawable.sfzzmzw);
				GlideImageLoad.loadCenterCropImage(this, personalBackUrl, idBackButton, R.drawable.sfzfmzw);
				GlideImageLoad.loadCenterCropImage(this, handUrl, handButton, R.drawable.scsczw);
			} else {
				companyFrontUrl = realName.getId_pic();
				leaderFrontUrl = realName.getLeader_pic();
				leaderBackUrl = realName.getLeader_pic_back();
				handUrl = realName.getLeader_pic_hand();
				GlideImageLoad.loadCenterCropImage(this, companyFrontUrl, companyIdFrontButton,R.drawable.yzzzzw);
				GlideImageLoad.loadCenterCropImage(this, leaderFrontUrl, leaderFrontButton,R.drawable.frdbsfzmzw);
				GlideImageLoad.loadCenterCropImage(this, leaderBackUrl, leaderBackButton,R.drawable.frdbsfzfmzw);
				GlideImageLoad.loadCenterCropImage(this, handUrl, handButton,R.drawable.scsczw);
			}
		} else {
			// Blank form: the R2 title button acts as submit, and the protocol link is wired.
			setR2BtnImage(com.norreza.epwk_lib.R.drawable.btn_emp);
			setProtocolText();
			// Flag 1 presets the second zone with the matching code "2"; flag 2 presets the
			// company type with the same view changes TypeOptionListener makes for position 1.
			if (flag==1){
				zoneName = zoneNames[1];
				zoneCode = String.valueOf(2);
				zoneText.setText(zoneName);
			}else if (flag==2){
				typeName = typeNames[1];
				identityType = 1;
				typeText.setText(typeName);
				personalLayout.setVisibility(View.GONE);
				companyLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_company_realname_text).setVisibility(View.GONE);
				companyIdFrontButton.setVisibility(View.VISIBLE);
				leaderFrontButton.setVisibility(View.VISIBLE);
				leaderBackButton.setVisibility(View.VISIBLE);
				companyRealnameEdit.setVisibility(View.VISIBLE);
				idBackButton.setVisibility(View.GONE);
				idFrontButton.setVisibility(View.GONE);
				companyRealnameEdit.requestFocus();
			}
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.a_realname;
	}

	/**
	 * Two request codes arrive here: 1000 from the album picker, which requires resultCode 1, and
	 * 9999 as the camera result, which requires RESULT_OK. pickTarget chooses the path field and
	 * button; an unknown code or target returns before any preview.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both stay at their defaults only when a branch returns early, so the preview call at the
		// end always gets the button matching the stored path.
		String imgUrl = "";
		ImageButton button = null;
		switch (requestCode) {
		case 1000:
			if (resultCode != 1)
				return;
			// The album was opened with size 1, so only the first entry of the returned "photo"
			// list is used.
			List<String> photoList = (List<String>) data.getSerializableExtra("photo");
			switch (pickTarget) {
			case 0:
				personalFrontPic = photoList.get(0);
				imgUrl = "file://" + personalFrontPic;
				button = idFrontButton;
				break;
			case 1:
				personalBackPic = photoList.get(0);
				imgUrl = "file://" + personalBackPic;
				button = idBackButton;
				break;
			case 2:
				companyFrontPic = photoList.get(0);
				imgUrl = "file://" + companyFrontPic;
				button = companyIdFrontButton;
				break;
			case 3:
				leaderFrontPic = photoList.get(0);
				imgUrl = "file://" + leaderFrontPic;
				button = leaderFrontButton;
				break;
			case 4:
				leaderBackPic = photoList.get(0);
				imgUrl = "file://" + leaderBackPic;
				button = leaderBackButton;
				break;
			case 5:
				handPic = photoList.get(0);
				imgUrl = "file://" + handPic;
				button = handButton;
				break;
			default:
				return;
			}
			break;
		case 9999:
			if (resultCode != RESULT_OK)
				return;
			switch (pickTarget) {
			case 0:
				// Camera shots for targets 0 to 2 are also copied into the *Capture fields so
				// onDestroy deletes them; shots for targets 3 to 5 are kept only in their *Pic
				// fields.
				personalFrontCapture = OpenCamera.getInstance().savePhoto(this,
						resultCode, data);
				personalFrontPic = personalFrontCapture;
				imgUrl = "file://" + personalFrontPic;
				button = idFrontButton;
				break;
			case 1:
				personalBackCapture = OpenCamera.getInstance().savePhoto(this,
						resultCode, data);
				personalBackPic = personalBackCapture;
				imgUrl = "file://" + personalBackPic;
				button = idBackButton;
				break;
			case 2:
				companyFrontCapture = OpenCamera.getInstance().savePhoto(this,
						resultCode, data);
				companyFrontPic = companyFrontCapture;
				imgUrl = "file://" + companyFrontPic;
				button = companyIdFrontButton;
				break;
			case 3:
				leaderFrontPic = OpenCamera.getInstance().savePhoto(this,
						resultCode, data);
				imgUrl = "file://" + leaderFrontPic;
				button = leaderFrontButton;
				break;
			case 4:
				leaderBackPic = OpenCamera.getInstance().savePhoto(this,
						resultCode, data);
				imgUrl = "file://" + leaderBackPic;
				button = leaderBackButton;
				break;
			case 5:
				handPic = OpenCamera.getInstance().savePhoto(this,resultCode, data);
				imgUrl = "file://" + handPic;
				button = handButton;
				break;
			default:
				return;
			}
			break;
		default:
			return;
		}
		// A single preview call shared by all branches, reached only after a branch has set both
		// imgUrl and button.
		GlideImageLoad.loadCenterCropImage(this, imgUrl, button);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches every registered click. The popup and picker cases close the keyboard first so
	 * the popup is not covered. The field-row cases focus an edit and open the soft keyboard only
	 * when there is no saved record.
	 */
	@Override
	public void onClick(View v) {
		// 选择地区
		switch (v.getId()) {
		case R.id.linearlayout_zone:

			DeviceUtil.closeKeyBoard(this);
			popWindow.initAndShow(v, this, zoneNames, new ZoneOptionListener());
			break;
		case R.id.linearlayout_type:
			DeviceUtil.closeKeyBoard(this);
			popWindow.initAndShow(v, this, typeNames, new TypeOptionListener());
			break;
		// Each photo button first shows an example dialog with its own icon. Only the positive
		// button sets pickTarget and opens the picker, and the click view v is passed on as the
		// picker's anchor. The negative button has an empty label and does nothing.
		case R.id.imagebutton_idcard_front:
			DeviceUtil.closeKeyBoard(this);
			Custom2Dialog.Builder builderp = new Custom2Dialog.Builder(this);
			builderp.setTitle("证件上传示例");
			builderp.setMessage("");
			builderp.setIcon(R.drawable.sfzzmzp);
			builderp.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					pickTarget = 0;//PERSONAL_FRONT;
					showPhotoPicker(v);
				}
			});
			builderp.setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builderp.create().show();

			break;
		case R.id.imagebutton_idcard_back:

			DeviceUtil.closeKeyBoard(this);
			Custom2Dialog.Builder build = new Custom2Dialog.Builder(this);
			build.setTitle("证件上传示例");
			build.setMessage("");
			build.setIcon(R.drawable.sfzfmzp);
			build.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					pickTarget = 1;//PERSONAL_BACK;
					showPhotoPicker(v);
				}
			});
			build.setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			build.create().show();
			break;
		// 营业执照
		case R.id.imagebutton_company_idcard:

			DeviceUtil.closeKeyBoard(this);
			Custom2Dialog.Builder builder = new Custom2Dialog.Builder(this);
			builder.setTitle("证件上传示例");
			builder.setMessage("");
			builder.setIcon(R.drawable.yzzzp);
			builder.setPositiveButton("我知道了",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pickTarget = 2;//COMPANY_FRONT;
							showPhotoPicker(v);
						}
					});

			builder.setNegativeButton("",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();

			break;
		// 联络人s证件照
		case R.id.imagebutton_leader_front:

			DeviceUtil.closeKeyBoard(this);
			Custom2Dialog.Builder buildef = new Custom2Dialog.Builder(this);
			buildef.setTitle("证件上传示例");
			buildef.setMessage("");
			buildef.setIcon(R.drawable.sfzzmzp);
			buildef.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					pickTarget = 3;//LEADER_FRONT;
					showPhotoPicker(v);
				}
			});
			buildef.setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			buildef.create().show();

			break;
		// 联络人ss证件照
		case R.id.imagebutton_leader_back:
			DeviceUtil.closeKeyBoard(this);
			Custom2Dialog.Builder buildeb = new Custom2Dialog.Builder(this);
			buildeb.setTitle("证件上传示例");
			buildeb.setMessage("");
			buildeb.setIcon(R.drawable.sfzfmzp);
			buildeb.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					pickTarget = 4;//LEADER_BACK;
					showPhotoPicker(v);
				}
			});
			buildeb.setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			buildeb.create().show();
			break;
		// 手持证件照
		case R.id.imagebutton_hand:
			DeviceUtil.closeKeyBoard(this);
			Custom2Dialog.Builder buildehand = new Custom2Dialog.Builder(this);
			buildehand.setTitle("证件上传示例");
			buildehand.setMessage("");
			buildehand.setIcon(R.drawable.scsczp);
			buildehand.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					pickTarget = 5;//PERSUN_HAND;
					showPhotoPicker(v);
				}
			});
			buildehand.setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			buildehand.create().show();
			break;
		// 真实姓名
		case R.id.real_name:
			// With a saved record, tapping a row does nothing, which leaves the masked or disabled
			// fields as fillRealNameInfo set them.
			if (realName == null) {
				realnameEdit.requestFocus();
				realnameEdit.setSelection(realnameEdit.getText().length());
				InputMethodManager inputmanager = (InputMethodManager) realnameEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanager.showSoftInput(realnameEdit, 0);
			}
			break;
		// 证件号码
		case R.id.id_num:
			if (realName == null) {
				idCardEdit.requestFocus();
				idCardEdit.setSelection(idCardEdit.getText().length());
				InputMethodManager inputmanager = (InputMethodManager) idCardEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanager.showSoftInput(idCardEdit, 0);
			}
			break;
		// 企业单位名称
		case R.id.company_realname:
			if (realName == null) {
				companyRealnameEdit.requestFocus();
				companyRealnameEdit.setSelection(companyRealnameEdit.getText().length());
				InputMethodManager inputmanager = (InputMethodManager) companyRealnameEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanager.showSoftInput(companyRealnameEdit, 0);
			}
			break;
		// 联络人s名字
		case R.id.layout_company_endtime:
			// This row focuses the leader name edit, and the layout_company_longterm row below
			// focuses the leader ID edit, as their row comments describe.
			if (realName == null) {
				leaderNameEdit.requestFocus();
				leaderNameEdit.setSelection(leaderNameEdit.getText().length());
				InputMethodManager inputmanager = (InputMethodManager) leaderNameEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanager.showSoftInput(leaderNameEdit, 0);
			}
			break;
			// 联络人s身份证号
		case  R.id.layout_company_longterm:
				if (realName == null) {
					leaderIdCardEdit.requestFocus();
					leaderIdCardEdit.setSelection(leaderIdCardEdit.getText().length());
					InputMethodManager inputmanager = (InputMethodManager) leaderIdCardEdit.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanager.showSoftInput(leaderIdCardEdit, 0);
				}
			break;
		// 营业执照证p号
		case  R.id.layout_company_idcard:
			if (realName == null) {
				companyIdCardEdit.requestFocus();
				companyIdCardEdit.setSelection(companyIdCardEdit.getText().length());
				InputMethodManager inputmanager = (InputMethodManager) companyIdCardEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanager.showSoftInput(companyIdCardEdit, 0);
			}
			break;
		// 服务电话
		case R.id.textview_service_phone:
			// The call starts only if the service number is non-empty and CALL_PHONE is fully
			// granted. A permanent denial opens the permission settings page; other denials only
			// show a toast.
			if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
				XXPermissions request = XXPermissions.with(RealNameActivity.this);
				request.permission(Manifest.permission.CALL_PHONE);
				request.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						if(all) {
							DeviceUtil.callphone(RealNameActivity.this,null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
						}else{
							showToast("获取权限成功，部分权限未正常授予");
						}
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						if(never){
							showToast("被永久拒绝授权，请手动授予拨打电话权限");
							XXPermissions.startPermissionActivity(RealNameActivity.this,permissions);
						}else{
							showToast("获取拨打电话权限失败");
						}
					}
				});
			} else {
				showToast("暂无客服电话");
			}
			break;
		// Choosing long-term zeroes that form's time and shows the permanent text. The non-empty
		// text also satisfies the expiry check in onR2BtnClick, and is_long is then sent as "1"
		// with end_time "0".
		case R.id.textview_company_longterm:
			DeviceUtil.closeKeyBoard(this);
			endLongTerm = true;
			endTime = 0;
			companyEndTimeText.setText(getString(R.string.permanent));
			break;
		case R.id.textview_longterm_realname:
			DeviceUtil.closeKeyBoard(this);
			startLongTerm = true;
			startTime = 0;
			personalEndTimeText.setText(getString(R.string.permanent));
			break;
		// Both date rows share one timePopup; timePickerTarget tells onTimeSelect which form the
		// chosen date belongs to.
		case R.id.textview_endtime_realname:
			DeviceUtil.closeKeyBoard(this);
			timePickerTarget = 1;//PERSON_FRONT;
			timePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.textview_company_endtime:
			DeviceUtil.closeKeyBoard(this);
			timePickerTarget = 2;//COMPANY_FRONT;
			timePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Removes only the camera captures recorded for targets 0 to 2. Any exception is printed and
	 * ignored, so super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			SDCardUtil.deleteFile(personalFrontCapture);
			SDCardUtil.deleteFile(personalBackCapture);
			SDCardUtil.deleteFile(companyFrontCapture);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Validates the current form in a fixed order. The first failure shows a toast and returns
	 * before the progress dialog or any request. On success it builds the field map for the chosen
	 * identity and sends it with request code 1.
	 */
	@Override
	protected void onR2BtnClick() {
		DeviceUtil.closeKeyBoard(this);
		HashMap<String, String> submitMap = new HashMap<>();

		// Personal branch. The checks run in this order: name length, ID length by zone, non-empty
		// expiry text, then the front, back and hand photos.
		if (identityType == 0) { // 个人
			realname = realnameEdit.getText().toString().trim();
			idCard = idCardEdit.getText().toString().trim();
			//验证姓名
			if (realname.length() < 2 || realname.length() > 10) {
				// Reached when the trimmed name has fewer than 2 or more than 10 characters; for
				// example, a single character is rejected here.
				WKToast.show(RealNameActivity.this, getString(R.string.truename));
				return;
			}
			//地区
			switch (zoneCode){
				// Zone "1" accepts only 15 or 18 characters, zones "2" and "3" need at least 8,
				// and zone "4" needs at least 1. Any other code skips the check. For example, zone
				// "1" with a 17-character number fails here.
				case "1":

					if (idCard.length()==15||idCard.length()==18){

					}else{
						WKToast.show(RealNameActivity.this, getString(R.string.id_card_error));
						return;
					}
					break;
				case "2":

					if (idCard.length() >= 8){

					}else{
						WKToast.show(RealNameActivity.this, getString(R.string.id_card_error));
						return;
					}
					break;
				case  "3":

					if (idCard.length() >= 8){

					}else{
						WKToast.show(RealNameActivity.this, getString(R.string.id_card_error));
						return;
					}
					break;
				case  "4":

					if (idCard.length() >= 1){

					}else{
						WKToast.show(RealNameActivity.this, getString(R.string.id_card_error));
						return;
					}
					break;

			}
			// The expiry text is filled only by a date pick or the long-term choice. A saved
			// record's expiry goes into the separate hint TextView, so a resubmit needs a fresh
			// choice.
			if (TextUtil.isEmpty(personalEndTimeText.getText().toString().trim())) {
				WKToast.show(RealNameActivity.this, getString(R.string.end_time));
				return;
			}
			if (personalFrontPic == null || personalFrontPic.isEmpty()) {
				WKToast.show(RealNameActivity.this, getString(R.string.umpic_front));
				return;
			}
			if (personalBackPic == null || personalBackPic.isEmpty()) {
				WKToast.show(RealNameActivity.this, getString(R.string.umpic_back));
				return;
			}
			if (handPic == null || handPic.isEmpty()) {
				WKToast.show(RealNameActivity.this, getString(R.string.umpic_hand));
				return;
			}
			submitMap.put("identity", "personal");
			submitMap.put("zone", zoneCode);
			submitMap.put("realname", realname);
			submitMap.put("id_card", idCard);
			submitMap.put("id_pic", personalFrontPic);
			submitMap.put("id_pic_back", personalBackPic);
			submitMap.put("id_pic_hand", handPic);
			// Sent in seconds; when long-term was chosen, startTime is 0 and end_time is "0"
			// alongside is_long "1".
			submitMap.put("end_time", String.valueOf(startTime / 1000));
			submitMap.put("is_long", startLongTerm ? "1" : "0");
		} else { // 企业
			 // Company branch. The checks run in this order: company name, leader name, leader ID
			 // (non-empty, then by zone), expiry, licence number length, then the licence, leader
			 // front, leader back and hand photos.
			 companyRealname = companyRealnameEdit.getText().toString().trim();
			 leaderName = leaderNameEdit.getText().toString().trim();
			 leaderCard = leaderIdCardEdit.getText().toString().trim();
			 companyIdCard = companyIdCardEdit.getText().toString().trim();
			// For a saved record the stored company name is used when the edit field is hidden
			// behind the masked text.
			if (realName != null && realName.getRealname() != null
					&& companyRealnameEdit.getVisibility() != View.VISIBLE) {
				// Applies only when the edit is hidden behind the masked TextView, that is for a
				// saved company record whose status is not 2.
				companyRealname = realName.getRealname();
			}
			// The 2 to 20 range matches the 20-character cap of the company name TextWatcher.
			if (companyRealname.length() < 2 || companyRealname.length() > 20) {
				WKToast.show(RealNameActivity.this, getString(R.string.review_col_normat_company));
				return;
			}
			if (leaderName.length() < 2 || leaderName.length() > 10) {
				WKToast.show(RealNameActivity.this, getString(R.string.review_col_normat_leader));
				return;
			}
			// 验证身份证号
			if (leaderCard.length() == 0) {
				// An empty leader ID is rejected here for every zone. That matters for zone "4"
				// and other codes, which have no length rule below.
				WKToast.show(RealNameActivity.this, getString(R.string.check_leader_id));
				return;
			}
			// 地区

			if (zoneCode.equals("1")){
				// Zone "1" needs a 15 or 18 character leader ID, and zones "2" or "3" need at
				// least 8. Other zones pass with any non-empty ID.
				if (leaderCard.length()== 15||leaderCard.length()==18 ){

				}else{
					WKToast.show(RealNameActivity.this, getString(R.string.id_card_error));
					return;
				}
			}else if (zoneCode.equals("2")||zoneCode.equals("3")){
				if (leaderCard.length() >= 8){

				}else{
					WKToast.show(RealNameActivity.this, getString(R.string.id_card_error));
					return;
				}
			}
			if (TextUtil.isEmpty(companyEndTimeText.getText().toString().trim())) {
				WKToast.show(RealNameActivity.this, getString(R.string.end_time));
				return;
			}
			// The licence number must have 13 to 21 characters, and the upper bound matches the
			// 21-character cap in its TextWatcher; 12 or 22 characters would fail.
			if (companyIdCard.length()<13||companyIdCard.length()>21){
				WKToast.show(RealNameActivity.this, getString(R.string.id_card_check));
				return;
			}
			if (companyFrontPic == null || companyFrontPic.isEmpty()) {
				WKToast.show(RealNameActivity.this, getString(R.string.umpic_yingzhi));
				return;
			}
			if (leaderFrontPic == null || leaderFrontPic.isEmpty()) {
				WKToast.show(RealNameActivity.this, getString(R.string.umpic_leader_front));
				return;
			}
			if (leaderBackPic == null || leaderBackPic.isEmpty()) {
				WKToast.show(RealNameActivity.this, getString(R.string.umpic_leader_back));
				return;
			}
			if (handPic == null || handPic.isEmpty()) {
				WKToast.show(RealNameActivity.this, getString(R.string.umpic_hand));
				return;
			}
			submitMap.put("identity", "company");
			submitMap.put("zone", zoneCode);
			submitMap.put("realname", companyRealname);
			submitMap.put("id_card", companyIdCard);
			submitMap.put("leader", leaderName);
			submitMap.put("id_pic", companyFrontPic);
			submitMap.put("leader_pic", leaderFrontPic);
			submitMap.put("leader_pic_back", leaderBackPic);
			submitMap.put("leader_pic_back", leaderBackPic);
			submitMap.put("leader_pic_hand", handPic);
			submitMap.put("leader_card", leaderCard);
			// Company expiry in seconds from endTime, which is 0 when long-term was chosen.
			submitMap.put("end_time", String.valueOf(endTime / 1000));
			submitMap.put("is_long", endLongTerm ? "1" : "0");
		}
		// 上传数据
		showLoadingProgressDialog();
		// Any saved record marks the request as a resubmission with "resubmit" set to "2"; a first
		// submission omits the key.
		if (realName != null) {
			submitMap.put("resubmit", String.valueOf(2));
		}
		// Request code 1 routes the reply to handleSubmitResponse. The hashCode tags the request to
		// this activity.
		EmployerApi.submitIdentity(submitMap, 1, this.hashCode());
	}

	/**
	 * The R3 button, which fillRealNameInfo only adds for status 2 records, runs the same
	 * validation and submit as R2.
	 */
	@Override
	protected void onR3BtnClick() {
		onR2BtnClick();
	}

	/**
	 * Requests CAMERA and the storage group together and opens the album/camera popup only if all
	 * are granted. The album route returns through request code 1000; the camera route is saved in
	 * onActivityResult under code 9999.
	 */
	private void showPhotoPicker(final View v) {
		final XXPermissions request = XXPermissions.with(RealNameActivity.this);
		request.permission(Manifest.permission.CAMERA);
		request.permission(Permission.Group.STORAGE);
		request.request(new OnPermissionCallback() {
			@Override
			public void onGranted(List<String> permissions, boolean all) {
				if(all) {
					headPopWindow.initPopuWindow(v, RealNameActivity.this, new HeadPopWindow.HeadPopCallBack() {

						@Override
						public void album() {
							Intent intent = new Intent();
							intent.setClass(RealNameActivity.this, AlbumGridActivity.class);
							intent.putExtra("size", 1);
							// Size 1 asks the album for a single photo, which is why
							// onActivityResult reads only the first list entry.
							RealNameActivity.this.startActivityForResult(intent,1000);
						}

						@Override
						public void camera() {
							OpenCamera.getInstance().openCamera(RealNameActivity.this);
						}
					});
				}else{
					showToast("获取权限成功，部分权限未正常授予");
				}
			}

			@Override
			public void onDenied(List<String> permissions, boolean never) {
				if(never){
					showToast("被永久拒绝授权，请手动授予拍照存储权限");
					XXPermissions.startPermissionActivity(RealNameActivity.this,permissions);
				}else{
					showToast("获取拍照存储权限失败");
				}
			}
		});
	}

	/**
	 * Maps the chosen list position to a 1-based zone code and closes the popup.
	 */
	class ZoneOptionListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			zoneName = zoneNames[position];
			// For example, position 0 gives "1" and position 3 gives "4", matching both the
			// validation cases in onR2BtnClick and the minus-one lookup in fillRealNameInfo.
			zoneCode = String.valueOf(position + 1);
			zoneText.setText(zoneName);
			popWindow.dismiss();
		}
	}

	/**
	 * Switches between the personal and company forms by list position and moves focus to the
	 * first field of the chosen form.
	 */
	class TypeOptionListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			typeName = typeNames[position];
			// The position is used directly as identityType, so the order of typeNames must keep
			// personal at 0; fillRealNameInfo relies on the same order.
			identityType = position;
			typeText.setText(typeName);
			if (identityType == 0) {
				personalLayout.setVisibility(View.VISIBLE);
				companyLayout.setVisibility(View.GONE);
				idFrontButton.setVisibility(View.VISIBLE);
				idBackButton.setVisibility(View.VISIBLE);
				companyIdFrontButton.setVisibility(View.GONE);
				leaderFrontButton.setVisibility(View.GONE);
				leaderBackButton.setVisibility(View.GONE);
				realnameEdit.requestFocus();
			} else {
				personalLayout.setVisibility(View.GONE);
				companyLayout.setVisibility(View.VISIBLE);
				leaderFrontButton.setVisibility(View.VISIBLE);
				leaderBackButton.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_company_realname_text).setVisibility(View.GONE);
				companyIdFrontButton.setVisibility(View.VISIBLE);
				companyRealnameEdit.setVisibility(View.VISIBLE);
				idBackButton.setVisibility(View.GONE);
				idFrontButton.setVisibility(View.GONE);
				companyRealnameEdit.requestFocus();
			}
			popWindow.dismiss();
		}
	}

	/**
	 * Closes the progress dialog for every request code before dispatching, so both handlers run
	 * with the dialog already gone.
	 */
	@Override
	public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState,
								 String tag) {
		// The dialog is dismissed for every request code before dispatch.
		dissprogressDialog();
		switch (requestCode) {
		case 1:
			handleSubmitResponse(data);
			break;
		case 133: // 个人认证信息
			handleInfoResponse(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Status 1 stores 0 through set_Is_new_auth, shows the server message and closes the screen.
	 * Any other status shows the message and keeps the form open for correction. A parse failure
	 * is printed and nothing else happens.
	 */
	private void handleSubmitResponse(String resultString) {
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			int status = jsonObject.getInt("status");//返回结果状态
			if(status==1){

				SharedManager.getInstance(RealNameActivity.this).set_Is_new_auth(0);
				WKToast.show(RealNameActivity.this,jsonObject.getString("msg"));
				finish();
			}else{
				WKToast.show(RealNameActivity.this,jsonObject.getString("msg"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the reply of requestRealNameInfo. On status 1 it opens RealNameAndBankAuthActivity
	 * with flag 1 and closes this screen; any other status only shows the message.
	 */
	private void handleInfoResponse(String resultString) {
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			if (jsonObject.getInt("status") == 1) {
				// Stays null if parsing the "data" object fails, which sends control to the branch
				// that clears the stored values.
				RealnameAndBank realnameAndBank = null;
				try{
				realnameAndBank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
				}catch (Exception e){
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(this, RealNameAndBankAuthActivity.class);
				// Passes the parsed record only when it has a non-empty real name. Otherwise it
				// clears the stored name, bank and both auth statuses before opening the next
				// screen without the "realandbank" extra.
				if (realnameAndBank!=null&&realnameAndBank.getRealname()!=null&&!realnameAndBank.getRealname().isEmpty()){
					intent.putExtra("realandbank", realnameAndBank);
				}else {
					sharedManager.set_Realname("");
					sharedManager.set_Auth_realname(0);
					sharedManager.set_Auth_bank(0);
					sharedManager.set_Bank("");
				}
				intent.putExtra("flag",1);
				startActivity(intent);
				finish();
			} else {
				WKToast.show(this,jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies to both request codes: it closes the dialog and shows the failure message, leaving
	 * the form as it was.
	 */
	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String message) {
		dissprogressDialog();
		WKToast.show(this, message);
	}

	/**
	 * Shows the progress dialog that onRequestSuccess or onRequestFail later dismisses.
	 */
	public void requestRealNameInfo() {
		showLoadingProgressDialog();
		// Request code 133 routes the reply to handleInfoResponse.
		EmployerApi.getRealBankInfo(133, hashCode());
	}

	/**
	 * Builds the agreement line as an HTML anchor around the real_bank_info text, and hooks its
	 * tap to requestRealNameInfo. It is called for blank forms and for status 2 records.
	 */
	public void setProtocolText() {
		// The TextView is set to GONE before any text is applied, so the formatted link is not
		// visible through these calls alone.
		protocolText.setVisibility(View.GONE);
		WebTextFormat.getInstance().setWebText(this,
				getString(R.string.reg_agreement,
						"<a href=\"" + "http://www.portal.example/realname_bank"+ "\">" + getString(R.string.real_bank_info) + "</a>"), protocolText);
		WebTextFormat.getInstance().setOnToActivityListener(new WebTextFormat.OnToActivityListener() {
			@Override
			public void toActivity() {
				//获取个人认证信息
				requestRealNameInfo();
			}
		});
	}

	/**
	 * Delegates to LoginHelper.updateUser with an empty string.
	 */
	@Override
	protected void singleLogin() {
		LoginHelper.updateUser(this,"");
	}
}
