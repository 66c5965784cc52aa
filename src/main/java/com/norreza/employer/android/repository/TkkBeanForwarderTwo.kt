/*
 * Lets an RxJava stream deliver each BaseBean<TKKBean> to a Kotlin callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TKKBean
import io.reactivex.functions.Consumer

internal class TkkBeanForwarderTwo (private val callback: (BaseBean<TKKBean>) -> Unit): Consumer<BaseBean<TKKBean>>{
    /**
     * The bean is forwarded as is, once per emission.
     */
    override fun accept(bean: BaseBean<TKKBean>) = callback(bean)
}
