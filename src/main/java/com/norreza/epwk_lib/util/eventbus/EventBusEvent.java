package com.norreza.epwk_lib.util.eventbus;

/**
 * EventBus 事件：code 取 EventBusConfig 中的值，data 为可选的附带数据
 */
public class EventBusEvent<T> {

    private int code;
    private T data;

    public EventBusEvent(int code) {
        this.code = code;
    }

    public EventBusEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
