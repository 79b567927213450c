package com.telrazo.agent.model;

import java.util.List;

/**
 * The error part of any response: code 0 or absent is success, 20/21 a lost session.
 */
public class ErrorModel {
    private int code;
    private String msg;
    private String message;
    private List<SubErrorsBean> subErrors;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    /** The code of the first sub-error, e.g. "isv.x:Y"; null without one. */
    public String getSubErrorCode() {
        return subErrors == null || subErrors.isEmpty() ? null : subErrors.get(0).getCode();
    }

    public List<SubErrorsBean> getSubErrors() {
        return subErrors;
    }

    public static class SubErrorsBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
