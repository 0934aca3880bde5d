/*
 * Pairs a ByteBuffer with a valid length and a payload value, exposed both as public fields and
 * through accessors.
 */
package com.weldenor.media.base.impl;

import java.nio.ByteBuffer;

public class InputBufferData implements Cloneable{
    public ByteBuffer buffer;
    public int len;
    /**
     * Set only by the three-argument constructor or by direct field access, since it has no
     * accessor.
     */
    public int playLoad;

    public InputBufferData(){

    }
    public InputBufferData(ByteBuffer buffer,int len){
        this.buffer = buffer;
        this.len = len;
    }

    public InputBufferData(ByteBuffer buffer,int len,int payload){
        this.buffer = buffer;
        this.len = len;
        this.playLoad = payload;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same ByteBuffer.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
