/*
 * Wraps an onSuccess lambda as an RxJava Consumer so a BaseBean<RecommendService> result reaches
 * the caller; accept adds nothing beyond that call.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.RecommendService
import io.reactivex.functions.Consumer

internal class RecommendServiceSuccessHandler(
    private val onSuccess: (BaseBean<RecommendService>) -> Unit
) : Consumer<BaseBean<RecommendService>> {
    override fun accept(bean: BaseBean<RecommendService>) {
        onSuccess(bean)
    }
}
