/*
 * Downloads files into the SD card folder, shows one progress notification per file, and records
 * each finished file in the LitePal database. onStartCommand gives every new URL a notification id
 * and remembers its task id, both keyed by URL. The URL is also passed to
 * BaseApplication.downloadFile as the download tag, so the progress and error callbacks look
 * entries up by dowType. Completion or failure removes the URL from both maps, and the service
 * stops once none remain.
 */
package com.norreza.epwk_lib.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.database.DownFileModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.util.DownloadNotificationUtil;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.litepal.crud.DataSupport;

public class FileDownloadServer extends Service implements AsyncHttpClient.OnDownloadProgressListener {

    /**
     * Holds the notification id for each URL in flight. Its key set serves as the duplicate check
     * and as the stop condition.
     */
    private HashMap<String, Integer> fileIds;
    private HashMap<String, String> taskIds;
    private DownloadNotificationUtil notificationUtil;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fileIds = new HashMap<>();
        taskIds = new HashMap<>();
    }

    private void download(String url, String path, String name) {
        // Unboxing is safe here because onStartCommand puts this URL into the map just before the
        // call.
        int id = fileIds.get(url);
        notificationUtil.buildNotification(name, id);
        BaseApplication.downloadFile(url, path, name, url, this);
    }


    private int getId() {
        // Millisecond time modulo 100000 gives ids from 0 to 99999; for example, 123456789 becomes
        // 56789.
        return (int) (System.currentTimeMillis() % 100000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SDCardUtil.isSDCardExist()) {
            if (intent != null) {
                // Built anew on every start, so all downloads in flight share the newest instance
                // and its logo.
                notificationUtil = new DownloadNotificationUtil(FileDownloadServer.this,
                        intent.getIntExtra("logo", R.mipmap.default_head));
                String url = intent.getStringExtra("url");
                String name = intent.getStringExtra("name");
                String path = SDCardPaths.FILEPATH;
                String taskId = intent.getStringExtra("id");
                // A URL that is already downloading is ignored, so a repeated request starts
                // nothing.
                if (fileIds.containsKey(url)) {
                    return START_NOT_STICKY;
                }
                int id = getId();
                fileIds.put(url, id);
                taskIds.put(url, taskId);
                download(url, path, name);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDownloadProgress(int progress, String path, String name, String dowType) {
        // Only multiples of 10 below 100 (10, 20 … 90) refresh the notification, which limits
        // redraws. Other values below 100 are dropped.
        if (progress < 100 && progress % 10 == 0) {
            int id = fileIds.get(dowType);
            notificationUtil.setProgress(progress, name, id);
        } else if (progress >= 100) {
            try {
                String taskId = taskIds.get(dowType);
                DownFileModel model = new DownFileModel();
                model.setTask_id(taskId);
                model.setName(name);
                model.setPath(path);
                model.setUrl(path+taskId);
                model.setTime(System.currentTimeMillis());
                ArrayList<DownFileModel> models = new ArrayList<>();
                models.add(model);
                ContentValues contentValues = new ContentValues();
                contentValues.put("name",name);
                contentValues.put("path",path);
                contentValues.put("time",model.getTime());
                // Rows with this path are updated first, and a new row is saved only when none
                // matched. Repeated downloads to the same path therefore refresh one record
                // instead of adding another.
                int numberOfLimitBook = DataSupport.updateAll(DownFileModel.class,contentValues,"path = ?" ,model.getPath());
                if (numberOfLimitBook==0) {
                    DataSupport.saveAll(models);
                }
                WKToast.show(FileDownloadServer.this,getString(R.string.file_save_success));
                int id = fileIds.get(dowType);
                // Uses the same id as the progress notification for this URL.
                notificationUtil.setFileSuccess(new File(path), name, id);
                fileIds.remove(dowType);
                taskIds.remove(dowType);
                // The service stops only after its last tracked download has finished or failed.
                if (fileIds.isEmpty()) {
                    stopSelf();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDowanloadError(String url, String path, String dowType) {
        int id = fileIds.get(dowType);
        // The failure state goes to the same id as this URL's progress notification, and the path
        // is passed as its text.
        notificationUtil.setStateFailure(path, id);
        fileIds.remove(dowType);
        taskIds.remove(dowType);
        if (fileIds.isEmpty()) {
            stopSelf();
        }
    }
}
