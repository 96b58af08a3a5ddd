package com.common.toollibrary.entity;

/**
 * Reply of the limit check: code 1 when the limit can be worked out.
 */
public class QueryAmountStatusEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
