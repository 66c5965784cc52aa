package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TKKBean
import g.a.n.c_2

/**
 * Same pass-through as TkkBeanForwarder; the bean reaches the callback unmodified.
 */
internal class TkkBeanForwarderTwo (private val callback: (BaseBean<TKKBean>) -> Unit): c_2<BaseBean<TKKBean>>{
    override fun accept(bean: BaseBean<TKKBean>) = callback(bean)
}
