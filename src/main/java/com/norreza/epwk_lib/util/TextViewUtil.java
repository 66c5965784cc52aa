/*
 * Switches strike-through, underline and anti-aliasing on a TextView's paint. setFlags replaces
 * every flag at once, so addLine, addButtomLine, addCenterLine and removeLine each clear whatever
 * flags were set before. addjuchiLine changes only anti-aliasing.
 */
package com.norreza.epwk_lib.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {

	public static void addLine(TextView tv) {
		Paint p = tv.getPaint();
		// 加中间加横线
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 只在底部加一个下划线
	 */
	public static void addButtomLine(TextView tv)
	{
		Paint p = tv.getPaint();
		// Anti-aliasing is turned off as well, because this flag set replaces it.
		p.setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	public static void addCenterLine(TextView tv)
	{
		Paint p = tv.getPaint();
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	public static void addjuchiLine(TextView tv) {
		Paint p = tv.getPaint();

		p.setAntiAlias(true);
	}

	public static void removeLine(TextView tv) {
		Paint p = tv.getPaint();
		// Clears every flag, anti-aliasing included.
		p.setFlags(0);

	}
}
