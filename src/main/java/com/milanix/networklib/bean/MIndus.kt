/*
 * Five mutable values; Gson reads and writes four of them under snake_case keys while Kotlin code
 * uses camelCase names.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * url has no SerializedName, so its key is simply url.
 */
data class MIndus(
        @SerializedName(value = "indus_id")
        var indusId: Int,
        @SerializedName(value = "indus_name")
        var indusName: String,
        @SerializedName(value = "indus_pic")
        var indusPic: String,
        @SerializedName(value = "seo_catname")
        var seoCatname: String,
        var url: String,

)
