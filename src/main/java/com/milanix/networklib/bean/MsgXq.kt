package com.milanix.networklib.bean

/**
 * One message in detail, with the ids of the messages before and after it.
 */
data class MsgXq(
    val msg: MessageItem,
    val last_msg_id: String?,
    val next_msg_id: String?
)
