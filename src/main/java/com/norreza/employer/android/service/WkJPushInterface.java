/*
 * Registers a JPush alias and starts PushDataService from the application instance once JPush
 * reports response code 0. Any other code is ignored, and nothing here retries.
 */
package com.norreza.employer.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.util.Set;

public class WkJPushInterface {

    /**
     * One static callback serves every setAlias call.
     */
    private static TagAliasCallback callback = new TagAliasCallback() {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            switch (responseCode) {
                case 0:
                    BaseApplication wk = BaseApplication.getInstance();
                    wk.startService(new Intent(wk, PushDataService.class));
                    break;
                default:

                    break;
            }
        }
    };


    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, alias, callback);
    }
}
