// Stand-in for xUtils 2 HttpException (not served).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String msg) {
        super(msg);
    }
}
