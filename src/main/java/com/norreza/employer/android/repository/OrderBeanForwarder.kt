/*
 * Wraps a Kotlin callback so RxJava can deliver BaseBean<OrderBean> results to it.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OrderBean
import io.reactivex.functions.Consumer

internal class OrderBeanForwarder (private val callback: (BaseBean<OrderBean>) -> Unit): Consumer<BaseBean<OrderBean>> {
    /**
     * Each emitted bean goes to the callback unchanged.
     */
    override fun accept(bean: BaseBean<OrderBean>) = callback(bean)
}
