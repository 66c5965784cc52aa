package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import g.a.n.c_2

/**
 * The cast requires an ApiException; other Throwables throw ClassCastException before the
 * callback.
 */
internal class ApiErrorForwarderTwo(private val callback: (ApiException) -> Unit) : c_2<Throwable> {
    override fun accept(e: Throwable) = callback(e as ApiException)
}
