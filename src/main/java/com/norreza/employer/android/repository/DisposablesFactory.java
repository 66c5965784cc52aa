/*
 * A no-argument Kotlin function whose invoke returns a new CompositeDisposable. BaseRepository
 * passes its shared INSTANCE to LazyKt.lazy as the value factory.
 */
package com.norreza.employer.android.repository;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DisposablesFactory extends Lambda<CompositeDisposable> implements Function0<CompositeDisposable> {
    public static final DisposablesFactory INSTANCE = new DisposablesFactory();

    @Override
    public final CompositeDisposable invoke() {
        return new CompositeDisposable();
    }

    DisposablesFactory() {
        super(0);
    }
}
