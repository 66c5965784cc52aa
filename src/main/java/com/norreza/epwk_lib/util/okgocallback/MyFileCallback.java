/*
 * An OkGo callback whose response body is saved to a File by a FileConvert built in the
 * constructor; subclasses supply the remaining callback methods.
 */
package com.norreza.epwk_lib.util.okgocallback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.FileConvert;

import java.io.File;

import okhttp3.Response;

public abstract class MyFileCallback extends AbsCallback<File> {

    private FileConvert convert;

    @Override
    public File convertResponse(Response response) throws Throwable {
        try {
            File file = convert.convertResponse(response);
            return file;
        } finally {
            // The response is closed in finally, so it is released even when saving the file
            // throws.
            response.close();
        }
    }

    public MyFileCallback() {
        this(null, null);
    }

    public MyFileCallback(String destFileName) {
        this(null, destFileName);
    }

    public MyFileCallback(String destFileDir, String destFileName) {
        convert = new FileConvert(destFileDir, destFileName);
        // Registering this callback with the converter lets it report download progress back to
        // this object.
        convert.setCallback(this);
    }

    /**
     * @param isMultipart 未使用
     * @param destFileDir
     *            传入一个文件夹的目录，自动使用响应头里面的文件名绑定
     */
    public MyFileCallback(boolean isMultipart, String destFileDir) {
        this(destFileDir, null);
    }

}
