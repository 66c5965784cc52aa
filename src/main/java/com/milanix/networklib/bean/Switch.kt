package com.milanix.networklib.bean

/**
 * The switch block that comes with a card (CardNewBean); no screen reads its fields.
 */
class Switch
