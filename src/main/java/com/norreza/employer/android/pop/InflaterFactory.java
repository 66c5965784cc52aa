/*
 * Supplies a LayoutInflater for the stored context as a no-argument function, so CityPopup's lazy
 * inflater field creates it only on first use.
 */
package com.norreza.employer.android.pop;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InflaterFactory extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
    final Context context;

    InflaterFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final LayoutInflater invoke() {
        return LayoutInflater.from(context);
    }
}
