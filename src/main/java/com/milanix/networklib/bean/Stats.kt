package com.milanix.networklib.bean

/**
 * The averages and the rate arrive as preformatted strings with two decimals.
 */
data class Stats(
    val assist_mark: List<AssistMark>,  //	服务态度	服务质量	沟通能力	履行能力分别平均值(底部)
    val assist_mark_avg: String, //	平均评分（底部，保留2位）
    val goods_mark_rate:String    //	好评率(保留2位) 单位%
) {
}
