package com.milanix.networklib.bean

/**
 * A page of evaluations of a shop or a service.
 */
data class ShopEvaluationBean(
    val list: List<ShopServiceEvaluationListBean>?
)
