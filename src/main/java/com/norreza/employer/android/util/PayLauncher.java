package com.norreza.employer.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norreza.employer.android.PayActivity;
import com.norreza.employer.android.PayLoadDataOrUrlActivity;
import com.norreza.employer.android.model.AlipayData;
import com.unionpay.UPPayAssistEx;

public class PayLauncher {
    /**
     * Opens PayLoadDataOrUrlActivity with html passed as HTML content rather than as an address.
     * The outcome comes back to the caller's onActivityResult with requestCode.
     */
    public static void startHtmlPage(Activity context, String html, String title, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("htmlType", 1);//支付1  1打开html
        intent.putExtra("htmlData", html);
        intent.putExtra("title", title);
        intent.setClass(context, PayLoadDataOrUrlActivity.class);
        context.startActivityForResult(intent, requestCode);

    }
    /**
     * Opens PayActivity with url as the URL. urlBack is passed through unchanged.
     */
    public static void startWebPage(Activity context, String url, String title,String urlBack, int requestCode){
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("urlBack", urlBack);
        intent.setClass(context, PayActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
    /**
     * Same screen as startHtmlPage, but url goes under "htmlUrl" with no "htmlType", so it is
     * loaded as an address.
     */
    public static void startHtmlUrlPage(Activity context, String url, String title, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("htmlUrl", url);//打开url
        intent.putExtra("title", title);
        intent.setClass(context, PayLoadDataOrUrlActivity.class);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * For "yop", data is opened as a URL. For "huifu" or "adapay", it is rendered as HTML. Any
     * other mode, including null, opens no page.
     */
    public static void startPayByChannel(Activity context, String payMode, String data, String title, int requestCode) {
        if ("yop".equals(payMode)) {
            startHtmlUrlPage(context, data, title, requestCode);
        } else if ("huifu".equals(payMode) || "adapay".equals(payMode)) {
            startHtmlPage(context, data, title, requestCode);
        }
    }

    public static void startAlipayPay(Activity context, String data, String title, int requestCode) {
        // data is first read as AlipayData JSON. If that yields null, data goes to PayActivity as
        // a URL instead.
        AlipayData payData = GsonUtil.getObjectFromGson(data, AlipayData.class);
        if (payData != null) {
            String payMode = payData.getPay_mode();
            String info = payData.getInfo();
            // Only the "adapay" mode builds the alipays: link, with info appended to the query as
            // is.
            if ("adapay".equals(payMode)) {
                String uri = "alipays://platformapi/startapp?saId=10000007&qrcode=" + info;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                context.startActivityForResult(intent, requestCode);
            }
        }else{
            startWebPage(context,data,title,"aaaa",requestCode);
        }
    }

    /**
     * 云闪付
     */
    public static void startUnionPay(Activity context, String tn, String title, int requestCode) {
        //第四个参数为服务器分配的交易流水号
        //测试环境:"00"  生产环境:"01"
        UPPayAssistEx.startPay(context, null, null, tn, "00");
    }


}
