/*
 * Forwards each BaseBean<FavBean> from the favourite-status request to onSuccess as is, without
 * inspecting the bean or its fields.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FavBean
import io.reactivex.functions.Consumer

internal class FavStatusSuccessHandler(
    private val onSuccess: (BaseBean<FavBean>) -> Unit
) : Consumer<BaseBean<FavBean>> {
    override fun accept(bean: BaseBean<FavBean>) {
        onSuccess(bean)
    }
}
