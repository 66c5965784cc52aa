/*
 * An RxJava Consumer that forwards each BaseBean<RealNameBean> it receives, unchanged, to the
 * callback given in its constructor.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.RealNameBean
import io.reactivex.functions.Consumer

internal class RealNameConsumer<T>(private val callback: (BaseBean<RealNameBean>) -> Unit) : Consumer<BaseBean<RealNameBean>> {
    override fun accept(bean: BaseBean<RealNameBean>) {
        this.callback.invoke(bean)
    }
}
