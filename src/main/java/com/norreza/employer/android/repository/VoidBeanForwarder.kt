/*
 * Forwards each emitted BaseBean<Void> unchanged to a Kotlin callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

/**
 * Void has no instances, so the type argument carries no value.
 */
internal class VoidBeanForwarder (private val callback: (BaseBean<Void>) -> Unit) : Consumer<BaseBean<Void>> {
    override fun accept(bean: BaseBean<Void>) = callback(bean)
}
