// Stand-in for XBanner (com.stx.xhb.androidx, not served by Maven Central): the item type a banner shows.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    /** What the banner loads for this item: an image url or a resource. */
    Object getXBannerUrl();
}
