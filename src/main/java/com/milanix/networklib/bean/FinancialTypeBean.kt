/*
 * Holds a single name string; immutable and compared by value.
 */
package com.milanix.networklib.bean

data class FinancialTypeBean(
    val name: String
)
