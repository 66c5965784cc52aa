/*
 * Plays short audio clips through one shared MediaPlayer. The player is created on first use, then
 * reset and reused for each new clip. playMedia takes a local path or a URL and caches remote
 * files under rootfile, named by their last path segment. playAssetsMedia reads a bundled asset.
 * pause, reStart and playStop drive that same player and keep isPause in step. The end of a clip,
 * or a failed setup, is reported to the registered onPlayOverListener; on failure it is passed a
 * null player.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class MediaPlayUtil implements MediaPlayer.OnCompletionListener, AsyncHttpClient.OnDownloadProgressListener {

	private static MediaPlayUtil mediaPlayUtil;
	private Context mContext;
	private onPlayOverListener listener;
	private File rootfile;
	private MediaPlayer play;
	private boolean isPause = false;

	/**
	 * Picks the cache directory once: a media_recorder folder on external storage when present,
	 * otherwise a directory inside the app's own storage.
	 */
	private MediaPlayUtil(Context context) {
		mContext = context;
		File file;
		if (SDCardUtil.isSDCardExist()) {
			File sdcard = SDCardUtil.getSDCard();
			file = new File(sdcard + "/media_recorder/");
			if (!file.exists()) {
				file.mkdirs();
			}
			rootfile = file;
		} else {
			rootfile = SDCardUtil.createDirInPacket(BaseApplication.getInstance(),SDCardPaths.MEDIARECORDER_PATH, false);
		}
	}

	/**
	 * The context of the first call is kept for the life of the singleton; contexts passed later
	 * are ignored.
	 */
	public static MediaPlayUtil getInstance(Context mContext) {
		synchronized (mContext) {
			if (mediaPlayUtil == null)
				mediaPlayUtil = new MediaPlayUtil(mContext);
		}
		return mediaPlayUtil;
	}

	public boolean playMedia(String url) {
		String path = url;
		File tempPath = null;
		boolean flag = true;
		// A cached copy is played from disk. Without one, a download into rootfile starts and this
		// call plays the URL directly in the meantime.
		if (isUrl(url)) {
			File file = new File(rootfile.getPath() + "/" + getNameFromUrl(url));
			tempPath = file;
			if (!file.exists()) {
				BaseApplication.downloadFile(url, rootfile.getPath(),getNameFromUrl(url), url, this);
			} else {
				path = file.getPath();
			}
		} else {
			// Only a local path that does not exist makes the method return false.
			flag = SDCardUtil.isPathExist(path);
			tempPath = new File(path);
		}
		if (!flag) {
			return false;
		}
		if (play == null) {
			play = new MediaPlayer();
			play.setOnCompletionListener(this);
		} else if (play.isPlaying()) {
			play.stop();
		}
		try {
			isPause = false;
			// reset returns a reused player to the idle state, which setDataSource requires.
			play.reset();
			play.setDataSource(path);
			play.prepare();
			play.start();
		} catch (Exception e) {
			// Deleting the cached file for a URL means the next call to playMedia downloads it
			// again.
			if (isUrl(url)) {
				SDCardUtil.deleteFile(tempPath);
			}
			if (listener != null) {
				listener.playOver(null);
			}
		}
		// true is returned even when setup failed; that case reaches the caller only through
		// playOver(null).
		return true;
	}

	private String getNameFromUrl(String url) {
		String[] urls;
		String finalUrl = "";
		try {
		urls = url.split("/");
		 finalUrl = urls[urls.length - 1];
		} catch (Exception e) {
		}
		return finalUrl;
	}

	/**
	 * Any string java.net.URL accepts counts here, including file: URLs. A bare path such as
	 * /sdcard/a.amr has no protocol and yields false.
	 */
	private boolean isUrl(String url) {
		try {
			URL u = new URL(url);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}

	}

	public void setOnPlayOverListener(onPlayOverListener listener) {
		this.listener = listener;
	}

	public interface onPlayOverListener {
		public void playOver(MediaPlayer mediaPlayer);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		isPause = false;
		try {
			if (listener != null) {
				listener.playOver(mediaPlayer);
			}
		} catch (Exception e) {
		}

	}
	
	public boolean isPlaying(){
		if (play == null) {
			return false;
		} else {
			if (play.isPlaying()) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public void playStop(){
		if (play != null) {
			if (play.isPlaying()) {
				play.stop();
			}
			isPause = false;
		}
	}

	public boolean playAssetsMedia(String fileName) {
		FileDescriptor fileDescriptor;
		AssetFileDescriptor assetFileDescriptor;
		try {
			assetFileDescriptor = mContext.getAssets().openFd(fileName);
			fileDescriptor = assetFileDescriptor.getFileDescriptor();
			if (play == null) {
				play = new MediaPlayer();
				play.setOnCompletionListener(this);
			} else if (play.isPlaying()) {
				play.stop();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return true;
		}
		try {
			isPause = false;
			play.reset();
			play.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// The offset and length are needed because the asset descriptor covers the whole
			// packaged file, not just this asset.
			play.setDataSource(fileDescriptor,
					assetFileDescriptor.getStartOffset(),
					assetFileDescriptor.getLength());
			play.prepare();
			play.start();
		} catch (Exception e) {
			if (listener != null) {
				listener.playOver(null);
			}
		}
		try {
			assetFileDescriptor.close();
		} catch (IOException e) {
		}
		return true;
	}

	@Override
	public void onDownloadProgress(int progress, String url, String name,
			String path) {

	}

	@Override
	public void onDowanloadError(String url, String name, String path) {

	}

	public boolean isPause() {
		return isPause;
	}

	public void reStart() {
		if (isPause) {
			play.start();
			isPause = false;
		}
	}

	public void pause() {
		if (play != null && play.isPlaying()) {
			play.pause();
			isPause = true;
		}
	}

}
