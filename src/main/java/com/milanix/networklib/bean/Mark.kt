/*
 * Wraps a single Stats value under the stats field.
 */
package com.milanix.networklib.bean

data class Mark(
    val stats: Stats
)
