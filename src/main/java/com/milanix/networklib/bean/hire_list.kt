package com.milanix.networklib.bean

/**
 * Home page block: one hire/news entry (also the items of the NewsInfo banner). No screen reads its fields.
 */
class hire_list
