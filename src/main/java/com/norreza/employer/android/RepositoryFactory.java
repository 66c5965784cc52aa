package com.norreza.employer.android;

import com.norreza.employer.android.repository.MyRepository;

import h.q.a.a;
import h.q.b.e_2;

/**
 * Each a() call returns a new MyRepository, so sharing relies on the holder keeping the result.
 */
final class RepositoryFactory extends e_2 implements a<MyRepository> {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    RepositoryFactory() {
        super(0);
    }

    @Override
    public final MyRepository a() {
        return new MyRepository();
    }
}
