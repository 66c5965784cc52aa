package com.norreza.employer.android;

import com.norreza.employer.android.repository.MyRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Each invoke() call returns a new MyRepository, so sharing relies on the holder keeping the result.
 */
final class RepositoryFactory extends Lambda<MyRepository> implements Function0<MyRepository> {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    RepositoryFactory() {
        super(0);
    }

    @Override
    public final MyRepository invoke() {
        return new MyRepository();
    }
}
