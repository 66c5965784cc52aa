/*
 * An RxJava Consumer that forwards each BaseBean wrapping an ArrayList of MsgHome, unchanged, to
 * the callback supplied at construction.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.MsgHome
import io.reactivex.functions.Consumer
import java.util.ArrayList

internal class MsgHomeListConsumer<T>(private val callback: (BaseBean<ArrayList<MsgHome>>) -> Unit) : Consumer<BaseBean<ArrayList<MsgHome>>> {
    override fun accept(bean: BaseBean<ArrayList<MsgHome>>) {
        this.callback.invoke(bean)
    }
}
