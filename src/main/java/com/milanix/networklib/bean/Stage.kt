package com.milanix.networklib.bean

/**
 * Every field is a String, so button_state codes 1 to 5 must be compared as text.
 */
data class Stage(
    val button_name: String,     //里程碑按钮文字
    val button_name_two: String, //里程碑按钮文字2
    val button_state: String,    //阶段里的状态   1确认阶段成果  2支付赏金   3查看剩余赏金   4提醒投稿者完成阶段 5 不显示按钮
    val button_state_two: String,    //阶段里的状态二
    val cash_desc: String,       //"cash_desc": "88.00",  // 本阶段佣金
    val stage_desc: String,      //"stage_desc": "确认阶段成果"
    val time_desc: String        //"time_desc": "12-13 09:03"
) {
}
