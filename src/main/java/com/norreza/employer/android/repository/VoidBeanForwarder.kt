package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import g.a.n.c_2

/**
 * Void payload, so the callback can use only the BaseBean wrapper.
 */
internal class VoidBeanForwarder (private val callback: (BaseBean<Void>) -> Unit) : c_2<BaseBean<Void>> {
    override fun accept(bean: BaseBean<Void>) = callback(bean)
}
