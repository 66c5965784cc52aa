/*
 * Adapts a Kotlin ApiException callback for use as an RxJava error Consumer.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderEight(private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Any Throwable that is not an ApiException throws ClassCastException here.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
