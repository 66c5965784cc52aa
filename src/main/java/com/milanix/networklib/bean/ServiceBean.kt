/*
 * Holds one service listing with its shop and user fields; only avatar and price_format are var,
 * so they can be reassigned after construction.
 */
package com.milanix.networklib.bean

/**
 * Every property is non-null, so each value must be supplied when constructing.
 */
data class ServiceBean(
    val app_pic: String,
    var avatar: String,
    val avatar_err: String,
    val pic: String,
    val price: String,
    var price_format: String,
    val sale_num: String,
    val service_id: String,
    val shop_id: String,
    val shop_name: String,
    val title: String,
    val uid: String,
    val unit: String,
    val unite_price: String,
    val unite_price_char: String,
    val url: String,
    val userpic: UserPic
)
