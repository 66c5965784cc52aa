/*
 * Every d, i, e and v overload, with or without a tag, has an empty body, so calls to them produce
 * no log output.
 */
package com.norreza.epwk_lib.util;

// 日志输出已关闭，所有方法均为空实现
public class L {
	private static final String TAG = "appbody";
	 
	public static void d(String msg) {
	}
 
	public static void i(String msg) {
	}
 
	public static void e(String msg) {
	}
 
	public static void v(String msg) {
	}
 
	public static void d(String tag, String msg) {
	}
 
	public static void i(String tag, String msg) {
	}
 
	public static void e(String tag, String msg) {
	}
 
	public static void v(String tag, String msg) {
	}

}
