/*
 * Groups title, desc, cover, price, site_url and product_id, all as mutable strings.
 */
package com.milanix.networklib.bean

data class ToolItem(
    var title: String,
    var desc: String,
    var cover: String,
    var price: String,
    var site_url: String,
    var product_id: String
)
