/*
 * Forwards each BaseBean<ShopInfoBean> emitted by the shop-info request to onSuccess as is,
 * without inspecting the bean or its fields.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopInfoBean
import io.reactivex.functions.Consumer

internal class ShopInfoSuccessHandler(
    private val onSuccess: (BaseBean<ShopInfoBean>) -> Unit
) : Consumer<BaseBean<ShopInfoBean>> {
    override fun accept(bean: BaseBean<ShopInfoBean>) {
        onSuccess(bean)
    }
}
