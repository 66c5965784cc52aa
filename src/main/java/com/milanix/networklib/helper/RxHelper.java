package com.milanix.networklib.helper;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.helper.exception.NetworkException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for the request chains of the repositories: where the request runs, where its
 * result arrives, and how failures are reported. A request's failure always reaches the caller as
 * a {@link NetworkException} (which is also an ApiException and an ApiError).
 */
public final class RxHelper {

    private RxHelper() {
    }

    /** Runs the request on the io scheduler. */
    public static <T> ObservableTransformer<T, T> io() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    /** Runs the request on a thread of its own. */
    public static <T> ObservableTransformer<T, T> newThread() {
        return upstream -> upstream.subscribeOn(Schedulers.newThread());
    }

    /** Delivers the result, or the failure as a NetworkException, on the main thread. */
    public static <T> ObservableTransformer<T, T> main() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable e) -> Observable.error(NetworkException.from(e)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** {@link #io()} and {@link #main()} together. */
    public static <T> ObservableTransformer<T, T> apply() {
        return upstream -> upstream.compose(RxHelper.<T>io()).compose(RxHelper.<T>main());
    }

    /**
     * Passes every answer on, whatever its status (the callers read status and msg), and turns
     * a failed request into a NetworkException.
     */
    public static <T> ObservableTransformer<BaseBean<T>, BaseBean<T>> handleResult() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable e) -> Observable.error(NetworkException.from(e)));
    }
}
