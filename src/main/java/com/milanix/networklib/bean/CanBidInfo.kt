/*
 * Holds a boolean status paired with a message string, compared by value.
 */
package com.milanix.networklib.bean

data class CanBidInfo(
    val msg: String,
    val status: Boolean
)
