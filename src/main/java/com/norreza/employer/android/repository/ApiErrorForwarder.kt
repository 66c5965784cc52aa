/*
 * Lets an RxJava error Consumer feed a Kotlin callback that takes ApiException.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarder(private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Expects only ApiException; other Throwables fail the cast.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
