/*
 * Holds one design class, whose id fields Gson fills from the g_id, indus_id and indus_pid keys.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class DesignClass(
    @SerializedName("g_id")
    val id: Long,
    @SerializedName("indus_id")
    val indusId: Long,
    @SerializedName("indus_pid")
    val indusPid: Long,
    @SerializedName("name")
    val name: String,
)
