/*
 * Lets a Kotlin callback act as the RxJava Consumer for BaseBean<CaiwuTypeBean> emissions.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import io.reactivex.functions.Consumer

internal class CaiwuTypeBeanForwarder(private val callback: (BaseBean<CaiwuTypeBean>) -> Unit): Consumer<BaseBean<CaiwuTypeBean>> {
    /**
     * Every emitted bean reaches the callback as is, in emission order.
     */
    override fun accept(bean: BaseBean<CaiwuTypeBean>) = callback(bean)

}
