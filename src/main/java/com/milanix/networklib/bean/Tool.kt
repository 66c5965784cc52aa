/*
 * Mutable record of tool fields; Gson's SerializedName maps the JSON key tool_name onto the
 * toolName property.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class Tool(
    var advantage: String,
    var brief: String,
    var btncolorE: String,
    var btncolorS: String,
    var logo: String,
    @SerializedName("tool_name")
    var toolName: String,
    var url: String
)
