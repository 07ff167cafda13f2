package com.talmevia.cloud.yoga_x.event;

/**
 * One RxBus message: the event code and what it carries.
 */
public class Events<T> {
    private final int code;
    private final T content;

    public Events(int code, T content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}
