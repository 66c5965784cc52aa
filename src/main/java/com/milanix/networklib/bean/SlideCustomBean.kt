/*
 * Holds one slide's picture format, id, type, add flag, width and height as an XBanner data entry.
 */
package com.milanix.networklib.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class SlideCustomBean(val s_pic_format:String,val s_id:String,val s_type:String,val is_add:Int,val width:Int,val height:Int):SimpleBannerInfo() {
    override fun getXBannerUrl(): Any {
        TODO("Not yet implemented")
    }

}
