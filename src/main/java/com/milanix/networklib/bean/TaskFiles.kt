/*
 * Holds a name, a url and an integer if_img as one mutable record.
 */
package com.milanix.networklib.bean

data class TaskFiles(var name:String,var url:String ,var if_img:Int)
