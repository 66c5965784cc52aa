package com.milanix.networklib.bean

/**
 * What sharing a shop sends: title (shop_name_index), picture, link, and the header background.
 */
data class ShareInfo(
    val shop_name_index: String,
    val picurl: String,
    val url: String,
    val shop_background: String
)
