/*
 * An RxJava Consumer that forwards each BaseBean<BankBean1> it accepts, unchanged, to the callback
 * it was built with.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BankBean1
import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class BankBean1Consumer<T>(private val callback: (BaseBean<BankBean1>) -> Unit) : Consumer<BaseBean<BankBean1>> {
    override fun accept(bean: BaseBean<BankBean1>) {
        this.callback.invoke(bean)
    }
}
