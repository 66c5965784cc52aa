/*
 * Plain file record with id, saved name, width and height.
 */
package com.milanix.networklib.bean

data class File(val file_id: String, val height: Int, val save_name: String, val width: Int)
