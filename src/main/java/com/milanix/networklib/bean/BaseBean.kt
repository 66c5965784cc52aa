/*
 * Generic response wrapper pairing status, code and message with a typed data payload.
 */
package com.milanix.networklib.bean

data class BaseBean<out T>(
        val status: Boolean,
        val code: Int,
        val msg: String,
        val data: T)
