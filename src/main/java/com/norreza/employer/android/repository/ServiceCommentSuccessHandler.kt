/*
 * Adapts an RxJava success Consumer to a Kotlin callback: each BaseBean<ServiceCommentBean>
 * emitted is handed to onSuccess with no checks or transformation.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ServiceCommentBean
import io.reactivex.functions.Consumer

internal class ServiceCommentSuccessHandler(
    private val onSuccess: (BaseBean<ServiceCommentBean>) -> Unit
) : Consumer<BaseBean<ServiceCommentBean>> {
    override fun accept(bean: BaseBean<ServiceCommentBean>) {
        onSuccess(bean)
    }
}
