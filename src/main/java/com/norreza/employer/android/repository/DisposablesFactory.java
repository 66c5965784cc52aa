package com.norreza.employer.android.repository;

import f.q.a.Function0;
import f.q.b.Lambda;

/**
 * Holds no state, so the shared INSTANCE can serve every repository. Each invoke returns a new
 * container.
 */
final class DisposablesFactory extends Lambda implements Function0<e.a.l.a_2> {
    public static final DisposablesFactory INSTANCE = new DisposablesFactory();

    @Override
    public final e.a.l.a_2 invoke() {
        return new e.a.l.a_2();
    }

    DisposablesFactory() {
        super(0);
    }
}
