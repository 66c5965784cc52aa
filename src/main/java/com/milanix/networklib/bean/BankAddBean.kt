/*
 * Value holder where recheck alone is mutable; sceneinfo nests a Sceneinfo object.
 */
package com.milanix.networklib.bean

data class BankAddBean(
    val authBankId: String,
    val new_zone: Int,
    val retUrl: String,
    val scene: String,
    var recheck: Int,
    val sceneinfo: Sceneinfo
)
