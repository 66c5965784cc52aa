package com.milanix.networklib.bean

/**
 * One service of a shop. A service without unit is shown with its price text only.
 */
data class RecommendServiceList(
    val service_id: String,
    val title: String,
    val pic: String,
    val indus_name: String,
    val price_format: String,
    val unit: String
)
