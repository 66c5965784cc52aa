package com.milanix.networklib.bean

/**
 * The order part of an OrderInfoBean; no screen reads its fields.
 */
class order_info
