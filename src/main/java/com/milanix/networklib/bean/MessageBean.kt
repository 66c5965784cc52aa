/*
 * One page of MessageItem rows, with MsgType counts and paging integers.
 */
package com.milanix.networklib.bean

data class MessageBean(
        val list: List<MessageItem>,
        val msg_count: List<MsgType>,
        val total: Int,
        val page: Int,
        val show_history: Int
)
