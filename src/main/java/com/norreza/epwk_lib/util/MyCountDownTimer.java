package com.norreza.epwk_lib.util;

import android.os.CountDownTimer;

/**
 * 倒计时：每个 interval 毫秒把剩余时间交给 listener，结束时通知 listener
 */
public class MyCountDownTimer extends CountDownTimer {

    public interface onCountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private onCountDownTimerListener listener;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, onCountDownTimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
