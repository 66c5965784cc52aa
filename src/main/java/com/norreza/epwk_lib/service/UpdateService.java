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
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;

import e.e.a.a_2;
import e.e.a.d.c_2;
import e.e.a.l.c.d_2;

import java.io.File;
import java.util.HashMap;

public class UpdateService extends Service implements AsyncHttpClient.OnDownloadProgressListener {

    private DownloadNotificationUtil notificationUtil;
    private HashMap<String, Integer> urlsMap;
    public static boolean isRunning = false;

    private String appName;

    private int forceUpdate;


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

    private void downloadFile(String url, String filePath, String fileName, final int id) {

        d_2 request = a_2.a(url);
        request.a(Integer.valueOf(hashCode()));
        // 文件下载，回调泛型为File
        ((e.e.a.l.a_2) request).a(new c_2(filePath, fileName) {
            @Override
            public void a(e.e.a.k.d_2<File> response) {
                try {
                    File file = response.a();
                    if (forceUpdate > 0) {
                        //安装
                        EventBusUtils.sendEvent(new EventBusEvent<Integer>(9));
                        AppUtil.installApk(UpdateService.this, file);
                    } else {
                        if (BaseApplication.isDownLoadApp) {
                            notificationUtil.setStateSuccess(file, appName, id);
                        } else {
                            stopSelf();
                            notificationUtil.close(id);
                        }
                    }
                    urlsMap.remove(id);
                    stopSelf();
                    if (forceUpdate > 0) {
                        BaseApplication.getInstance().KillApp();
                        System.exit(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadProgress(e.e.a.k.c_2 progress) {
                super.downloadProgress(progress);
                // 这里回调下载进度
                if (forceUpdate > 0) {
                    EventBusUpdateProgressEntity entity = new EventBusUpdateProgressEntity();
                    entity.progress = (int) (progress.f * 100);
                    EventBusUtils.sendEvent(new EventBusEvent<EventBusUpdateProgressEntity>(8, entity));
                } else {
                    if (BaseApplication.isDownLoadApp) {
                        notificationUtil.setProgress((int) (progress.f * 100), appName, id);
                    } else {
                        a_2.j().a();
                        stopSelf();
                        notificationUtil.close(id);
                        UpdateService.this.onDestroy();
                    }
                }
            }

            @Override
            public void onError(e.e.a.k.d_2<File> response) {
                super.onError(response);
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<Integer>(9));
                    EventBusUtils.sendEvent(new EventBusEvent<Integer>(11));
                } else {
                    if (BaseApplication.isDownLoadApp) {
                        notificationUtil.setStateFailure(appName, id);
                    } else {
                        stopSelf();
                        notificationUtil.close(id);
                    }
                }
                urlsMap.remove(id);
                stopSelf();
            }
        });
    }

    private int getId() {
        return 1111;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SDCardUtil.isSDCardExist()) {
            if (intent != null) {
                String url = intent.getStringExtra("appUrl");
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
                if (forceUpdate > 0) {
                    UpdateDialogActivity.newInstance(this);
                } else {
                    notificationUtil.buildNotification(appName, id);
                }
                isRunning = true;
                downloadFile(url, SDCardUtil.getDirPath(this), fileName, id);
            }
        }
        return START_NOT_STICKY;

    }

    @Override
    public void onDowanloadError(String url, String path, String dowType) {
        if (forceUpdate > 0) {
            EventBusUtils.sendEvent(new EventBusEvent<Integer>(9));
            EventBusUtils.sendEvent(new EventBusEvent<Integer>(11));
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
            if (progress < 100) {
                if (forceUpdate > 0) {
                    EventBusUpdateProgressEntity entity = new EventBusUpdateProgressEntity();
                    entity.progress = progress;
                    EventBusUtils.sendEvent(new EventBusEvent<EventBusUpdateProgressEntity>(8, entity));

                } else {
                    int id = urlsMap.get(dowType);
                    notificationUtil.setProgress(progress, appName, id);
                }
            } else if (progress >= 100) {
                if (forceUpdate > 0) {
                    EventBusUtils.sendEvent(new EventBusEvent<Integer>(9));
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
        AppUtil.isDownLoadApp = false;
        AppUtil.isDownLoadWeikeApp = false;
    }
}
