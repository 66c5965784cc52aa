/*
 * Describes one shop or provider record as Gson reads it from JSON, with nested classes for its
 * services, skills and level badge. Gson fills each property by JSON key: an @SerializedName
 * annotation gives the key where it differs from the property name, and properties without one,
 * such as integrity_img_big or w_level_format, must match their key exactly.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The services and skill arrays are read element by element into Service and Skill.
 * shopActivityIco is typed Any?, so Gson stores whatever JSON sits under that key as generic maps,
 * lists, strings or numbers rather than as ShopActivityIco.
 */
data class Child(
    @SerializedName("accepted_num")
    var acceptedNum: Int,
    var area: String,
    var avatar: String,
    @SerializedName("avatar_err")
    var avatarErr: String,
    var city: String,
    @SerializedName("credit_score")
    var creditScore: Int,
    var integrity: String,
    var province: String,
    var integrity_img_big: String,
    @SerializedName("service_num")
    var serviceNum: Int,
    var services: List<Service> ,
    @SerializedName("shop_activity_ico")
    var shopActivityIco: Any?,
    @SerializedName("shop_id")
    var shopId: String,
    @SerializedName("shop_level")
    var shopLevel: Int,
    @SerializedName("shop_level_big_imageurl")
    var shopLevelBigImageurl: String,
    @SerializedName("shop_level_ico")
    var shopLevelIco: ShopLevelIco,
    @SerializedName("shop_level_imageurl")
    var shopLevelImageurl: String,
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("shop_url")
    var shopUrl: String,
    @SerializedName("show_credit_score")
    var showCreditScore: Int,
    var skill: List<Skill>,
    var uid: Int,
    var w_level_format: String,
    @SerializedName("user_type")
    var userType: Int,
    @SerializedName("user_type_format")
    var userTypeFormat: String,
    @SerializedName("w_good_rate")
    var wGoodRate: String
){
    /**
     * price arrives as a JSON number, while priceFormat, unitePrice and unitePriceChar are kept as
     * the strings sent.
     */
    data class Service(
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        var price: Int,
        @SerializedName("price_format")
        var priceFormat: String,
        @SerializedName("sale_num")
        var saleNum: Int,
        @SerializedName("service_id")
        var serviceId: Int,
        var title: String,
        var unit: String,
        @SerializedName("unite_price")
        var unitePrice: String,
        @SerializedName("unite_price_char")
        var unitePriceChar: String,
        var url: String
    )

    /**
     * ico expects a JSON array of strings.
     */
    data class ShopLevelIco(
        var ico: List<String>,
        @SerializedName("shop_level_desc")
        var shopLevelDesc: String,
        var title: String,
        var url: String
    )
    data class Skill(
        @SerializedName("indus_id")
        var indusId: Int,
        @SerializedName("indus_name")
        var indusName: String,
        var uri: String
    )
    /**
     * Its properties are val, so once Gson builds an instance they cannot be reassigned, unlike
     * the var properties of the other classes here.
     */
    data class ShopActivityIco(
        val ico: String,
        val mobi_ico: String,
        val title: String,
        val url: String
    )
}
