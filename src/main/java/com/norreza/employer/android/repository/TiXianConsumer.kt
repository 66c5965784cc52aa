/*
 * An RxJava Consumer that forwards each BaseBean<TiXianBean> it accepts straight to the callback
 * it was constructed with.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TiXianBean
import io.reactivex.functions.Consumer

internal class TiXianConsumer<T>(private val callback: (BaseBean<TiXianBean>) -> Unit) : Consumer<BaseBean<TiXianBean>> {
    override fun accept(bean: BaseBean<TiXianBean>) {
        this.callback.invoke(bean)
    }
}
