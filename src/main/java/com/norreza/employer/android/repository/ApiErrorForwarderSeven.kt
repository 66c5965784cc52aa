/*
 * Bridges RxJava error delivery to a Kotlin callback that takes ApiException.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderSeven (private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Casting means only ApiException errors reach the callback.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
