/*
 * Data class pairing an integer field with a URL string; both fields are reassignable.
 */
package com.milanix.networklib.bean

data class Video(var ifpop_linghuoyonggong: Int, var url: String)
