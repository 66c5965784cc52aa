/*
 * Data class of two strings that both default to empty, so it can be built without arguments.
 */
package com.milanix.networklib.bean

data class WithdrawData(var fee: String = "", var withdraw_mobile_verify: String = "")
