/*
 * Splits skills into main_skill and second_skill lists; either may be empty but never null.
 */
package com.milanix.networklib.bean

data class ShopInfoBeanSkill(
    val main_skill: List<MainSkill>,
    val second_skill: List<SecondSkill>
)
