package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopInfoBean
import e.a.n.c_2

/**
 * Passes the bean to onSuccess unchanged, with no checks or filtering.
 */
internal class ShopInfoSuccessHandler(
    private val onSuccess: (BaseBean<ShopInfoBean>) -> Unit
) : c_2<BaseBean<ShopInfoBean>> {
    override fun a(bean: BaseBean<ShopInfoBean>) {
        onSuccess(bean)
    }
}
