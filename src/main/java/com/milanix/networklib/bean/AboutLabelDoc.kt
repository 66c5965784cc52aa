package com.milanix.networklib.bean

/**
 * A label of a task's detail page; specialKey is the label text and url opens the label page.
 */
data class AboutLabelDoc(
    val specialKey: String,
    val url: String
)
