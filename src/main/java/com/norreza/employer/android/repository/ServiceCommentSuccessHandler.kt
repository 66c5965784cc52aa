package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ServiceCommentBean
import e.a.n.c_2

/**
 * Forwards the comments bean to onSuccess exactly as it was received.
 */
internal class ServiceCommentSuccessHandler(
    private val onSuccess: (BaseBean<ServiceCommentBean>) -> Unit
) : c_2<BaseBean<ServiceCommentBean>> {
    override fun a(bean: BaseBean<ServiceCommentBean>) {
        onSuccess(bean)
    }
}
