/*
 * Immutable holder for one bank entry with codes, names and sort order.
 */
package com.milanix.networklib.bean

data class BankNewBean(
    val id: Int,
    val self_code: String,
    val self_name: String,
    val sort: Int,
    val supervise_code: String,
    val supervise_shorter: String,
    val supervise_title: String
)
