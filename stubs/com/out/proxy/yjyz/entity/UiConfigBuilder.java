// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfigBuilder {

    public UiConfigBuilder setNavTransparent(boolean v) { return this; }
    public UiConfigBuilder setNavColor(int v) { return this; }
    public UiConfigBuilder setNavReturnImgDrawable(Drawable v) { return this; }
    public UiConfigBuilder setNavText(String v) { return this; }
    public UiConfigBuilder setNavTextSize(int v) { return this; }
    public UiConfigBuilder setNavTextColor(int v) { return this; }
    public UiConfigBuilder setPhoneColor(int v) { return this; }
    public UiConfigBuilder setPhoneSize(int v) { return this; }
    public UiConfigBuilder setPhoneBold(boolean v) { return this; }
    public UiConfigBuilder setSwitchAccHidden(boolean v) { return this; }
    public UiConfigBuilder setLoginBtnImgDrawable(Drawable v) { return this; }
    public UiConfigBuilder setLoginBtnTextSize(int v) { return this; }
    public UiConfigBuilder setLoginBtnLeftMargin(int v) { return this; }
    public UiConfigBuilder setLoginBtnRightMargin(int v) { return this; }
    public UiConfigBuilder setLoginBtnHeight(int v) { return this; }

    public UiConfigBuilder setStartActivityAnim(int enter, int exit) {
        return this;
    }

    public UiConfigBuilder setFinishActivityAnim(int enter, int exit) {
        return this;
    }

    public UiConfig build() {
        return new UiConfig();
    }
}
