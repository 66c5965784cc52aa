/*
 * Shows and updates a download's notification under a caller-chosen id. buildNotification posts a
 * custom RemoteViews layout with a 0–100 progress bar, and setProgress edits that same
 * Notification's content view and reposts it. The outcome methods then do one of three things:
 * cancel it and start installation through AppUtil, show an install dialog, or replace it with a
 * failure or "open file" notification. The manager field is assigned only in buildNotification, so
 * that must run before any other method that posts or cancels.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.widget.EpDialog;

import java.io.File;

public class DownloadNotificationUtil {
    private Context context;
    private NotificationManager manager;
    /**
     * Last Notification built by buildNotification, setStateFailure or setFileSuccess. setProgress
     * edits this object's contentView, so its updates apply to whichever one was built last.
     */
    private Notification notif;
    /**
     * Drawable id put into the layout's icon view on build and on every progress update. The
     * status-bar small icon is R.mipmap.small_logo in all three builders.
     */
    private int app_icon;

    public DownloadNotificationUtil(Context context, int app_icon) {
        this.context = context;
        this.app_icon = app_icon;
    }

    /**
     * Registers a channel with lights, badge, vibration and sound off, so repeated progress
     * reposts stay silent. Below API 26 (O) channels don't exist and nothing happens.
     */
    private void createNotificationChannel(String channelId, String channelName) {
        // 8.0 以上需要特殊处理
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setShowBadge(false);  //是否显示角标
            channel.enableVibration(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }

    public void buildNotification(String name, int notificationId) {

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Progress, failure and file-done notifications use separate channel ids (1111, 2222,
        // 3333), so each appears as its own channel in system settings from API 26.
        String channel_id = "1111";
        String channel_name = "开始下载";
        createNotificationChannel(channel_id, channel_name);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        // Max 100, so progress is a percentage. It starts at 0 and is determinate.
        rv.setProgressBar(R.id.progressBar, 100, 0, false);
        rv.setTextViewText(R.id.title, name + context.getString(R.string.downing) + 0 + "%");
        rv.setImageViewResource(R.id.icon, app_icon);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id);

        builder.setTicker(name + context.getString(R.string.start_down));
        builder.setContent(rv);

        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSmallIcon(R.mipmap.small_logo);
        notif = builder.build();

        manager.notify(notificationId, notif);
    }

    /**
     * fileLenth is used as a percent, not a byte count: 45 puts the bar at 45 of 100 and ends the
     * title with "45%". Nothing happens if notif has no content view.
     */
    public void setProgress(int fileLenth, String name, int notificationId) {
        try {
            if (notif != null && notif.contentView != null) {
                notif.contentView.setProgressBar(R.id.progressBar, 100, fileLenth, false);
                notif.contentView.setTextViewText(R.id.title, name + context.getString(R.string.downing) + fileLenth + "%");
                notif.contentView.setImageViewResource(R.id.icon, app_icon);
                manager.notify(notificationId, notif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the progress notification before handing the file to AppUtil.installApk. Any
     * exception, such as manager being null because buildNotification never ran, is printed and
     * swallowed.
     */
    public void setStateSuccess(File file, String name, int notificationId) {
        try {
            manager.cancel(notificationId);
            AppUtil.installApk(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isMobile_state true cancels the notification and installs at once. False shows the install
     * dialog on activity and leaves the notification posted.
     */
    public void setStateSuccess(Activity activity, File file, String name, boolean isMobile_state, int notificationID) {
        try {

            if (isMobile_state) {
                manager.cancel(notificationID);
                AppUtil.installApk(context, file);
            } else {
                showChoseDialog(activity, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the notification shown under notificationID, for a download that was given up.
     */
    public void close(int notificationID) {
        try {
            manager.cancel(notificationID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted under the same id, so the failure notice replaces the progress one in place. notif is
     * overwritten with it.
     */
    public void setStateFailure(String name, int notificationID) {
        try {
            String channel_id = "2222";
            String channel_name = "下载失败";
            createNotificationChannel(channel_id, channel_name);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id);

            builder.setContentTitle(name);
            builder.setContentText(context.getString(R.string.downerror));

            builder.setAutoCancel(true);
            builder.setOngoing(false);
            builder.setSmallIcon(R.mipmap.small_logo);
            notif = builder.build();

            manager.notify(notificationID, notif);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the downloaded file and posts it as the tap action of a
     * notification that replaces the progress one under the same id.
     */
    public void setFileSuccess(File file, String name, int notificationID) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String fileType = WKStringUtil.getLastType(name).toLowerCase();
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.norreza.employer.android.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            String type = "*/*";
            if(fileType.equals("doc")){
                type = "application/msword";
            }else if(fileType.equals("docx")){
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            }else{
                type = "*/*";
            }
            intent.setDataAndType(uri, type);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            String channel_id = "3333";
            String channel_name = "下载完成";
            createNotificationChannel(channel_id, channel_name);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id);

            builder.setContentTitle(name);
            builder.setContentText(context.getString(R.string.downend_file));
            builder.setContentIntent(pendingIntent);

            builder.setAutoCancel(true);
            builder.setOngoing(false);
            builder.setSmallIcon(R.mipmap.small_logo);
            notif = builder.build();

            manager.notify(notificationID, notif);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OK button installs via AppUtil.installApk using the caller's activity; cancel does
     * nothing.
     */
    private void showChoseDialog(final Activity activity, final File file) {
        new EpDialog(activity).setRootView(R.layout.layout_unbind_account).setText(R.id.dialog_content,
                "本次更新不耗流量，是否要安装更新").setText(R.id.dialog_ok, "马上安装").setOntsideCanclable(false).setOnButtonsClickListener(R.id.dialog_cancel,
                R.id.dialog_ok, new EpDialog.CommonDialogListener1() {

            @Override
            public void ok() {
                AppUtil.installApk(activity, file);
            }

            @Override
            public void cancel() {

            }

        }).show();
    }
}
