package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.TKKBean
import g.a.n.c_2

/**
 * Passes the TKKBean result straight through; the callback sees it unchanged.
 */
internal class TkkBeanForwarder(private val callback: (BaseBean<TKKBean>) -> Unit): c_2<BaseBean<TKKBean>>{
    override fun accept(bean: BaseBean<TKKBean>) = callback(bean)
}
