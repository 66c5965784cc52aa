/*
 * An RxJava Consumer that relays each received BaseBean<PayPhoneBean> straight to the callback it
 * was built with.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.PayPhoneBean
import io.reactivex.functions.Consumer

internal class PayPhoneConsumer<T>(private val callback: (BaseBean<PayPhoneBean>) -> Unit) : Consumer<BaseBean<PayPhoneBean>> {
    override fun accept(bean: BaseBean<PayPhoneBean>) {
        this.callback.invoke(bean)
    }
}
