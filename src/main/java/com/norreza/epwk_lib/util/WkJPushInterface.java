/*
 * Sets a JPush alias for the device, sending every call's result to one shared static
 * AliasCallback created at class load.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class WkJPushInterface {
    private static TagAliasCallback callback = new AliasCallback();

    public static void setAlias(Context mContext, String alias) {
        JPushInterface.setAlias(mContext, alias, callback);
    }
}
