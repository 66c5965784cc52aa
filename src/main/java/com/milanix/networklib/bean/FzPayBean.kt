/*
 * Holds a return code, message, url and integer type; only expired_at can be reassigned.
 */
package com.milanix.networklib.bean

data class FzPayBean(
    var expired_at: String,
    val retCode: String,
    val retMsg: String,
    val retUrl: String,
    val type: Int
)
