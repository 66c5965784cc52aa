package com.milanix.networklib.bean

import com.milanix.networklib.bean.Child.ShopActivityIco

/**
 * The shop's basic data on its homepage. uid and the other ids are strings; shop_level is a
 * number (25 is the top level).
 */
data class BaseInfo(
    val uid: String,
    val shop_id: String,
    val shop_name: String,
    val avatar: String,
    val province: String,
    var city: String,
    val red_heart: String,
    val shop_level: Int,
    val shop_level_imageurl: String,
    val shop_activity_ico: List<ShopActivityIco>?,
    val task_income_cash: String,
    val user_type: String,
    val user_type_format: String,
    val w_level_format: String,
    val is_close: Int
)
