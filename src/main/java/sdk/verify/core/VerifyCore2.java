/*
 * Singleton that queues log events on a named Handler and, when each message is handled, reports
 * the event through a fresh VerifyCore.
 */
package sdk.verify.core;

import android.os.Handler;
import android.os.Message;

import com.out.proxy.yjyz.HandlerProxy;

import sdk.verify.model.LogEvent;

public class VerifyCore2 {

    private static VerifyCore2 instance;

    private VerifyCore dispatcher;

    private Handler handler;

    private VerifyCore2() {
        handler = HandlerProxy.newHandler("VerifyCore", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int num = msg.what;
                // A new VerifyCore is created for every message, whatever its code; only code 3
                // with a non-null event is reported.
                dispatcher = new VerifyCore();
                if (num == 3) {
                    LogEvent report = (LogEvent) msg.obj;
                    if (report == null) {
                        return false;
                    }
                    // The timestamp is set when the message is handled, not when sendResult queued
                    // it.
                    report.setTimestamp(System.currentTimeMillis());
                    dispatcher.reportLog(report);
                }
                return false;
            }
        });
    }

    public static synchronized VerifyCore2 getInstance() {
        if (instance == null) {
            instance = new VerifyCore2();
        }
        return instance;

    }

    /**
     * Wraps the event as message code 3, which matches the check in handleMessage.
     */
    public synchronized void sendResult(LogEvent event) {
        Message msg = new Message();
        msg.obj = event;
        msg.what = 3;
        handler.sendMessage(msg);
    }
}
