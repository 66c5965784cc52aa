/*
 * An RxJava Consumer that passes each BaseBean<OpenHintBean> it accepts, unchanged, to the
 * callback supplied at construction.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.OpenHintBean
import io.reactivex.functions.Consumer

internal class OpenHintConsumer<T>(private val callback: (BaseBean<OpenHintBean>) -> Unit) : Consumer<BaseBean<OpenHintBean>> {
    override fun accept(bean: BaseBean<OpenHintBean>) {
        this.callback.invoke(bean)
    }
}
