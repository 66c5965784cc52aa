/*
 * Bundles a list of Finance entries with an InOut value and three integer counters.
 */
package com.milanix.networklib.bean

import com.norreza.employer.android.model.Finance

data class FinanceBean(
    val in_out: InOut,
    val list: List<Finance>,
    val page: Int,
    val pageTotal: Int,
    val total: Int
)
