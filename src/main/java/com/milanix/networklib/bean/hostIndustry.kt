package com.milanix.networklib.bean

/**
 * Home page block: one hot industry. No screen reads its fields.
 */
class hostIndustry
