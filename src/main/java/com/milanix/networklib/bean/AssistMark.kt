/*
 * Carries a named rating's average, count and star values, all as strings.
 */
package com.milanix.networklib.bean

data class AssistMark(val aid_name: String, val avg: String, val count: String, val star: String)
