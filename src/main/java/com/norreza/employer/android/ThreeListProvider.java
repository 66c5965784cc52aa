/*
 * Supplies, as a Kotlin no-argument function, a new empty ArrayList for third-level industry
 * entries each time it is invoked; the shared INSTANCE serves as a lazy initializer.
 */
package com.norreza.employer.android;

import com.norreza.employer.android.model.IndusData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class ThreeListProvider extends Lambda<List<IndusData.Two.Three>> implements Function0<List<IndusData.Two.Three>> {

    public static final ThreeListProvider INSTANCE = new ThreeListProvider();

    @Override
    public final List<IndusData.Two.Three> invoke() {
        return new ArrayList<>();
    }

    ThreeListProvider() {
        super(0);
    }

}
