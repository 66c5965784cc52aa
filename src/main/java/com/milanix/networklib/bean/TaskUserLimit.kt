package com.milanix.networklib.bean

/**
 * 任务权限限制对象
 */
data class TaskUserLimit(
    // 诚信
    val integrity: Int,
    // 诚信
    val integrity_select: Int,
    // 所属区域
    val task_area: Int,
    // 威客等级
    val w_level: Int,
    // 威客人数
    val witkey_num: Int,
    // 威客人数
    val witkey_num_send: Int
)
