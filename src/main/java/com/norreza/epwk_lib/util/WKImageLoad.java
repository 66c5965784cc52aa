package com.norreza.epwk_lib.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 按默认样式（居中裁剪、加载中/失败用 bg_load）加载网络图片
 */
public class WKImageLoad {

    private static WKImageLoad instance;
    private Context context;

    private WKImageLoad(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WKImageLoad getInstance(Context context) {
        if (instance == null) {
            instance = new WKImageLoad(context);
        }
        return instance;
    }

    public void loadInDefault(ImageView imageView, String url) {
        GlideImageLoad.loadCenterCropImage(context, url, imageView);
    }
}
