package com.milanix.networklib.bean

/**
 * 银行卡
 * **/
data class CardBean(
    val bank_card: Int,
    val default_card: Int,
    val auth_bank: Int,
    val card_num: String,
    val xmgh_status: Int
)
