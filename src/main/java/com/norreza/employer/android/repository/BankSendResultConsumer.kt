/*
 * An RxJava Consumer that relays each accepted BaseBean<BankSendBean> directly to the callback
 * given in its constructor, without changes.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class BankSendResultConsumer<T>(private val callback: (BaseBean<BankSendBean>) -> Unit) : Consumer<BaseBean<BankSendBean>> {
    override fun accept(bean: BaseBean<BankSendBean>) {
        this.callback.invoke(bean)
    }
}
