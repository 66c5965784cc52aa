package com.milanix.networklib.bean

// 时间戳
data class TimeStampBean(
    // 时间戳
    val timestemp: Long,
    // 日期
    val date: String
)
