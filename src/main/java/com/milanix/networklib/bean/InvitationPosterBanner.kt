/*
 * Wraps one s_pic_format string as a SimpleBannerInfo, so it can be used as a banner item.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class InvitationPosterBanner(val s_pic_format: String) :
    SimpleBannerInfo() {


    override fun getXBannerUrl(): Any? {
        TODO("Not yet implemented")
    }

}
