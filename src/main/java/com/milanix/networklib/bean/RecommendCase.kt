package com.milanix.networklib.bean

/**
 * A page of a shop's cases.
 */
data class RecommendCase(
    val list: List<RecommendCaseList>
)
