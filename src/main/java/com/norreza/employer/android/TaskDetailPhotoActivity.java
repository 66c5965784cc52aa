/*
 * Shows a task's details as a poster with a QR code for a share link, and lets the user share a
 * screenshot of it to WeChat friends or Moments or save it. initData reads the task and URL from
 * the launching Intent. initView binds the views and calls populateViews, which fills the text and
 * starts a worker thread that builds the QR bitmap. The worker stores the bitmap in qrBitmap and
 * signals uiHandler, which then shows it or closes the screen. Each share or save click first
 * requests storage permission through XXPermissions, then screenshots the scroll view with
 * ScreenShot and passes the file path to shareToPlatform.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.TaskDetailData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.ScreenShot;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.WKToast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;

public class TaskDetailPhotoActivity extends BaseAsyncActivity implements View.OnClickListener {
	/**
	 * Parcelable read from the "taskDetailData" extra; when it is missing, populateViews leaves
	 * every view as inflated and screenshotFileName stays null.
	 */
	private TaskDetailData taskDetail;
	private TextView industryTitleText;
	private TextView moneyText;
	private TextView subtitleText;
	private TextView taskTitleText;
	private LinearLayout rewardContainer;
	private TextView rewardText;
	private TextView summaryText;
	private ImageView progressButton;
	private TextView timeText;
	private TextView taskIdText;
	private TextView contentText;
	private TextView attachmentsText;
	private ImageView qrCodeImage;
	/**
	 * Text encoded into the QR code, read from the "url" extra.
	 */
	private String shareUrl;
	private ImageView wechatMomentsButton;
	private ImageView wechatButton;
	private ImageView saveButton;
	private ImageView backButton;
	private ScrollView screenScrollView;
	/**
	 * Built as "tDQRcode" plus the task ID, so task ID 123 gives "tDQRcode123" and every capture
	 * of the same task passes the same name to ScreenShot.
	 */
	private String screenshotFileName;
	/**
	 * Written by the QR worker thread before it sends message 1; the handler reads it only when
	 * handling that message.
	 */
	private Bitmap qrBitmap;
	/**
	 * 139 dp converted to pixels for the current screen, so a density of 3.0 gives 417; it is
	 * passed as the height argument of every shootScrollView call.
	 */
	private int captureHeight;
	/**
	 * Built with the no-argument constructor during field initialisation, so it binds to the
	 * looper of the thread constructing the activity, and its messages run on that thread, where
	 * touching views is allowed.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent from the worker's catch block: dismisses the dialog opened in populateViews,
			// shows a failure toast and closes the activity.
			case 0 :
				dissprogressDialog();
				WKToast.show(TaskDetailPhotoActivity.this, "生成二维码失败");
				finish();
				break;
			case 1 :
				// Sent after the worker has stored qrBitmap, so the field is already set when it
				// is shown here.
				qrCodeImage.setImageBitmap(qrBitmap);
				dissprogressDialog();
				break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected int setContentView() {
		return R.layout.task_detail_photo_activity;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		taskDetail = getIntent().getParcelableExtra("taskDetailData");
		shareUrl = getIntent().getStringExtra("url");
		if (taskDetail != null) {
			screenshotFileName = "tDQRcode" + taskDetail.getTaskID();
		}
		// Computed once here and reused by all three click paths.
		captureHeight = DensityUtil.dp2px(this, 139);

	}

	@Override
	protected void initView() {
		backButton = (ImageView) findViewById(R.id.back_ib);
		backButton.setOnClickListener(this);
		screenScrollView= (ScrollView) findViewById(R.id.sv_tdp_screen);
		industryTitleText = (TextView) findViewById(R.id.tv_tdp_task_industry);
		moneyText = (TextView) findViewById(R.id.tv_tdp_task_budgeted);
		subtitleText = (TextView) findViewById(R.id.tv_tdp_task_sub_title);
		taskTitleText = (TextView) findViewById(R.id.tv_tdp_task_title);
		rewardContainer = (LinearLayout) findViewById(R.id.rl_tdp_task_converted);
		rewardText = (TextView) findViewById(R.id.tv_tdp_task_converted);
		summaryText = (TextView) findViewById(R.id.tv_tdp_task_apply_count);
		progressButton = (ImageView) findViewById(R.id.iv_tdp_task_state);
		timeText = (TextView) findViewById(R.id.tv_tdp_task_time);
		taskIdText = (TextView) findViewById(R.id.tv_tdp_task_num);
		contentText = (TextView) findViewById(R.id.tv_tdp_task_context);
		attachmentsText = (TextView) findViewById(R.id.tv_tdp_task_attachment);
		qrCodeImage = (ImageView) findViewById(R.id.iv_ic_tdp_qr_code);
		wechatMomentsButton = (ImageView) findViewById(R.id.iv_tdp_wechat_moments);
		wechatMomentsButton.setOnClickListener(this);
		wechatButton = (ImageView) findViewById(R.id.iv_tdp_wechat);
		wechatButton.setOnClickListener(this);
		saveButton = (ImageView) findViewById(R.id.iv_tdp_save);
		saveButton.setOnClickListener(this);
		// Must run after every findViewById above, because populateViews writes into all of those
		// fields.
		populateViews();
	}

	private void populateViews() {
		if (taskDetail != null) {
			industryTitleText.setText((taskDetail.getIndus_id_name() + "类任务正在星河众包寻找人才"));
			subtitleText.setText(taskDetail.getHead3());
			moneyText.setText(taskDetail.getMoney());
			taskTitleText.setText(taskDetail.getTitle());
			// The container's visibility depends on getRewardContent, while the text shown inside
			// it comes from getHead2.
			if (TextUtil.isEmpty(taskDetail.getRewardContent())) {
				rewardContainer.setVisibility(View.GONE);
			} else {
				rewardContainer.setVisibility(View.VISIBLE);
				rewardText.setText(taskDetail.getHead2());
			}
			summaryText.setText(taskDetail.getHead1());
			// Only a value of exactly 1 shows the state image; any other value hides it.
			progressButton.setVisibility((taskDetail.getTask_progress_button() == 1 ? View.VISIBLE : View.GONE));
			if (TextUtil.isEmpty(taskDetail.getHead4())) {
				timeText.setVisibility(View.GONE);
			} else {
				timeText.setVisibility(View.VISIBLE);
				// The raw value is formatted by WKStringUtil.taskTime and the result is parsed as
				// HTML markup.
				timeText.setText(Html.fromHtml(WKStringUtil.taskTime(taskDetail.getHead4())));
			}
			taskIdText.setText(taskDetail.getTaskID());
			WebTextFormat.getInstance().setWebText(this, taskDetail.getContent(), contentText);
			// The attachment label is shown when either the file list or the image list has at
			// least one entry; a null list counts as empty.
			if ((taskDetail.getFileDatas() != null && taskDetail.getFileDatas().size() > 0) || (taskDetail.getImgDatas() != null && taskDetail.getImgDatas().size() > 0)) {
				attachmentsText.setVisibility(View.VISIBLE);
			} else {
				attachmentsText.setVisibility(View.GONE);
			}
			// This dialog stays open until uiHandler receives message 0 or 1 from the worker, or
			// until onPause runs.
			showLoadingProgressDialog();
			// Build the QR code with the logo off the UI thread
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Requests a 190 by 190 code for shareUrl; the logo is then drawn onto it
						// by addLogo.
						Bitmap qrBitmap = WKStringUtil.createCode(TaskDetailPhotoActivity.this, shareUrl, 190, 190, true);
						Bitmap logoBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.logo_177);
						qrBitmap=WKStringUtil.addLogo(qrBitmap, logoBitmap);
						// The local variable shadows the field, so the field has to be written
						// through the outer instance.
						TaskDetailPhotoActivity.this.qrBitmap = qrBitmap;
						uiHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						// Any exception from building the code or adding the logo ends up here and
						// makes the handler close the screen.
						uiHandler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Looks up the ShareSDK platform by name, attaches a listener that shows a toast for each of
	 * the three outcomes, and starts the share. The progress dialog shown afterwards is dismissed
	 * by onPause.
	 */
	private void shareToPlatform(Platform.ShareParams sp, String name) {
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable error) {
				WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				WKToast.show(TaskDetailPhotoActivity.this, "分享成功");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				WKToast.show(TaskDetailPhotoActivity.this, "分享取消");
			}
		});
		platform.share(sp);
		showLoadingProgressDialog();
	}

	@Override
	public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
		// Dismisses any progress dialog left open by a network request.
		dissprogressDialog();
		JsonUtil.getStatus(data);
		JsonUtil.getMsg(data);
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
		dissprogressDialog();
		// Shows the error message passed in by the request layer as a toast.
		WKToast.show(TaskDetailPhotoActivity.this, errMessage);
	}

	@Override
	protected void singleLogin() {
		// Passes an empty string to LoginHelper.updateUser.
		LoginHelper.updateUser(this, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Both stay null for the back button and unknown ids, and those cases return before the
		// request at the end. Every case that breaks must set both.
		XXPermissions request = null;
		OnPermissionCallback callback = null;
		switch (v.getId()) {
		case R.id.back_ib :
			onBackPressed();
			return;
		case R.id.iv_tdp_wechat_moments :// 微信朋友圈
			// Moments path: once storage permission is granted, it checks that the client is
			// installed, captures the scroll view to a file and shares that file as an image.
			request = XXPermissions.with(this);
			request.permission(Permission.Group.STORAGE);
			callback = new OnPermissionCallback() {

				@Override
				public void onDenied(List<String> permissions, boolean permanentlyDenied) {
					if (permanentlyDenied) {
						showToast("被永久拒绝授权，请手动授予存储权限");
						// On a permanent denial, the permission list is passed to XXPermissions so
						// it can open its settings screen, where the user can grant access by
						// hand.
						XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, permissions);
					} else {
						showToast("获取存储权限失败");
					}
				}

				@Override
				public void onGranted(List<String> permissions, boolean isAllGranted) {
					if (isAllGranted) {
						try {
							Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
							// The client check comes before the capture, so no screenshot file is
							// written when WeChat is not installed.
							if (!platform.isClientValid()) {
								WKToast.show(TaskDetailPhotoActivity.this, "请安装微信客户端");
								return;
							}
							// Returns the path of the captured image, which becomes the share's
							// image path; any exception from the capture or the share falls into
							// the catch below.
							String fileName = ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, screenScrollView, screenshotFileName, captureHeight);
							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setImagePath(fileName);
							sp.setShareType(Platform.SHARE_IMAGE);
							shareToPlatform(sp, WechatMoments.NAME);
						} catch (Exception e) {
							WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
							e.printStackTrace();
						}
					} else {
						// Reached when only some of the requested storage permissions were
						// granted, so nothing is captured.
						showToast("获取权限成功，部分权限未正常授予");
					}
				}
			};
			break;
		case R.id.iv_tdp_wechat :// 微信
			// Same flow as the Moments case, except that it targets the WeChat friends platform.
			request = XXPermissions.with(this);
			request.permission(Permission.Group.STORAGE);
			callback = new OnPermissionCallback() {

				@Override
				public void onDenied(List<String> permissions, boolean permanentlyDenied) {
					if (permanentlyDenied) {
						showToast("被永久拒绝授权，请手动授予存储权限");
						XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, permissions);
					} else {
						showToast("获取存储权限失败");
					}
				}

				@Override
				public void onGranted(List<String> permissions, boolean isAllGranted) {
					if (isAllGranted) {
						try {
							Platform platform = ShareSDK.getPlatform(Wechat.NAME);
							if (!platform.isClientValid()) {
								WKToast.show(TaskDetailPhotoActivity.this, "请安装微信客户端");
								return;
							}
							String fileName = ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, screenScrollView, screenshotFileName, captureHeight);
							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setImagePath(fileName);
							sp.setShareType(Platform.SHARE_IMAGE);
							shareToPlatform(sp, Wechat.NAME);
						} catch (Exception e) {
							WKToast.show(TaskDetailPhotoActivity.this, "分享失败");
							e.printStackTrace();
						}
					} else {
						showToast("获取权限成功，部分权限未正常授予");
					}
				}
			};
			break;
		// Save path: same permission handling, then a capture without any sharing.
		case R.id.iv_tdp_save :// 保存
			request = XXPermissions.with(this);
			request.permission(Permission.Group.STORAGE);
			callback = new OnPermissionCallback() {

				@Override
				public void onDenied(List<String> permissions, boolean permanentlyDenied) {
					if (permanentlyDenied) {
						showToast("被永久拒绝授权，请手动授予存储权限");
						XXPermissions.startPermissionActivity(TaskDetailPhotoActivity.this, permissions);
					} else {
						showToast("获取存储权限失败");
					}
				}

				@Override
				public void onGranted(List<String> permissions, boolean isAllGranted) {
					if (isAllGranted) {
						try {
							// The returned path is ignored; the success toast is shown only if the
							// capture throws nothing.
							ScreenShot.shootScrollView(TaskDetailPhotoActivity.this, screenScrollView, screenshotFileName, captureHeight);
							WKToast.show(TaskDetailPhotoActivity.this, "图片已保存至xinghe/文件夹");
						} catch (Exception e) {
							WKToast.show(TaskDetailPhotoActivity.this, "保存失败");
							e.printStackTrace();

						}
					} else {
						showToast("获取权限成功，部分权限未正常授予");
					}

				}
			};
			break;
		default :
			return;
		}
		// Only the three share and save cases reach this point; the callback runs later, once the
		// user answers the permission request.
		request.request(callback);
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any open dialog, whether from QR generation or from sharing, whenever the
		// activity loses the foreground.
		dissprogressDialog();
	}
}
