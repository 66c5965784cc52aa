package com.milanix.networklib.helper.okhttp.cache;

import com.norreza.epwk_lib.myapplication.BaseApplication;

import java.io.File;

import okhttp3.Cache;

/**
 * The disk cache of the API client, in the app's cache directory.
 */
public final class CacheProvider {

    private static final String CACHE_DIR = "network_cache";
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private CacheProvider() {
    }

    public static Cache createCache() {
        return new Cache(new File(BaseApplication.getContext().getCacheDir(), CACHE_DIR), CACHE_SIZE);
    }
}
