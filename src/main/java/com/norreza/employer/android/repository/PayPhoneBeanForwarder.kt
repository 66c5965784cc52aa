/*
 * Adapts a Kotlin callback into the RxJava Consumer receiving BaseBean<PayPhoneBean> emissions.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.PayPhoneBean
import io.reactivex.functions.Consumer

internal class PayPhoneBeanForwarder(private val callback: (BaseBean<PayPhoneBean>) -> Unit): Consumer<BaseBean<PayPhoneBean>> {
    override fun accept(bean: BaseBean<PayPhoneBean>) {
        // The bean reaches the callback exactly as emitted, once per emission.
        callback(bean)
    }
}
