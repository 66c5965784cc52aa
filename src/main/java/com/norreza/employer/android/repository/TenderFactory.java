/*
 * A no-argument Kotlin function whose invoke returns a new, empty TaskDetail. PublishRepository
 * uses it to lazily create its cached tender params.
 */
package com.norreza.employer.android.repository;

import com.milanix.networklib.bean.publish.TaskDetail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TenderFactory extends Lambda<TaskDetail> implements Function0<TaskDetail> {
    public static final TenderFactory INSTANCE = new TenderFactory();

    @Override
    public final TaskDetail invoke() {
        return new TaskDetail();
    }

    TenderFactory() {
        super(0);
    }
}
