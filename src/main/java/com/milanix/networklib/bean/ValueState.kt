/*
 * Immutable data class of three strings and an integer type, compared by value.
 */
package com.milanix.networklib.bean

data class ValueState(
    val state: String,
    val value: String,
    val type: Int,
    val msg:String
)
