/*
 * Exception carrying an API error code and message, with the message also used as the exception
 * text.
 */
package com.android.recommend.http;

public class ApiException extends Exception {
    private final int errcode;
    private final String errmsg;

    public ApiException(int errcode, String errmsg) {
        // getMessage and getErrmsg return the same string.
        super(errmsg);
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
