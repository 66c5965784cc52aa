package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class CaseInfoErrorHandler(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {
    /**
     * Casts to ApiException; any other Throwable throws here.
     */
    override fun accept(e: Throwable) {
        onError(e as ApiException)
    }
}
