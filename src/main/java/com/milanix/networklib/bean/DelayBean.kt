/*
 * Wraps a single order_id, kept as a String rather than a number.
 */
package com.milanix.networklib.bean

data class DelayBean(
    val order_id: String
)
