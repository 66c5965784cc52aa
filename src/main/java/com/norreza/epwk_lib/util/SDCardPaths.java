/*
 * Fixed folder names; the paths are built from the external storage root once, when the class
 * loads.
 */
package com.norreza.epwk_lib.util;

import android.os.Environment;

public class SDCardPaths {
	public static final String MEDIARECORDER_PATH = "media_recorder";
	public static final String root = Environment.getExternalStorageDirectory()
			+ "/";//在SDCard的路径
	public static final String FOLDERNAME = root + "norreza";
	public static final String FILEPATH = root + "norreza_document";
	public static final String CACHE = root + "norreza_cache";
}
