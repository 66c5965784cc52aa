package com.norreza.employer.android.util;

import java.util.HashMap;

/**
 * Clock for the behavior records (seconds since the epoch) and the throttle of the service card
 * sent into a chat: one card per service within SEND_INTERVAL seconds, counted in this process.
 */
public class ServiceSendThrottle {

    /**
     * One hour between two cards of the same service.
     */
    private static final long SEND_INTERVAL = 60 * 60;

    private static final HashMap<String, Long> lastSendTimes = new HashMap<String, Long>();

    private ServiceSendThrottle() {
    }

    /**
     * Now in seconds, the unit the server keeps its times in.
     */
    public static long getNow() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * True when no card of this service was sent in the last SEND_INTERVAL seconds. A true answer
     * counts as a send, so the next call within the interval answers false.
     */
    public static synchronized boolean isSendAllowed(String serviceId) {
        String key = serviceId == null ? "" : serviceId;
        long now = getNow();
        Long last = lastSendTimes.get(key);
        if (last != null && now - last < SEND_INTERVAL) {
            return false;
        }
        lastSendTimes.put(key, now);
        return true;
    }
}
