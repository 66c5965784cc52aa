/*
 * An RxJava Consumer that hands each received BaseBean<BankAddBean> straight to the callback given
 * in its constructor.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class BankAddResultConsumer<T>(private val callback: (BaseBean<BankAddBean>) -> Unit) : Consumer<BaseBean<BankAddBean>> {
    override fun accept(bean: BaseBean<BankAddBean>) {
        this.callback.invoke(bean)
    }
}
