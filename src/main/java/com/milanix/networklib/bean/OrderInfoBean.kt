/*
 * Groups order strings, two item lists and nested order_info and task_info objects; only task_info
 * is var, so it alone can be reassigned.
 */
package com.milanix.networklib.bean

data class OrderInfoBean(
    val buy_username: String,
    val order_amount: String,
    val order_sn: String,
    val order_subject: String,
    val order_subject_url: String,
    val payitem_list: List<Payitem3>,
    val item_list: List<YItem>,
    val order_info: order_info,
    var task_info: task_info
)
