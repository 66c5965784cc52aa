/*
 * Zero-argument function object whose invoke returns a new, empty ArrayList of City on each call.
 * FilterPopupWindow hands its single INSTANCE to LazyKt.lazy for the city list.
 */
package com.norreza.employer.android.pop;

import com.norreza.epwk_lib.model.database.City;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CityListFactory extends Lambda<List<City>> implements Function0<List<City>> {
    public static final CityListFactory INSTANCE = new CityListFactory();

    CityListFactory() {
        super(0);
    }

    @Override
    public final List<City> invoke() {
        return new ArrayList<>();
    }
}
