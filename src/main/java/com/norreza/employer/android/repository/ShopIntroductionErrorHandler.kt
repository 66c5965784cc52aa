package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import e.a.n.c_2

internal class ShopIntroductionErrorHandler(
    private val onError: (ApiException) -> Unit
) : c_2<Throwable> {
    /**
     * Only ApiException may arrive; other Throwables or null make the cast throw.
     */
    override fun a(e: Throwable?) {
        onError(e as ApiException)
    }
}
