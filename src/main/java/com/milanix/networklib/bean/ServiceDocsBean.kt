package com.milanix.networklib.bean

/**
 * A page of services found, with the number of pages.
 */
data class ServiceDocsBean(
    val docs: List<ServiceBean>?,
    val pageSum: Int
)
