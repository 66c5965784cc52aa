package com.milanix.networklib.bean

/**
 * One pay item of an order (OrderInfoBean.payitem_list); no screen reads its fields.
 */
class Payitem3
