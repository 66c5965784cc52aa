package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FavBean
import e.a.n.c_2

/**
 * Passes the bean to onSuccess unchanged, with no checks or filtering.
 */
internal class AddFavSuccessHandler(
    private val onSuccess: (BaseBean<FavBean>) -> Unit
) : c_2<BaseBean<FavBean>> {
    override fun a(bean: BaseBean<FavBean>) {
        onSuccess(bean)
    }
}
