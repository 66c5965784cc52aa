/*
 * Holds a list of icon strings plus description, title and url text.
 */
package com.milanix.networklib.bean

data class ShopInfoBeanShopLevelIco(
    val ico: List<String>,
    val shop_level_desc: String,
    val title: String,
    val url: String
)
