/*
 * Downloads a file with an OkGo GET into the directory from SDCardUtil and reports progress in
 * either an UpdateDialog or a DownloadNotificationUtil. A positive ok picks the dialog; on success
 * the dialog is dismissed and the file goes to AppUtil.installApk. Otherwise the notification is
 * updated, and on success it is set to its success state with the file. The dialog and
 * notification helper are fields. A second update on the same object therefore replaces the dialog
 * but reuses the helper built first.
 */
package com.norreza.epwk_lib.util;

import android.app.Activity;

import com.norreza.epwk_lib.widget.UpdateDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class UpdateUtil {


    private DownloadNotificationUtil notificationUtil;
    private UpdateDialog dialog;

    /**
     * Builds the helper and its notification only when no helper exists yet; later calls do
     * nothing.
     */
    private void initNotif(Activity mActivity, int notifyId, int hintId, int res) {
        if (notificationUtil == null) {
            notificationUtil = new DownloadNotificationUtil(mActivity, notifyId);
            notificationUtil.buildNotification(mActivity.getString(hintId), res);
        }
    }

    /**
     * May create the helper without building a notification, so later calls on the helper still
     * work when notices are off.
     */
    private void initNotif(Activity mActivity, int notifyId, int hintId, int res,  boolean isShowReplyNotice) {
        if (notificationUtil == null) {
            notificationUtil = new DownloadNotificationUtil(mActivity, notifyId);
            if (isShowReplyNotice) {// 显示通知
                notificationUtil.buildNotification(mActivity.getString(hintId), res);
            }
        }
    }


    public void update(final Activity activity, String url, int fileNameId, final int ok, int hintId, int notifyId, int lauIcon, final boolean isShowReplyNotice, final DownAppCallback callback) {
        final String path = SDCardUtil.getDirPath(activity);

        if (ok > 0) {
            dialog = new UpdateDialog(activity);
            dialog.show();
            dialog.updateView(0);
        } else {
            if (isShowReplyNotice) {
                initNotif(activity, notifyId, hintId, lauIcon);
            }
        }

        Request request = OkGo.get(url);
        // Tags the request with this object's hash code, giving it an identity by which its OkGo
        // request can be matched.
        request.tag(Integer.valueOf(hashCode()));
        ((com.lzy.okgo.request.GetRequest) request).execute(new FileCallback(path,activity.getString(fileNameId)) {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                try {
                    File file = response.body();
                    // The callback runs before the install or notification update. If it throws,
                    // the catch below skips those steps too.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    if (ok > 0) {
                        dialog.dismiss();
                        AppUtil.installApk(activity, file);
                    } else {
                        // Ensures the helper exists even when isShowReplyNotice is false, because
                        // setStateSuccess is called either way and receives the flag itself.
                        initNotif(activity, notifyId, hintId, lauIcon, isShowReplyNotice);
                        notificationUtil.setStateSuccess(activity, file,activity.getString(hintId),isShowReplyNotice,lauIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                super.downloadProgress(progress);
                if (ok > 0) {
                    // fraction runs from 0 to 1 and is cast down to a whole percent, e.g. 0.456
                    // gives 45.
                    dialog.updateView((int) (progress.fraction * 100));
                } else {
                    if (isShowReplyNotice) {
                        initNotif(activity, notifyId, hintId, lauIcon);
                        notificationUtil.setProgress((int) (progress.fraction * 100),activity.getString(hintId),lauIcon);
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                // On failure the dialog is only dismissed; no install or retry follows.
                super.onError(response);
                if (callback != null) {
                    callback.onFail();
                }
                if (ok > 0) {
                    dialog.dismiss();
                } else {
                    if (isShowReplyNotice) {
                        initNotif(activity, notifyId, hintId, lauIcon);
                        notificationUtil.setStateFailure(activity.getString(hintId),lauIcon);
                    }
                }
            }
        });

    }

    public interface DownAppCallback {
        void onSuccess();

        void onFail();
    }
}
