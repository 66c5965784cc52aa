/*
 * Holds a card number with four integer flags, in a different field order from CardBean.
 */
package com.milanix.networklib.bean

data class Card(
    val auth_bank: Int,
    val default_card: Int,
    val bank_card: Int,
    val card_num: String,
    val xmgh_status: Int
)
