package com.milanix.networklib.bean

/**
 * One message category with its counts. The screens build tabs from it: name is the label shown
 * ("name count"), mName the bare category name, isSelect whether the tab is the current filter.
 */
data class MsgType(
    var name: String,
    var unread: Int,
    var all: Int,
    var isSelect: Boolean,
    var type: String,
    var mName: String
)
