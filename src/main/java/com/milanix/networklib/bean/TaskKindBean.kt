/*
 * Names a task kind with a label and a list of integers.
 */
package com.milanix.networklib.bean

data class TaskKindBean(
    val label: String,
    val name: String,
    val value: List<Int>
)
