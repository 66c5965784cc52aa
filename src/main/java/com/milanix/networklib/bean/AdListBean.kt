package com.milanix.networklib.bean

/**
 * The ad shown in place of a task row (TaskBean.adListBean); no screen reads its fields.
 */
class AdListBean
