package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import e.a.n.c_2

internal class FavStatusErrorHandler(
    private val onError: (ApiException) -> Unit
) : c_2<Throwable> {
    /**
     * Casts to ApiException; any other Throwable, or null, throws here.
     */
    override fun a(e: Throwable?) {
        onError(e as ApiException)
    }
}
