/*
 * Lets an RxJava error Consumer hand each Throwable to an ApiException callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ApiErrorForwarderNine (private val callback: (ApiException) -> Unit) : Consumer<Throwable> {
    /**
     * Non-ApiException errors throw ClassCastException instead of reaching the callback.
     */
    override fun accept(e: Throwable) = callback(e as ApiException)
}
