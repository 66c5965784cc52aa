/*
 * Carries one immutable order_id string, compared by value as a data class.
 */
package com.milanix.networklib.bean

data class OrderBean(
    val order_id: String
)
