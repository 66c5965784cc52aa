/*
 * Runs the Alipay SDK's blocking payment and account-check calls on fresh background threads and
 * delivers their outcomes to an OnAlipayListener through a Handler. pay and check each post a
 * Message tagged SDK_PAY_FLAG or SDK_CHECK_FLAG. handleMessage parses a pay result with Result and
 * maps its status to paySuccess, payWait or payFaile, and passes a check result straight to check.
 * The Handler is built with the no-argument constructor, so it binds to the looper of the thread
 * that creates AlipayUtil, and callbacks run there.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTaskCompat;
import com.alipay.sdk.app.PayTask;

//阿里支付返回
public class AlipayUtil {

    /**
     * Callbacks arrive on the handler's looper thread. A null listener is allowed and simply drops
     * results.
     */
    public interface OnAlipayListener {
        //支付成功
        void paySuccess();
        //正在支付
        void payWait();
        //支付失败
        void payFaile();
        //检测支付宝账户是否存在
        void check(boolean isHave);
    }

    /**
     * msg.what values that tell handleMessage which kind of result msg.obj carries: a raw result
     * String or a Boolean.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private OnAlipayListener listener;
    public AlipayUtil(OnAlipayListener listener){
        this.listener = listener;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Any status other than "9000" or "8000" counts as failure. That includes a
                    // null status when the raw string had no resultStatus segment, because
                    // TextUtils.equals accepts null.
                    Result payResult = new Result((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if(listener != null)
                            listener.paySuccess();
                    } else {
                        // “8000”代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if(listener != null)
                                listener.payWait();
                        } else {
                            // 其他值视为支付失败
                            if(listener != null)
                                listener.payFaile();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    if(listener != null)
                        listener.check((boolean)msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void check(final Activity activity){
        Runnable checkRunnable = new Runnable(){
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTaskCompat payTask = new PayTaskCompat(activity);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                // obtainMessage takes a pooled Message already targeted at this handler. Sending
                // it from the worker thread queues delivery onto the handler's looper.
                Message msg = handler.obtainMessage();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                handler.sendMessage(msg);
            }
        };
        // Each call starts a new unmanaged thread. Nothing stops two checks or payments from
        // running together, and results are delivered in completion order.
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    public void pay(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTaskCompat alipay = new PayTaskCompat(activity);
                // Blocks until the SDK returns, which is why this runs off the calling thread.
                // orderInfo is passed through unchanged.
                String result = alipay.pay(orderInfo);

                Message msg = handler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝返回信息处理
     */
    public static class Result {
        String resultStatus;
        String result;
        String memo;

        public Result(String rawResult) {

            try{
                // Expects semicolon-separated key={value} segments such as
                // resultStatus={9000};memo={};result={...}, and matches each segment by its
                // prefix. A null rawResult throws, and the exception is caught below, leaving
                // every field null.
                String[] resultParams = rawResult.split(";");
                for (String resultParam : resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        resultStatus = gatValue(resultParam, "resultStatus");
                    }
                    if (resultParam.startsWith("result")) {
                        result = gatValue(resultParam, "result");
                    }
                    if (resultParam.startsWith("memo")) {
                        memo = gatValue(resultParam, "memo");
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Returns the text between "key={" and the last "}". For example, "memo={ok}" with key
         * memo gives "ok". A segment with no closing brace makes substring throw, which the
         * constructor catches, so later segments stay unparsed.
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        @Override
        public String toString() {
            // Rebuilds the same semicolon-separated format the constructor parses.
            return "resultStatus={" + resultStatus + "};memo=" + "{" + memo
                    + "};result={" + result + "}";
        }
    }
}
