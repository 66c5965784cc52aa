package com.milanix.networklib.bean

/**
 * The task part of an OrderInfoBean; no screen reads its fields.
 */
class task_info
