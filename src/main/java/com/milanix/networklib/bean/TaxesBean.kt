/*
 * Carries one read-only boolean, have_taxes, as a data class value.
 */
package com.milanix.networklib.bean

data class TaxesBean(
    val have_taxes: Boolean
)
