package com.norreza.employer.android.repository;

import com.milanix.networklib.bean.publish.TaskPrizeParam;

import f.q.a.Function0;
import f.q.b.Lambda;

/**
 * Supplies a new empty TaskPrizeParam per invoke. PublishRepository passes it to LazyKt.lazy for
 * its milestone cache.
 */
final class MilestoneFactory extends Lambda implements Function0<TaskPrizeParam> {
    public static final MilestoneFactory INSTANCE = new MilestoneFactory();

    @Override
    public final TaskPrizeParam invoke() {
        return new TaskPrizeParam();
    }

    MilestoneFactory() {
        super(0);
    }
}
