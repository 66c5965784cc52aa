package com.milanix.networklib.bean

/**
 * One case of a shop: id, name and picture.
 */
data class RecommendCaseList(
    val case_id: String,
    val case_name: String,
    val case_pic: String
)
