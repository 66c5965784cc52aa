package com.milanix.networklib.bean

/**
 * The payment state of a task: its order, whether it is a T+n task that shows the refund card,
 * and whether the user passed real-name authentication.
 */
data class TKKBean(
    val order_id: String,
    val show_refund_card: Boolean,
    val is_auth_real_name: Boolean
)
