/*
 * Instance form of the getSDcardPath download in GlideImageLoad. Each object keeps its own
 * in-flight list, path-to-file map and Handler, and locks on itself instead of the class. The
 * handler binds to the looper of the thread that constructs the object, and listeners are called
 * there.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GlideImageLoadToSDCard {

    private ArrayList<String> downImgList = new ArrayList<>();
    private HashMap<String, File> cachePaths;

    /**
     * 获得图片在SD卡的路径并异步下载
     */
    public void getSDcardPath(final Context context, final String path, final OnImageDownListener l) {
        try {
            // This NullPointerException is caught by the outer catch and only printed, so callers
            // get no exception for a null listener.
            if (l == null) {
                throw new NullPointerException("OnImageDownListener 不能为空");

            }
            // The instance lock covers the check-and-add, the cache lookup and starting the
            // thread. The worker takes the same lock for its map and list updates.
            synchronized (this) {
            if (downImgList.contains(path)) {
                return;
            }
            downImgList.add(path);
            final Message message = Message.obtain();
            message.what = 1;
            if (cachePaths == null) {
                cachePaths = new HashMap<>();
            }
            if (cachePaths.containsKey(path) && cachePaths.get(path).exists()) {
                message.obj = new Object[]{cachePaths.get(path), l};
                handler.sendMessage(message);
                downImgList.remove(path);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = null;
                        try {
                            file = Glide.with(context)
                                    .load(path)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            synchronized (GlideImageLoadToSDCard.this) {
                                cachePaths.put(path, file);
                            }
                        } catch (Exception e) {
                        }
                        // Download errors leave file null without printing anything. The message
                        // is still sent, and the handler skips the listener.
                        message.obj = new Object[]{file, l};
                        handler.sendMessage(message);
                        synchronized (GlideImageLoadToSDCard.this) {
                            downImgList.remove(path);
                        }
                    }
                }).start();
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Object[] result = (Object[]) msg.obj;
                    // Only non-null files reach onDownEnd, so a failed or duplicate request never
                    // calls back.
                    if (null != result[0]) {
                        ((OnImageDownListener) result[1]).onDownEnd((File) result[0]);
                    }
                    break;
            }
        }
    };

    public interface OnImageDownListener {
        void onDownEnd(File file);
    }
}
