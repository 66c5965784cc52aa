/*
 * Plain data holder for one task entry, where every property has a default so it can be built
 * without arguments.
 */
package com.milanix.networklib.bean

/**
 * Only cashStr, work_num and adListBean are var and can be reassigned after construction; work_num
 * starts at -1 while the other Int fields start at 0.
 */
data class TaskBean(

    var cashStr: String = "",
    val isFav: Int = 0,
    //是置顶
    val is_top: Int = 0,
    //是否是紧急
    val is_urgent: Int = 0,
    val modelName: String = "",
    //标签
    val payItemIco: List<String>? = null,
    //状态
    val statusName: String = "",
    //任务ID
    val task_id: String = "",
    //标题
    val task_title: String = "",
    val url: String = "",
    val view_num: Int = 0,
    //工作人数
    var work_num: Int = -1,
    //广告
    var adListBean: AdListBean? = null,
    val task_cash: String = "",
    val processDesc: String = ""
) {

}
