package com.milanix.networklib.bean

/**
 * A certificate shown in a shop's archive: its picture and its name.
 */
data class ShopFileCert(
    val pic_format: String,
    val name: String
)
