package com.milanix.networklib.bean

/**
 * Home page block: one recommended talent. No screen reads its fields.
 */
class recommendTalent
