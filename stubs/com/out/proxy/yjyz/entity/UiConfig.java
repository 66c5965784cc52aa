// Stand-in for the one-key login SDK facade (com.out.proxy.yjyz), which is not served: one-key
// login is reported as unavailable through the error callbacks, so the app uses its SMS login.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

/** Look of the auth page, as built by UiConfigBuilder. */
public class UiConfig {
    boolean navTransparent;
    int navColor;
    Drawable navReturnImgDrawable;
    String navText;
    int navTextSize;
    int navTextColor;
    int phoneColor;
    int phoneSize;
    boolean phoneBold;
    boolean switchAccHidden;
    Drawable loginBtnImgDrawable;
    int loginBtnTextSize;
    int loginBtnLeftMargin;
    int loginBtnRightMargin;
    int loginBtnHeight;
    int startEnterAnim;
    int startExitAnim;
    int finishEnterAnim;
    int finishExitAnim;

    public String getNavText() {
        return navText;
    }
}
