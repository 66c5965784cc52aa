/*
 * Holds one service record as immutable, non-null properties, with prices, counts and times kept
 * as strings rather than numbers.
 */
package com.milanix.networklib.bean

/**
 * Being a data class, its equality and copy cover every listed property, including both lists.
 */
data class Service(
	val app_pic: String,
	val content: String,
	val file: List<File>,
	val indusName: String,
	val indus_id: String,
	val indus_pid: String,
	val mark: Mark,
	val mobile_price_end_time: String,
	val mobile_price_start_time: String,
	val p_indusName: String,
	val pic: String,
	val price: String,
	val price_format: String,
	val qrcode_url: String,
	val sale_num: String,
	val service_id: String,
	val slide_pic_list: List<String>,
	val title: String,
	val unit: String,
	val unite_price: String,
	val unite_price_char: String,
	val shop_id:String
)
