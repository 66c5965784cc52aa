package com.milanix.networklib.bean

/**
 * The income/expense totals of a finance page (FinanceBean); no screen reads its fields.
 */
class InOut
