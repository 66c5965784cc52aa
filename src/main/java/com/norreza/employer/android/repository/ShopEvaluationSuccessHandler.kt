/*
 * Adapts an RxJava success Consumer to a Kotlin callback: each BaseBean<ShopEvaluationBean>
 * emitted is handed to onSuccess with no checks or transformation.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopEvaluationBean
import io.reactivex.functions.Consumer

internal class ShopEvaluationSuccessHandler(
    private val onSuccess: (BaseBean<ShopEvaluationBean>) -> Unit
) : Consumer<BaseBean<ShopEvaluationBean>> {
    override fun accept(bean: BaseBean<ShopEvaluationBean>) {
        onSuccess(bean)
    }
}
