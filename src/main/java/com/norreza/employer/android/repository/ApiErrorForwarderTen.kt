/*
 * Adapts a Kotlin callback so it can receive RxJava stream errors.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderTen (private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Each Throwable is cast to ApiException before the callback runs.
     */
    override fun accept(e: Throwable) =callback(e as ApiException)
}
