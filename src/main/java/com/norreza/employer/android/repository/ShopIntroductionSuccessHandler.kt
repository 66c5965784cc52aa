/*
 * Adapts an RxJava success Consumer to a Kotlin callback: each BaseBean<ShopIntroductionBean>
 * emitted is handed to onSuccess with no checks or transformation.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopIntroductionBean
import io.reactivex.functions.Consumer

internal class ShopIntroductionSuccessHandler(
    private val onSuccess: (BaseBean<ShopIntroductionBean>) -> Unit
) : Consumer<BaseBean<ShopIntroductionBean>> {
    override fun accept(bean: BaseBean<ShopIntroductionBean>) {
        onSuccess(bean)
    }
}
