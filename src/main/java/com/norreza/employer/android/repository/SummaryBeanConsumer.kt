/*
 * An RxJava Consumer that hands each accepted BaseBean<SummaryBean>, unchanged, to the callback
 * supplied at construction.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.SummaryBean
import io.reactivex.functions.Consumer

internal class SummaryBeanConsumer<T>(private val callback: (BaseBean<SummaryBean>) -> Unit) : Consumer<BaseBean<SummaryBean>> {
    override fun accept(bean: BaseBean<SummaryBean>) {
        this.callback.invoke(bean)
    }
}
