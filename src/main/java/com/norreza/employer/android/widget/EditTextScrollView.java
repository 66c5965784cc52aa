package com.norreza.employer.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Holder of a multi-line input that sits inside a page-level ScrollView. The input shows at most
 * the limit's number of lines; when its text is longer, a drag on the input scrolls the text
 * instead of the page.
 */
public class EditTextScrollView extends LinearLayout {

    private ScrollView outerScrollView;
    private EditText editText;
    private int limitLineCount = 0;

    public EditTextScrollView(Context context) {
        super(context);
    }

    public EditTextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setViews(ScrollView scrollView, EditText editText) {
        this.outerScrollView = scrollView;
        this.editText = editText;
        editText.setVerticalScrollBarEnabled(true);
        if (limitLineCount > 0) {
            editText.setMaxLines(limitLineCount);
        }
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (outerScrollView != null && canEditScroll()) {
                    // While the finger is down the page keeps still and the input scrolls.
                    boolean release = event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL;
                    outerScrollView.requestDisallowInterceptTouchEvent(!release);
                }
                return false;
            }
        });
    }

    public void setLimitLineCount(int limitLineCount) {
        this.limitLineCount = limitLineCount;
        if (editText != null && limitLineCount > 0) {
            editText.setMaxLines(limitLineCount);
        }
    }

    private boolean canEditScroll() {
        return limitLineCount > 0 && editText.getLineCount() > limitLineCount;
    }
}
