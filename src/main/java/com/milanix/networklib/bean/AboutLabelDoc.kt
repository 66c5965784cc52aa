package com.milanix.networklib.bean

/**
 * A label of a task's detail page; specialKey is the label text.
 */
data class AboutLabelDoc(
    val specialKey: String
)
