/*
 * Immutable holder of four string fields, all non-null and required when constructed.
 */
package com.milanix.networklib.bean

data class BankSendBean(
    val oriTransId: String,
    val scene: String,
    val retUrl: String,
    val left: String
)
