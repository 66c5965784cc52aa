package com.norreza.epwk_lib.net;

/**
 * 把文本中的\\uXXXX转义还原为对应的字符
 */
public class Ascii2NativeUtil {

	/**
	 * 例如 "\\u4e2d\\u6587" 变为 "中文"；不是完整四位十六进制的转义保持原样，null返回null
	 */
	public static String ascii2Native(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		int len = str.length();
		while (i < len) {
			char c = str.charAt(i);
			if (c == '\\' && i + 5 < len && str.charAt(i + 1) == 'u' && isHex(str, i + 2, i + 6)) {
				sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
				i += 6;
				continue;
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String str, int start, int end) {
		for (int i = start; i < end; i++) {
			if (Character.digit(str.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
