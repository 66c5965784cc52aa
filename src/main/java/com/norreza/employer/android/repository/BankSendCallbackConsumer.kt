/*
 * An RxJava Consumer that passes each BaseBean<BankSendBean> it receives, unchanged, to the
 * callback supplied at construction.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class BankSendCallbackConsumer<T>(private val callback: (BaseBean<BankSendBean>) -> Unit) : Consumer<BaseBean<BankSendBean>> {
    override fun accept(bean: BaseBean<BankSendBean>) {
        this.callback.invoke(bean)
    }
}
