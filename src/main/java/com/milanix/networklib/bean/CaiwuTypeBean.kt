package com.milanix.networklib.bean

/**
 * The finance record types (MyRepository.loadFinanceTypes); no screen reads its fields.
 */
class CaiwuTypeBean
