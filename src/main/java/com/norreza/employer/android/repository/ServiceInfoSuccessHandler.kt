/*
 * Adapts an RxJava success Consumer to a Kotlin callback: each BaseBean<ServiceInfoBean> emitted
 * is handed to onSuccess with no checks.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ServiceInfoBean
import io.reactivex.functions.Consumer

internal class ServiceInfoSuccessHandler(
    private val onSuccess: (BaseBean<ServiceInfoBean>) -> Unit
) : Consumer<BaseBean<ServiceInfoBean>> {
    override fun accept(bean: BaseBean<ServiceInfoBean>) {
        onSuccess(bean)
    }
}
