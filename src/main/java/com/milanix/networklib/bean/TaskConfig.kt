/*
 * Holds task configuration values: most arrive as strings, maxday and minday as Int, plus nested
 * cashcove entries and user limits.
 */
package com.milanix.networklib.bean

data class TaskConfig(
    val force_buy: String,
    val min_delay_count: String,
    val work_cash_min_cny: String,
    val work_cash_min_twd: String,
    val service_rate_tai: String,
    val maxday: Int,
    val min_cash: String,
    val min_cash_tw: String,
    val minday: Int,
    val cashcove: List<Cashcove>,
    val task_user_limit: TaskUserLimit,
    val notice_rate:String
)
