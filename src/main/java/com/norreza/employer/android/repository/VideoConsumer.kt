/*
 * Wraps a Kotlin callback as an RxJava Consumer, passing each successful video response unchanged
 * to onSuccess.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.Video
import io.reactivex.functions.Consumer

class VideoConsumer(private val onSuccess: (BaseBean<Video>) -> Unit): Consumer<BaseBean<Video>> {

    @Throws(Exception::class)
    override fun accept(bean: BaseBean<Video>) {
        onSuccess(bean)
    }
}
