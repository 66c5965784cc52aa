// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfigBuilder {
    private final UiConfig config = new UiConfig();

    public UiConfigBuilder setNavTransparent(boolean v) { config.navTransparent = v; return this; }
    public UiConfigBuilder setNavColor(int v) { config.navColor = v; return this; }
    public UiConfigBuilder setNavReturnImgDrawable(Drawable v) { config.navReturnImgDrawable = v; return this; }
    public UiConfigBuilder setNavText(String v) { config.navText = v; return this; }
    public UiConfigBuilder setNavTextSize(int v) { config.navTextSize = v; return this; }
    public UiConfigBuilder setNavTextColor(int v) { config.navTextColor = v; return this; }
    public UiConfigBuilder setPhoneColor(int v) { config.phoneColor = v; return this; }
    public UiConfigBuilder setPhoneSize(int v) { config.phoneSize = v; return this; }
    public UiConfigBuilder setPhoneBold(boolean v) { config.phoneBold = v; return this; }
    public UiConfigBuilder setSwitchAccHidden(boolean v) { config.switchAccHidden = v; return this; }
    public UiConfigBuilder setLoginBtnImgDrawable(Drawable v) { config.loginBtnImgDrawable = v; return this; }
    public UiConfigBuilder setLoginBtnTextSize(int v) { config.loginBtnTextSize = v; return this; }
    public UiConfigBuilder setLoginBtnLeftMargin(int v) { config.loginBtnLeftMargin = v; return this; }
    public UiConfigBuilder setLoginBtnRightMargin(int v) { config.loginBtnRightMargin = v; return this; }
    public UiConfigBuilder setLoginBtnHeight(int v) { config.loginBtnHeight = v; return this; }

    public UiConfigBuilder setStartActivityAnim(int enter, int exit) {
        config.startEnterAnim = enter;
        config.startExitAnim = exit;
        return this;
    }

    public UiConfigBuilder setFinishActivityAnim(int enter, int exit) {
        config.finishEnterAnim = enter;
        config.finishExitAnim = exit;
        return this;
    }

    public UiConfig build() {
        return config;
    }
}
