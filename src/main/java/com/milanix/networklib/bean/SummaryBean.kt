package com.milanix.networklib.bean

/**
 * The account's money: available balance, money held in supervision on its way, and money the
 * user froze. All three are decimal strings.
 */
data class SummaryBean(
    val balance: String,
    val supervise_onway: String,
    val self_freeze: String
)
