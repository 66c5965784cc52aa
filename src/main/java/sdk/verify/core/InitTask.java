/*
 * Runs SDK initialization synchronously. It starts VerifyCore.init with a callback, arms a timeout
 * monitor for the init stage, and blocks on a one-count latch until the first outcome arrives,
 * then returns that outcome in a ResultHolder. Only the first callback counts; later ones are
 * logged and dropped.
 */
package sdk.verify.core;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import sdk.verify.result.error.AuthError;
import sdk.sec.verify.common.callback.ResultCallback2;
import app.auth.TimeoutMonitor;
import sdk.verify.core.model.Stage;
import sdk.sec.verify.log.Logger;

public class InitTask implements Callable {

    /**
     * Counts down once, on the first outcome, so a count of 1 means no result has arrived yet.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);

    private TimeoutMonitor initializer;

    public ResultHolder init() throws Exception {
        final ResultHolder holder = new ResultHolder();

        ResultCallback2 initCallback = new ResultCallback2() {

            @Override
            public synchronized void onError(AuthError error) {
                // Both handlers synchronize on the callback object, so a late success and an error
                // cannot interleave between the count check and countDown.
                if (initLatch.getCount() == 1) {
                    // Marks the config as not loaded, clears the data, and stops the timeout
                    // monitor if it exists.
                    ConfigFetcher.loaded = false;
                    holder.setError(error);
                    holder.setData((HashMap) null);
                    initLatch.countDown();
                    if (initializer != null) {
                        initializer.cancel();
                        initializer = null;
                    }
                } else {
                    Logger.getInstance().d("[AldaVio] ==>%s", "init callback already handled");
                }
            }

            public synchronized void handleSuccess(HashMap result) {
                if (initLatch.getCount() == 1) {
                    ConfigFetcher.loaded = true;
                    holder.setData(result);
                    holder.setError((AuthError) null);
                    initLatch.countDown();
                    if (initializer != null) {
                        initializer.cancel();
                        initializer = null;
                    }
                } else {
                    Logger.getInstance().d("[AldaVio] ==>%s", "init has timeout,ingore this request");
                }

            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((HashMap) result);
            }
        };

        VerifyCore dispatcher = new VerifyCore();
        dispatcher.init(initCallback);

        initializer = new TimeoutMonitor(initCallback, Stage.INIT);

        // Skips waiting when the callback already fired inside dispatcher.init; otherwise blocks
        // until success or error.
        if (initLatch.getCount() == 1) {
            initLatch.await();
        }
        return holder;
    }

    @Override
    public Object call() throws Exception {
        return init();
    }
}
