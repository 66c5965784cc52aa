/*
 * Pairs a Switch value with a Card; neither can be null.
 */
package com.milanix.networklib.bean

data class CardNewBean(
    val switch: Switch,
    val card_info: Card

)
