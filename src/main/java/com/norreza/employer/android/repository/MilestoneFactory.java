/*
 * A no-argument Kotlin function whose invoke returns a new, empty TaskPrizeParam.
 * PublishRepository uses it to lazily create its cached milestone or reward params.
 */
package com.norreza.employer.android.repository;

import com.milanix.networklib.bean.publish.TaskPrizeParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MilestoneFactory extends Lambda<TaskPrizeParam> implements Function0<TaskPrizeParam> {
    public static final MilestoneFactory INSTANCE = new MilestoneFactory();

    @Override
    public final TaskPrizeParam invoke() {
        return new TaskPrizeParam();
    }

    MilestoneFactory() {
        super(0);
    }
}
