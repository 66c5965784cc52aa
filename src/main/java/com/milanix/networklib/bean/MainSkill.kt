/*
 * Pairs an indus_id with its indus_name, both as strings.
 */
package com.milanix.networklib.bean

data class MainSkill(
    val indus_id: String,
    val indus_name: String
)
