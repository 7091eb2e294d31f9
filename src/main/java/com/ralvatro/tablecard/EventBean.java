package com.ralvatro.tablecard;

/**
 * EventBus message. code is one of the Constant.Event_* values; message carries an optional text
 * such as a list position or the JSON of a push result.
 */
public class EventBean {
    private int code;
    private String message;

    public EventBean(int code) {
        this.code = code;
    }

    public EventBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
