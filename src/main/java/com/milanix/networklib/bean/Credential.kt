/*
 * Pairs a number string with an update-time string; both are required.
 */
package com.milanix.networklib.bean

data class Credential(
    val number: String,
    val update_time_format: String
)
