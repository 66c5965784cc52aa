/*
 * Sends each accepted error to the stored callback, cast to NetworkException; other Throwable
 * types make the cast throw.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.NetworkException
import io.reactivex.functions.Consumer

internal class ApiErrorHandler15<T>(private val callback: (NetworkException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        this.callback.invoke(e as NetworkException)
    }
}
