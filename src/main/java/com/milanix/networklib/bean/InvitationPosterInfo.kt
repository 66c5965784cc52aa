/*
 * Pairs a url_code string with the haibao list of strings.
 */
package com.milanix.networklib.bean

data class InvitationPosterInfo(
    val url_code: String,
    val haibao: List<String>
)
