package com.milanix.networklib.bean

/**
 * The deposit of a shop's archive: amount and the guarantees it covers.
 */
data class ShopFileIntegrityInfo(
    val list: List<ShopFileIntegrityListInfo>?,
    val money: String
)
