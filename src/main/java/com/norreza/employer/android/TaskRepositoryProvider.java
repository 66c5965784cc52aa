/*
 * Zero-argument function that creates a new TaskRepository per call; its shared INSTANCE backs
 * QuickReleaseActivity's lazy repository, created once per activity on first access.
 */
package com.norreza.employer.android;

import com.norreza.employer.android.repository.TaskRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TaskRepositoryProvider extends Lambda<TaskRepository> implements Function0<TaskRepository> {
    public static final TaskRepositoryProvider INSTANCE = new TaskRepositoryProvider();

    TaskRepositoryProvider() {
        super(0);
    }

    @Override
    public final TaskRepository invoke() {
        return new TaskRepository();
    }
}
