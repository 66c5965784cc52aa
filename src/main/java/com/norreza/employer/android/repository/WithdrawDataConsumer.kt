/*
 * An RxJava Consumer that passes each BaseBean<WithdrawData> it receives, unchanged, to the
 * callback supplied at construction.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.WithdrawData
import io.reactivex.functions.Consumer

internal class WithdrawDataConsumer<T>(private val callback: (BaseBean<WithdrawData>) -> Unit) : Consumer<BaseBean<WithdrawData>> {
    override fun accept(bean: BaseBean<WithdrawData>) {
        this.callback.invoke(bean)
    }
}
