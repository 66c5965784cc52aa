/*
 * Pairs order_charge_id with order_status, both immutable strings compared by value.
 */
package com.milanix.networklib.bean

data class OrderStatusBean(
    val order_charge_id: String,
    val order_status: String
)
