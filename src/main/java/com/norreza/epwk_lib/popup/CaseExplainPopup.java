/*
 * Shows a full-screen popup centered over a given view. It either renders an HTML string as styled
 * text or, through showFenqi, shows two amounts formatted with the same string resource. The
 * constructor inflates the layout and wires the acknowledge button and the whole content area to
 * onClick, and the back key to a key listener. Both of those paths dismiss the window and drop the
 * reference to it, so showPopup returns early on a dismissed instance.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

public class CaseExplainPopup implements View.OnClickListener{
	private Context mContext;
	private PopupWindow mPopupWindow;
	private TextView textView;
	private WebView mWebView;
	private RelativeLayout rl_web;
	private LinearLayout mPaylayout;
    private TextView mUnPayText, mPayText;
	private View contentView;
	public CaseExplainPopup(Context context) {
		this.mContext = context;
		if (mPopupWindow == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.layout_task_caseexplain_popup, null);
			// Both dimensions are FILL_PARENT, so the window covers the whole screen; this is why
			// a tap anywhere on contentView can act as dismiss.
			mPopupWindow = new PopupWindow(contentView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			textView = (TextView) contentView.findViewById(R.id.tv_case_explain);

			mWebView = (WebView) contentView.findViewById(R.id.web_case_explain);
			WebSettings mWebSettings = mWebView.getSettings();
			mWebSettings.setJavaScriptEnabled(true); // 设置支持Javascript

			// Sets the encoding the WebView uses when page content does not declare one of its
			// own.
			mWebSettings.setDefaultTextEncodingName("UTF-8");

			rl_web = (RelativeLayout) contentView.findViewById(R.id.rl_web);

			TextView mKnowText = (TextView) contentView.findViewById(R.id.tv_know);

            mPaylayout = (LinearLayout) contentView.findViewById(R.id.paylayout);
            mPayText = (TextView) contentView.findViewById(R.id.paytext);
            mUnPayText = (TextView) contentView.findViewById(R.id.unpaytext);

			mKnowText.setOnClickListener(this);
			contentView.setOnClickListener(this);
		}
		// The back key closes the popup, and the listener returns true so the key event is
		// consumed rather than passed on.
		contentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
					return true;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Handles both the tv_know button and taps on the content view. Nulling the field
		// afterwards makes later showPopup calls return early.
		mPopupWindow.dismiss();
		mPopupWindow = null;
	}
	
	/**
	 * Shows the pay/unpay layout and hides the HTML text view. Each amount is passed as the format
	 * argument of R.string.monye.
	 */
	public void showFenqi(View view,String pay,String unpay){
        mPaylayout.setVisibility(View.VISIBLE);
        mPayText.setText(mContext.getString(R.string.monye, pay));
        mUnPayText.setText(mContext.getString(R.string.monye, unpay));
        textView.setVisibility(View.GONE);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void showPopup(View view,String html){
		if (mPopupWindow == null) {
			return;
		}
		
		// Html.fromHtml turns the markup into styled text for the TextView; the WebView is not
		// filled here.
		textView.setText(Html.fromHtml(html));
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

}
