package com.milanix.networklib.bean

/**
 * A file shown in a task's file list; if_img is 1 for an image.
 */
data class workFile(
    val file_id: Int,
    val file_name: String,
    val file_size: Int,
    val url: String,
    val if_img: Int
)
