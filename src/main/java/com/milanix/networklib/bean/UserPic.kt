/*
 * Two mutable avatar strings, default and up, kept as one value.
 */
package com.milanix.networklib.bean

data class UserPic(//头像
    var default: String,//默认头像
    var up: String
)
