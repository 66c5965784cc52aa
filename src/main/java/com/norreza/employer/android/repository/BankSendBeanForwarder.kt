package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import g.a.n.c_2

/**
 * Passes the BankSendBean result to the callback without any validation here.
 */
internal class BankSendBeanForwarder (private val callback: (BaseBean<BankSendBean>) -> Unit) : c_2<BaseBean<BankSendBean>> {
    override fun accept(bean: BaseBean<BankSendBean>) = callback(bean)
}
