/*
 * Adds network-result handling to BaseActivity. In onCreate it registers with BaseApplication as a
 * result listener keyed by its own hashCode. Each result whose status matches one of four codes
 * shows a login dialog with the server message and then calls the subclass singleLogin hook.
 * onDestroy removes the listener, stops clients filed under the same hashCode, and cancels OkGo
 * requests tagged with this activity.
 */
package com.norreza.epwk_lib;

import android.os.Bundle;

import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.OneLoginUtil;

public abstract class BaseAsyncActivity extends BaseActivity implements AsyncHttpClient.OnLoadResultListener {
    /**
     * Stored once in onCreate, so registration and cleanup in onDestroy use the same key.
     */
    private int hashCode;

    @Override
    public void loadResult(HttpResult result) {
        // The status is parsed again for each comparison. When it matches any of the four codes,
        // the dialog is shown before the subclass reacts.
        if (JsonUtil.getStatus(result.getUnCoderData()) == -10087 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10086 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10085 ||
                JsonUtil.getStatus(result.getUnCoderData()) == -10084) {
            OneLoginUtil.getInstance().showLoginDilog(this, JsonUtil.getMsg(result.getUnCoderData()));
            singleLogin();
        }
    }

    protected abstract void singleLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashCode = hashCode();
        BaseApplication.addOnLoadResultListener(this, hashCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeLoadResultListener(this);
        BaseApplication.stopInHashcodeClient(hashCode);
        com.lzy.okgo.OkGo.getInstance().cancelTag(this);
    }
}
