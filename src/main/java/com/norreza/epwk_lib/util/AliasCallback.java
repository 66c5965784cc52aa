package com.norreza.epwk_lib.util;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送设置别名的结果：0 为设置成功，其余为失败码，只记日志
 */
public class AliasCallback implements TagAliasCallback {

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        if (responseCode == 0) {
            L.i("jpush", "别名设置成功: " + alias);
        } else {
            L.e("jpush", "别名设置失败, code = " + responseCode);
        }
    }
}
