package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ServiceInfoBean
import e.a.n.c_2

/**
 * Passes the bean to onSuccess unchanged, with no checks or filtering.
 */
internal class ServiceInfoSuccessHandler(
    private val onSuccess: (BaseBean<ServiceInfoBean>) -> Unit
) : c_2<BaseBean<ServiceInfoBean>> {
    override fun a(bean: BaseBean<ServiceInfoBean>) {
        onSuccess(bean)
    }
}
