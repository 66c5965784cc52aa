/*
 * Immutable value holder whose amounts and messages are all Strings; only usable is a Boolean.
 */
package com.milanix.networklib.bean

data class BalancePayInfo(
    val usable: Boolean,
    val effective_amount: String,
    val use_amount: String,
    val invalid_amount: String,
    val invalid_amount_status: String,
    val transfer_amount: String,
    val msg: String,
    val msgPop: String
)
