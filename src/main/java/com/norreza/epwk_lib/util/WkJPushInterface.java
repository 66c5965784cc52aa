package com.norreza.epwk_lib.util;

import android.content.Context;

public class WkJPushInterface {
    /**
     * One static callback is shared by every setAlias call.
     */
    private static cn.jpush.android.b.h callback = new AliasCallback();

    public static void setAlias(Context mContext, String alias) {
        cn.jpush.android.b.f.a(mContext, alias, callback);
    }
}
