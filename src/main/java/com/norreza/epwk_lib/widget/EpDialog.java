/*
 * An Android dialog whose constructors each pick a layout and content by calling one private init
 * variant. Each variant hides the title bar, clears the window background, sets cancelability,
 * sets a layout and wires its buttons to this class's onClick. Each constructor stores at most one
 * listener, and onClick and onBackPressed test the listener fields in a fixed order, so whichever
 * field is non-null decides which callback a click or back press reaches. Fields such as update
 * and color_2 are read inside init, so constructors assign them before calling it. The Context
 * constructor, setRootView and the chainable setters instead build a dialog from any layout id.
 */
package com.norreza.epwk_lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.WKStringUtil;

import java.util.ArrayList;

/**
 * The class is its own View.OnClickListener, so every init variant can pass this to its buttons
 * and onClick routes the click by view id.
 */
public class EpDialog extends Dialog implements View.OnClickListener {
	/**
	 * Each constructor sets at most one of the listener fields, and onClick tests them in a fixed
	 * order, so the one that is set picks the callbacks.
	 */
	private CommonDialogListener listener;
	private CommonEditDialogListener editlistener;
	/**
	 * mEdit is read by onClick to hand the typed text to an ok callback. It is assigned only by
	 * the variants that show an input box.
	 */
	private EditText mEdit;
	/**
	 * mText is the view that setMsg writes to. Most variants point it at dialog_content, but
	 * init(title, ok, s) points it at dialog_title.
	 */
	private TextView mText;
	private CommonImageDialogListener imagelistener;
	private CommonOneImageDialogListener oneImageDialogListener;
	private CommonDialogIKnowListener commonDialogIKnowListener;
	/**
	 * update is 1 only when the isHtml constructor receives 1. init(title, content, ok) and the
	 * four-string init then use dialog_title1 and left-aligned text.
	 */
	private int update;
	private CommonEditThreeDialogListener commonEditThreeDialogListener;
	/**
	 * color_2 becomes 1 when the title4 constructor gets a non-null title4. init(title, content,
	 * ok) then recolors both buttons.
	 */
	private int color_2;
	private View mImage;
	private CommonReLoginDialogListener reLoginDialogListener;

	public EpDialog(String content, String cancel, String ok, Activity activity, CommonDialogListener listener) {
		super(activity);
		this.listener = listener;
		init(content, ok);
		// This runs after init because dialog_cancel only exists once init has set the content
		// view.
		Button btn_cancel = (Button) findViewById(R.id.dialog_cancel);
		btn_cancel.setText(cancel);
	}

	// 自定义dialog(显示内容+确定，取消)
	public EpDialog(Activity activity, String content, String cancel, String ok, boolean textvisible,
					CommonDialogListener listener) {
		super(activity);
		this.listener = listener;
		init(content, cancel, ok, textvisible, activity);
	}

	/**
	 * This constructor runs no init and sets no content view, so setRootView has to supply the
	 * layout that the chainable setters look up by id.
	 */
	public EpDialog(Context context) {
		super(context);
	}

	// 内容+确定，可显示感叹号图标
	public EpDialog(Context context, String content, int isHasImg, CommonImageDialogListener imagelistener) {
		super(context);
		this.imagelistener = imagelistener;
		init(content, context.getString(R.string.btn_text_confirm), isHasImg);
	}

	// 标题+内容(HTML)+确定，取消
	public EpDialog(Context mcontext, String title, String content, int content_color,
					CommonDialogListener listener) {
		super(mcontext);
		this.listener = listener;
		this.initHtml(title, content);

	}

	// 内容+自定义确定按钮，可显示感叹号图标
	public EpDialog(Context context, String content, String ok, int isHasImg,
					CommonImageDialogListener imagelistener) {
		super(context);
		this.imagelistener = imagelistener;
		init(content, ok, isHasImg);
	}

	// 单按钮dialog
	public EpDialog(Context context, String content, String ok, CommonDialogIKnowListener commonDialogIKnowListener) {
		super(context);
		this.commonDialogIKnowListener = commonDialogIKnowListener;
		initKnow(content, ok);

	}

	// 单按钮dialog
	public EpDialog(Context context, String content, String ok, int isHasImg,
					CommonOneImageDialogListener oneImageDialogListener) {
		super(context);
		this.oneImageDialogListener = oneImageDialogListener;
		initKnow(context, content, ok, isHasImg);

	}

	// 单按钮dialog
	public EpDialog(Context context, String title, String content, String ok) {
		super(context);
		// No listener is stored, so the know button reaches onClick's fallback branch, which only
		// cancels, and the back key ends in cancel() as well.
		initKnow(title, content, ok);

	}

	// 删除银行卡
	public EpDialog(Context context, String title, boolean s, CommonEditThreeDialogListener commonEditThreeDialogListener) {
		super(context);
		this.commonEditThreeDialogListener = commonEditThreeDialogListener;
		initDelBank(context, title);

	}

	public EpDialog(Context context, String title, String content, String ok, int isHtml,
					CommonDialogListener listener) {
		super(context);
		// This assignment must come before init, which reads update to choose which title view to
		// fill.
		update = isHtml;
		this.listener = listener;

		init(title, content, ok);

	}

	public EpDialog(Context context, String title, String content, String ok, CommonDialogListener listener) {
		super(context);
		this.listener = listener;
		init(title, content, ok);

	}

	public EpDialog(Context context, String content, CommonDialogListener listener) {
		super(context);
		this.listener = listener;
		init(content);

	}

	public EpDialog(Context context, String content, String ok, CommonDialogListener listener) {
		super(context);
		this.listener = listener;
		init(content, ok);

	}

	// 安全码输入框
	public EpDialog(Context context, String title, String content, CommonEditDialogListener editlistener) {
		super(context);
		this.editlistener = editlistener;
		initsafe(title, content);
	}

	// 只显示标题+确定，取消
	public EpDialog(Context context, String title, String ok, boolean s, CommonDialogListener listener) {
		super(context);
		this.listener = listener;
		init(title, ok, s);
	}

	public EpDialog(String title, String content, String cancel, String ok, Activity activity, CommonDialogListener listener) {
		super(activity);
		this.listener = listener;
		init(title, content, ok);
		Button btn_cancel = (Button) findViewById(R.id.dialog_cancel);
		btn_cancel.setText(cancel);
	}

	// 自定义样式dialog
	public EpDialog(Context context, String title, String content, String ok, String title4, CommonDialogListener listener) {
		super(context);
		this.listener = listener;
		// color_2 is set before init because init reads it to recolor the buttons.
		if (title4 != null) {
			color_2 = 1;
		}
		init(title, content, ok);

	}

	//带编辑框dialog
	public EpDialog(Context context, String content, String ok, String default_value, String hint, CommonEditDialogListener editlistener) {
		super(context);
		this.editlistener = editlistener;
		init(content, ok, default_value, hint, true);

	}

	public EpDialog(Context context, ArrayList<String> rows) {
		super(context);

		// No listener is stored, so a click on know_tv goes through onClick's fallback branch,
		// which only cancels the dialog.
		init(context, rows);

	}

	// 重新登录
	public EpDialog(String title, String content, String cancel, String ok, Activity activity, CommonReLoginDialogListener reLoginDialogListener) {
		super(activity);
		this.reLoginDialogListener = reLoginDialogListener;
		// init takes ok before cancel, the reverse of this constructor's parameter order.
		init(title, content, ok, cancel);
	}

	private void init(Context context, ArrayList<String> rows) {
		// requestWindowFeature has to precede setContentView, since Android refuses window feature
		// requests once content has been added. Every init variant keeps this order. The
		// transparent background lets the layout's own shape show.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_add_price_late_dialog);
		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		// Each string gets one inflated row, in list order. An empty list leaves content_layout
		// with only what the layout declares.
		for (String s : rows) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_add_price_late_item, null);
			TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
			content_tv.setText(s);
			content_layout.addView(view);
		}
		TextView know_tv = (TextView) findViewById(R.id.know_tv);
		know_tv.setOnClickListener(this);
	}

	/**
	 * Both buttons keep the labels from the layout. Only the message text is set here.
	 */
	private void init(final String content) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setVisibility(View.VISIBLE);
		mText.setText(content);


		findViewById(R.id.dialog_ok).setOnClickListener(this);

		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	// 直接显示消息+确定
	private void init(final String content, String ok) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setText(content);
		mText.setVisibility(View.VISIBLE);
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setText(ok);

		btn_ok.setOnClickListener(this);

		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	/**
	 * The exclamation mark is made visible only when isHasImg is 1; otherwise it keeps its layout
	 * visibility. Clicks on it reach imagelistener.mark_click.
	 */
	private void init(String content, String ok, int isHasImg) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		// The message's visibility is not changed here, so it shows only if the layout makes it
		// visible.
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setText(content);
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(this);
		mImage = findViewById(R.id.exclamation_mark);
		// The listener is attached even while the mark stays hidden. A hidden view receives no
		// clicks, so mark_click fires only when isHasImg is 1.
		mImage.setOnClickListener(this);
		if (isHasImg == 1) {
			mImage.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	// 普通消息+左右按钮
	private void init(String title, String content, String ok) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setVisibility(View.VISIBLE);
		TextView ltitle = (TextView) findViewById(R.id.dialog_title);
		// When update is 1, the title goes into dialog_title1 and both title and message align
		// left. dialog_title is hidden so only one title shows.
		if (update == 1) {
			ltitle = (TextView) findViewById(R.id.dialog_title1);
			mText.setGravity(Gravity.LEFT);
			ltitle.setGravity(Gravity.LEFT);
			findViewById(R.id.dialog_title).setVisibility(View.GONE);
		}
		ltitle.setText(title);
		ltitle.setVisibility(View.VISIBLE);
		// The content is parsed as HTML, so "a<br>b" shows on two lines, and a literal less-than
		// sign must be written as &lt;.
		mText.setText(Html.fromHtml(content));
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(this);
		Button btn_cancel = (Button) findViewById(R.id.dialog_cancel);
		// With color_2 above 0, ok is drawn in kuang_red and cancel in gray. Otherwise both keep
		// the layout's colors.
		if (color_2 > 0) {
			btn_ok.setTextColor(getContext().getResources().getColor(R.color.kuang_red));
			btn_cancel.setTextColor(getContext().getResources().getColor(R.color.gray));
		}
		btn_cancel.setOnClickListener(this);
	}

	// 直接显示消息+左右按钮 +标题
	private void init(String title, String content, String ok, String cancel) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// This variant can be closed by back or by a touch outside. Those paths call neither ok
		// nor cancel on the listener, but the dismiss listener below still reports dismiss().
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		TextView ltitle = (TextView) findViewById(R.id.dialog_title);
		// Only the isHtml constructor sets update, so on the re-login path it is 0 and
		// dialog_title is used.
		if (update == 1) {
			ltitle = (TextView) findViewById(R.id.dialog_title1);
			mText.setGravity(Gravity.LEFT);
			ltitle.setGravity(Gravity.LEFT);
		}
		ltitle.setText(title);
		ltitle.setVisibility(View.VISIBLE);
		mText.setText(Html.fromHtml(content));
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		Button btn_cancel = (Button) findViewById(R.id.dialog_cancel);
		btn_cancel.setText(cancel);
		// This fires on every dismissal, including after ok or cancel clicks, because onClick
		// cancels the dialog before calling those callbacks.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (reLoginDialogListener != null) {
					reLoginDialogListener.dismiss();
				}
			}
		});
	}

	// 带输入框，提示
	private void init(String content, String ok, String value, String hint, boolean edit) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		// layout_main is made visible because this variant shows the input box inside it.
		findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
		View line = findViewById(R.id.line);
		mText = (TextView) findViewById(R.id.dialog_content);
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(this);
		mEdit = (EditText) findViewById(R.id.dialog_edit);
		mEdit.setVisibility(View.VISIBLE);
		// line is looked up by id and may be absent. When present, it gets new params with a 0dp
		// top margin, which replace any margin the layout gave it.
		if (line != null) {
			LinearLayout.LayoutParams linparame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linparame.topMargin = DensityUtil.dp2px(mText.getContext(), 0);
			line.setLayoutParams(linparame);
		}
		// A null hint becomes an empty hint rather than the layout's hint.
		if (hint != null) {
			mEdit.setHint(hint);
		} else {
			mEdit.setHint("");
		}
		// A null or empty content hides the message, so only the input box and buttons remain.
		if (content == null || content.equals("")) {
			mText.setVisibility(View.GONE);
		} else {
			mText.setText(content);
		}
		// A default value such as "abc" is put in the box with the cursor at index 3, after its
		// last character, ready for typing.
		if (value != null) {
			mEdit.setText(value);
			mEdit.setSelection(value.length());
		}
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	private void init(String content, String cancel, String ok, boolean textVisible, Activity activity) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setText(content);
		// The message becomes visible, with a 20dp top margin, only when textVisible is true. Otherwise
		// it keeps its layout visibility while its text is still set.
		if (textVisible) {
			mText.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams linparame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linparame.topMargin = DensityUtil.dp2px(activity, 20);
			mText.setLayoutParams(linparame);
		}

		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(this);
		Button btn_cancel = (Button) findViewById(R.id.dialog_cancel);
		btn_cancel.setText(cancel);
		btn_cancel.setOnClickListener(this);
	}

	private void init(final String title, String ok, boolean s) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		// mText points at the title view here, so a later setMsg changes the title.
		mText = (TextView) findViewById(R.id.dialog_title);
		mText.setText(title);
		mText.setVisibility(View.VISIBLE);
		// Both the alternative title and the message are hidden, leaving dialog_title as the only
		// text.
		findViewById(R.id.dialog_title1).setVisibility(View.GONE);
		findViewById(R.id.dialog_content).setVisibility(View.GONE);
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(this);

		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	private void initDelBank(final Context context, final String title) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// This dialog can be closed by back or an outside touch. onBackPressed then ends in
		// cancel(), because no checked listener is set.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.layout_del_bank_dialog);
		mEdit = (EditText) findViewById(R.id.dialog_edit);
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setText(title);
		findViewById(R.id.dialog_ok).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_to_forget).setOnClickListener(this);
		// context must be an Activity, because the dismiss listener casts it to close the soft
		// keyboard when the dialog goes away.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				KeyBoardUtil.closeKeyBoard((Activity) context);
			}
		});
	}

	// 标题+内容(HTML)+确定，取消
	private void initHtml(String title, String content) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.layout_epdialog);
		TextView ltitle = (TextView) findViewById(R.id.dialog_title);
		// The title is also parsed as HTML, not only the content.
		ltitle.setText(Html.fromHtml(title));
		ltitle.setVisibility(View.VISIBLE);
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setText(Html.fromHtml(content));
		mText.setVisibility(View.VISIBLE);
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		// No label is set, so ok keeps its layout text. Both buttons route to listener.ok and
		// listener.cancel.
		btn_ok.setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	/**
	 * The headerType flag picks the header. With 1, the exclamation mark and the explain image are
	 * shown. With 0, both title views are hidden. With 5, the re-login title is shown. Any other
	 * value leaves the header as the layout defines it. Clicks on the image go to
	 * oneImageDialogListener.mark_click.
	 */
	private void initKnow(Context context, String content, String ok, int headerType) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		View twobtn = findViewById(R.id.layout_twobtn);
		View oneBtn = findViewById(R.id.layout_know);
		mImage = findViewById(R.id.exclamation_mark);
		ImageView imageView = (ImageView) findViewById(R.id.diaolog_img);
		// The image's listener is attached whatever headerType is. onClick sends diaolog_img
		// clicks to oneImageDialogListener.mark_click.
		imageView.setOnClickListener(this);
		if (headerType == 1) {
			mImage.setVisibility(View.VISIBLE);
			mText.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.image_explain);
		}
		if (headerType == 0) {
			mText.setVisibility(View.VISIBLE);
			findViewById(R.id.dialog_title).setVisibility(View.GONE);
			findViewById(R.id.dialog_title1).setVisibility(View.GONE);
		}
		if (headerType == 5) {//重新登录等弹窗
			TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
			mText.setVisibility(View.VISIBLE);
			dialog_title.setText(context.getString(R.string.reLogin_title));
			dialog_title.setVisibility(View.VISIBLE);
		}
		// The two-button row is replaced by the single know button, which is the only button
		// onClick checks for this listener.
		twobtn.setVisibility(View.GONE);
		oneBtn.setVisibility(View.VISIBLE);
		mText.setText(content);
		Button btn_ok = (Button) findViewById(R.id.know);
		// A null or empty ok keeps the know button's label from the layout.
		if (ok != null && !ok.isEmpty()) {
			btn_ok.setText(ok);
		}
		btn_ok.setOnClickListener(this);
	}

	private void initKnow(String content, String ok) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		View twobtn = findViewById(R.id.layout_twobtn);
		View oneBtn = findViewById(R.id.layout_know);
		// The two-button row is hidden and the single know button is shown. onClick sends know
		// clicks to commonDialogIKnowListener.iKnow.
		twobtn.setVisibility(View.GONE);
		oneBtn.setVisibility(View.VISIBLE);
		mText.setText(content);
		mText.setVisibility(View.VISIBLE);
		Button btn_ok = (Button) findViewById(R.id.know);
		if (ok != null && !ok.isEmpty()) {
			btn_ok.setText(ok);
		}
		btn_ok.setOnClickListener(this);
	}

	private void initKnow(String title, String content, String ok) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_epdialog);
		mText = (TextView) findViewById(R.id.dialog_content);
		View twobtn = findViewById(R.id.layout_twobtn);
		// The title is set as plain text here, unlike initHtml and initsafe, which parse it as
		// HTML.
		TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		dialog_title.setVisibility(View.VISIBLE);
		View oneBtn = findViewById(R.id.layout_know);
		twobtn.setVisibility(View.GONE);
		oneBtn.setVisibility(View.VISIBLE);
		mText.setText(content);
		Button btn_ok = (Button) findViewById(R.id.know);
		if (ok != null && !ok.isEmpty()) {
			btn_ok.setText(ok);
		}
		btn_ok.setOnClickListener(this);
	}

	// 安全码输入框
	private void initsafe(String title, String content) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// This variant uses layout_safecode. Its dialog_edit becomes mEdit, and onClick passes
		// mEdit's text to editlistener.ok.
		setContentView(R.layout.layout_safecode);
		TextView ltitle = (TextView) findViewById(R.id.dialog_title);
		ltitle.setText(Html.fromHtml(title));
		mText = (TextView) findViewById(R.id.dialog_content);
		mText.setText(Html.fromHtml(content));
		Button btn_ok = (Button) findViewById(R.id.dialog_ok);
		btn_ok.setOnClickListener(this);
		mEdit = (EditText) findViewById(R.id.dialog_edit);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	/**
	 * Returns the text of the TextView or EditText with this id. It returns "" when the id is not
	 * found or the view shows no text.
	 */
	public String getText(int id) {
		View v = findViewById(id);
		if (v instanceof EditText) {
			return ((EditText) v).getText().toString();
		} else if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		return "";
	}

	/**
	 * 重写返回事件
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed cancels only a cancelable dialog. Most variants set cancelable to
		// false, so the listener call below then runs while the dialog stays open.
		super.onBackPressed();
		// Only the first non-null listener in this order is told. A dialog with no checked
		// listener is cancelled directly. With oneImageDialogListener set, no branch runs and the
		// non-cancelable dialog stays open.
		if (listener != null) {
			listener.cancel(this);
		} else if (imagelistener != null) {
			imagelistener.cancel(this);

		} else if (commonDialogIKnowListener != null) {
			commonDialogIKnowListener.iKnow();
		} else if (editlistener != null) {
			editlistener.cancel(this);
		} else if (oneImageDialogListener == null) {
			cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// The two edit listeners are checked first. For these, ok leaves the dialog open so the
		// callback can check the input, while cancel closes it before the callback runs.
		if (editlistener != null) {
			if (v.getId() == R.id.dialog_ok) {

				editlistener.ok(this, mEdit.getText().toString());
			} else if (v.getId() == R.id.dialog_cancel) {
				cancel();
				editlistener.cancel(this);

			}
		} else if (commonEditThreeDialogListener != null) {
			if (v.getId() == R.id.dialog_ok) {
				commonEditThreeDialogListener.ok(this, mEdit.getText().toString());

			} else if (v.getId() == R.id.dialog_cancel) {
				cancel();
				commonEditThreeDialogListener.cancel(this);
			} else if (v.getId() == R.id.dialog_to_forget) {
				// Forget-password also closes the dialog before telling the listener.
				cancel();
				commonEditThreeDialogListener.toForget(this);
			}
		} else {
			// Every other dialog is cancelled before dispatch, so any click on a wired view closes
			// it, including the exclamation mark and image clicks.
			cancel();
			if (listener != null) {
				if (v.getId() == R.id.dialog_ok) {

					listener.ok();
				} else if (v.getId() == R.id.dialog_cancel) {
					listener.cancel(this);
				}
			} else if (imagelistener != null) {
				if (v.getId() == R.id.dialog_ok) {
					imagelistener.ok();

				} else if (v.getId() == R.id.dialog_cancel) {
					imagelistener.cancel(this);
				} else if (v.getId() == R.id.exclamation_mark) {
					imagelistener.mark_click();
				}
			} else if (oneImageDialogListener != null) {
				if (v.getId() == R.id.know) {
					oneImageDialogListener.ok();

				} else if (v.getId() == R.id.diaolog_img) {
					oneImageDialogListener.mark_click();
				}
			} else if (reLoginDialogListener != null) {
				if (v.getId() == R.id.dialog_ok) {
					reLoginDialogListener.ok();

				} else if (v.getId() == R.id.dialog_cancel) {
					reLoginDialogListener.cancel(this);
				}
			} else if (commonDialogIKnowListener != null) {
				if (v.getId() == R.id.know) {
					commonDialogIKnowListener.iKnow();
				}
			}
		}
	}

	/**
	 * Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges. gravity is a Gravity
	 * value, such as Gravity.BOTTOM.
	 */
	public EpDialog setLocation(int gravity) {
		Window dialogWindow = this.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = gravity;
		dialogWindow.setAttributes(lp);
		return this;
	}

	/**
	 * Does nothing when mText was never assigned, which is the case for the Context and rows
	 * constructors.
	 */
	public void setMsg(String msg) {
		if (mText != null) {
			mText.setText(msg);
		}
	}

	/**
	 * Replaces the listeners on the two given ids. Each click dismisses the dialog first and then
	 * calls the matching callback. Returns this for chaining.
	 */
	public EpDialog setOnButtonsClickListener(int cancelBtnId, int sureBtnId,
											  final CommonDialogListener1 dialogListener) {
		findViewById(cancelBtnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				dialogListener.cancel();
			}
		});
		findViewById(sureBtnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				dialogListener.ok();
			}
		});
		return this;
	}

	public EpDialog setOnClickListener(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
		return this;
	}

	/**
	 * phone and code are view ids of the two EditTexts, read when the sure button is clicked.
	 */
	public EpDialog setOnEditClickerListener(int cancelBtnId, int sureBtnId, final int phone, final int code,
											 final EditDialogListener editListener) {
		findViewById(cancelBtnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				editListener.cancel();
			}
		});
		findViewById(sureBtnId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = ((EditText) findViewById(phone)).getText().toString();

				// An empty number, or one that WKStringUtil.checkPhone rejects, shows a toast and
				// leaves the dialog open.
				if (TextUtil.isEmpty(number) || !WKStringUtil.checkPhone(number)) {
					WKToast.show(BaseApplication.getContext(), "请输入正确手机号哦~");
					return;
				}

				String codep = ((EditText) findViewById(code)).getText().toString();

				if (TextUtils.isEmpty(codep)) {
					WKToast.show(BaseApplication.getContext(), "请输入验证码");
					return;
				}
				// On valid input the listener gets (number, code) as varargs. The dialog is not
				// dismissed, so the caller closes it.
				editListener.ok(number, codep);
			}
		});
		return this;
	}

	/**
	 * Sets both flags together: with true, back and outside touches close the dialog. With false,
	 * neither does.
	 */
	public EpDialog setOntsideCanclable(boolean canclable) {
		setCanceledOnTouchOutside(canclable);
		setCancelable(canclable);
		return this;
	}

	/**
	 * Call this on a dialog built with EpDialog(Context), before show and before any setter that
	 * looks up views. A dialog whose constructor already ran init has its content set, so
	 * requestWindowFeature would be refused.
	 */
	public EpDialog setRootView(int id) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(id);
		return this;
	}

	public EpDialog setText(int id, String text) {
		View view = findViewById(id);
		// The view is made visible before its text is set, so a view hidden by the layout appears
		// once filled.
		view.setVisibility(View.VISIBLE);
		if (view instanceof TextView) {
			((TextView) findViewById(id)).setText(text);
		} else {
			((EditText) findViewById(id)).setText(text);
		}
		return this;
	}

	public EpDialog setViewBackground(int id, int imgid) {
		findViewById(id).setBackgroundResource(imgid);
		return this;
	}

	public EpDialog setViewEnable(int id, boolean isEnable) {
		findViewById(id).setEnabled(isEnable);
		return this;
	}

	public EpDialog setViewVisiable(int id, boolean isVisiable) {
		// With false the view is GONE, not INVISIBLE, so it also gives up its layout space.
		findViewById(id).setVisibility(isVisiable ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * ok comes from dialog_ok, and cancel from dialog_cancel or the back key.
	 */
	public interface CommonDialogListener {
		void ok();

		void cancel(EpDialog dialog);
	}

	public interface CommonOneImageDialogListener {
		void ok();

		void mark_click();
	}

	public interface CommonDialogIKnowListener {
		void iKnow();
	}

	/**
	 * ok and cancel come from the two buttons. dismiss comes from the dismiss listener set in the
	 * four-string init, on every way the dialog closes.
	 */
	public interface CommonReLoginDialogListener {
		void ok();

		void cancel(EpDialog dialog);

		void dismiss();
	}

	/**
	 * Used only by setOnButtonsClickListener, which dismisses the dialog before each call.
	 */
	public interface CommonDialogListener1 {
		void ok();

		void cancel();
	}

	public interface CommonImageDialogListener {
		void ok();

		void mark_click();

		void cancel(EpDialog dialog);
	}

	/**
	 * ok receives the current text of mEdit, and the dialog stays open. cancel follows a cancel()
	 * of the dialog.
	 */
	public interface CommonEditDialogListener {

		void ok(EpDialog dialog, String password);

		void cancel(EpDialog dialog);
	}

	/**
	 * Used by the bank deletion dialog. toForget comes from dialog_to_forget after the dialog is
	 * cancelled.
	 */
	public interface CommonEditThreeDialogListener {

		void ok(EpDialog dialog, String password);

		void toForget(EpDialog dialog);

		void cancel(EpDialog dialog);
	}

	/**
	 * setOnEditClickerListener calls ok with the number first and the code second.
	 */
	public interface EditDialogListener {
		void ok(String... params);

		void cancel();
	}
}
