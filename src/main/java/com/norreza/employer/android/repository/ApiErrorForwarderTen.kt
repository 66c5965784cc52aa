package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import g.a.n.c_2

/**
 * The cast demands an ApiException; any other Throwable throws ClassCastException first.
 */
internal class ApiErrorForwarderTen (private val callback: (ApiException) -> Unit) : c_2<Throwable> {
    override fun accept(e: Throwable) =callback(e as ApiException)
}
