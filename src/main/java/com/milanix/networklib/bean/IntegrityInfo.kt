/*
 * Groups a list of IntegrityInfoList entries with money and year values, both kept as strings.
 */
package com.milanix.networklib.bean

data class IntegrityInfo(
    val list: List<IntegrityInfoList>,
    val money: String,
    val year: String
)
