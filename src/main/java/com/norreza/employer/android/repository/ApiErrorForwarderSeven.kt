package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import g.a.n.c_2

/**
 * Only an ApiException is forwarded; the cast rejects every other Throwable.
 */
internal class ApiErrorForwarderSeven (private val callback: (ApiException) -> Unit) : c_2<Throwable> {
    override fun accept(e: Throwable) = callback(e as ApiException)
}
