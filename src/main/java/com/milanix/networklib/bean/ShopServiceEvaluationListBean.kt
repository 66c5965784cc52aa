package com.milanix.networklib.bean

/**
 * One evaluation of a shop or service. type is not from the server: the lists use it for
 * placeholder rows (1 loading, 2 failed, 3 nothing to show); a real row has 0.
 */
data class ShopServiceEvaluationListBean(
    val type: Int,
    val mark_id: String,
    val uid: String,
    val username: String,
    val by_uid: String,
    val by_username: String,
    val by_avatar: String,
    val mark_content: String,
    val mark_time: String,
    val score: String,
    val task_id: String,
    val task_title: String,
    val task_cash: String,
    val price: Price,
    val service_id: String,
    val model_id: String,
    val mark_status: String,
    val aid: String,
    val obj_id: String
)
