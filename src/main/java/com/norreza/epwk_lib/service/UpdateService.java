/*
 * Downloads an app update package with OkGo and either installs it at once or reports it through a
 * notification. newInstanceService packs the settings into an Intent, and onStartCommand reads
 * them into fields, records the URL and starts downloadFile, whose callbacks drive the rest. When
 * forceUpdate is positive, progress and outcome go out as EventBus events while
 * UpdateDialogActivity is shown, and the package is installed before the process exits. Otherwise
 * a notification shows progress, and AppUtil.isDownLoadApp decides on every tick whether the
 * download keeps going. onDestroy clears the static flags.
 */
package com.norreza.epwk_lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.UpdateDialogActivity;
import com.norreza.epwk_lib.model.EventBusUpdateProgressEntity;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DownloadNotificationUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusConfig;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;

public class UpdateService extends Service implements AsyncHttpClient.OnDownloadProgressListener {

    private DownloadNotificationUtil notificationUtil;
    private HashMap<String, Integer> urlsMap;
    /**
     * Public and static: set when a download starts and cleared in onDestroy.
     */
    public static boolean isRunning = false;

    /**
     * A single field that each new start overwrites, so callbacks of an earlier download read the
     * latest name.
     */
    private String appName;

    /**
     * Also overwritten per start; any value above 0 selects the install-and-exit path in every
     * callback.
     */
    private int forceUpdate;


    /**
     * Builds the extras onStartCommand reads. logo is the notification icon, and forceUpdate above
     * 0 asks for an immediate install.
     */
    public static void newInstanceService(Context context, String appName, String appUrl, String fileName, int logo, int forceUpdate) {
        Intent intent = new Intent(context, UpdateService.class);

        intent.putExtra("appName", appName);
        intent.putExtra("appUrl", appUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("logo", logo);
        intent.putExtra("forceUpdate", forceUpdate);

        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        urlsMap = new HashMap<>();
    }

    private void downloadFile(final String url, String filePath, String fileName, final int id) {

        Request request = OkGo.get(url);
        // Tagging the request with this service's hashCode lets downloadProgress cancel exactly
        // this request through OkGo's cancelTag.
        request.tag(Integer.valueOf(hashCode()));
        // 文件下载，回调泛型为File
        ((GetRequest) request).execute(new FileCallback(filePath, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                try {
                    File file = response.body();
                    // A forced update posts UPDATE_CANCEL before the installer starts.
                    if (forceUpdate > 0) {
                        //安装
                        EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.UPDATE_CANCEL));
                        AppUtil.installApk(UpdateService.this, file);
                    } else {
                        // When AppUtil.isDownLoadApp is false, the notification is closed instead
                        // of showing the finished file.
                        if (AppUtil.isDownLoadApp) {
                            notificationUtil.setStateSuccess(file, appName, id);
                        } else {
                            stopSelf();
                            notificationUtil.close(id);
                        }
                    }
                    // Removing the URL lets a later start download it again.
                    urlsMap.remove(url);
                    stopSelf();
                    // A forced update ends the process right after handing the package to the
                    // installer.
                    if (forceUpdate > 0) {
                        BaseApplication.getInstance().KillApp();
                        System.exit(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // 这里回调下载进度
                if (forceUpdate > 0) {
                    EventBusUpdateProgressEntity entity = new EventBusUpdateProgressEntity();
                    // fraction runs from 0 to 1, and the cast truncates; for example, 0.456 gives
                    // 45.
                    entity.progress = (int) (progress.fraction * 100);
                    EventBusUtils.sendEvent(new EventBusEvent<EventBusUpdateProgressEntity>(EventBusConfig.UPDATE_PROGRESS, entity));
                } else {
                    // Checked on every progress tick. Once AppUtil.isDownLoadApp is false, as
                    // onDestroy leaves it, the next tick cancels the request and closes the
                    // notification.
                    if (AppUtil.isDownLoadApp) {
                        notificationUtil.setProgress((int) (progress.fraction * 100), appName, id);
                    } else {
                        OkGo.getInstance().cancelTag(Integer.valueOf(UpdateService.this.hashCode()));
                        stopSelf();
                        notificationUtil.close(id);
                        // Calling onDestroy directly resets isRunning and both AppUtil flags at
                        // once rather than waiting for the system to destroy the service.
                        UpdateService.this.onDestroy();
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (forceUpdate > 0) {
                    // A forced download posts a cancel event first, then the forced-failure event.
                    EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.UPDATE_CANCEL));
                    EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.UPDATE_FORCE_DOWNLOAD_FAIL));
                } else {
                    if (AppUtil.isDownLoadApp) {
                        notificationUtil.setStateFailure(appName, id);
                    } else {
                        stopSelf();
                        notificationUtil.close(id);
                    }
                }
                urlsMap.remove(url);
                stopSelf();
            }
        });
    }

    private int getId() {
        // Every update download gets the same id, so they all share one notification.
        return 1111;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SDCardUtil.isSDCardExist()) {
            if (intent != null) {
                String url = intent.getStringExtra("appUrl");
                // A URL that is already downloading is ignored; its fields are not overwritten.
                if (urlsMap.containsKey(url)) {
                    return START_NOT_STICKY;
                }
                appName = intent.getStringExtra("appName");
                String fileName = intent.getStringExtra("fileName");
                forceUpdate = intent.getIntExtra("forceUpdate", 0);
                notificationUtil = new DownloadNotificationUtil(UpdateService.this,
                        intent.getIntExtra("logo", R.mipmap.small_logo));
                int id = getId();
                urlsMap.put(url, id);
                // A forced update opens the dialog in place of a notification, and progress then
                // travels only through EventBus.
                if (forceUpdate > 0) {
                    UpdateDialogActivity.newInstance(this);
                } else {
                    notificationUtil.buildNotification(appName, id);
                }
                isRunning = true;
                // The file goes into SDCardUtil.getDirPath under the name from the intent; the
                // callbacks in downloadFile take over from here.
                downloadFile(url, SDCardUtil.getDirPath(this), fileName, id);
            }
        }
        return START_NOT_STICKY;

    }

    /**
     * Looks entries up by dowType. The forced branch posts the same two events as onError, and the
     * URL is removed before the service stops.
     */
    @Override
    public void onDowanloadError(String url, String path, String dowType) {
        if (forceUpdate > 0) {
            EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.UPDATE_CANCEL));
            EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.UPDATE_FORCE_DOWNLOAD_FAIL));
        } else {
            int id = urlsMap.get(dowType);
            notificationUtil.setStateFailure(appName, id);
        }
        try {
            urlsMap.remove(dowType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSelf();
    }

    @Override
    public void onDownloadProgress(int progress, String path, String url, String dowType) {
        try {
            // Values below 100 are progress. Forced updates send them as events, and otherwise
            // they update the notification found through dowType.
            if (progress < 100) {
                if (forceUpdate > 0) {
                    EventBusUpdateProgressEntity entity = new EventBusUpdateProgressEntity();
                    entity.progress = progress;
                    EventBusUtils.sendEvent(new EventBusEvent<EventBusUpdateProgressEntity>(EventBusConfig.UPDATE_PROGRESS, entity));

                } else {
                    int id = urlsMap.get(dowType);
                    notificationUtil.setProgress(progress, appName, id);
                }
            } else if (progress >= 100) {
                // At 100 or more, a forced update installs the file at path, and otherwise the
                // notification shows success. The URL is then dropped and the service stops.
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<Integer>(EventBusConfig.UPDATE_CANCEL));
                    //安装
                    AppUtil.installApk(this, new File(path));

                } else {
                    int id = urlsMap.get(dowType);
                    notificationUtil.setStateSuccess(new File(path), appName, id);
                }

                urlsMap.remove(dowType);
                stopSelf();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Clearing isDownLoadApp makes any progress tick that still arrives cancel its request.
        AppUtil.isDownLoadApp = false;
        AppUtil.isDownLoadWeikeApp = false;
    }
}
