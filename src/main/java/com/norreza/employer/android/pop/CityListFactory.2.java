package com.norreza.employer.android.pop;

import com.norreza.epwk_lib.model.database.City;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies a new empty city list the first time CityPopup's lazy delegate is read, so each popup
 * has its own list.
 */
final class CityListFactory extends Lambda implements Function0<List<City>> {

    public final static CityListFactory INSTANCE = new CityListFactory();

    CityListFactory() {
        super(0);
    }

    @Override
    public final List<City> invoke() {
        return new ArrayList<>();
    }
}
