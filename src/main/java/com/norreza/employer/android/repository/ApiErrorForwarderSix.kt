package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import g.a.n.c_2

/**
 * The cast assumes ApiException; anything else throws ClassCastException before the callback.
 */
internal class ApiErrorForwarderSix (private val callback: (ApiException) -> Unit) : c_2<Throwable> {
    override fun accept(e: Throwable) = callback(e as ApiException)
}
