package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import e.a.n.c_2

/**
 * Forwards the evaluation data bean to onSuccess exactly as it was received.
 */
internal class ShopEvaluationDataSuccessHandler(
    private val onSuccess: (BaseBean<ShopEvaluationDataBean>) -> Unit
) : c_2<BaseBean<ShopEvaluationDataBean>> {
    override fun a(bean: BaseBean<ShopEvaluationDataBean>) {
        onSuccess(bean)
    }
}
