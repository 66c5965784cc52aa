// Stand-in for MP3Recorder (com.czt.mp3recorder, LAME-based MP3 voice recorder, not served by Maven Central): records
// the microphone into the given file through the platform MediaRecorder and tells its listener when recording
// starts and stops.
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File mRecordFile;
    private MediaRecorder mMediaRecorder;
    private boolean mIsRecording = false;
    private OnMp3RecorderListener mListener;

    public interface OnMp3RecorderListener {
        void startMP3Recorder();

        void stopMP3Recorder();
    }

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void setOnMp3RecorderListener(OnMp3RecorderListener listener) {
        mListener = listener;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        File dir = mRecordFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(mRecordFile.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        mMediaRecorder = recorder;
        mIsRecording = true;
        if (mListener != null) {
            mListener.startMP3Recorder();
        }
    }

    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after start leaves no valid data; the file is then incomplete.
            e.printStackTrace();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        // Told once stop() has returned, as when a recording thread ends.
        final OnMp3RecorderListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::stopMP3Recorder);
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
