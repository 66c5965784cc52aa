/*
 * An RxJava Consumer that hands each received BaseBean<MsgXq>, unchanged, to the callback given in
 * its constructor.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MsgXq
import io.reactivex.functions.Consumer

internal class MsgXqConsumer<T>(private val callback: (BaseBean<MsgXq>) -> Unit) : Consumer<BaseBean<MsgXq>> {
    override fun accept(bean: BaseBean<MsgXq>) {
        this.callback.invoke(bean)
    }
}
