/*
 * Holds integer login settings, one per field; realname_person_mode and realname_company_mode
 * default to 0 when the constructor is called without them.
 */
package com.milanix.networklib.bean

data class LoginConfigBean(
    val if_quick_loign:Int,
    val if_qq_login:Int,
    val if_wx_login:Int,
    val if_sina_login:Int,
    val login_fail_need_graphics:Int,
    val vericode_need_graphics:Int,
    val send_code_time_limit:Int,
    val realname_person_mode:Int = 0,
    val realname_company_mode:Int = 0,

    )
