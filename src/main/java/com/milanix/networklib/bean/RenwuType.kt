/*
 * Holds a description, title, url and image string for one type entry.
 */
package com.milanix.networklib.bean

data class RenwuType(
    var desc: String,
    var title: String,
    var url: String,
    var img:String,
)
