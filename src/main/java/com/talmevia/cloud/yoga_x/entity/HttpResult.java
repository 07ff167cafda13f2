package com.talmevia.cloud.yoga_x.entity;

/**
 * Envelope of every backend answer: num and code are the server's result codes, msg its message,
 * data the payload.
 */
public class HttpResult<T> {
    private int num;
    private int code;
    private String msg;
    private T data;

    public int getNum() {
        return num;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
