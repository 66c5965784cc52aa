package com.milanix.networklib.bean

/**
 * The account's money: available balance, money held in supervision on its way, and money the
 * user froze. All three are decimal strings.
 */
data class SummaryBean(
    val balance: String,
    val supervise_onway: String,
    val self_freeze: String,
    /** Money under supervision, a decimal string; above 0 the withdraw chain asks for a default card. */
    val supervise_balance: String,
    /** Handed on to the withdraw page. */
    val if_equal: Int
)
