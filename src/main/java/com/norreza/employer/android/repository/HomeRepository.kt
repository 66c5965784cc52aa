/*
 * Requests home page data, ads and videos from the shared ApiManager service and reports results
 * through callbacks. Each method builds the same chain: the service call, the RxHelper.io() and
 * RxHelper.main() transformers in that order, then a subscription wrapping the callbacks in the
 * matching consumer and error handler. Every subscription's Disposable is added to the collection
 * from getDisposables() rather than dropped.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.AD
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.HomePage
import com.milanix.networklib.bean.Video
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException

class HomeRepository : BaseRepository() {

    /**
     * 加载首页数据。
     *
     * @param onSuccess 加载成功回调
     * @param onError   加载失败回调
     */
    fun loadHomePage(onSuccess: (BaseBean<HomePage>) -> Unit,
                     onError: (ApiException) -> Unit) {
        // onError only ever receives an ApiException, because HomePageErrorHandler casts the error
        // first.
        getDisposables().add(ApiManager.INSTANCE.service
                .homePage()
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe(HomePageConsumer(onSuccess), HomePageErrorHandler(onError)))
    }

    /**
     * 加载广告列表。
     *
     * @param type 广告类型
     * @param onSuccess 加载成功回调
     * @param onError   加载失败回调
     */
    fun loadAds(type: String,
                onSuccess: (BaseBean<AD>) -> Unit,
                onError: (ApiException) -> Unit) {
        // type is passed unchanged to the service's ads call, with no checking here.
        getDisposables().add(ApiManager.INSTANCE.service
                .ads(type)
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe(AdConsumer(onSuccess), AdErrorHandler(onError)))
    }

    /**
     * 视频。
     *
     * @param onSuccess 加载成功回调
     * @param onError   加载失败回调
     */
    fun loadVideos(onSuccess: (BaseBean<Video>) -> Unit,
                     onError: (ApiException) -> Unit) {
        // Same chain as loadHomePage, with VideoConsumer and VideoErrorHandler wrapping the
        // callbacks.
        getDisposables().add(ApiManager.INSTANCE.service
                .videos()
                .compose(RxHelper.io())
                .compose(RxHelper.main())
                .subscribe(VideoConsumer(onSuccess), VideoErrorHandler(onError)))
    }
}
