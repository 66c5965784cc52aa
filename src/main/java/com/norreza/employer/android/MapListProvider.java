/*
 * Supplies, as a Kotlin no-argument function, a new empty ArrayList of string-keyed maps each time
 * it is invoked; the shared INSTANCE serves as a lazy initializer.
 */
package com.norreza.employer.android;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MapListProvider extends Lambda<List<Map<String, Object>>> implements Function0<List<Map<String, Object>>> {

    public static final MapListProvider INSTANCE = new MapListProvider();

    @Override
    public final List<Map<String, Object>> invoke() {
        return new ArrayList<>();
    }

    MapListProvider() {
        super(0);
    }
}
