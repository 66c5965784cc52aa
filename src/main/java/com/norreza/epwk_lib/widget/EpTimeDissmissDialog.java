/*
 * Shows a title-and-text dialog that closes itself after a set number of seconds. The text and
 * delay are stored by setters and read by show(), so they must be set before show(). show() posts
 * a delayed Runnable on a lazily created Handler. That Runnable dismisses the dialog and notifies
 * OnTimeDownListener. Any dismissal, timed or not, removes the pending Runnable through onDismiss.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Description: 自动隐藏的弹窗
 */

public class EpTimeDissmissDialog extends Dialog implements DialogInterface.OnDismissListener {

    private String titleText = "没有标题";
    private String content = "没有内容";

    int timeDownSeconds = 15;

    OnTimeDownListener onTimeDownListener;

    Runnable timeDownRunnable;
    int downTimes;

    public EpTimeDissmissDialog(Context context) {
        this(context, 0);
    }

    public EpTimeDissmissDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    TextView tvTitle;
    TextView tvContent;

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Dialogs start out not cancelable by back press or outside taps. Callers can turn this
        // back on with setDialogCanclable.
        setDialogCanclable(false);

        setContentView(R.layout.layout_dialog_auto_dismiss);

        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvContent = (TextView) findViewById(R.id.dialog_content);

        // The dialog registers itself so that every dismissal path stops the timer.
        setOnDismissListener(this);
    }


    Handler handler;

    /**
     * new Handler() binds to the looper of the thread calling show, normally the UI thread. Any
     * earlier pending Runnable is removed first, so repeated show calls keep only one timer.
     */
    private void startTimeDown() {
        if (handler == null) {
            handler = new Handler();
        }
        if (timeDownRunnable != null) {
            handler.removeCallbacks(timeDownRunnable);
        }
        downTimes = 0;
        timeDownRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (onTimeDownListener != null) {
                    onTimeDownListener.onStop();
                }
            }
        };
        // onStart fires before the delay is posted. onStop fires only when the timer runs out, not
        // when the dialog is closed some other way.
        if (onTimeDownListener != null) {
            onTimeDownListener.onStart();
        }
        // The multiplication uses a long so large second counts cannot overflow int. For example,
        // 15 seconds becomes 15000 ms.
        handler.postDelayed(timeDownRunnable, timeDownSeconds * 1000L);
    }

    private void stopTimeDown() {
        if (timeDownRunnable == null || handler == null) {
            return;
        }
        handler.removeCallbacks(timeDownRunnable);
    }


    public EpTimeDissmissDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public EpTimeDissmissDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public EpTimeDissmissDialog setTimeDownSeconds(int seconds) {
        this.timeDownSeconds = seconds;
        return this;
    }

    public EpTimeDissmissDialog setDialogCanclable(boolean canclable) {
        setCanceledOnTouchOutside(canclable);
        setCancelable(canclable);
        return this;
    }

    public EpTimeDissmissDialog setOnTimeDownListener(OnTimeDownListener listener) {
        this.onTimeDownListener = listener;
        return this;
    }

    @Override
    public void show() {
        tvTitle.setText(titleText);
        tvContent.setText(content);
        startTimeDown();
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stopTimeDown();
        handler = null;
    }

    public interface OnTimeDownListener {
        void onStart();

        void onStop();
    }
}
