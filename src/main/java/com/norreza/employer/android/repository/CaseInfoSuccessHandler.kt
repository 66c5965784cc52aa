package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaseInfoBean
import e.a.n.c_2

/**
 * Passes the bean to onSuccess unchanged, with no checks or filtering.
 */
internal class CaseInfoSuccessHandler(
    private val onSuccess: (BaseBean<CaseInfoBean>) -> Unit
) : c_2<BaseBean<CaseInfoBean>> {
    override fun a(bean: BaseBean<CaseInfoBean>) {
        onSuccess(bean)
    }
}
