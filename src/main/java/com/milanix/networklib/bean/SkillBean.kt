package com.milanix.networklib.bean

/**
 * 技能
 */
data class SkillBean(val indus_id:String,val indus_name:String,val uri:String) {
}
