/*
 * Keeps the page counts and two separate read-only TaskBean lists, docs and list.
 */
package com.milanix.networklib.bean

data class TaskListBean(val pageSum: Int, val docs: List<TaskBean>, val pageTotal: Int, val list: List<TaskBean>)
