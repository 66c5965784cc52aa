/*
 * An RxJava Consumer that passes each received BaseBean<SytBean>, unchanged, to the callback given
 * in its constructor.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.SytBean
import io.reactivex.functions.Consumer

internal class SytConsumer<T>(private val callback: (BaseBean<SytBean>) -> Unit) : Consumer<BaseBean<SytBean>> {
    override fun accept(bean: BaseBean<SytBean>) {
        this.callback.invoke(bean)
    }
}
