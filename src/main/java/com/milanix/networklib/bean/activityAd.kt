package com.milanix.networklib.bean

/**
 * Home page block: the activity ad. No screen reads its fields.
 */
class activityAd
