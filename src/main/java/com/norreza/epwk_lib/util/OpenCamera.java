package com.norreza.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照与裁剪。拍照以请求码 9999 打开相机，裁剪以请求码 9998 打开系统裁剪，
 * 照片和裁剪结果都存放在 fileFolder 中。
 */
public class OpenCamera {

    public static final int REQUEST_CAMERA = 9999;
    public static final int REQUEST_CROP = 9998;

    private static OpenCamera instance;

    /** 照片与裁剪结果所在的目录 */
    public File fileFolder;
    /** 最近一次拍照的输出文件 */
    private String photoPath;

    private OpenCamera() {
        fileFolder = new File(SDCardUtil.getDirPath(BaseApplication.getContext()), "camera");
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
    }

    public static synchronized OpenCamera getInstance() {
        if (instance == null) {
            instance = new OpenCamera();
        }
        return instance;
    }

    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 打开相机拍照，照片写入 fileFolder 下以当前毫秒数命名的 jpg
     */
    public void openCamera(Activity activity) {
        File file = new File(fileFolder, System.currentTimeMillis() + ".jpg");
        photoPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 处理拍照结果，返回照片路径；取消拍照或没有拿到照片时返回 null。
     * 相机只返回缩略图（data 中的 "data"）时，把缩略图存成照片。
     */
    public String savePhoto(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || photoPath == null) {
            return null;
        }
        File file = new File(photoPath);
        if ((!file.exists() || file.length() == 0) && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(out);
            }
        }
        return file.exists() && file.length() > 0 ? file.getPath() : null;
    }

    /**
     * 打开系统裁剪，把 path 的图片裁成 size x size 的正方形；返回裁剪结果将要写入的路径
     */
    public String cropPhoto(String path, Activity activity, int size) {
        String filePath = path.replace("file://", "");
        File cropFile = new File(fileFolder, System.currentTimeMillis() + "_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(activity, new File(filePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
        return cropFile.getPath();
    }

    /**
     * 裁剪完成后调用：裁剪结果存在时返回它的路径，否则返回 null
     */
    public String cropPhoto(String cropPath) {
        if (cropPath == null) {
            return null;
        }
        File file = new File(cropPath.replace("file://", ""));
        return file.exists() && file.length() > 0 ? file.getPath() : null;
    }

    /**
     * 复制文件，成功返回 0，失败返回 -1
     */
    public int copySdcardFile(String fromFile, String toFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
