/*
 * Adapts onError to an RxJava Consumer by casting each Throwable to ApiException; any other type
 * throws ClassCastException here.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.helper.exception.ApiException
import io.reactivex.functions.Consumer

internal class ShopIntroductionErrorHandler(
    private val onError: (ApiException) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onError(e as ApiException)
    }
}
