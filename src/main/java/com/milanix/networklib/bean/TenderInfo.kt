/*
 * Holds a message, a state string and a boolean status.
 */
package com.milanix.networklib.bean

data class TenderInfo(
    val msg: String,
    val state: String,
    val status: Boolean
)
