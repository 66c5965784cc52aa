/*
 * Gson fills these fields from the JSON keys order_id, task_id and login_info; loginInfo may be
 * null.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class TaskResultBean(
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("task_id")
    val taskId: String,
    @SerializedName("login_info")
    val loginInfo: LoginInfo?
)
