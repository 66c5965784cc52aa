package com.milanix.networklib.bean

/**
 * Where a bank card binding continues: the scene name ("reg", "exam", "default_card" ...), the
 * zone flag and the page to open next.
 */
data class Sceneinfo(
    val new_zone: Int,
    val retUrl: String,
    val scene: String
)
