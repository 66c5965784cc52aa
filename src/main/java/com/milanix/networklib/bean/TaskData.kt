/*
 * Holds a task's details as Gson reads them, with SerializedName mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * task_file_list has no SerializedName, so Gson matches it by its own name; taskId is an Int here,
 * while TaskBean keeps task_id as a String.
 */
data class TaskData(
    @SerializedName("cash_format")
    var cashFormat: String,
    @SerializedName("indus_name")
    var indusName: String,
    @SerializedName("indus_pname")
    var indusPname: String,
    @SerializedName("process_desc")
    var processDesc: String,
    @SerializedName("signup_num")
    var signupNum: Int,
    @SerializedName("task_desc")
    var taskDesc: String,
    @SerializedName("task_file")
    var taskFile: String,
    @SerializedName("task_id")
    var taskId: Int,
    @SerializedName("task_status")
    var taskStatus: Int,
    @SerializedName("task_title")
    var taskTitle: String,
    @SerializedName("view_num")
    var viewNum: Int,
    @SerializedName("work_num")
    var workNum: Int,
    var task_file_list: ArrayList<TaskFiles>
)
