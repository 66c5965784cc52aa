/*
 * Immutable data class holding a charge id, return code, message and URL, a nested Pay object and
 * an integer type.
 */
package com.milanix.networklib.bean

data class ZYPayBean(
    val charge_id: String,
    val retCode: String,
    val retMsg: String,
    val retUrl: String,
    val pay: Pay,
    val type :Int
)
