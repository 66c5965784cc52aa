/*
 * Wraps a single Int flag, ifprom, in a mutable data class.
 */
package com.milanix.networklib.bean

data class IfPromBean(
    var ifprom: Int
)
