/*
 * Holds one page of ShopServiceEvaluationListBean items, with page, pageTotal and total kept as
 * strings.
 */
package com.milanix.networklib.bean

data class MarkList(
    val list: List<ShopServiceEvaluationListBean>,
    val page: String,
    val pageTotal: String,
    val total: String
)
