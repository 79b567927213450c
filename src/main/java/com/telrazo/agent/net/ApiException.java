package com.telrazo.agent.net;

/**
 * An error raised inside a request chain; its message is the wrapped cause's, which the observer
 * hands to onError.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
