package com.norreza.epwk_lib.util;

import android.content.Context;

import com.norreza.epwk_lib.uc.UCenter;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 请求参数（如 do= 的值）的编码，格式与 UCenter 的不失效编码相同
 */
public class UCenterUtil {

    private static UCenterUtil instance;
    private Context context;

    private UCenterUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UCenterUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UCenterUtil(context);
        }
        return instance;
    }

    public String encode(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return UCenter.getInstance(context).encode(str);
    }
}
