/*
 * Wraps a mutable list of hire_list entries as one SimpleBannerInfo banner item.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * 网络轮播
 */
data class NewsInfo(var data: MutableList<hire_list>) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any? {
        TODO("Not yet implemented")
    }

}
