/*
 * Fetches a push filter for the logged-in user and records success, retrying failed attempts up to
 * a limit. onStartCommand calls pushGet when a stored access token is present. The listener
 * registered in onCreate sends each reply to handleFilterReply or back into pushGet. countNum is
 * shared by every path into pushGet, so all starts and retries of one service instance together
 * make at most five posts. The service stops itself on success, on a reply it cannot parse, or
 * once the limit is reached.
 */
package com.norreza.employer.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * JPush
 */

public class PushDataService extends Service implements AsyncHttpClient.OnLoadResultListener {
    private SharedManager sessManager;
    /**
     * Number of posts made so far; at 0 the first post goes out without waiting.
     */
    private int countNum = 0;
    private String accessToken;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sessManager = SharedManager.getInstance(this);
        accessToken = sessManager.getUser_Access_Token();
        // The same hashCode() value is passed with every post in pushGet.
        BaseApplication.addOnLoadResultListener(this, hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.removeLoadResultListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!accessToken.equals("")) {
            pushGet();
        }
        // START_REDELIVER_INTENT has Android restart a killed service and deliver its last intent
        // again; the new instance starts with countNum at 0.
        return START_REDELIVER_INTENT;
    }

    private void pushGet() {
        try {
            // Trace: countNum 0 posts at once, 1 to 4 wait 500 ms and then post, and 5 stops the
            // service, so the fifth post is the last. An interrupted wait also stops it.
            if (countNum < 5 && countNum > 0) {
                Thread.sleep(500);
            } else if (countNum >= 5) {
                this.stopSelf();
                return;
            }
        } catch (Exception e) {
            this.stopSelf();
            return;
        }
        countNum = countNum + 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("view", "get_push_filter");
        params.put("device_type", "other");
        params.put("access_token", accessToken);
        try {
            BaseApplication.asyncPost("m.php?do=user", params, 1, hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleFilterReply(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.getInt("status") == 1) {
                // getJSONObject throws when data is missing or is not an object; the catch then
                // stops the service without calling setJpush.
                jsonObj.getJSONObject("data");
                sessManager.setJpush();
                this.stopSelf();
            } else {
                pushGet();
            }
        } catch (Exception e) {
            this.stopSelf();
        }
    }

    @Override
    public void loadResult(HttpResult httpResult) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String unCoderData, String enCoderData, HttpResult.HttpResultLoadState load_status, String tag) {
        // Only a status of 1 from JsonUtil goes on to full parsing; any other reply counts as a
        // failed attempt.
        if (JsonUtil.getStatus(unCoderData) == 1) {
            handleFilterReply(unCoderData);
        } else {
            pushGet();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState load_status, String errMessage) {
        pushGet();
    }
}
