/*
 * Runs the app-update check. checkUpdate parses the server JSON, compares the offered version with
 * the installed one, and stores the result in SharedManager. When the offered version is newer, it
 * shows a PopupNew dialog whose confirm passes the download url to the caller's UpdateListener.
 * downloadApp starts UpdateService once, guarded by the AppUtil.isDownLoadApp flag. The static
 * forceUpdate is shared by these steps, so checkUpdate must run before the dialog or downloadApp
 * reads it.
 */
package com.norreza.employer.android.MoveMenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norreza.employer.android.parser.UpdateParser;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.UpdateModel;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.popup.PopupNew;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.UpdateService;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UpdateUtil;
import com.norreza.epwk_lib.widget.WKToast;

import io.rong.imkit.R;

import org.json.JSONObject;

/**
 * 具体检测实现
 */
public class AppUpdater {

    /**
     * Force flag from the last parsed response: 0 means optional and a positive value means the
     * user may not skip. It stays 0 until checkUpdate parses a response.
     */
    private static int forceUpdate;

    /**
     * Called when the user confirms the dialog, with the activity and the download url from the
     * response.
     */
    public interface UpdateListener {
        void onConfirm(Activity activity, String url);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // Looks up the platform's own status_bar_height dimen; a missing resource gives id 0
            // and the method returns 0.
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int appHeight = context.getResources()
                        .getDimensionPixelSize(resourceId);
                int systemHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
                // When the system value is at least the app's value, it is returned as is.
                if (systemHeight >= appHeight) {
                    return systemHeight;
                }
                float density = context.getResources().getDisplayMetrics().density;
                // Otherwise the app value is rescaled by the ratio of system density to app
                // density and rounded half away from zero; e.g. appHeight 72 with system density
                // 2.0 and app density 3.0 gives 48.0, returned as 48.
                float calculatedHeight = appHeight * Resources.getSystem().getDisplayMetrics().density / density;
                float offset = calculatedHeight >= 0 ? 0.5f : -0.5f;
                return (int) (calculatedHeight + offset);
            }
        } catch (Exception e) {
        }
        // Also reached when any lookup throws, because the catch ignores the exception.
        return 0;
    }

    public static void downloadApp(Activity activity, String url, UpdateUtil.DownAppCallback downAppCallback) {
        // The "do not exit" toast shows only for optional updates.
        if (forceUpdate == 0) {
            WKToast.show(activity, activity.getString(com.norreza.employer.android.R.string.downloading_do_not_exit));
        }
        // A process-wide flag stops a second call from starting another download; it is set before
        // the service starts.
        if (AppUtil.isDownLoadApp) {
            //刚刚执行过下载升级，不再执行
            WKToast.show(activity, "应用已经在下载中");
        } else {
            //没有执行过下载升级，执行下载升级
            AppUtil.isDownLoadApp = true;
            // forceUpdate is passed on to the service together with the app name, url, apk name
            // and color.
            UpdateService.newInstanceService(activity, activity.getString(R.string.app_name), url,
                    activity.getString(com.norreza.epwk_lib.R.string.employer_apk),
                    com.norreza.employer.android.R.color.employer_app_color, forceUpdate);
        }
    }

    private static void showUpdateDialog(Activity activity, final String url, String version_new, String update_content, UpdateListener listener) {
        PopupNew popupNew = new PopupNew(activity, forceUpdate, version_new, update_content, "update", new PopupNew.PopupOnclickListener() {
            @Override
            public void confirmClick() {
                if (listener != null) {
                    listener.onConfirm(activity, url);
                }
            }

            @Override
            public void cancelClick() {
                // Cancelling a forced update ends the app; cancelling an optional update does
                // nothing here.
                if (forceUpdate > 0) {
                    BaseApplication.getInstance().KillApp();
                    System.exit(0);
                }
            }
        });
        popupNew.show();
    }

    /**
     * 检查App升级
     *
     * @param activity     Activity
     * @param json         返回字符串
     */
    public static void checkUpdate(Activity activity, String json, boolean showAllToast, UpdateListener listener) {
        SharedManager manager = SharedManager.getInstance(activity);
        try {
            JSONObject object = new JSONObject(json);
            // getInt throws when status is missing, and control lands in the catch below.
            int status = object.getInt("status");
            // Any status other than 1 returns without changing the stored update flag.
            if (status != 1) {
                //服务器异常
                return;
            }
            JSONObject dataObj = object.getJSONObject("data");
            UpdateModel model = UpdateParser.parseUpdate(dataObj);
            // Sets the shared force flag before the dialog is built, because the dialog and its
            // cancel handler read it.
            forceUpdate = model.getForce_update();
            // The dialog shows only when the offered version is strictly newer than AppUtil's
            // version name.
            if (isNewerVersion(model.getVersion_new(), AppUtil.getVersionName(activity))) {
                showUpdateDialog(activity, model.getUrl(), activity.getString(com.norreza.employer.android.R.string.home_update), model.getUpdate_content(), listener);
                manager.setIs_Update(true);
            } else {
                manager.setIs_Update(false);
            }
        } catch (Exception e) {
            // Malformed JSON or missing keys are logged and swallowed, and the stored flag keeps
            // its previous value.
            e.printStackTrace();
        }
    }

    /**
     * 检查新版本
     *
     * @param newVersion     新版本号
     * @param currentVersion 当前版本号
     */
    private static boolean isNewerVersion(String newVersion, String currentVersion) {
        // An empty version on either side counts as not newer.
        if (TextUtil.isEmpty(newVersion) || TextUtil.isEmpty(currentVersion)) {
            return false;
        }
        boolean flag = false;
        try {
            String newPattern[] = newVersion.split("\\.");
            String currentPattern[] = currentVersion.split("\\.");
            //判断版本号长度
            if (newPattern.length == currentPattern.length) {
                // Compares major, then minor, then patch numerically; e.g. "2.10.0" against
                // "2.9.5" is newer because 10 > 9. Segments past the third are ignored.
                if (TypeConversionUtil.stringToInteger(newPattern[0]) > TypeConversionUtil.stringToInteger(currentPattern[0])) {
                    flag = true;
                } else if (TypeConversionUtil.stringToInteger(newPattern[0]) == TypeConversionUtil.stringToInteger(currentPattern[0])) {
                    if (TypeConversionUtil.stringToInteger(newPattern[1]) > TypeConversionUtil.stringToInteger(currentPattern[1])) {
                        flag = true;
                    } else if (TypeConversionUtil.stringToInteger(newPattern[1]) == TypeConversionUtil.stringToInteger(currentPattern[1])) {
                        if (TypeConversionUtil.stringToInteger(newPattern[2]) > TypeConversionUtil.stringToInteger(currentPattern[2])) {
                            flag = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Two-segment versions that are equal in both segments reach index 2, throw, and end
            // here as false.
            return false;
        }
        return flag;
    }

}
