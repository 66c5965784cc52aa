/*
 * Mutable holder for one ad; all six constructor properties are required and non-null.
 */
package com.milanix.networklib.bean

data class HomeAd(
    var ad_file: String,
    var send_id: String,
    var ad_name: String,
    var status: Int,
    var ad_url: String,
    var is_other: Int
)
