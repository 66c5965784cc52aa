/*
 * Single-field data class wrapping authBankId, giving value-based equals, hashCode and copy.
 */
package com.milanix.networklib.bean

data class BankAddBeanBankAddBean(val authBankId: String)
