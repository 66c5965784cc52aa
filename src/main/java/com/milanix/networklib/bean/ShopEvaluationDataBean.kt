package com.milanix.networklib.bean

/**
 * The evaluation summary of a shop: counts per kind (strings), the good rate (a number, "98%"
 * or "暂无") and the assist marks.
 */
data class ShopEvaluationDataBean(
    val total_mark_num: String,
    val good_mark_num: String,
    val middle_mark_num: String,
    val bad_mark_num: String,
    val good_mark_rate: String,
    val assist_mark: List<AssistMark>?
)
