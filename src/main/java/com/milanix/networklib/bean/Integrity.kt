package com.milanix.networklib.bean

/**
 * The shop's trust figures: integrity above 0 means a deposit is kept; the counts and the
 * feedback rate arrive as strings.
 */
data class Integrity(
    val integrity: Int,
    val task_num: String,
    val feedback_rate: String,
    val dispute_num: String
)
