/*
 * Mutable bank entry with two ids, the account, bank_name and real_name, each an empty string by
 * default.
 */
package com.norreza.employer.android.model

data class BankListData(
        var bank_a_id: String = "",
        var bank_id: String = "",
        var bank_account: String = "",
        var bank_name: String = "",
        var real_name: String = ""
)
