package com.milanix.networklib.bean

/**
 * A rules page: its content is HTML text.
 */
data class RulesBean(
    val content: String
)
