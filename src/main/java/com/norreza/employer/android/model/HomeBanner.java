/*
 * Holds one home-page banner entry for an XBanner carousel: ad name, image address, external-link
 * flag, status and link address, each with a plain getter and setter.
 */
package com.norreza.employer.android.model;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * 首页轮播图
 */
public class HomeBanner extends SimpleBannerInfo {

    private String ad_name;
    //广告图片
    private String imgUrl;
    //是否是外链
    private int is_other;
    private int status;
    private String url;

    public String getAd_name() {
        return ad_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIs_other() {
        return is_other;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns a fixed value instead of imgUrl or url, so callers wanting the image must read
     * getImgUrl.
     */
    @Override
    public Object getXBannerUrl() {
        return "";
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIs_other(int is_other) {
        this.is_other = is_other;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
