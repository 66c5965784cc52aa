/*
 * Forwards each BaseBean<FzPayBean> from an RxJava stream straight to the given callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FzPayBean
import io.reactivex.functions.Consumer

internal class FzPayBeanForwarder (private val callback: (BaseBean<FzPayBean>) -> Unit) : Consumer<BaseBean<FzPayBean>> {
    /**
     * No transformation or validation is applied here.
     */
    override fun accept(bean: BaseBean<FzPayBean>) = callback(bean)
}
