/*
 * Wraps a Kotlin callback so RxJava can deliver stream errors to it.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderFive(private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Errors are cast to ApiException; any other Throwable fails the cast.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
