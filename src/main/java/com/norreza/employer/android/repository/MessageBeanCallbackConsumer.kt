/*
 * An RxJava Consumer that forwards each BaseBean<MessageBean> it receives, unchanged, to the
 * callback given in its constructor.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MessageBean
import io.reactivex.functions.Consumer

internal class MessageBeanCallbackConsumer<T>(private val callback: (BaseBean<MessageBean>) -> Unit) : Consumer<BaseBean<MessageBean>> {
    override fun accept(bean: BaseBean<MessageBean>) {
        this.callback.invoke(bean)
    }
}
