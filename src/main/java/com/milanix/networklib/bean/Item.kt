/*
 * Seventeen string and int values in one data class, which supplies equality, hashing, copy and
 * toString; nothing here computes or checks them.
 */
package com.milanix.networklib.bean

/**
 * Only in_month is var, so it alone can be reassigned after construction; when read with Gson,
 * each unannotated property binds to the key spelled exactly like it.
 */
data class Item(
        val fina_action: String,
        val fina_action_cn: String,
        val fina_cash: String,
        val fina_desc: String,
        val fina_id: Int,
        val fina_time_cn: String,
        val fina_type: String,
        val model_id: Int,
        val obj_type: String,
        val order_id: Int,
        val other_finance_flag: Int,
        val satisfaction: String,
        val task_id: Int,
        val task_title: String,
        val user_balance: String,
        var in_month: String,
        val out_month: String
)
