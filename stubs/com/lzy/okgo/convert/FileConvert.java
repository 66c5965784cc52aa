// Stand-in for OkGo 3.x (com.lzy.okgo.convert.FileConvert): writes the body into a file and tells
// the callback, on the main thread, how far the download has come.
package com.lzy.okgo.convert;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {

    private String folder;
    private String fileName;
    private Callback<File> callback;

    /**
     * A null folder means the "download" folder of external storage; a null file name is taken from
     * the Content-Disposition header, else from the last segment of the url.
     */
    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setCallback(Callback<File> callback) {
        this.callback = callback;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        String dir = folder;
        if (TextUtils.isEmpty(dir)) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        }
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            name = nameFromResponse(response);
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs() && !dirFile.isDirectory()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dirFile, name);
        if (file.exists()) file.delete();

        ResponseBody body = response.body();
        if (body == null) throw new IOException("response has no body");
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            int lastPercent = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
                    int percent = (int) (progress.fraction * 100);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(progress);
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (progress.totalSize <= 0) {
            progress.fraction = 1f;
            report(progress);
        }
        return file;
    }

    private void report(Progress current) {
        if (callback == null) return;
        final Progress copy = new Progress();
        copy.currentSize = current.currentSize;
        copy.totalSize = current.totalSize;
        copy.fraction = current.fraction;
        copy.fileName = current.fileName;
        copy.filePath = current.filePath;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.downloadProgress(copy);
            }
        });
    }

    private static String nameFromResponse(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String item = part.trim();
                if (item.toLowerCase().startsWith("filename=")) {
                    String value = item.substring("filename=".length()).replace("\"", "").trim();
                    if (!value.isEmpty()) return value;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download_" + System.currentTimeMillis() : last;
    }
}
