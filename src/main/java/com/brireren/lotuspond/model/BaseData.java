package com.brireren.lotuspond.model;

/**
 * The inner {code, msg} of a response's data; code 0 is success, 1 an error with msg to show.
 */
public class BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
