/*
 * Records an MP3 voice note while a button in a bottom dialog is held down. show binds the views
 * and creates the recorder for the given file name, and must run before any touch. onTouch then
 * starts recording on press and stops it on release or cancel, sharing the recording flag and
 * elapsedMillis with the chronometer tick handler. Releasing after at least 3 seconds calls
 * onRecordFinished, a shorter hold shows a toast, and a cancel stops without reporting. The tick
 * handler ends a recording by itself at 180 seconds and calls stop.
 */
package com.norreza.employer.android.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.io.IOException;

public class VoiceRecordDialog implements View.OnTouchListener,
        Chronometer.OnChronometerTickListener {

    private Dialog dialog;
    private View contentView;
    private ImageButton recordButton;
    private LinearLayout recordingLayout;
    private Chronometer timer;
    private TextView hintText;
    /**
     * Keeps a second press from starting a new recording while one is running.
     */
    private boolean recording;
    /**
     * Time since the press, refreshed only on chronometer ticks, so the check on release uses the
     * value from the last tick rather than the exact release time.
     */
    private long elapsedMillis = 0;
    private MP3Recorder recorder;
    private Context context;
    private RecordCallback callback;

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // 180000 ms is 3 minutes; past that the recording is stopped and reset without waiting for
        // release. The callback's stop is called and the dialog closed only when a callback is
        // set.
        elapsedMillis = SystemClock.elapsedRealtime() - timer.getBase();
        if (elapsedMillis >= 180000) {
            timer.stop();
            if (recorder != null) {
                recorder.stop();
            }
            elapsedMillis = 0;
            recording = false;
            if (callback != null) {
                callback.stop();
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (!recording) {
                    recording = true;
                    recordingLayout.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.GONE);
                    // The chronometer base is reset to now so that elapsed time counts from this
                    // press.
                    timer.setBase(SystemClock.elapsedRealtime());
                    elapsedMillis = 0;
                    try {
                        recorder.start();
                        timer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        recording = false;
                        recordingLayout.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                recordingLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                recording = false;
                timer.stop();
                dialog.dismiss();
                if (recorder != null) {
                    recorder.stop();
                }
                // For example, a hold whose last tick read 2000 ms shows the toast, while 3000 ms
                // or more calls onRecordFinished.
                if (elapsedMillis >= 3000) {
                    if (callback != null) {
                        callback.onRecordFinished();
                    }
                } else {
                    WKToast.show(context, "语音至少3秒以上");
                }
                break;
            // Cancel stops and closes like a release but reports nothing and shows no toast.
            case MotionEvent.ACTION_CANCEL:
                recordingLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.VISIBLE);
                recording = false;
                timer.stop();
                if (recorder != null) {
                    recorder.stop();
                }
                dialog.dismiss();
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    /**
     * The dialog and its content are inflated once and reused. Views are bound again and a new
     * recorder is made on every show, writing to norreza_document/<name>.mp3 under external
     * storage.
     */
    public void show(View v, Activity context, String name, RecordCallback callback) {
        this.context = context;
        this.callback = callback;
        if (dialog == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.recorder_pop_layout, null);
            dialog = new Dialog(context, R.style.FullScreenDialog);
        }
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // The dialog takes the full window width; with bottom gravity it sits along the bottom of
        // the screen.
        lp.width = DeviceUtil.getWindowWidth(context);

        dialogWindow.setAttributes(lp);

        recordButton = contentView.findViewById(R.id.ib_recorder);
        recordButton.setOnTouchListener(this);
        recordingLayout = contentView.findViewById(R.id.ll_recording);
        timer = contentView.findViewById(R.id.chronometer);
        hintText = contentView.findViewById(R.id.tv_text);

        recorder = new MP3Recorder(new File(Environment.getExternalStorageDirectory()
                + "/norreza_document", name + ".mp3"));
        timer.setFormat("%s");
        timer.setOnChronometerTickListener(this);
        dialog.show();
    }

    public interface RecordCallback {
        void onRecordFinished();

        void stop();
    }
}
