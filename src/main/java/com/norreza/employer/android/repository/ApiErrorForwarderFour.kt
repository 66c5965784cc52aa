package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import g.a.n.c_2

/**
 * Callback receives only ApiException; a different Throwable fails at the cast.
 */
internal class ApiErrorForwarderFour (private val callback: (ApiException) -> Unit) : c_2<Throwable> {
    override fun accept(e: Throwable) = callback(e as ApiException)
}
