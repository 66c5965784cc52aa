/*
 * Adapts a Kotlin callback into an RxJava Consumer of BaseBean<CardBean>.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CardBean
import io.reactivex.functions.Consumer

internal class CardBeanForwarder(private val callback: (BaseBean<CardBean>) -> Unit) : Consumer<BaseBean<CardBean>> {
    /**
     * The bean is passed through without change or checks.
     */
    override fun accept(bean: BaseBean<CardBean>) = callback(bean)
}
