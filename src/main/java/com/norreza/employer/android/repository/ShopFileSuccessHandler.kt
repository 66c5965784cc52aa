package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopFileBean
import e.a.n.c_2

/**
 * Passes the bean to onSuccess unchanged, with no checks or filtering.
 */
internal class ShopFileSuccessHandler(
    private val onSuccess: (BaseBean<ShopFileBean>) -> Unit
) : c_2<BaseBean<ShopFileBean>> {
    override fun a(bean: BaseBean<ShopFileBean>) {
        onSuccess(bean)
    }
}
