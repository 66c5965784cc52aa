/*
 * Wraps a Kotlin ApiException callback as an RxJava Consumer of Throwable.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderTwo(private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Errors of any other type fail this cast with ClassCastException.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
