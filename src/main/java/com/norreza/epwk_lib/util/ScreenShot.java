/*
 * Captures a bitmap of the whole activity window, of a scroll view's full content, or of a single
 * view, and writes it as a JPEG under a file name the caller chooses. Each public shoot method
 * first resolves the target file through getFile, then renders the bitmap with the matching take
 * method, then passes both to savePic. The file goes into a "norreza" folder on external storage
 * when that storage is mounted, and into the app's private files directory otherwise. Errors while
 * writing the file are printed and swallowed, so shootScrollView and shootView return the path
 * even when nothing was written.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenShot {
	/**
	 * Only builds the File object and appends ".jpg" to the given name, so "report" becomes
	 * "report.jpg". The folder is created here when it is missing, but the image file itself is
	 * created later by savePic.
	 */
	private static File getFile(Activity context, String file)
	{
		File savedir = null;
		File screenshot = null;
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED))
		{
			savedir = Environment.getExternalStorageDirectory();
			File dir = new File(savedir + "/norreza/");
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			screenshot = new File(savedir, "/norreza/" + file + ".jpg");
		}
		else
		{
			savedir = context.getFilesDir();
			screenshot = new File(savedir, file + ".jpg");
		}
		return screenshot;
	}

	/**
	 * Compresses the whole bitmap at JPEG quality 100 into memory, then writes all the bytes in
	 * one call; the stream is closed in finally even when the write fails.
	 */
	private static void savePic(Bitmap bmp, File strFileName)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// This runs outside the try block, so an exception from compress (for example, on a null
		// bitmap) reaches the caller instead of being printed.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(strFileName);
			fos.write(baos.toByteArray());
			fos.flush();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike the other two shoot methods, this one returns nothing, so the caller cannot learn the
	 * saved path from it.
	 */
	public static void shootScreen(Activity context, String file)
	{
		File saveFile = getFile(context, file);
		Bitmap bmp = takeScreenShot(context);
		savePic(bmp, saveFile);
	}

	public static String shootScrollView(Activity context, ScrollView scrollView, String file,
			int heightAdj)
	{
		File saveFile = getFile(context, file);
		Bitmap bmp = takeScrollViewShot(scrollView, heightAdj);
		savePic(bmp, saveFile);
		return saveFile.getAbsolutePath();
	}

	public static String shootView(Activity context, View view, String file)
	{
		File saveFile = getFile(context, file);
		Bitmap bmp = takeViewShot(view);
		savePic(bmp, saveFile);
		return saveFile.getAbsolutePath();
	}

	/**
	 * Renders the decor view through its drawing cache, then crops off the rows above the visible
	 * frame. For example, on a 1080x1920 display with frame.top at 72, the result is 1080x1848 and
	 * starts at row 72. The cache is destroyed only after the crop has read from it.
	 */
	private static Bitmap takeScreenShot(Activity activity)
	{
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap drawingCache = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		int statusBarHeight = frame.top;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		Bitmap screenShot = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, screenWidth, screenHeight
				- statusBarHeight);
		view.destroyDrawingCache();
		return screenShot;
	}

	/**
	 * The bitmap height is the sum of the heights of the scroll view's children minus heightAdj,
	 * and its width is the scroll view's width. For example, a 3000 px child with heightAdj 200
	 * gives a 2800 px bitmap, and the content below that is cut off. A height of zero or less
	 * makes createBitmap throw.
	 */
	private static Bitmap takeScrollViewShot(ScrollView scrollView, int heightAdj)
	{
		Bitmap bitmap = null;
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++)
		{
			h += scrollView.getChildAt(i).getHeight();
		}
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h - heightAdj, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		// Drawing the ScrollView onto an off-screen canvas renders the full child content, not
		// just the part visible on screen.
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * The view must already be laid out; a width or height of zero makes createBitmap throw
	 * IllegalArgumentException.
	 */
	private static Bitmap takeViewShot(View view)
	{
		Bitmap bitmap = Bitmap
				.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
}
