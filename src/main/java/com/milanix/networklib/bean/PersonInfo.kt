/*
 * Holds a user's account profile as nested data classes shaped like a JSON response and read with
 * Gson annotations. Each JSON key maps to a property: @SerializedName supplies the snake_case key
 * where present, and otherwise the key must equal the Kotlin property name. Nested JSON objects
 * fill the inner classes by field type.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Top level of the profile, with the nested info object alongside three counters; couponCount has
 * no annotation, so its JSON key must be exactly "couponCount".
 */
data class PersonInfo(
	var coin: Int,
	var couponCount: Int,
	var info: Info,
	var num: Int
) {
	/**
	 * Several yes/no style fields here are String or Int rather than Boolean, so checks on isClose
	 * or isvip compare against the raw server values.
	 */
	data class Info(
		@SerializedName("auth_bank")
		var authBank: String,
		@SerializedName("auth_email")
		var authEmail: String,
		@SerializedName("auth_mobile")
		var authMobile: String,
		@SerializedName("auth_realname")
		var authRealname: String,
		@SerializedName("can_jump_auth_mobile")
		var canJumpAuthMobile: Boolean,
		@SerializedName("e_level")
		var eLevel: String,
		@SerializedName("e_vip")
		var eVip: String,
		var email: String,
		var employerVip: EmployerVip,
		@SerializedName("eptong_level")
		var eptongLevel: String,
		var integrity: String,
		@SerializedName("integrity_ids")
		var integrityIds: String,
		@SerializedName("is_close")
		var isClose: String,
		@SerializedName("is_vk_ux")
		var isVkUx: Boolean,
		var istop: Int,
		var isvip: Int,
		@SerializedName("little_helper")
		var littleHelper: Int,
		var mobile: String,
		var nickname: String,
		var online: Online,
		@SerializedName("prom_product_agree")
		var promProductAgree: Boolean,
		var qq: String,
		@SerializedName("sec_code")
		var secCode: String,
		var sex: String,
		@SerializedName("shop_id")
		var shopId: String,
		@SerializedName("shop_level")
		var shopLevel: Int,
		@SerializedName("shop_level_imageurl")
		var shopLevelImageurl: String,
		@SerializedName("shop_level_small_imageurl")
		var shopLevelSmallImageurl: String,
		@SerializedName("shop_level_text")
		var shopLevelText: String,
		var status: Int,
		var uid: Int,
		@SerializedName("user_role")
		var userRole: Int,
		@SerializedName("user_type")
		var userType: Int,
		var username: String,
		var userpic: Userpic,
		@SerializedName("vip_end_time")
		var vipEndTime: String,
		@SerializedName("w_level")
		var wLevel: String,
		@SerializedName("w_level_format")
		var wLevelFormat: String,
		var wechat: String
	) {
		data class EmployerVip(
			var url: String
		)

		// Login record; its uid is a String while Info.uid is an Int, so comparing them needs a
		// conversion.
		data class Online(
			var brand: String,
			@SerializedName("change_usr")
			var changeUsr: Int,
			var email: String,
			@SerializedName("last_login_ip")
			var lastLoginIp: String,
			@SerializedName("last_login_time")
			var lastLoginTime: String,
			var mobile: String,
			@SerializedName("outer_user_info")
			var outerUserInfo: OuterUserInfo,
			var qq: String,
			var uid: String,
			@SerializedName("user_role")
			var userRole: Int,
			var username: String
		) {
			/**
			 * Repeats the last-login fields under the outer_user_info key.
			 */
			data class OuterUserInfo(
				@SerializedName("group_id")
				var groupId: Int,
				@SerializedName("last_login_ip")
				var lastLoginIp: String,
				@SerializedName("last_login_time")
				var lastLoginTime: String,
				var uid: String
			)
		}

		// Two picture values, read from the JSON keys "default" and "up".
		data class Userpic(
			var default: String,
			var up: String
		)
	}
}
