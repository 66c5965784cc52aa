// Stand-in for XBanner (com.stx.xhb.androidx, not served by Maven Central): base class of banner item beans.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
}
