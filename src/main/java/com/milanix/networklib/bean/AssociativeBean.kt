/*
 * Mutable name and three ids, each defaulting to empty for no-argument construction.
 */
package com.milanix.networklib.bean

data class AssociativeBean(var name: String = "",
                           var indus_id: String = "",
                           var indus_pid: String = "",
                           var g_id: String = "")
