/*
 * Turns a Kotlin ApiException callback into an RxJava error Consumer.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderSix (private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Any other Throwable type makes this cast throw ClassCastException.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
