/*
 * Wraps a Kotlin callback as an RxJava Consumer, passing each successful home page response
 * unchanged to onSuccess.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.HomePage
import io.reactivex.functions.Consumer

class HomePageConsumer(private val onSuccess: (BaseBean<HomePage>) -> Unit): Consumer<BaseBean<HomePage>> {

    @Throws(Exception::class)
    override fun accept(bean: BaseBean<HomePage>) {
        onSuccess(bean)
    }
}
