/*
 * Holds an immutable title and url pair; the data class gives value equality and copy.
 */
package com.milanix.networklib.bean

data class Content(val title: String, val url: String)
