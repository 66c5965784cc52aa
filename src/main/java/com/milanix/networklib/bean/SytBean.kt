package com.milanix.networklib.bean

/**
 * The cashier (syt) info of an order (MyRepository.loadSytInfo); no screen reads its fields.
 */
class SytBean
