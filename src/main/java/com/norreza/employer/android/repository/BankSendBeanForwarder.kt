/*
 * Hands each BaseBean<BankSendBean> an RxJava stream emits to a Kotlin callback, unchanged.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class BankSendBeanForwarder (private val callback: (BaseBean<BankSendBean>) -> Unit) : Consumer<BaseBean<BankSendBean>> {
    /**
     * No filtering or copying happens here.
     */
    override fun accept(bean: BaseBean<BankSendBean>) = callback(bean)
}
