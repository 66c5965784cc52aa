/*
 * Invokes the callback with each RxJava error cast to NetworkException; an error of another type
 * fails the cast.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.NetworkException
import io.reactivex.functions.Consumer

internal class ApiErrorHandler16<T>(private val callback: (NetworkException) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        callback.invoke(e as NetworkException)
    }
}
