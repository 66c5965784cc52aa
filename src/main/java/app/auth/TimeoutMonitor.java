/*
 * Races a background thread against a one-count latch. The thread waits a stage-dependent time,
 * and if release has not counted the latch down by then, it marks the monitor timed out. When the
 * owner is a ResultCallback2, it also hands that owner a timeout AuthError. The wait starts inside
 * the constructor, so callers must call release when their work ends. Whichever of release and the
 * expiry check takes the monitor's lock first decides the outcome that isTimedOut reports.
 */
package app.auth;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.verify.core.ConfigFetcher;
import sdk.verify.core.SdkConfig;
import sdk.verify.core.model.Stage;
import sdk.verify.core.result.callback.ResultCallback2;
import sdk.verify.core.result.error.AuthError;
import vendor.security.common.util.MainHandler;

public class TimeoutMonitor {
    private CountDownLatch latch;
    private AtomicBoolean timedOut;

    /**
     * Default of 4000 ms; INIT switches to initTimeoutMs only when a config is already available.
     */
    private long timeoutMs = 4000l;
    private long initTimeoutMs = 2000l;

    private Object owner;
    private Stage phase;
    private AuthError pendingError = null;

    public TimeoutMonitor(Object o, Stage stage) {
        this.owner = o;
        this.phase = stage;

        latch = new CountDownLatch(1);
        timedOut = new AtomicBoolean(false);

        // PRELOGIN and LOGIN use the open timeout when it is positive, or their own setting
        // otherwise. For example, an open timeout of 0 and a pre timeout of 3000 give PRELOGIN
        // 3000 ms.
        int timeout = SdkConfig.getInstance().getOpenTimeout();
        switch (stage) {
            case INIT:
                // A fetched or cached config shortens INIT to 2000 ms; without one it keeps 4000
                // ms.
                if (ConfigFetcher.getInstance().getConfig() != null || CacheStore.getCached() != null) {
                    this.timeoutMs = initTimeoutMs;
                }
                break;
            case PRELOGIN:
                if (timeout <= 0) {
                    timeout = SdkConfig.getInstance().getPreTimeout();
                }
                this.timeoutMs = timeout;
                break;

            case LOGIN:
                if (timeout <= 0) {
                    timeout = SdkConfig.getInstance().getCuccClose();
                }
                this.timeoutMs = timeout;
                break;
            // Any other stage keeps the 4000 ms default.
            default:
                break;
        }
        startMonitor(this.timeoutMs);
    }

    private void startMonitor(final long timeoutMs) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Returns as soon as release counts down, or after timeoutMs; an interrupt
                    // also ends the wait and falls through to the check.
                    latch.await(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean expired = false;
                // Shares the lock with release, so a countdown either lands before this check and
                // prevents the timeout, or after it and leaves timedOut true.
                synchronized (TimeoutMonitor.this) {
                    if (latch.getCount() == 1l) {
                        timedOut.set(true);
                        expired = true;
                    }
                }
                if (expired) {
                    onTimeout();
                }
            }
        }, "monitor").start();
    }

    private void onTimeout() {
        if (owner instanceof ResultCallback2) {
            final ResultCallback2 callback = (ResultCallback2) owner;

            // INIT reports its error directly on the monitor thread, while the other stages post
            // delivery to the main handler.
            if (phase == Stage.INIT) {
                pendingError = new AuthError(6119104, I18n.getString("init_timeout", "init timeout"));
                callback.onResult(pendingError);
            } else {
                if (phase == Stage.PRELOGIN) {
                    pendingError = new AuthError(6119124, I18n.getString("preverify_timeout", "preverify timeout"));
                } else if (phase == Stage.LOGIN) {
                    pendingError = new AuthError(6119144, I18n.getString("verify_timeout", "verify timeout"));
                }
                MainHandler.post(0, new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        callback.onResult(pendingError);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Returns 1 while the wait is pending and 0 once release has run.
     */
    public long getRemainingCount() {
        return latch.getCount();
    }

    public boolean isTimedOut() {
        return timedOut.get();
    }

    /**
     * Holding the lock keeps the countdown from interleaving with the expiry check in the monitor
     * thread.
     */
    public void release() {
        synchronized (this) {
            latch.countDown();
        }
    }

    public Object getOwner() {
        return owner;
    }

}
