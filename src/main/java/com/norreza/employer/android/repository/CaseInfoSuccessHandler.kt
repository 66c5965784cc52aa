/*
 * Adapts an RxJava success Consumer to a plain Kotlin callback, handing every
 * BaseBean<CaseInfoBean> to onSuccess unchanged on each accept.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaseInfoBean
import io.reactivex.functions.Consumer

internal class CaseInfoSuccessHandler(
    private val onSuccess: (BaseBean<CaseInfoBean>) -> Unit
) : Consumer<BaseBean<CaseInfoBean>> {
    override fun accept(bean: BaseBean<CaseInfoBean>) {
        onSuccess(bean)
    }
}
