/*
 * Holds one immutable is_need_sms boolean, compared by value as a data class.
 */
package com.milanix.networklib.bean

data class NeedSmsBean(
    val is_need_sms: Boolean
)
