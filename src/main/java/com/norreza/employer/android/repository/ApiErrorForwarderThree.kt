/*
 * Passes each error an RxJava stream reports on to an ApiException callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderThree (private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * The error must be an ApiException, or the cast throws.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
