package com.norreza.employer.android;

import android.Manifest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

class ChooserPermissionListener implements OnPermissionCallback {
    final BankUpdateActivity.WebChromeClientImpl chromeClient;
    final ValueCallback callback;
    final WebChromeClient.FileChooserParams params;
    ChooserPermissionListener(BankUpdateActivity.WebChromeClientImpl client, ValueCallback callback, WebChromeClient.FileChooserParams params){
        super();
        this.chromeClient = client;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onDenied(List<String> permissions, boolean allnerver) {
        callback.onReceiveValue(null);
        if(allnerver){
            chromeClient.activity.showToast("被永久拒绝授权，请手动授予拍照存储权限");
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(chromeClient.activity, permissions);
        }else{
            chromeClient.activity.showToast("获取拍照存储权限失败");
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean allgranted) {
        BankUpdateActivity act = chromeClient.activity;
        if(allgranted){
            XXPermissions pHelper = XXPermissions.with(act);
            pHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            pHelper.request(new CameraPermissionListener(this,allgranted));
        }else{
            act.showToast("获取权限成功，部分权限未正常授予");
        }

    }
}
