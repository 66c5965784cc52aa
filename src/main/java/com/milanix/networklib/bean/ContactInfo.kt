/*
 * Groups four contact channels, each wrapped in the same ValueState type.
 */
package com.milanix.networklib.bean

data class ContactInfo(
    val mobile: ValueState,
    val email: ValueState,
    val qq: ValueState,
    val weixin: ValueState
)
