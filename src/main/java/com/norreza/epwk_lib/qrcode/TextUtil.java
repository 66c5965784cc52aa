package com.norreza.epwk_lib.qrcode;

import java.util.regex.Pattern;

// 字符串判断工具
public class TextUtil {

    private static final Pattern URL_PATTERN = Pattern.compile(
            "^(https?|ftp)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]$");

    /**
     * null、去掉空白后为空、或者是文字 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * 是否为 http/https/ftp 网址
     */
    public static boolean isUrl(String str) {
        if (isEmpty(str)) {
            return false;
        }
        return URL_PATTERN.matcher(str.trim()).matches();
    }
}
