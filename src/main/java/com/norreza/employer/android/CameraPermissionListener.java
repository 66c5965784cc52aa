package com.norreza.employer.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

class CameraPermissionListener implements OnPermissionCallback {
    final ChooserPermissionListener chooserListener;
    final boolean storageGranted;
    private boolean resultSent;
    CameraPermissionListener(ChooserPermissionListener listener,boolean granted){
        super();
        this.chooserListener = listener;
        this.storageGranted = granted;
    }

    private void cancelChooser(){
        if(!resultSent){
            resultSent = true;
            chooserListener.callback.onReceiveValue(null);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean allnerver) {
        cancelChooser();
        if(allnerver){
            chooserListener.chromeClient.activity.showToast("被永久拒绝授权，请手动授予拍照存储权限");
            // 如果是被永久拒绝就跳转到应用权限系统设置页面
            XXPermissions.startPermissionActivity(chooserListener.chromeClient.activity, permissions);
        }else{
            chooserListener.chromeClient.activity.showToast("获取所有文件存储权限失败");
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean allgranted) {
        if(storageGranted){
            resultSent = true;
            chooserListener.chromeClient.activity.filePathCallbackAboveL = chooserListener.callback;
            chooserListener.chromeClient.activity.acceptType = chooserListener.params.getAcceptTypes()[0];

            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            String cmdPfname = Environment.getExternalStorageDirectory().getPath()+"/"+ SystemClock.currentThreadTimeMillis()+".jpg";
            File cameraImagePath = new File(cmdPfname);
            chooserListener.chromeClient.activity.cameraImageUri = Uri.fromFile(cameraImagePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                chooserListener.chromeClient.activity.cameraImageUri = FileProvider.getUriForFile(chooserListener.chromeClient.activity,
                        chooserListener.chromeClient.activity.getPackageName() + ".fileprovider", cameraImagePath);
            }

            Intent captureIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, chooserListener.chromeClient.activity.cameraImageUri);

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
            chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

            chooserListener.chromeClient.activity.startActivityForResult(chooserIntent,100);
        }else{
            cancelChooser();
            chooserListener.chromeClient.activity.showToast("获取权限成功，部分权限未正常授予");
        }
    }
}
