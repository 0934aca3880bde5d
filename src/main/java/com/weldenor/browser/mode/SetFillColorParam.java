/*
 * Three int fields, r, g and b, with getters only; nothing checks their range.
 */
package com.weldenor.browser.mode;

public class SetFillColorParam {
    private int r;
    private int g;
    private int b;

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }
}
