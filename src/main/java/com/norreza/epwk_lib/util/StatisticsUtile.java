/*
 * Reports the start and end of a page to Umeng's MobclickAgent, using the page name as the key, so
 * onResume and onPause should be called in pairs with the same name. An exception thrown by the
 * SDK is printed and swallowed, so a statistics failure never reaches the caller. The context
 * parameter is not passed on.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

public class StatisticsUtile {

    public static  void onResume(Context context, String name) {

        try {
            MobclickAgent.onPageStart(name);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static  void onPause(Context context, String name) {
        try {
            MobclickAgent.onPageEnd(name);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static  void custombeginEvent(Context context, String name, Properties properties) {
    }

    public static  void customEndEvent(Context context, String name, Properties properties) {
    }


    public static  void trackCustomKVEvent(Context context, String name, Properties properties) {
    }


    public static  void pageTrackCustomKVEvent(Context context, String name) {
    }
}
