package com.ralvatro.tablecard.bean;

/**
 * Response envelope of the backend: {"Code":1,"Message":"...","Data":...}. Code 1 is success,
 * 2 a program error and 3 an expired token. Parsed raw, Data is whatever Gson makes of it.
 */
public class BaseBean<T> {

    private int Code;
    private String Message;
    private T Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public T getData() {
        return Data;
    }
}
