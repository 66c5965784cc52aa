/*
 * Wraps one satisfaction string, with value equality from the data class.
 */
package com.milanix.networklib.bean

data class FqxrBaan(val satisfaction: String)
