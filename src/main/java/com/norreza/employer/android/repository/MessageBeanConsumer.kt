/*
 * An RxJava Consumer that passes each accepted BaseBean<MessageBean> straight to the callback it
 * was constructed with.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MessageBean
import io.reactivex.functions.Consumer

internal class MessageBeanConsumer<T>(private val callback: (BaseBean<MessageBean>) -> Unit) : Consumer<BaseBean<MessageBean>> {
    override fun accept(bean: BaseBean<MessageBean>) {
        this.callback.invoke(bean)
    }
}
