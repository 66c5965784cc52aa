package com.milanix.networklib.bean

/**
 * A page of a shop's services.
 */
data class RecommendService(
    val list: List<RecommendServiceList>
)
