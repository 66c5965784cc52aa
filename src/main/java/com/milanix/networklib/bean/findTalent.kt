package com.milanix.networklib.bean

/**
 * Home page block: the find-talent entry. No screen reads its fields.
 */
class findTalent
