/*
 * An RxJava Consumer that hands each received BaseBean<Void>, whose payload type is Void, to the
 * callback unchanged.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class VoidResultConsumer<T>(private val callback: (BaseBean<Void>) -> Unit) : Consumer<BaseBean<Void>> {
    override fun accept(bean: BaseBean<Void>) {
        this.callback.invoke(bean)
    }
}
