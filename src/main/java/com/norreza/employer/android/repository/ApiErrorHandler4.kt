/*
 * Casts each error it receives to NetworkException and passes it on to the callback; other types
 * throw instead.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.NetworkException
import io.reactivex.functions.Consumer

internal class ApiErrorHandler4<T>(private val callback: (NetworkException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        this.callback.invoke(e as NetworkException)
    }
}
