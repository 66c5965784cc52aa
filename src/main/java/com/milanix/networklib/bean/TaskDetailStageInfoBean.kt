/*
 * Pairs a task's stage with its tender info in one value.
 */
package com.milanix.networklib.bean

data class TaskDetailStageInfoBean(
    val stage: Stage,
    val tender_info: TenderInfo
)
