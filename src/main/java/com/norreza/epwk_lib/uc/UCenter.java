package com.norreza.epwk_lib.uc;

import android.content.Context;
import android.util.Base64;

import com.norreza.epwk_lib.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 可逆的文本编码，用于本地保存的偏好值和提交给服务器的密码、令牌等参数。
 * 编码结果是 Base64（NO_WRAP）文本，解码后的内容依次为：
 * 10 位十进制的失效时间（time + expiry，0 表示不失效），
 * 原文 UTF-8 的 MD5 小写十六进制的前 16 位（校验用），
 * 原文本身（UTF-8）。
 * 失效时间与调用方传入的 time 单位相同，由收到数据的一方检查。
 */
public class UCenter {

    private static final int TIME_LENGTH = 10;
    private static final int CHECK_LENGTH = 16;

    private static UCenter instance;

    private UCenter() {
    }

    public static synchronized UCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UCenter();
        }
        return instance;
    }

    /**
     * 不失效的编码
     */
    public String encode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return encode(str, 0, 0L);
    }

    /**
     * 编码 str，expiry 为从 time（通常取服务器时间）起的有效时长，expiry 不大于 0 表示不失效
     */
    public String encode(String str, int expiry, long time) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        long expiresAt = expiry > 0 ? time + expiry : 0L;
        String plain = String.format(Locale.US, "%0" + TIME_LENGTH + "d", expiresAt)
                + md5(str).substring(0, CHECK_LENGTH) + str;
        return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * 还原 encode 的结果；内容不完整或校验不符时返回空串
     */
    public String decode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        if (str == null) {
            return "";
        }
        String plain;
        try {
            plain = new String(Base64.decode(str, Base64.NO_WRAP), "UTF-8");
        } catch (IllegalArgumentException e) {
            return "";
        }
        if (plain.length() < TIME_LENGTH + CHECK_LENGTH) {
            return "";
        }
        String check = plain.substring(TIME_LENGTH, TIME_LENGTH + CHECK_LENGTH);
        String text = plain.substring(TIME_LENGTH + CHECK_LENGTH);
        if (!md5(text).substring(0, CHECK_LENGTH).equals(check)) {
            return "";
        }
        return text;
    }

    private static String md5(String str) {
        return Md5Util.MD5(str);
    }
}
