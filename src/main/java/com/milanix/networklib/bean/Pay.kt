package com.milanix.networklib.bean

/**
 * The pay part of a ZYPayBean; no screen reads its fields.
 */
class Pay
