/*
 * Lets a repository own a lazily created CompositeDisposable that it registers Rx subscriptions
 * into. The repository disposes that container when the observed lifecycle reaches ON_DESTROY.
 */
package com.norreza.employer.android.repository;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.LazyKt;

public class BaseRepository implements LifecycleObserver {
    private final Lazy disposables = LazyKt.lazy(DisposablesFactory.INSTANCE);

    public final CompositeDisposable getDisposables() {
        return (CompositeDisposable)disposables.getValue();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        getDisposables().dispose();
    }
}
