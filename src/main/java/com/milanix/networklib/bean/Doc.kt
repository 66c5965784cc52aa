package com.milanix.networklib.bean

/**
 * A guide article linked from a task's detail page; artUrl opens it.
 */
data class Doc(
    val artUrl: String
)
