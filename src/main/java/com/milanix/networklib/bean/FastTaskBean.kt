/*
 * Gson-mapped wrapper holding the nullable login_info object.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

data class FastTaskBean(
    @SerializedName("login_info")
    val loginInfo: LoginInfo?
)
