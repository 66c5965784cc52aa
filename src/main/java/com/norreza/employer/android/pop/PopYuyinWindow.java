/*
 * Shows a bottom-anchored dialog with a press-and-hold button that records audio to an MP3 file
 * while a chronometer counts up. initPopuWindow must run first: it builds the dialog, binds the
 * views and creates the recorder that onTouch and onChronometerTick then share. Pressing starts
 * recording, and releasing stops it, closes the dialog and reports voice() if the last tick had
 * passed one second. Ticks keep mTime current and force a stop with stop() at three minutes. isSay
 * and mTime are reset on every stop path so the next press starts clean.
 */
package com.norreza.employer.android.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.norreza.employer.android.R;
import com.norreza.epwk_lib.util.DeviceUtil;

import java.io.File;
import java.io.IOException;

public class PopYuyinWindow implements View.OnTouchListener, Chronometer.OnChronometerTickListener {
    private View contentView;// 事件容器
    private Dialog dialog;
    private ImageButton yunyin_btn;//录音按钮

    private LinearLayout yunyin_show;
    private Chronometer yunyin_time;
    private TextView yuyin_tishi;
    private HeadPopCallBack listener;
    /**
     * True while recording is in progress; it keeps repeated ACTION_DOWN events from starting the
     * recorder twice.
     */
    private boolean isSay;
    private MP3Recorder mRecorder;
    /**
     * Milliseconds since the chronometer base, updated only on ticks, and reset to 0 after every
     * stop or failed start.
     */
    private long mTime=0;

    public void initPopuWindow(View parent, Activity aContext, String name, HeadPopCallBack headPopCallBack) {
        listener = headPopCallBack;
        // The dialog and inflated view are created once and reused, but views, listeners and a new
        // recorder are rebound on every call.
        if (dialog == null) {
            // 创建一个Dialog对象
            contentView = LayoutInflater.from(aContext).inflate(
                    R.layout.layout_task_yuyin, null);
            dialog = new Dialog(aContext, R.style.dialog);
        }
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Stretches the dialog to the full window width.
        lp.width = DeviceUtil.getWindowWidth(aContext);
        dialogWindow.setAttributes(lp);

        yunyin_btn = (ImageButton) contentView.findViewById(R.id.yunyin_btn);
        yunyin_btn.setOnTouchListener(this);

        yunyin_show = (LinearLayout) contentView.findViewById(R.id.yunyin_show);
        yunyin_time = (Chronometer) contentView.findViewById(R.id.yunyin_time);
        yuyin_tishi = (TextView) contentView.findViewById(R.id.yuyin_tishi);
        // Each call creates a new recorder that writes name + ".mp3" under norreza_document on
        // external storage.
        mRecorder = new MP3Recorder(new File(Environment.getExternalStorageDirectory() + "/norreza_document", name + ".mp3"));
        yunyin_time.setFormat("%s");
        yunyin_time.setOnChronometerTickListener(this);
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下事件
                if (!isSay) {
                    isSay = true;
                    try {
                        yunyin_show.setVisibility(View.VISIBLE);
                        yuyin_tishi.setVisibility(View.GONE);
                        // Setting the base to now makes the display start at zero and makes mTime
                        // measure only this recording.
                        yunyin_time.setBase(SystemClock.elapsedRealtime());
                        mRecorder.start();
                        yunyin_time.start();

                    } catch (IOException e) {
                        e.printStackTrace();
                        isSay = false;
                        mTime = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP://抬起事件
                yunyin_show.setVisibility(View.GONE);
                yuyin_tishi.setVisibility(View.VISIBLE);
                isSay = false;
                yunyin_time.stop();
                dialog.dismiss();
                if(mRecorder!=null) mRecorder.stop();
                // mTime comes from the last tick, not the release moment, so a hold only counts
                // once a tick has recorded more than 1000 ms.
                if (mTime>1000&&listener!=null) {
                    listener.voice();
                }
                mTime = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mRecorder != null) mRecorder.stop();
                yunyin_time.stop();
                isSay = false;
                mTime = 0;
                dialog.dismiss();
                break;


        }

        // Returning false lets the button's own touch handling run as well.
        return false;
    }

    @Override
    public void onChronometerTick(Chronometer cArg) {
        mTime = SystemClock.elapsedRealtime() - yunyin_time.getBase();
        // 3 * 60 * 1000 = 180000 ms, a three-minute cap.
        if (mTime >= 3 * 60 * 1000) {
            yunyin_time.stop();
            if (mRecorder != null) mRecorder.stop();
            mTime=0;
            isSay = false;
            // Dismissal sits inside the listener check, so with no listener the dialog stays open
            // after the cap stops recording.
            if (listener != null) {
                listener.stop();
                dialog.dismiss();
            }
        }
    }

    /**
     * stop() reports the three-minute cutoff; voice() reports a finished recording longer than one
     * second.
     */
    public interface HeadPopCallBack {
        public void stop();

        public void voice();
    }
}
