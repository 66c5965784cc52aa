package com.milanix.networklib.bean

/**
 * A secondary skill of a shop; indus_id is a string, like MainSkill's.
 */
data class SecondSkill(
    val indus_id: String,
    val indus_name: String
)
