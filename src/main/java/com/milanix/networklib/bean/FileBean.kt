/*
 * Gson maps file_id, name, local_name and size onto renamed Kotlin properties; id is a Long.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class FileBean(
    @SerializedName("file_id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("local_name")
    val originName: String,
    @SerializedName("size")
    val size: Int
)
