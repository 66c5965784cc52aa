// Stand-in for the PayTask members that the served Alipay SDK (15.8.40) no longer has:
// pay(String) and checkAccountIfExist(). Like the other pay stand-ins it answers "unpaid":
// pay(String) reports the payment as not completed (resultStatus 6001), and no Alipay account is
// found on this device.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTaskCompat extends PayTask {

    public PayTaskCompat(Activity activity) {
        super(activity);
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
