/*
 * Immutable data class grouping a cash amount, its formatted string, two names and an integer num.
 */
package com.milanix.networklib.bean

data class YItem(
    val cash: String,
    val cash_format: String,
    val name: String,
    val num: Int,
    val short_name: String
)
