package com.norreza.epwk_lib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// 读取 assets 目录下的文本文件
public class AssetManagerUtil {

    private static AssetManagerUtil instance;
    private Context context;

    private AssetManagerUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AssetManagerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AssetManagerUtil(context);
        }
        return instance;
    }

    /**
     * 以 UTF-8 读出 assets 中 fileName 的全部内容，读取失败返回空串
     */
    public String openFile(String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
