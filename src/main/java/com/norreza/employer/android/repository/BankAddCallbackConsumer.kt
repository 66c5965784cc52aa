/*
 * An RxJava Consumer that passes each BaseBean<BankAddBean> it receives, unchanged, to the
 * callback supplied at construction.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class BankAddCallbackConsumer<T>(private val callback: (BaseBean<BankAddBean>) -> Unit) : Consumer<BaseBean<BankAddBean>> {
    override fun accept(bean: BaseBean<BankAddBean>) {
        this.callback.invoke(bean)
    }
}
