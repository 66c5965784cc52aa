/*
 * Holds the isfav value as a raw Int, not a Boolean.
 */
package com.milanix.networklib.bean

data class FavBean(val isfav: Int)
