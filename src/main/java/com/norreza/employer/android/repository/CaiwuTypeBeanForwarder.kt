package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import g.a.n.c_2

/**
 * Passes the CaiwuTypeBean result to the callback exactly as received here.
 */
internal class CaiwuTypeBeanForwarder(private val callback: (BaseBean<CaiwuTypeBean>) -> Unit): c_2<BaseBean<CaiwuTypeBean>> {
    override fun accept(bean: BaseBean<CaiwuTypeBean>) = callback(bean)

}
