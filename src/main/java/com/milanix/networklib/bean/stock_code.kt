package com.milanix.networklib.bean

/**
 * Home page block: the stock code entry. No screen reads its fields.
 */
class stock_code
