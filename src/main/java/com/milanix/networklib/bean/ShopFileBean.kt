package com.milanix.networklib.bean

/**
 * A shop's archive. identity 3 is a company; the *_status flags are 1 when that item is
 * verified; is_deposit is 1 when a deposit is kept.
 */
data class ShopFileBean(
    val shop_intro: String,
    val identity: Int,
    val area: String,
    val business_license: String,
    val bank_status: Int,
    val name_status: Int,
    val email_status: Int,
    val mobile_status: Int,
    val is_deposit: Int,
    val integrity_info: ShopFileIntegrityInfo?,
    val cert_list: List<ShopFileCert>?,
    val skills: List<ShopFileSkill>?
)
