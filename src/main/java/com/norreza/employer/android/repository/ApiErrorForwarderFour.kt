/*
 * Forwards each error an RxJava stream reports to a Kotlin ApiException callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderFour (private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * The cast requires every error to be an ApiException.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
