package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

// SD 卡与应用目录下的文件操作
public class SDCardUtil {

    /**
     * 文件读写结果：读取时 onSuccess 收到文件内容，写入时收到文件路径
     */
    public interface FileCallback {
        void onSuccess(String result);

        void onFail();
    }

    /** SD 卡是否已挂载 */
    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** SD 卡根目录 */
    public static File getSDCard() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 在 SD 卡根目录下建目录 dirName（已存在则直接返回）
     */
    public static File createSDDir(String dirName) {
        File dir = new File(getSDCard(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 在应用自己的目录下建目录 dirName：inCache 为 true 时放在缓存目录，否则放在 files 目录
     */
    public static File createDirInPacket(Context context, String dirName, boolean inCache) {
        File parent = inCache ? context.getCacheDir() : context.getFilesDir();
        File dir = new File(parent, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 应用存放文件的目录：SD 卡可用时为 SDCardPaths.FOLDERNAME，否则为应用 files 目录下的 norreza
     */
    public static String getDirPath(Context context) {
        if (isSDCardExist()) {
            File dir = new File(SDCardPaths.FOLDERNAME);
            if (dir.exists() || dir.mkdirs()) {
                return dir.getPath();
            }
        }
        return createDirInPacket(context, "norreza", false).getPath();
    }

    public static boolean isPathExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * 删除目录下的全部文件和子目录，目录本身保留
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesByDirectory(file);
            }
            file.delete();
        }
    }

    /** 清空应用 files 目录 */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /** 清空应用在 SD 卡上的缓存目录 */
    public static void cleanExternalCache(Context context) {
        if (isSDCardExist()) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 以 UTF-8 读出应用目录（getDirPath）下的 fileName
     */
    public static void readStringFromSDCard(String fileName, FileCallback callback) {
        File file = new File(getDirPath(BaseApplication.getContext()), fileName);
        if (!file.exists()) {
            callback.onFail();
            return;
        }
        String data;
        try {
            data = new String(readBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFail();
            return;
        }
        callback.onSuccess(data);
    }

    /**
     * 以 UTF-8 把 data 写入应用目录（getDirPath）下的 fileName，成功时回调文件路径
     */
    public static void writeString2SDCard(String fileName, String data, FileCallback callback) {
        File file = new File(getDirPath(BaseApplication.getContext()), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFail();
            return;
        } finally {
            close(out);
        }
        callback.onSuccess(file.getPath());
    }

    /**
     * 把 srcPath 复制到应用目录（getDirPath）下，文件名为 fileName；返回新路径，失败返回 null
     */
    public static String copyPath(Context context, String srcPath, String fileName) {
        File dest = new File(getDirPath(context), fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return dest.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 保存图片：复制到应用目录后通知系统媒体库扫描
     */
    public static void copy(Context context, String srcPath, String fileName) {
        String path = copyPath(context, srcPath, fileName);
        if (path != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
                offset += len;
            }
            return data;
        } finally {
            close(in);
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
