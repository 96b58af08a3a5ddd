package com.common.toollibrary.entity;

/**
 * Reply of a call that only reports its outcome: code 1 on success, otherwise msg says why.
 */
public class CommonEntity {

    /**
     * Left at 0 when the reply has no code, which reads as failure.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
