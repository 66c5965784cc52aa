/*
 * Zero-argument function returning a fresh empty ArrayList on each call; QuickReleaseActivity
 * lazily takes one as its task-kind list, which initData fills in place and TaskKindPopup reads.
 */
package com.norreza.employer.android;

import com.milanix.networklib.bean.TaskKindBean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class TaskKindListProvider extends Lambda<List<TaskKindBean>> implements Function0<List<TaskKindBean>> {
    public static final TaskKindListProvider INSTANCE = new TaskKindListProvider();

    TaskKindListProvider() {
        super(0);
    }

    @Override
    public final List<TaskKindBean> invoke() {
        return new ArrayList<>();
    }
}
