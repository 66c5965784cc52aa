package com.milanix.networklib.bean

/**
 * The answer to a pay-by-phone or bank phone step: scene says what comes next ("jump" opens
 * retUrl); close "1" with tips means the feature is closed and tips says why.
 */
data class PayPhoneBean(
    val scene: String,
    val retUrl: String,
    val close: String,
    val tips: String
)
