/*
 * Wraps Glide for two jobs. getSDcardPath fetches an image at original size into Glide's disk
 * cache on a new thread and hands the File back through a static Handler, which calls that
 * request's listener on the Handler's thread. Meanwhile downImgList drops repeat requests for a
 * path still in flight, and cachePaths remembers finished files. clear empties the memory cache on
 * the calling thread and the disk cache on a new thread. The load methods each build
 * RequestOptions (a scale or crop, optional rounded corners, placeholder and error drawables) and
 * load a URL, resource id or Uri into an ImageView.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is static and shared by every caller. Each download's result goes to the listener
 * passed with its request.
 */
public class GlideImageLoad {

    /**
     * Paths currently being fetched. Changed only under the class lock, which getSDcardPath holds
     * and the worker thread takes before removing.
     */
    private static ArrayList<String> downImgList = new ArrayList<>();
    /**
     * Maps a path to its downloaded file and is created on the first getSDcardPath call. An entry
     * is reused only while its file still exists.
     */
    private static HashMap<String, File> cachePaths;

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, hence the split.
     * The disk step uses BaseApplication's application context rather than context and sends
     * message 2 when done.
     */
    public static void clear(Context context) {
        Glide.get(context).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(BaseApplication.getInstance().getApplicationContext()).clearDiskCache();
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that first
     * initialises the class. Message 1 carries {File, listener}, and a null File from a failed
     * download means the listener is not called. Message 2 only logs through L.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Object[] result = (Object[]) msg.obj;
                    if (null != result[0]) {
                        ((OnImageDownListener) result[1]).onDownEnd((File) result[0]);
                    }
                    break;
                case 2:
                    L.e("清除缓存成功");
                    break;
            }
        }
    };

    /**
     * 获得图片在SD卡的路径并异步下载
     */
    public static synchronized void getSDcardPath(final Context context, final String path, final OnImageDownListener l) {
        // A null listener throws.
        if (l == null)
            throw new NullPointerException("OnImageDownListener 不能为空");

        // A second request for a path already in flight returns at once, and its listener is never
        // called.
        if (downImgList.contains(path)) {
            return;
        }
        downImgList.add(path);
        // Obtained before the branch so the worker thread can fill in and send this same message.
        final Message message = Message.obtain();
        message.what = 1;
        if (cachePaths == null) {
            cachePaths = new HashMap<>();
        }
        // On a cache hit the result is posted right away and the path released. For example, a
        // repeat call for a finished URL whose file still exists skips the download.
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
                        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the
                        // source is cached at full size. get() blocks until done, which is why
                        // this runs on its own thread.
                        file = Glide.with(context)
                                .load(path)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        // Takes the same class lock that the synchronized static method holds, so
                        // these map and list changes don't interleave with getSDcardPath.
                        synchronized (GlideImageLoad.class) {
                            cachePaths.put(path, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even after a failure, with file still null, so the handler gets every
                    // result but skips the listener for failures.
                    message.obj = new Object[]{file, l};
                    handler.sendMessage(message);
                    synchronized (GlideImageLoad.class) {
                        downImgList.remove(path);
                    }
                }
            }).start();
        }
    }

    /**
     * Called on the handler's thread, and only with a non-null file.
     */
    public interface OnImageDownListener {
        void onDownEnd(File file);
    }

    /**
     * The String loaders pass one drawable id to both options.placeholder and options.error. That id is
     * R.drawable.bg_load by default, R.mipmap.default_head for circle loaders, or the caller's
     * placeholder.
     */
    public static void loadCenterCropImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        // Glide.with(context) ties the request to that context's lifecycle, and into(iv) replaces
        // any earlier request on the same view.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * centerInside only shrinks images larger than the view, keeping aspect ratio, and never
     * enlarges them.
     */
    public static void loadCenterInsideImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.centerInside();
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * fitCenter scales up or down so the whole image fits the view, keeping aspect ratio.
     */
    public static void loadFitCenterImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * circleCrop cuts the image to a circle. default_head shows while loading and on error.
     */
    public static void loadCircleImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.placeholder(R.mipmap.default_head);
        options.error(R.mipmap.default_head);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * The radius handed to RoundedCornersTransformation is 3 passed through DensityUtil.dp2px. The anInt overloads pass the
     * caller's value through the same conversion.
     */
    public static void loadRoundImage(Context context, String url, ImageView iv) {
        // CenterCrop runs first, so corners are rounded on the already-cropped bitmap. The
        // trailing 0 is the transformation's margin.
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(
                        DensityUtil.dp2px(context, 3.0F), 0));
        RequestOptions options = new RequestOptions().transform(multiTransformation).placeholder(R.drawable.bg_load).error(R.drawable.bg_load);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void loadRoundImage(Context context, String url, ImageView iv, int anInt) {
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(
                        DensityUtil.dp2px(context, anInt), 0));
        RequestOptions options = new RequestOptions();
        options.transform(multiTransformation);
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Same as loadRoundImage with anInt, but with FitCenter in place of CenterCrop as the first transformation.
     */
    public static void loadRoundFitCenterImage(Context context, String url, ImageView iv, int anInt) {
        MultiTransformation multiTransformation = new MultiTransformation(new FitCenter(),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(
                        DensityUtil.dp2px(context, anInt), 0));
        RequestOptions options = new RequestOptions();
        options.transform(multiTransformation);
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Same rounded CenterCrop as the anInt overload, but placeHolder serves as both the loading
     * and the error drawable.
     */
    public static void loadRoundImage(Context context, String url, ImageView iv, int anInt, int placeHolder) {
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(
                        DensityUtil.dp2px(context, anInt), 0));
        RequestOptions options = new RequestOptions();
        options.transform(multiTransformation);
        options.placeholder(placeHolder);
        options.error(placeHolder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * The placeholder overloads match their String counterparts, with the caller's drawable for
     * loading and error.
     */
    public static void loadCenterCropImage(Context context, String url, ImageView iv, int PlaceHolder) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(PlaceHolder);
        options.error(PlaceHolder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void loadCenterInsideImage(Context context, String url, ImageView iv, int placeHolder) {
        RequestOptions options = new RequestOptions();
        options.centerInside();
        options.placeholder(placeHolder);
        options.error(placeHolder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void loadFitCenterImage(Context context, String url, ImageView iv, int placeHolder) {
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.placeholder(placeHolder);
        options.error(placeHolder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    public static void loadCircleImage(Context context, String url, ImageView iv, int placeHolder) {
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.placeholder(placeHolder);
        options.error(placeHolder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Fixed 3dp corners as in the three-argument loadRoundImage, but with the caller's
     * placeholder.
     */
    public static void loadRoundImageWithPlaceHolder(Context context, String url, ImageView iv, int placeHolder) {
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(
                        DensityUtil.dp2px(context, 3.0F), 0));
        RequestOptions options = new RequestOptions();
        options.transform(multiTransformation);
        options.placeholder(placeHolder);
        options.error(placeHolder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);

    }

    /**
     * Here url is a resource id loaded through Glide's int overload, with the same crop and
     * bg_load drawables as the String version.
     */
    public static void loadCenterCropImage(Context context, int url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Like the int loadCenterCropImage, but without options.centerCrop().
     */
    public static void loadLocalImage(Context context, int resId, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(iv);
    }

    /**
     * Same centerCrop and bg_load setup as the String loader, taking a Uri.
     */
    public static void loadCenterCropImage(Context context, Uri uri, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.bg_load);
        options.error(R.drawable.bg_load);
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(iv);
    }
    /**
     * Resource-id form of loadCircleImage, with default_head for loading and error.
     */
    public static void loadCircleImage(Context context, int url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.placeholder(R.mipmap.default_head);
        options.error(R.mipmap.default_head);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }
}
