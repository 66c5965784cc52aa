/*
 * Holds one item's cash amounts, code, name, count and unit, with @SerializedName letting Gson
 * read snake_case JSON keys into camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class InfoItem(
    @SerializedName("item_cash")
    var itemCash: String,
    @SerializedName("item_cash_format")
    var itemCashFormat: String,
    @SerializedName("item_code")
    var itemCode: String,
    @SerializedName("item_name")
    var itemName: String,
    var num: Int,
    var unit: String,
    @SerializedName("unit_str")
    var unitStr: String
)
