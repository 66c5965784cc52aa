/*
 * An RxJava Consumer that forwards each accepted BaseBean<ZYPayBean> straight to the callback
 * given in its constructor.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.ZYPayBean
import io.reactivex.functions.Consumer

internal class ZYPayConsumer<T>(private val callback: (BaseBean<ZYPayBean>) -> Unit) : Consumer<BaseBean<ZYPayBean>> {
    override fun accept(bean: BaseBean<ZYPayBean>) {
        this.callback.invoke(bean)
    }
}
