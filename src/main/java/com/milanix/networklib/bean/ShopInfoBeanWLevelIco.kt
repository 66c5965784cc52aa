/*
 * Mirrors the shop-level icon record, but adds order and uses w_level_desc.
 */
package com.milanix.networklib.bean

data class ShopInfoBeanWLevelIco(
    val ico: List<String>,
    val order: String,
    val title: String,
    val url: String,
    val w_level_desc: String
)
