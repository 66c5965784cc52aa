package com.milanix.networklib.bean

/**
 * A page of the tasks the user published.
 */
data class PubTask(
    val list: List<PubTaskBean>?
)
