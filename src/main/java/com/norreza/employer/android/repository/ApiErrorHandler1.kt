/*
 * Passes each RxJava error to the stored callback as a NetworkException; any other Throwable fails
 * the cast.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.NetworkException
import io.reactivex.functions.Consumer

internal class ApiErrorHandler1<T>(private val callback: (NetworkException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        this.callback.invoke(e as NetworkException)
    }
}
