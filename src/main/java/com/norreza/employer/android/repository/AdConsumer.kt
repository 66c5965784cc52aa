/*
 * Wraps a Kotlin callback as an RxJava Consumer, passing each successful ad response unchanged to
 * onSuccess.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.AD
import com.milanix.networklib.bean.BaseBean
import io.reactivex.functions.Consumer

class AdConsumer(private val onSuccess: (BaseBean<AD>) -> Unit): Consumer<BaseBean<AD>> {

    @Throws(Exception::class)
    override fun accept(bean: BaseBean<AD>) {
        onSuccess(bean)
    }
}
