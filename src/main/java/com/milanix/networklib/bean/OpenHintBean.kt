package com.milanix.networklib.bean

/**
 * Whether a feature is closed ("1") and the hint to show then.
 */
data class OpenHintBean(
    val close: String,
    val tips: String
)
