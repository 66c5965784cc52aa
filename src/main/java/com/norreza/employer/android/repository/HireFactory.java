/*
 * A no-argument Kotlin function whose invoke returns a new, empty TaskServiceParam.
 * PublishRepository uses it to lazily create its cached hire params.
 */
package com.norreza.employer.android.repository;

import com.milanix.networklib.bean.publish.TaskServiceParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HireFactory extends Lambda<TaskServiceParam> implements Function0<TaskServiceParam> {
    public static final HireFactory INSTANCE = new HireFactory();

    @Override
    public final TaskServiceParam invoke() {
        return new TaskServiceParam();
    }

    HireFactory() {
        super(0);
    }
}
