package com.norreza.employer.android.util;

import android.app.Activity;
import android.content.Context;

import com.norreza.employer.android.MySendTaskActivity;
import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.ShopHomepageActivity;
import com.norreza.employer.android.account.AppPhoneLoginActivity;
import com.norreza.employer.android.payrelated.PayOrderActivity;

/**
 * Description: 路由工具，用于统一管理应用内的页面跳转逻辑
 */
public class ActivityRouter {
    /**
     * Maps a numeric target code to a screen. Codes outside 1 to 6 open nothing. targetId is passed
     * on as a decimal string, and only codes 1 and 2 read it.
     */
    public static void openTarget(Activity context, int target, int targetId) {
        switch (target) {
            case 1:
                ShopHomepageActivity.launch(context,targetId+"");
                break;
            case 2:
                ServiceDetailActivity.newInstance(context,"",targetId+"");
                break;
            case 3:
                PayOrderActivity.newInstance(context);
                break;
            case 4:
                MySendTaskActivity.start(context,1);
                break;
            case 5:
                MySendTaskActivity.start(context,0);
                break;
            case 6:
                // Code 6 reuses openLoginPage, which needs only a Context.
                openLoginPage(context);
                break;
        }
    }

    public static void openLoginPage(Context context) {
        AppPhoneLoginActivity.Launcher.start(context);
    }

}
