/*
 * Supplies images to Html.fromHtml for a TextView. Downloaded files are kept in a folder under
 * external storage, named after each URL's last segment. getDrawable answers at once: with a
 * cached image scaled to fit, or with a loading placeholder while an ImageDownloadTask fetches the
 * file. When the download finishes, the task parses the TextView's tag again as HTML with a fresh
 * getter, so the second pass finds the image on disk. The tag must therefore hold the HTML string.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求图片按比例显示
 */
public class NetworkImageGetter implements Html.ImageGetter {

	private File file;
	private String accessoryFile;
	private TextView mTvThree;
	private int textWidth = 0;
	private int w = 0;
	private int h = 0;
	private Drawable drawable_2;
	private Activity activity;

	public NetworkImageGetter(Activity tActivity) {
		this(tActivity, null);
	}

	public NetworkImageGetter(Activity tActivity, TextView mTv) {
		this.mTvThree = mTv;
		activity = tActivity;
		accessoryFile = SDCardPaths.FOLDERNAME + "/";
	}

	@Override
	public Drawable getDrawable(String url) {

		String fileName = url
				.substring(url.lastIndexOf("/") + 1, url.length());
		// The placeholder is what gets returned when there is no external storage, when the URL
		// does not start with http, or when the cached file cannot be decoded.
		drawable_2 = activity.getResources().getDrawable(R.drawable.bg_load);
		if (SDCardUtil.isSDCardExist()) {
			File file = new File(accessoryFile);
			if (!file.exists()) {
				file.mkdirs();
			}
			this.file = new File(file, fileName);
			if (url.startsWith("http")) {
				if (this.file.exists()) {
					Drawable cached = Drawable.createFromPath(this.file
							.getAbsolutePath());
					if (cached == null) {
						return drawable_2;
					}
					drawable_2 = cached;
					w = drawable_2.getIntrinsicWidth();
					h = drawable_2.getIntrinsicHeight();
					// Images smaller than 15 in both dimensions are doubled before the dp
					// conversion.
					if (w < 15 && h < 15) {
						w *= 2;
						h *= 2;
					}
					w = DensityUtil.dp2px(activity, w);
					h = DensityUtil.dp2px(activity, h);
					int windowW = DeviceUtil.getWindowWidth(activity);
					// Wide images are clamped to the window width minus the TextView's side
					// padding, keeping the aspect ratio. Example: w=1200, h=600, window 1080 and
					// padding 40 give maxW=1040 and h=600*1040/1200=520.
					if (w > windowW) {
						int padding = mTvThree.getPaddingLeft()
								+ mTvThree.getPaddingRight();
						int maxW = windowW - padding;
						h = h * maxW / w;
						w = maxW;
					}
					drawable_2.setBounds(0, 0, w, h);
				} else {
					new ImageDownloadTask().execute(new String[] { url });
				}
			}
		}

		return drawable_2;
	}

	class ImageDownloadTask extends AsyncTask<String, Integer, Void> {

		private File imageFile;
		private InputStream inputStream = null;
		private FileOutputStream outputStream = null;

		@Override
		protected Void doInBackground(String... params) {
			downloadImage(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A missing file means a non-200 reply or a failed download, so the text is not
			// rebuilt.
			if (!imageFile.exists()) {
				return;
			}
			try {
				L.e("mTvThree" + mTvThree + "   mTvThree.getTag()" + mTvThree.getTag());
				CharSequence html = Html.fromHtml((String) mTvThree.getTag(),
						new NetworkImageGetter(activity, mTvThree), null);
				mTvThree.setText(html);

			} catch (Exception e) {
				System.out.println("e=" + e.toString());
				e.printStackTrace();
			}
		}

		private void downloadImage(String[] params) {
			String str = params[0];
			String fileName = str.substring(str.lastIndexOf("/") + 1,
					str.length());
			imageFile = new File(accessoryFile, fileName);
			try {
				URL url = new URL(str);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				// Only a 200 response is written to disk, and the connect timeout is 5 seconds.
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");
				if (connection.getResponseCode() == 200) {
					inputStream = connection.getInputStream();
					outputStream = new FileOutputStream(imageFile);
					byte[] buffer = new byte[1024];
					int hasRead = 0;
					while ((hasRead = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, hasRead);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A partly written file is deleted so it is not later read as a cached image.
				if (outputStream != null) {
					imageFile.delete();
				}
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
}
