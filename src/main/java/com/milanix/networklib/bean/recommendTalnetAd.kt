package com.milanix.networklib.bean

/**
 * Home page block: one ad among the recommended talents. No screen reads its fields.
 */
class recommendTalnetAd
