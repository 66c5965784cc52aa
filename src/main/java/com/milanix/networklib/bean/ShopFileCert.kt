package com.milanix.networklib.bean

/**
 * A certificate shown in a shop's archive: its picture.
 */
data class ShopFileCert(
    val pic_format: String
)
