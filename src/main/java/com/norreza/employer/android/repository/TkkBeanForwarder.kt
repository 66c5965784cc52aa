/*
 * Passes each emitted BaseBean<TKKBean> on to a Kotlin callback unchanged.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TKKBean
import io.reactivex.functions.Consumer

internal class TkkBeanForwarder(private val callback: (BaseBean<TKKBean>) -> Unit): Consumer<BaseBean<TKKBean>>{
    /**
     * Nothing is filtered, copied or checked before the callback runs.
     */
    override fun accept(bean: BaseBean<TKKBean>) = callback(bean)
}
