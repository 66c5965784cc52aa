/*
 * Immutable record for one case: identifiers, names, pictures and links, all stored as strings,
 * plus a list of File items.
 */
package com.milanix.networklib.bean

/**
 * No field has a default, so Kotlin callers must pass all nineteen values.
 */
data class CaseInfoBean(
    val app_case_pic: String,
    val case_desc: String,
    val case_id: String,
    val case_name: String,
    val case_name_index: String,
    val case_pic: String,
    val cate_id: String,
    val cate_pid: String,
    val edit_flag: String,
    val file: List<File>,
    val is_draft: String,
    val kf_istop: String,
    val last_id: String,
    val listorder: String,
    val next_id: String,
    val picurl: String,
    val shop_id: String,
    val uid: String,
    val url: String
)
