package com.milanix.networklib.bean

import com.milanix.networklib.bean.Child.ShopActivityIco

/**
 * Every property is read-only except shop_level_imageurl, show_credit_score and task_bid_num,
 * which can be reassigned after construction. As a data class, equals, hashCode and copy cover every listed field, including the
 * nested lists and beans.
 */
data class TalentBean(
    val area: String,
    val avatar: String,
    val avatar_big: String,
    val avatar_big_err: String,
    val avatar_err: String,
    val black_heart: String,
    val case: List<CaseInfoBean>,
    val city: String,
    val credit_score: String,
    val integrity: Long,
    val integrity_ids: String,
    val integrity_info: IntegrityInfo,
    val local_url: String,
    val province: String,
    val red_heart: String,
    val service: List<Service>,
    val shop_activity_ico: List<ShopActivityIco>,
    val shop_id: String,
    val shop_level: Int,
    var shop_level_imageurl: String,
    val shop_level_format: String,
    val shop_level_ico: ShopInfoBeanShopLevelIco,
    val shop_name: String,
    val shop_uid: String,
    var show_credit_score: String,
    val skill: List<SkillBean>,
    var task_bid_num: String,
    val service_num: String,
    val tj: String,
    val uri: String,
    val user_type: String,
    val user_type_format: String,
    val w_good_rate: String,
    val w_level: String,
    val w_level_format: String,
    val w_level_ico: ShopInfoBeanWLevelIco
)
