package com.milanix.networklib.bean

/**
 * Home page block: one further recommendation. No screen reads its fields.
 */
class moreRecommend
