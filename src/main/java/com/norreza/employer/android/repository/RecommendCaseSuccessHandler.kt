/*
 * Wraps an onSuccess lambda as an RxJava Consumer so a BaseBean<RecommendCase> result reaches the
 * caller; accept adds nothing beyond that call.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.RecommendCase
import io.reactivex.functions.Consumer

internal class RecommendCaseSuccessHandler(
    private val onSuccess: (BaseBean<RecommendCase>) -> Unit
) : Consumer<BaseBean<RecommendCase>> {
    override fun accept(bean: BaseBean<RecommendCase>) {
        onSuccess(bean)
    }
}
