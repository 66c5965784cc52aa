package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.RecommendCase
import e.a.n.c_2

/**
 * Passes the bean to onSuccess unchanged, with no checks or filtering.
 */
internal class RecommendCaseSuccessHandler(
    private val onSuccess: (BaseBean<RecommendCase>) -> Unit
) : c_2<BaseBean<RecommendCase>> {
    override fun a(bean: BaseBean<RecommendCase>) {
        onSuccess(bean)
    }
}
