/*
 * Holds one page of talent results with a page count.
 */
package com.milanix.networklib.bean

data class TalentServiceBean(
    val pageSum: Int,
    val docs: List<TalentBean>
)
