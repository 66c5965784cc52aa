// Stand-in for the UnionPay payment plugin (com.unionpay, not served by Maven Central). No payment
// is made here: when the context is an activity, startPay opens UPPayCancelActivity for request
// code 10, which hands back "pay_result" = "cancel" (the plugin's answer for an unpaid order).
// Whether an order was paid is only ever read from the server.
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code under which the pay result comes back to the calling activity. */
    public static final int REQUEST_CODE = 10;
    /** The plugin's page was opened. */
    public static final int PLUGIN_VALID = 0;
    /** No plugin page could be opened (context is no activity, or the page is not declared). */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, UPPayCancelActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            return PLUGIN_VALID;
        } catch (ActivityNotFoundException e) {
            return PLUGIN_NOT_FOUND;
        }
    }
}
