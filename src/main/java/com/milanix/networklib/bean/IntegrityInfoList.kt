/*
 * Holds one entry's cash, ico, level, name, type and url, all as strings.
 */
package com.milanix.networklib.bean

data class IntegrityInfoList(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
