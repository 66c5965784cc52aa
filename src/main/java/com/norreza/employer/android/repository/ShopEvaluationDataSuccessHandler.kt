/*
 * Adapts an RxJava success Consumer to a Kotlin callback: each BaseBean<ShopEvaluationDataBean>
 * emitted is handed to onSuccess with no checks or transformation of its contents.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import io.reactivex.functions.Consumer

internal class ShopEvaluationDataSuccessHandler(
    private val onSuccess: (BaseBean<ShopEvaluationDataBean>) -> Unit
) : Consumer<BaseBean<ShopEvaluationDataBean>> {
    override fun accept(bean: BaseBean<ShopEvaluationDataBean>) {
        onSuccess(bean)
    }
}
