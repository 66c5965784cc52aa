/*
 * Kotlin zero-argument function that builds a new CommonRepository on each call;
 * QuickReleaseActivity passes INSTANCE to LazyKt.lazy, so each activity creates one on first use.
 */
package com.norreza.employer.android;

import com.norreza.employer.android.repository.CommonRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CommonRepositoryProvider extends Lambda<CommonRepository> implements Function0<CommonRepository> {
    public static final CommonRepositoryProvider INSTANCE = new CommonRepositoryProvider();

    CommonRepositoryProvider() {
        super(0);
    }

    @Override
    public final CommonRepository invoke() {
        return new CommonRepository();
    }
}
