/*
 * An RxJava Consumer that relays each BaseBean<Void> response, which has no typed payload, to the
 * stored callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

internal class VoidCallbackConsumer<T>(private val callback: (BaseBean<Void>) -> Unit) : Consumer<BaseBean<Void>> {
    override fun accept(bean: BaseBean<Void>) {
        this.callback.invoke(bean)
    }
}
