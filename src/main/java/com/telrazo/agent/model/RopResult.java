package com.telrazo.agent.model;

/**
 * Common part of the typed responses. A body without a code, or with code 0, is a successful
 * call; error bodies carry errorMsg or msg. The JSON name "success" is left to subclasses
 * (StateResponse keeps lists under it).
 */
public class RopResult {
    private int code;
    private String errorMsg;
    private String msg;
    private boolean needToast;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getErrorMsg() {
        return errorMsg != null ? errorMsg : msg;
    }

    public boolean needToast() {
        return needToast;
    }
}
