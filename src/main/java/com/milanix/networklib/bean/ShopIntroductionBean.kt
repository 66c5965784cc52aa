/*
 * Holds two lists of the same element type, slide and custom, both non-null.
 */
package com.milanix.networklib.bean

data class ShopIntroductionBean(
    val slide: List<SlideCustomBean>,
    val custom: List<SlideCustomBean>
)
