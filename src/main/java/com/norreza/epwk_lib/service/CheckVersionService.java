/*
 * Asks the server whether a newer Android release exists and, if one does, broadcasts its download
 * link to the app. onHandleIntent registers this service as a load-result listener with
 * BaseApplication under its hashCode, then posts the check request with request code 1. The reply
 * reaches onRequestSuccess, which hands it to jsonData. jsonData stores the changelog and force
 * flag in fields, records the outcome in SharedManager, and passes the URL to the handler, which
 * reads those fields when it builds the "updata" broadcast.
 */
package com.norreza.epwk_lib.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckVersionService extends IntentService implements AsyncHttpClient.OnLoadResultListener {
    private AsyncHttpClient client;
    SharedManager sessionManager;
    private String updataContent;
    private int force_update = 0;

    public CheckVersionService() {
        super("CheckVersionService");
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that constructs
     * the service, so the broadcast goes out on that thread whatever thread jsonData ran on.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    intent.setAction("updata");
                    intent.putExtra("url", (String) msg.obj);
                    // These fields are read when the message is handled, so they hold whatever
                    // jsonData stored before it posted message 1.
                    intent.putExtra("updataContent", updataContent);
                    intent.putExtra("force_update", force_update);
                    sendBroadcast(intent);
                    break;

            }
        }
    };

    @Override
    protected void onHandleIntent(Intent arg0) {
        client = new AsyncHttpClient(this);
        sessionManager = SharedManager.getInstance(CheckVersionService.this);
        // Registration comes before loadData, and both calls pass the same hashCode.
        BaseApplication.addOnLoadResultListener(CheckVersionService.this,hashCode());
        loadData();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "android");
        try {
            BaseApplication.asyncPost("m.php?do=check_version", map, 1,hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jsonData(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // Any status other than 1 leaves the stored update flag as it was. A missing key or
            // malformed JSON throws into the catch below, with the same effect.
            if (1 == jsonObject.getInt("status")) {
                JSONObject json = jsonObject.getJSONObject("data");
                String version = json.getString("version");
                String url = json.getString("url");
                force_update = json.getInt("force_update");
                updataContent = json.getString("update_content");
                String versionCode = AppUtil.getVersionName(this);
                // Positive only when the server version is strictly newer. For example, "1.10"
                // against "1.9" gives 1 because 10 > 9 numerically. An equal or older version
                // clears the flag.
                if (compareVersion(version, versionCode) > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = url;
                    handler.sendMessage(msg);
                    sessionManager.setIs_Update(true);
                } else {
                    sessionManager.setIs_Update(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dot-separated versions part by part as numbers and pads the shorter one with zeros,
     * so "2.0" against "2" returns 0 and "1.2.1" against "1.2" returns 1.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? versionPart(pa[i]) : 0;
            long y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long versionPart(String s) {
        // Keeps only the leading digits: "3beta" becomes 3, and "rc1" becomes empty and so 0. A
        // digit run too long for a long makes parseLong throw, and jsonData's catch absorbs that
        // with no broadcast.
        String digits = s.trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        jsonData(data);
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String message) {
        // A failure only shows the message as a toast; no update flag is written.
        WKToast.show(getBaseContext(), message);
    }

    @Override
    public void loadResult(HttpResult httpResult) {

    }
}
