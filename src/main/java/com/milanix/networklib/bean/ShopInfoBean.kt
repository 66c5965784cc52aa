/*
 * Combines string fields with nested records for base info, integrity, recommendations, sharing
 * and skills; every field is non-null.
 */
package com.milanix.networklib.bean

data class ShopInfoBean(
    val about: String,
    val baseInfo: BaseInfo,
    val dispute_rate: String,
    val integrity: Integrity,
    val is_vip: String,
    val recommend_case: RecommendCase,
    val recommend_service: RecommendService,
    val refund_rate: String,
    val share_info: ShareInfo,
    val skill: ShopInfoBeanSkill
)
