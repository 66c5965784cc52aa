package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopEvaluationBean
import e.a.n.c_2

/**
 * Forwards each page of evaluations to onSuccess exactly as it was received.
 */
internal class ShopEvaluationSuccessHandler(
    private val onSuccess: (BaseBean<ShopEvaluationBean>) -> Unit
) : c_2<BaseBean<ShopEvaluationBean>> {
    override fun a(bean: BaseBean<ShopEvaluationBean>) {
        onSuccess(bean)
    }
}
