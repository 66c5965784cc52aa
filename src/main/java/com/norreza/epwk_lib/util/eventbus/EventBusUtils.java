/*
 * Static helpers over the process-wide default greenrobot EventBus. register and unregister first
 * check isRegistered, so repeating either call is harmless, whereas registering the same object
 * twice directly makes EventBus throw.
 */
package com.norreza.epwk_lib.util.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * 注册事件
     *
     * @param receiver 接受对象
     */
    public static void register(Object receiver) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(receiver)) {
            eventBus.register(receiver);
        }
    }

    /**
     * 移除Sticky事件
     * @param receiver
     */
    public static void removeStickyEvent(Object receiver) {
        // EventBus treats the argument as the sticky event itself and removes it only if it equals
        // the stored sticky event of its class.
        EventBus.getDefault().removeStickyEvent(receiver);
    }

    /**
     * 发送事件
     *
     * @param eventBusEvent 事件
     */
    public static void sendEvent(EventBusEvent eventBusEvent) {
        EventBus.getDefault().post(eventBusEvent);
    }

    /**
     * 发送Sticky事件
     *
     * @param msg 消息
     */
    public static void sendStickyEvent(Object msg) {
        // EventBus keeps the latest sticky event per class and delivers it to sticky subscribers
        // as soon as they register.
        EventBus.getDefault().postSticky(msg);
    }

    /**
     * 注销事件
     *
     * @param receiver 接受对象
     */
    public static void unregister(Object receiver) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(receiver)) {
            eventBus.unregister(receiver);
        }
    }
}
