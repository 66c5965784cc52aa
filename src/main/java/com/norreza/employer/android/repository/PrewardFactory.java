/*
 * A no-argument Kotlin function whose invoke returns a new, empty SingleCashTaskParam.
 * PublishRepository uses it to lazily create its cached preward params.
 */
package com.norreza.employer.android.repository;

import com.milanix.networklib.bean.publish.SingleCashTaskParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrewardFactory extends Lambda<SingleCashTaskParam> implements Function0<SingleCashTaskParam> {
    public static final PrewardFactory INSTANCE = new PrewardFactory();

    @Override
    public final SingleCashTaskParam invoke() {
        return new SingleCashTaskParam();
    }

    PrewardFactory() {
        super(0);
    }
}
