package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import g.a.n.c_2

/**
 * The callback runs only when the error is an ApiException; otherwise the cast throws.
 */
internal class ApiErrorForwarderEight(private val callback: (ApiException) -> Unit) : c_2<Throwable> {
    override fun accept(e: Throwable) = callback(e as ApiException)
}
