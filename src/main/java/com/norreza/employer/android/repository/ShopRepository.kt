/*
 * Wraps each shop-related call on ApiManager.INSTANCE.service in a method that takes ids, turns
 * numeric paging arguments into strings and accepts success and error callbacks. Every method
 * composes RxHelper.io() and then RxHelper.main() onto the returned stream, subscribes with a
 * matching pair of handler Consumers and adds the resulting Disposable to the inherited
 * disposables. No method returns a value, so results and failures reach the caller only through
 * onSuccess and onError. The error handlers cast each Throwable to ApiException before calling
 * onError, so only that exception type reaches the callback.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaseInfoBean
import com.milanix.networklib.bean.FavBean
import com.milanix.networklib.bean.RecommendCase
import com.milanix.networklib.bean.RecommendService
import com.milanix.networklib.bean.ServiceCommentBean
import com.milanix.networklib.bean.ServiceInfoBean
import com.milanix.networklib.bean.ShopEvaluationBean
import com.milanix.networklib.bean.ShopEvaluationDataBean
import com.milanix.networklib.bean.ShopFileBean
import com.milanix.networklib.bean.ShopInfoBean
import com.milanix.networklib.bean.ShopIntroductionBean
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.ApiException

/**
 * Holds no state of its own beyond the inherited disposables; each handler object keeps its
 * callback lambda reachable for as long as its subscription is held there.
 */
class ShopRepository : BaseRepository() {
    
    /**
     * page, pageSize and type are sent as decimal strings, so page 3, pageSize 20 and type 1 reach
     * the service as "3", "20" and "1"; service_id is passed unchanged.
     */
    fun getShopEvaluations(
        shop_id: String,
        page: Int,
        pageSize: Int,
        type: Int,
        service_id: String,
        onSuccess: (BaseBean<ShopEvaluationBean>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Arguments keep the service signature's order, shop_id, page, pageSize, type, service_id,
        // and the Disposable returned by subscribe is what gets stored.
        disposables.add(ApiManager.INSTANCE.service.getShopEvaluations(
            shop_id, page.toString(), pageSize.toString(), type.toString(), service_id
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                ShopEvaluationSuccessHandler(onSuccess),
                ShopEvaluationErrorHandler(onError)
            ))
    }
    
    /**
     * Same paging conversion as getShopEvaluations but without type or service_id; page 1 and
     * pageSize 10 arrive as "1" and "10".
     */
    fun getRecommendCases(shop_id: String, page: Int, pageSize: Int, onSuccess: (BaseBean<RecommendCase>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getRecommendCases(
            shop_id, page.toString(), pageSize.toString()
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                RecommendCaseSuccessHandler(onSuccess),
                RecommendCaseErrorHandler(onError)
            ))
    }

    /**
     * Fetches by shop_id alone; an error that is not an ApiException fails the cast in
     * ShopIntroductionErrorHandler instead of reaching onError.
     */
    fun getShopIntroduction(shop_id: String, onSuccess: (BaseBean<ShopIntroductionBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getShopIntroduction(shop_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                ShopIntroductionSuccessHandler(onSuccess),
                ShopIntroductionErrorHandler(onError)
            ))
    }

    /**
     * Queries status for a shop and service pair and delivers the same BaseBean<FavBean> type that
     * addFavorite and removeFavorite produce.
     */
    fun getFavStatus(shop_id: String, service_id: String, onSuccess: (BaseBean<FavBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getFavStatus(shop_id, service_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                FavStatusSuccessHandler(onSuccess),
                FavStatusErrorHandler(onError)
            ))
    }
    
    /**
     * Pages like getRecommendCases, with page and pageSize turned into strings, but yields
     * BaseBean<RecommendService> through its own handler pair.
     */
    fun getRecommendServices(shop_id: String, page: Int, pageSize: Int, onSuccess: (BaseBean<RecommendService>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getRecommendServices(
            shop_id, page.toString(), pageSize.toString()
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                RecommendServiceSuccessHandler(onSuccess),
                RecommendServiceErrorHandler(onError)
            ))
    }
    
    /**
     * Needs only shop_id; the result arrives as BaseBean<ShopFileBean> via ShopFileSuccessHandler.
     */
    fun getShopFiles(shop_id: String, onSuccess: (BaseBean<ShopFileBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getShopFiles(
            shop_id
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                ShopFileSuccessHandler(onSuccess),
                ShopFileErrorHandler(onError)
            ))
    }
    
    /**
     * Both ids go to the service in the order shop_id, case_id, with no paging.
     */
    fun getCaseInfo(shop_id: String, case_id: String, onSuccess: (BaseBean<CaseInfoBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getCaseInfo(
            shop_id, case_id
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                CaseInfoSuccessHandler(onSuccess),
                CaseInfoErrorHandler(onError)
            ))
    }
    
    /**
     * Distinct from getShopEvaluations: it takes no paging or type arguments and yields
     * ShopEvaluationDataBean through the ShopEvaluationData handlers.
     */
    fun getEvaluationData(shop_id: String, onSuccess: (BaseBean<ShopEvaluationDataBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getEvaluationData(
            shop_id
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                ShopEvaluationDataSuccessHandler(onSuccess),
                ShopEvaluationDataErrorHandler(onError)
            ))
    }
    
    /**
     * Takes the same shop_id and service_id pair as getServiceComments but yields ServiceInfoBean.
     */
    fun getServiceInfo(shop_id: String, service_id: String, onSuccess: (BaseBean<ServiceInfoBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getServiceInfo(
            shop_id, service_id
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                ServiceInfoSuccessHandler(onSuccess),
                ServiceInfoErrorHandler(onError)
            ))
    }
    
    /**
     * Needs only shop_id and yields BaseBean<ShopInfoBean>.
     */
    fun getShopInfo(shop_id: String, onSuccess: (BaseBean<ShopInfoBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getShopInfo(
            shop_id
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                ShopInfoSuccessHandler(onSuccess),
                ShopInfoErrorHandler(onError)
            ))
    }
    
    /**
     * Unlike getShopEvaluations, it sends no page or pageSize, only the shop_id and service_id
     * pair.
     */
    fun getServiceComments(shop_id: String, service_id: String, onSuccess: (BaseBean<ServiceCommentBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.getServiceComments(
            shop_id, service_id
        ).compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                ServiceCommentSuccessHandler(onSuccess),
                ServiceCommentErrorHandler(onError)
            ))
    }

    /**
     * Each call subscribes a new request; nothing here consults getFavStatus, so two calls in a
     * row send two requests.
     */
    fun addFavorite(shop_id: String, service_id: String, onSuccess: (BaseBean<FavBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.addFavorite(shop_id, service_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                AddFavSuccessHandler(onSuccess),
                AddFavErrorHandler(onError)
            ))
    }
    
    /**
     * Mirrors addFavorite with the same ids and result type, differing only in the service call
     * and handler pair.
     */
    fun removeFavorite(shop_id: String, service_id: String, onSuccess: (BaseBean<FavBean>) -> Unit, onError: (ApiException) -> Unit) {
        disposables.add(ApiManager.INSTANCE.service.removeFavorite(shop_id, service_id)
            .compose(RxHelper.io())
            .compose(RxHelper.main())
            .subscribe(
                RemoveFavSuccessHandler(onSuccess),
                RemoveFavErrorHandler(onError)
            ))
    }
}
