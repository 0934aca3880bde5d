/*
 * Generic wrapper for an API reply: an errcode with either an error message or a typed data
 * payload, fixed at construction and read through getters.
 */
package com.android.recommend.http;

/**
 * 接口返回：errcode/code、errmsg、data
 */
public class BaseResponse<T> {
    private int errcode;
    private int code;
    private String errmsg;
    private T data;

    /**
     * Error form: data stays null.
     */
    public BaseResponse(int errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    /**
     * Success form: errmsg stays null.
     */
    public BaseResponse(int errcode, T data) {
        this.errcode = errcode;
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
