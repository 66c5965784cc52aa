/*
 * Immutable record of six non-null strings, compared and copied by value.
 */
package com.milanix.networklib.bean

data class ShopFileIntegrityListInfo(
    val cash: String,
    val ico: String,
    val level: String,
    val name: String,
    val type: String,
    val url: String
)
