package com.norreza.employer.android.voice;

import android.app.Activity;
import android.view.View;

import com.norreza.employer.android.pop.PopYuyinWindow;

/**
 * Records one voice attachment through the hold-to-talk dialog (PopYuyinWindow). The file is
 * name + ".mp3" under norreza_document on external storage.
 */
public class VoiceRecorder {

    public interface VoiceRecordCallback {
        /** The recording ended normally and lasted more than one second. */
        void onRecordComplete();

        /** The recording reached the three-minute limit and was stopped there. */
        void onRecordTooLong();
    }

    private final PopYuyinWindow window = new PopYuyinWindow();

    public void record(View anchor, Activity activity, String name, final VoiceRecordCallback callback) {
        window.initPopuWindow(anchor, activity, name, new PopYuyinWindow.HeadPopCallBack() {
            @Override
            public void stop() {
                callback.onRecordTooLong();
            }

            @Override
            public void voice() {
                callback.onRecordComplete();
            }
        });
    }
}
