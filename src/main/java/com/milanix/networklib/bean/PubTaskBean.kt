/*
 * Holds one task record parsed from JSON by Gson, each @SerializedName mapping a snake_case key to
 * a camelCase property; stage, url and work_num lack the annotation, so their keys match the
 * property names as written.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Cash amounts are kept as strings, and several raw values come paired with a separate
 * preformatted string, such as pubTime with pubTimeFormat.
 */
data class PubTaskBean(
    @SerializedName("button_list")
    var buttonList: List<Button>,
    @SerializedName("cash_status")
    var cashStatus: Int,
    @SerializedName("model_id")
    var modelId: Int,
    @SerializedName("model_type_format")
    var modelTypeFormat: String,
    @SerializedName("part_cash")
    var partCash: String,
    @SerializedName("participant_num")
    var participantNum: Int,
    @SerializedName("pay_item")
    var payItem: String,
    @SerializedName("pub_time")
    var pubTime: Int,
    @SerializedName("pub_time_format")
    var pubTimeFormat: String,
    @SerializedName("real_cash")
    var realCash: String,
    var stage: String,
    @SerializedName("sub_time")
    var subTime: Int,
    @SerializedName("task_cash")
    var taskCash: String,
    @SerializedName("task_cash_coverage")
    var taskCashCoverage: Int,
    @SerializedName("task_cash_format")
    var taskCashFormat: String,
    @SerializedName("task_id")
    var taskId: String,
    @SerializedName("task_status")
    var taskStatus: Int,
    @SerializedName("task_title")
    var taskTitle: String,
    @SerializedName("task_type")
    var taskType: Int,
    var url: String,
    var work_num:String=""
){
    /**
     * Each button pairs a name and state string with its own url, distinct from the task's url.
     */
    data class Button(
        @SerializedName("button_name")
        var buttonName: String,
        @SerializedName("button_state")
        var buttonState: String,
        var url: String
    )
}
