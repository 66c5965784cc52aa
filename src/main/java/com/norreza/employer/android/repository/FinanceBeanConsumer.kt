/*
 * An RxJava Consumer that hands each received BaseBean<FinanceBean>, unchanged, to the callback
 * supplied at construction.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.FinanceBean
import io.reactivex.functions.Consumer

internal class FinanceBeanConsumer<T>(private val callback: (BaseBean<FinanceBean>) -> Unit) : Consumer<BaseBean<FinanceBean>> {
    override fun accept(bean: BaseBean<FinanceBean>) {
        this.callback.invoke(bean)
    }
}
