package com.milanix.networklib.bean

/**
 * The shop that offers a service; is_close is 1 when the shop is closed.
 */
data class ServiceInfoShop(
    val uid: String,
    val shop_id: String,
    val shop_name: String,
    val avatar: String,
    val red_heart: String,
    val shop_level: Int,
    val shop_level_imageurl: String,
    val w_level_format: String,
    val is_close: Int
)
