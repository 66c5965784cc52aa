/*
 * Mutable holder for fee and withdraw_mobile_verify strings, both empty by default.
 */
package com.norreza.employer.android.model

data class WithdrawData(
        var fee: String = "",
        var withdraw_mobile_verify: String = ""
)
