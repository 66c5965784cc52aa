package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopIntroductionBean
import e.a.n.c_2

/**
 * Hands the response straight to onSuccess; the bean is never inspected or altered.
 */
internal class ShopIntroductionSuccessHandler(
    private val onSuccess: (BaseBean<ShopIntroductionBean>) -> Unit
) : c_2<BaseBean<ShopIntroductionBean>> {
    override fun a(bean: BaseBean<ShopIntroductionBean>) {
        onSuccess(bean)
    }
}
