package com.milanix.networklib.bean

/**
 * Only view_status, isCheck and isCheckShow are var; is_top becomes "-1" only when a constructor
 * call leaves it out.
 */
data class MessageItem(
        val msg_id: String,
        val title: String,
        val content: String,
        val on_time: String,
        val on_time_format: String,
        var view_status: String,
        var isCheck: Boolean,
        var isCheckShow: Boolean,
        val is_top: String = "-1",
        val top_type: String
)
