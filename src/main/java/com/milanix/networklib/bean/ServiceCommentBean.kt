package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * The evaluation summary of a service: good rate and assist marks.
 */
data class ServiceCommentBean(
    @SerializedName("goods_mark_rate")
    val goodsMarkRate: String,
    val assist_mark: List<AssistMark>?
)
