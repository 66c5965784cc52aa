/*
 * Immutable pair of indus_id and indus_name strings, equal only when both match.
 */
package com.milanix.networklib.bean

data class ShopFileSkill(
    val indus_id: String,
    val indus_name: String
)
