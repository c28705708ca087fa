package com.garvobex.seasdk.task.entity.response;

/**
 * The account server's answer: code 0 is success, anything else an error with its message.
 */
public class BaseResult {
    public static final int CODE_OK = 0;
    public static final int CODE_NETWORK = -1;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == CODE_OK;
    }

    public void setResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
