package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.RecommendService
import e.a.n.c_2

/**
 * Forwards each page of recommended services to onSuccess exactly as it was received.
 */
internal class RecommendServiceSuccessHandler(
    private val onSuccess: (BaseBean<RecommendService>) -> Unit
) : c_2<BaseBean<RecommendService>> {
    override fun a(bean: BaseBean<RecommendService>) {
        onSuccess(bean)
    }
}
