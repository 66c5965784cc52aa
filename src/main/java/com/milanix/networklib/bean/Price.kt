package com.milanix.networklib.bean

/**
 * The price of an evaluated order; cash is shown as given.
 */
data class Price(
    val cash: String,
    val cash_format: String
)
