/*
 * Forwards RxJava stream errors to onError, casting each to ApiException, so upstream errors must
 * be ApiException instances.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

class AdErrorHandler(private val onError: (ApiException) -> Unit): Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable?) {
        onError(e as ApiException)
    }
}
