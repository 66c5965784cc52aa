/*
 * Forwards each BaseBean<ShopFileBean> emitted by the shop-files request to onSuccess as is,
 * without inspecting the bean or its fields.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ShopFileBean
import io.reactivex.functions.Consumer

internal class ShopFileSuccessHandler(
    private val onSuccess: (BaseBean<ShopFileBean>) -> Unit
) : Consumer<BaseBean<ShopFileBean>> {
    override fun accept(bean: BaseBean<ShopFileBean>) {
        onSuccess(bean)
    }
}
