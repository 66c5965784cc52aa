/*
 * Shows the header of one manuscript (work) entry. It inflates a fixed layout into itself and
 * fills it from a ManuscriptData in setData, with two layouts picked by `type` (0 or 1). Every
 * click on the header's controls goes to one ManuHeadClickListener. The image grid and the play
 * button share one MediaPlayUtil to play recordings. A file tap opens a confirm dialog that starts
 * FileDownloadServer. Call setType, setTaskType, setTaskUid, setModelId and setTask_staus before
 * setData, because setData reads those values while it renders.
 */
package com.norreza.employer.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.ManuscriptData;
import com.norreza.epwk_lib.adapter.FileAdapter;
import com.norreza.epwk_lib.adapter.ImgAdpter;
import com.norreza.epwk_lib.adapter.TaskDetailAdListAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.PinRankLinear;
import com.norreza.epwk_lib.widget.WKToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ManuscriptHeadView extends LinearLayout implements View.OnClickListener {
	private TextView tvTitle;
	private LinearLayout layoutEdit;
	private ImageView imgUserIcon;
	private ImageView imgCertified;
	private ImageView imgSecured;
	private TextView tvUserName;
	private TextView tvDescription;
	private TextView tvLooked;
	private ImageView imgAudio;
	private LinearLayout layoutFooter;
	private Button btnPrevWork;
	private Button btnNextWork;
	private TextView tvHp;
	private TextView tvTime;
	/**
	 * taskUid, modelId and taskStatus are only passed to PrizeUtil.getPrize in setData, together
	 * with the work status, to pick the prize image.
	 */
	private String taskUid;
	private int modelId;
	private int taskStatus;
	private PinRankLinear pinRankView;

	private LinearGrid imgGrid;
	private ImgAdpter imgAdapter;

	private LinearGrid fileGrid;
	private FileAdapter fileAdapter;

	private LinearGrid adGrid;
	private TaskDetailAdListAdapter adAdapter;

	private TextView tvTextContent;
	private TextView tvWebContent;

	private TextView tvMoney;
	private TextView tvZq;
	private TextView tvDq;
	private TextView tvNum;
	private ImageButton btnPlay;

	private LinearLayout layoutHidden;

	private ImageView imgPrize;
	private ImageView imgBadge;

	private View rootView;

	private View dividerA;
	private View dividerB;

	private ManuHeadClickListener clickListener;
	private ManuscriptData data;
	private Context context;

	/**
	 * Starts at -1, which matches neither case in setData, so until setType is called setData
	 * fills only the shared fields and skips both type-specific blocks.
	 */
	private int type = -1;
	private String upWorkId;
	private String nextWorkId;
	private String shopId;

	/**
	 * Set only by setData in type 1 when the image array is non-empty, from its first entry;
	 * togglePlay plays this URL.
	 */
	private String playUrl;

	private MediaPlayUtil mediaPlayUtil;

	private PhotoWallPopWindow photoWallPopWindow;

	/**
	 * The tapped file's name and URL are kept in fields because the dialog's ok callback reads
	 * them later; the next file tap overwrites them.
	 */
	private String clickedFileName;
	private String clickedFileUrl;
	private String taskId;
	private int taskType;

	public ManuscriptHeadView(Context context) {
		this(context, null);
	}

	public ManuscriptHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ManuscriptHeadView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The layout is inflated without a parent and then added as the only child, so its own root
	 * params are not applied; the vertical orientation applies to this wrapper. The views must be
	 * found before initPlayer, whose callback uses btnPlay and imgAdapter.
	 */
	private void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.manuscript_head_view, null, false);
		setOrientation(LinearLayout.VERTICAL);
		addView(rootView);
		initViews();
		initPlayer();
	}

	/**
	 * The callback gets a WeakReference to this view, so the listener stored in MediaPlayUtil does
	 * not keep the view reachable; playOver returns early once the view has been collected.
	 */
	private void initPlayer() {
		if (mediaPlayUtil == null) {
			mediaPlayUtil = MediaPlayUtil.getInstance(context);
			mediaPlayUtil
					.setOnPlayOverListener(createPlayOverListener(
							new WeakReference<ManuscriptHeadView>(this)));
		}
	}

	private static MediaPlayUtil.onPlayOverListener createPlayOverListener(
			final WeakReference<ManuscriptHeadView> viewRef) {
		return new MediaPlayUtil.onPlayOverListener() {
			@Override
			public void playOver(MediaPlayer mediaPlayer) {
				ManuscriptHeadView view = viewRef.get();
				if (view == null) {
					return;
				}
				// When playback ends, the icon is reset on whichever control can start playback.
				// btnPlay is visible only in type 1 with media; otherwise the recording item in
				// the image grid is reset.
				if (view.btnPlay.getVisibility() == View.VISIBLE) {
					view.btnPlay.setImageResource(R.mipmap.taskdetail_yuyin);
				} else {
					view.imgAdapter.setRedioImageResource(R.mipmap.taskdetail_yuyin);
				}
			}
		};
	}

	private void initViews() {

		// tvTitle and layoutEdit are looked up on this view, not on rootView. Because rootView is
		// a child, the search still reaches them.
		tvTitle = (TextView) findViewById(R.id.txt_title);

		layoutEdit = (LinearLayout) findViewById(R.id.layout_eidt);
		layoutEdit.setOnClickListener(this);

		tvUserName = (TextView) rootView.findViewById(R.id.txt_loginname);
		imgAudio = (ImageView) rootView.findViewById(R.id.img_audio);
		tvLooked = (TextView) rootView.findViewById(R.id.txt_look_type);
		tvDescription = (TextView) rootView.findViewById(R.id.task_detail_tv);
		tvHp = (TextView) rootView.findViewById(R.id.txt_heping);
		pinRankView = (PinRankLinear) rootView.findViewById(R.id.manuscript_pin);

		imgUserIcon = (ImageView) rootView.findViewById(R.id.img_login_photo);
		imgCertified = (ImageView) rootView.findViewById(R.id.img_certified);
		imgSecured = (ImageView) rootView.findViewById(R.id.img_secured);
		dividerA = rootView.findViewById(R.id.divider_a);

		imgGrid = (LinearGrid) rootView.findViewById(R.id.grid_img);
		fileGrid = (LinearGrid) rootView.findViewById(R.id.grid_file);
		adGrid = (LinearGrid) rootView.findViewById(R.id.grid_ad);

		tvTextContent = (TextView) rootView.findViewById(R.id.txt_content);
		dividerB = rootView.findViewById(R.id.divider_b);

		tvWebContent = (TextView) rootView.findViewById(R.id.txt_webcontent);
		btnPlay = (ImageButton) rootView
				.findViewById(R.id.campaign_videoplay_ibtn);

		tvMoney = (TextView) rootView.findViewById(R.id.txt_money);
		tvZq = (TextView) rootView.findViewById(R.id.txt_zq);
		tvDq = (TextView) rootView.findViewById(R.id.txt_dq);
		tvTime = (TextView) rootView.findViewById(R.id.txt_time);
		tvNum = (TextView) rootView.findViewById(R.id.txt_num);

		layoutHidden = (LinearLayout) rootView
				.findViewById(R.id.layout_hidden);
		imgPrize = (ImageView) rootView.findViewById(R.id.img_priz);

		btnPrevWork = (Button) rootView.findViewById(R.id.btn_prev);
		btnNextWork = (Button) rootView.findViewById(R.id.btn_next);

		layoutFooter = (LinearLayout) rootView.findViewById(R.id.layout_footer);
		imgBadge = (ImageView) rootView.findViewById(R.id.img_badge);

		imgUserIcon.setOnClickListener(this);
		btnPrevWork.setOnClickListener(this);
		btnNextWork.setOnClickListener(this);
		layoutFooter.setOnClickListener(this);
		imgAudio.setOnClickListener(this);

		tvUserName.setOnClickListener(this);

		btnPlay.setOnClickListener(this);

		// The image grid gets setLine(3) with 3dp gaps, the file grid setLine(2) with a 20dp
		// horizontal gap, and the ad grid setLine(1). Each grid is bound to its adapter here, and
		// setData later only swaps the adapter's data.
		imgGrid.setLine(3);
		imgGrid.setDividerWidth(DensityUtil.dp2px(context, 3));
		imgGrid.setDividerHeight(DensityUtil.dp2px(context, 3));
		imgAdapter = new ImgAdpter(context, imgGrid);
		imgGrid.setAdapter(imgAdapter, 0);
		imgGrid.setOnLinearGridItemClickListener(imgGridClickListener);

		fileGrid.setLine(2);
		fileGrid.setDividerWidth(DensityUtil.dp2px(context, 20));
		fileAdapter = new FileAdapter(context, fileGrid);
		fileGrid.setAdapter(fileAdapter, 0);
		fileGrid.setOnLinearGridItemClickListener(fileGridClickListener);

		adGrid.setLine(1);
		adAdapter = new TaskDetailAdListAdapter(context, adGrid);
		adGrid.setAdapter(adAdapter, 0);
	}

	/**
	 * Stops the shared player but leaves the icons as they are; resetPlayState also restores them.
	 */
	public void stopPlay() {
		mediaPlayUtil.playStop();
	}

	public void setIconVisibility(int visibility) {
		imgAudio.setVisibility(visibility);
	}

	public void setNumText(int str, int n) {
		tvNum.setText(context.getString(str, n));
	}

	/**
	 * Works as a three-state toggle on the shared player. Paused goes to restart with the stop
	 * icon, playing goes to pause with the playing icon, and idle starts playUrl. If playMedia
	 * returns false, a toast is shown and the default voice icon is kept.
	 */
	public void togglePlay() {
		int src;
		if (mediaPlayUtil.isPause()) {
			mediaPlayUtil.reStart();
			src = com.norreza.epwk_lib.R.mipmap.stop_btn;
		} else if (mediaPlayUtil.isPlaying()) {
			mediaPlayUtil.pause();
			src = R.mipmap.playing;
		} else {
			// 获取录音文件并播放
			if (!mediaPlayUtil.playMedia(playUrl)) {
				WKToast.show(context,
						context.getString(com.norreza.epwk_lib.R.string.view_rcord_error));
				src = R.mipmap.taskdetail_yuyin;
			} else {
				src = com.norreza.epwk_lib.R.mipmap.stop_btn;
			}
		}
		btnPlay.setImageResource(src);
	}

	/**
	 * Stops playback and resets both the grid's recording icon and btnPlay, since either one may
	 * have started the player.
	 */
	public void resetPlayState() {
		mediaPlayUtil.playStop();
		imgAdapter.setRedioImageResource(R.mipmap.taskdetail_yuyin);
		btnPlay.setImageResource(R.mipmap.taskdetail_yuyin);
	}

	public ManuscriptData getData() {
		return data;
	}

	public String getNextWork_id() {
		return nextWorkId;
	}

	public String getShopId() {
		return shopId;
	}

	public int getType() {
		return type;
	}

	public String getUpWork_id() {
		return upWorkId;
	}

	/**
	 * data is null until setData runs, so call this only after setData.
	 */
	public int getWorkStatus() {
		return data.getWork_status();
	}

	/**
	 * Every registered control routes here. The listener must be set with setOnManuClickListener
	 * before the first click, because clickListener is not null-checked.
	 */
	@Override
	public void onClick(View v) {
		clickListener.manuHeadClick(v);
	}

	/**
	 * Fills shared fields first, then the block for `type`, then the hidden-work state, the
	 * divider overrides, the prize and the badge. The id and flag strings are compared with
	 * equals, so they must be non-null.
	 */
	public void setData(ManuscriptData data) {
		this.data = data;
		this.shopId = data.getShopId();

		GlideImageLoad.loadCenterCropImage(context, data.getUserIcon(),
				imgUserIcon);
		tvUserName.setText(data.getUserName());
		if (data.getIsC() == 1) {
			imgCertified.setVisibility(View.VISIBLE);
		} else {
			imgCertified.setVisibility(View.GONE);
		}
		if (data.getIsS() == 2) {
			imgSecured.setVisibility(View.VISIBLE);
		} else {
			imgSecured.setVisibility(View.GONE);
		}
		pinRankView.setData(data.getPin_rank(), data.getPin());
		tvDescription.setText(Html.fromHtml(data.getXy()));
		tvHp.setText(data.getHp());
		tvTime.setText(data.getTime());
		if (data.getLooked() == 1) {
			tvLooked.setText(context.getString(R.string.task_look_private));
		} else {
			tvLooked.setText(context.getString(R.string.task_look_public));
		}

		upWorkId = data.getUpWorkId();
		nextWorkId = data.getNexWorkId();
		// An empty id means there is no previous or next work, so that button gets the gray
		// background and white text; otherwise it gets the white background and red text.
		if (upWorkId.equals("")) {
			btnPrevWork.setBackgroundResource(com.norreza.epwk_lib.R.drawable.button_gray_solid_pressed);
			btnPrevWork.setTextColor(getResources().getColorStateList(
					R.color.white));
		} else {
			btnPrevWork.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white);
			btnPrevWork.setTextColor(getResources().getColorStateList(
					com.norreza.epwk_lib.R.color.text_red_btn));
		}
		if (nextWorkId.equals("")) {
			btnNextWork.setBackgroundResource(com.norreza.epwk_lib.R.drawable.button_gray_solid_pressed);
			btnNextWork.setTextColor(getResources().getColorStateList(
					R.color.white));
		} else {
			btnNextWork.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_white);
			btnNextWork.setTextColor(getResources().getColorStateList(
					com.norreza.epwk_lib.R.color.text_red_btn));
		}

		// The edit entry is hidden when the work's uid matches the user id held in SharedManager,
		// and shown in all other cases.
		if (data.getUid().equals(
				SharedManager.getInstance(context).getUser_Id())) {
			layoutEdit.setVisibility(GONE);
		} else {
			layoutEdit.setVisibility(View.VISIBLE);
		}

		// Type 0 shows the image grid, either the ad grid (flag "1" or "2") or formatted text, the
		// file grid and a count. Type 1 shows web text, money fields and an optional play button.
		// Empty image or file arrays hide their grid.
		switch (type) {
		case 0:

			if (data.getImgArray().size() <= 0) {
				imgGrid.setVisibility(GONE);
			} else {
				imgGrid.setVisibility(VISIBLE);
			}
			imgAdapter.setDatas(data.getImgArray());

			// 是否是广告任务模式
			if (data.getFlag().equals("1") || data.getFlag().equals("2")) {
				tvTextContent.setVisibility(GONE);
				adGrid.setVisibility(VISIBLE);
				adAdapter.setFlag(data.getFlag());
				adAdapter.setFromWhere(1);
				adAdapter.setDatas(data.getAdDataArray());
			} else {
				adGrid.setVisibility(GONE);
				tvTextContent.setVisibility(View.VISIBLE);
				WebTextFormat.getInstance().setWebText((Activity) context,
						data.getContent(), tvTextContent);
			}

			if (data.getFileArray().size() <= 0) {
				fileGrid.setVisibility(View.GONE);
			} else {
				fileGrid.setVisibility(View.VISIBLE);
			}

			fileAdapter.setDatas(data.getFileArray());

			tvNum.setText(context
					.getString(R.string.taskdetail_num, data.getNum()));

			tvTitle.setText(R.string.view_manuscript_add);

			break;
		case 1:

			WebTextFormat.getInstance().setWebText((Activity) context,
					data.getContent(), tvWebContent);
			tvMoney.setText(data.getMoney());
			tvZq.setText(context.getString(R.string.view_manuscript_zq,
					data.getZq()));
			tvDq.setText(data.getDq());
			tvNum.setText(context
					.getString(R.string.view_num, data.getNum()));

			// A work_compositor of 1 draws tvDq in the first color; any other value uses the
			// second.
			if (data.getWork_compositor() == 1) {
				tvDq.setTextColor(0xFFCC3300);
			} else {
				tvDq.setTextColor(0xFF323232);
			}

			// With no images the play button is hidden and playUrl keeps its previous value.
			// Otherwise the first entry's photo URL becomes the audio source for togglePlay.
			if (data.getImgArray().size() <= 0) {
				btnPlay.setVisibility(View.GONE);
			} else {
				playUrl = data.getImgArray().get(0).getPhotoUrl();
				btnPlay.setVisibility(View.VISIBLE);
			}

			tvTitle.setText(R.string.view_manuscript_title);

			// In type 1, a taskType of 3 hides the edit entry even when the owner check above
			// showed it.
			if (taskType == 3) {
				layoutEdit.setVisibility(View.GONE);
			}
			break;
		}

		// A hidden work shows the hidden notice and removes both dividers and the footer; a
		// visible work shows them all.
		if (data.getHide_work() == 1) {
			layoutHidden.setVisibility(VISIBLE);
			dividerA.setVisibility(GONE);
			dividerB.setVisibility(GONE);
			layoutFooter.setVisibility(GONE);
		} else {
			layoutHidden.setVisibility(GONE);
			dividerA.setVisibility(VISIBLE);
			dividerB.setVisibility(VISIBLE);
			layoutFooter.setVisibility(VISIBLE);
		}

		// This runs after the hidden-work block, so it has the last word on dividers. For example,
		// type 0 and not hidden ends with dividerA visible and dividerB gone.
		switch (type) {
		case 0:
			dividerB.setVisibility(GONE);
			break;
		case 1:
			dividerA.setVisibility(GONE);
			break;
		}

		// A result of 0 means there is no prize image, so the view is hidden.
		int resId = PrizeUtil.getPrize(context, taskUid, modelId, taskStatus,
				data.getWork_status());
		if (resId == 0) {
			imgPrize.setVisibility(GONE);
		} else {
			imgPrize.setVisibility(VISIBLE);
			imgPrize.setImageResource(resId);
		}

		// The badge shows only when work_cunnar is 1 and the work is not hidden.
		if (data.getWork_cunnar() == 1) {
			if (data.getHide_work() != 1) {
				imgBadge.setVisibility(VISIBLE);
			} else {
				imgBadge.setVisibility(GONE);
			}
		} else {
			imgBadge.setVisibility(GONE);
		}
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public void setOnManuClickListener(ManuHeadClickListener listener) {
		this.clickListener = listener;
	}

	public void setTaskId(String id) {
		this.taskId = id;
	}

	public void setTaskType(int task_type) {
		this.taskType = task_type;
	}

	public void setTaskUid(String uid) {
		this.taskUid = uid;
	}

	public void setTask_staus(int status) {
		this.taskStatus = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public interface ManuHeadClickListener {
		public void manuHeadClick(View v);
	}

	/**
	 * Handles taps on image-grid items by the item's type: 2 toggles the shared player on that
	 * item's URL, 1 opens the photo popup, and any other type is ignored. position must be within
	 * the adapter's data.
	 */
	public LinearGrid.OnLinearGridItemClickListener_L imgGridClickListener = new LinearGrid.OnLinearGridItemClickListener_L() {
		@Override
		public void onLinearGridClickListener(View view, int position) {
			ArrayList<PhotoWallModel> datas = imgAdapter.getDatas();
			int src;
			PhotoWallModel model = datas.get(position);
			// This local `type` is the tapped item's own type and shadows the view's layout type
			// field.
			int type = model.getType();
			if (type != 1) {
				if (type == 2) {
					// Uses the same three-state toggle as togglePlay, but updates the grid's
					// recording icon instead of btnPlay.
					if (mediaPlayUtil.isPause()) {
						mediaPlayUtil.reStart();
						src = com.norreza.epwk_lib.R.mipmap.stop_btn;
						imgAdapter.setRedioImageResource(src);
					} else if (mediaPlayUtil.isPlaying()) {
						mediaPlayUtil.pause();
						src = R.mipmap.playing;
						imgAdapter.setRedioImageResource(src);
					} else {
						// 获取录音文件并播放
						if (!mediaPlayUtil.playMedia(model.getPhotoUrl())) {
							WKToast.show(context, context
									.getString(com.norreza.epwk_lib.R.string.view_rcord_error));
							src = R.mipmap.taskdetail_yuyin;
							imgAdapter.setRedioImageResource(src);
						} else {
							src = com.norreza.epwk_lib.R.mipmap.stop_btn;
							imgAdapter.setRedioImageResource(src);
						}
					}
				}
			} else {
				// The popup receives only the photos, so the tapped position is shifted by the
				// count of non-photo items before it. For example, with [recording, photo, photo], tapping
				// position 2 gives recordSize 1 and opens photo index 1.
				int size = datas.size();
				ArrayList<PhotoWallModel> models = new ArrayList<PhotoWallModel>();
				int recordSize = 0;
				for (int i = 0; i < size; i++) {
					PhotoWallModel temp = datas.get(i);
					if (temp.getType() == 1) {
						models.add(temp);
					} else if (i < position) {
						recordSize++;
					}
				}
				// The popup is created on the first photo tap and reused afterwards; each tap only
				// replaces its data and starting index.
				if (photoWallPopWindow == null) {
					photoWallPopWindow = new PhotoWallPopWindow(
							(Activity) context);
				}
				photoWallPopWindow.setDatas(models, position - recordSize);
			}
		}
	};

	/**
	 * Asks the user to confirm downloading the tapped file; cancelling does nothing.
	 */
	public LinearGrid.OnLinearGridItemClickListener_L fileGridClickListener = new LinearGrid.OnLinearGridItemClickListener_L() {
		@Override
		public void onLinearGridClickListener(View view, int position) {
			clickedFileName = fileAdapter.getFileName(position);
			clickedFileUrl = fileAdapter.getFileUrl(position);
			EpDialog dialog = new EpDialog(
					context,
					context.getString(R.string.view_filedialog_message,
							clickedFileName),
					new EpDialog.CommonDialogListener() {
						@Override
						public void cancel(EpDialog dialog) {
						}

						@Override
						public void ok() {
							// The service receives the file URL and name, a logo resource, taskId
							// and a target directory, all as intent extras.
							Intent intent = new Intent(context,
									FileDownloadServer.class);
							intent.putExtra("url", clickedFileUrl);
							intent.putExtra("name", clickedFileName);
							intent.putExtra("logo", R.mipmap.b_nature_a);
							intent.putExtra("id", taskId);
							// The target directory comes from SDCardUtil.createSDDir called with
							// the app's package name.
							intent.putExtra("paths",
									SDCardUtil.createSDDir(
											context.getPackageName()).getPath());
							context.startService(intent);
						}
					});
			dialog.show();
		}
	};

}
