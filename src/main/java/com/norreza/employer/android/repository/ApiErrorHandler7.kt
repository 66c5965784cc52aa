/*
 * Invokes the callback with each accepted error cast to NetworkException; a Throwable of another
 * type makes the cast throw.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.NetworkException
import io.reactivex.functions.Consumer

internal class ApiErrorHandler7<T>(private val callback: (NetworkException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        this.callback.invoke(e as NetworkException)
    }
}
