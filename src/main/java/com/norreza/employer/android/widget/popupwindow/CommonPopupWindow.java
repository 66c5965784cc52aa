/*
 * Centered tip dialog built from the popup_tip_common layout, with a title, a body and one button.
 * showPopupWindow copies the title, content and buttonLabel fields into their views just before
 * display. The caller supplies the button's click handler.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;

import razerdp.basepopup.BasePopupWindow;

public final class CommonPopupWindow extends BasePopupWindow {
    /**
     * These default to empty, which showPopupWindow treats as keeping the layout's own text.
     */
    private String title = "";
    private String content = "";
    private String buttonLabel = "";

    private TextView titleText;
    private TextView contentText;
    private TextView buttonText;

    public CommonPopupWindow(Context context) {
        super(context);

        setPopupGravity(Gravity.CENTER);
    }

    /**
     * Needs the content view to exist already, otherwise it throws. The listener replaces any
     * earlier one on the button.
     */
    public final void setOnButtonClickListener(View.OnClickListener onClickListener) {

        TextView buttonTextView = this.buttonText;
        if (buttonTextView == null) {
            throw new NullPointerException("tv_btn");
        }
        buttonTextView.setOnClickListener(onClickListener);
    }

    @Override
    public View onCreateContentView() {
        // The three lookups below must succeed before the button setter or showPopupWindow touch
        // the views.
        View content = this.createPopupById(R.layout.popup_tip_common);

        View findViewById = content.findViewById(R.id.tv_title);
        this.titleText = (TextView) findViewById;

        this.contentText = (TextView) content.findViewById(R.id.tv_content);

        this.buttonText = (TextView) content.findViewById(R.id.tv_btn);

        return content;
    }

    @Override
    public void showPopupWindow() {
        // Each text is applied only when it is non-empty, so a blank field leaves the layout's
        // text showing.
        if (!TextUtils.isEmpty(this.title)) {
            TextView titleTextView = this.titleText;
            if (titleTextView == null) {
                throw new NullPointerException("tv_title");
            }
            titleTextView.setText(this.title);
        }

        if (!TextUtils.isEmpty(this.content)) {
            TextView contentTextView = this.contentText;
            if (contentTextView == null) {
                throw new NullPointerException("tv_content");
            }
            contentTextView.setText(this.content);
        }

        if (!TextUtils.isEmpty(this.buttonLabel)) {
            TextView buttonTextView = this.buttonText;
            if (buttonTextView == null) {
                throw new NullPointerException("tv_btn");
            }
            buttonTextView.setText(this.buttonLabel);
        }

        super.showPopupWindow();
    }
}
