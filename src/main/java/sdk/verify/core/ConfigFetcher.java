/*
 * Fetches the remote init configuration on a small thread pool and spreads its values into
 * SdkConfig, CacheSettings, UiSettings and CacheStore. fetch queues a FetchTask, which stores a
 * new TimeoutMonitor for the INIT stage in runner and then calls VerifyCore.init with a
 * FetchCallback. If the success arrives before the monitor has timed out, the map is kept in
 * config, saved and applied, and loaded is set. A failure falls back to the in-memory config or
 * the cached copy. Each run of FetchTask replaces the runner shared with its callback.
 */
package sdk.verify.core;

import app.auth.CacheStore;
import app.auth.TimeoutMonitor;
import sdk.verify.log.LogConfig;
import sdk.verify.net.NamedThreadFactory;
import sdk.verify.net.ThreadPool;
import sdk.verify.operator.Stage;
import sdk.verify.result.callback.ResultCallback;
import sdk.verify.result.error.AuthError;
import sdk.verify.ui.settings.UiSettings;
import aldavio.operator.cmcc.cache.CacheSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ConfigFetcher {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static ConfigFetcher instance = new ConfigFetcher();
    /**
     * Last configuration accepted, either from the server or from CacheStore. It is null until one
     * of those succeeds.
     */
    HashMap config;
    TimeoutMonitor runner;
    /**
     * Static and volatile so other threads can see whether the latest init succeeded in time. It
     * is set to false on any failure and on a success that arrives too late.
     */
    public static volatile boolean loaded = false;
    /**
     * Runs the FetchTask instances, so fetch returns without waiting for the network.
     */
    private ThreadPool executor = new ThreadPool(2, 5, 4L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("FetchConfig"));

    private ConfigFetcher() {
    }

    /**
     * Prefers the in-memory config and otherwise loads the cached copy, keeping it in config. The
     * caller sees the original authError only when both are null. Whichever map is used is
     * applied, and so saved again, before onSuccess.
     */
    private void fallbackToCache(ResultCallback<HashMap> callback, AuthError authError) {
        HashMap loadConfig;
        HashMap hashMap = this.config;
        if (hashMap == null) {
            loadConfig = CacheStore.loadConfig();
            if (loadConfig != null) {
                this.config = loadConfig;
            } else {
                callback.onFailure(authError);
                return;
            }
        } else {
            loadConfig = hashMap;
        }
        applyConfig(loadConfig);
        callback.onSuccess(this.config);
    }

    private void applyCacheSettings(HashMap hashMap) {
        if (hashMap != null) {
            Object obj = hashMap.get("cacheType");
            // A missing cacheType becomes -1. A present value must be an Integer, or the cast
            // throws ClassCastException.
            int intValue = obj != null ? ((Integer) obj).intValue() : -1;
            CacheSettings.getInstance().setCacheType(intValue);
            CacheSettings.getInstance().setCacheUrl((String) hashMap.get("cacheUrl"));
            Object obj2 = hashMap.get("useWocucc");
            // A missing useWocucc leaves noUi false.
            boolean booleanValue = obj2 != null ? ((Boolean) obj2).booleanValue() : false;
            SdkConfig.getInstance().setNoUi(booleanValue);
        }
    }

    private void applyClientConfig(HashMap hashMap) {
        HashMap clientConfig;
        // Returns without touching anything when the map, its clientConfig entry, or that entry's
        // contents are missing, so earlier SdkConfig values stay.
        if (hashMap == null || (clientConfig = (HashMap) hashMap.get("clientConfig")) == null || clientConfig.isEmpty()) {
            return;
        }
        Object obj = clientConfig.get("cmccClose");
        // Each flag defaults to 0 when its key is absent. For example, a clientConfig of
        // {isClose=1} sets closeFlag to 1 and sets cmccClose, cuccClose, ctccClose and oppoNet to
        // 0.
        int intValue = obj != null ? ((Integer) obj).intValue() : 0;
        SdkConfig.getInstance().setCmccClose(intValue);
        Object obj2 = clientConfig.get("cuccClose");
        int intValue2 = obj2 != null ? ((Integer) obj2).intValue() : 0;
        SdkConfig.getInstance().setCuccClose(intValue2);
        Object obj3 = clientConfig.get("ctccClose");
        int intValue3 = obj3 != null ? ((Integer) obj3).intValue() : 0;
        SdkConfig.getInstance().setCtccClose(intValue3);
        Object obj4 = clientConfig.get("isClose");
        int intValue4 = obj4 != null ? ((Integer) obj4).intValue() : 0;
        SdkConfig.getInstance().setCloseFlag(intValue4);
        Object obj5 = clientConfig.get("oppoNet");
        int intValue5 = obj5 != null ? ((Integer) obj5).intValue() : 0;
        SdkConfig.getInstance().setOppoNet(intValue5);
        // A missing notUpload key stores null, which SdkConfig.getNotUpload later replaces with an
        // empty list.
        ArrayList arrayList = (ArrayList) clientConfig.get("notUpload");
        SdkConfig.getInstance().setNotUpload(arrayList);
        Object obj6 = clientConfig.get("openTimeOut");
        // All three timeouts default to 4000 when absent. SdkConfig's pre and verify getters also
        // turn 0 or negative values into 4000.
        int intValue6 = obj6 != null ? ((Integer) obj6).intValue() : 4000;
        SdkConfig.getInstance().setReserved(intValue6);
        Object obj7 = clientConfig.get("preTimeOut");
        int intValue7 = obj7 != null ? ((Integer) obj7).intValue() : 4000;
        SdkConfig.getInstance().setPreTimeout(intValue7);
        Object obj8 = clientConfig.get("verifyTimeOut");
        int intValue8 = obj8 != null ? ((Integer) obj8).intValue() : 4000;
        SdkConfig.getInstance().setVerifyTimeout(intValue8);
        Object obj9 = clientConfig.get("allowNoUI");
        int intValue9 = obj9 != null ? ((Integer) obj9).intValue() : 0;
        UiSettings.getInstance().setAllowNoUi(intValue9);
        // allowNoUI is applied in memory and also saved through CacheStore.
        CacheStore.saveAllowNoUi(intValue9);
    }

    public static ConfigFetcher getInstance() {
        return instance;
    }

    /**
     * Used for both fresh and cached maps. It persists the map first, then applies the cache
     * settings and then the client settings.
     */
    final void applyConfig(HashMap hashMap) {
        CacheStore.saveConfig(hashMap);
        applyCacheSettings(hashMap);
        applyClientConfig(hashMap);
    }

    public HashMap getConfig() {
        return this.config;
    }

    public void fetch(LogConfig logConfig, ResultCallback<HashMap> callback) {
        FetchTask fetchTask = new FetchTask(this, callback);
        this.executor.execute(fetchTask);
    }

    public ThreadPool getExecutor() {
        return this.executor;
    }

    class FetchTask implements Runnable {
        final ResultCallback<HashMap> callback;
        final ConfigFetcher fetcher;

        FetchTask(ConfigFetcher configFetcher, ResultCallback<HashMap> callback) {
            this.fetcher = configFetcher;
            this.callback = callback;
        }

        @Override
        public void run() {
            FetchCallback fetchCallback = new FetchCallback(this);
            // The monitor is stored before init starts, so either callback method can ask it
            // whether the request already timed out.
            this.fetcher.runner = new TimeoutMonitor(fetchCallback, Stage.INIT);
            new VerifyCore().init(fetchCallback);
        }

        class FetchCallback implements ResultCallback<HashMap> {
            final FetchTask task;

            FetchCallback(FetchTask fetchTask) {
                this.task = fetchTask;
            }

            @Override
            public void onFailure(AuthError authError) {
                ConfigFetcher.loaded = false;
                // With no monitor, a failure always falls back to cache. With a monitor that has
                // not timed out, it is released and then falls back. A timed-out monitor returns
                // early unless its remaining count is 1.
                if (this.task.fetcher.runner != null) {
                    // A timed-out monitor only falls back when exactly one count remains
                    if ((!this.task.fetcher.runner.isTimedOut() || this.task.fetcher.runner.getRemainingCount() != 1L) && this.task.fetcher.runner.isTimedOut()) {
                        return;
                    }
                    this.task.fetcher.runner.release();
                }
                this.task.fetcher.fallbackToCache(this.task.callback, authError);
            }

            @Override
            public void onSuccess(HashMap hashMap) {
                this.task.fetcher.runner.release();
                TimeoutMonitor monitor = this.task.fetcher.runner;
                // A success that arrives after the monitor timed out is dropped. config is left as
                // it was, loaded becomes false and the caller's callback is never called.
                if (monitor == null || !monitor.isTimedOut()) {
                    ConfigFetcher.loaded = true;
                    this.task.fetcher.config = hashMap;
                    this.task.fetcher.applyConfig(this.task.fetcher.config);
                    this.task.callback.onSuccess(this.task.fetcher.config);
                    return;
                }
                ConfigFetcher.loaded = false;
            }
        }
    }
}
