package com.norreza.employer.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * ClassicsHeader whose state texts the screen can change (e.g. "already at the top" when there is
 * no earlier message to pull in). A new text shows from the next state change on.
 */
public class MyClassicsHeader extends ClassicsHeader {

    public MyClassicsHeader(Context context) {
        super(context);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTextPulling(String text) {
        this.mTextPulling = text;
    }

    public void setmTextRelease(String text) {
        this.mTextRelease = text;
    }

    public void setmTextRefreshing(String text) {
        this.mTextRefreshing = text;
    }

    public void setmTextFinish(String text) {
        this.mTextFinish = text;
    }

    public void setmTextFailed(String text) {
        this.mTextFailed = text;
    }
}
