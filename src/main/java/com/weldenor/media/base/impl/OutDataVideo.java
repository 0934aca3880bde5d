/*
 * Carries one video frame as a slice of a byte array, starting at offset and running for size
 * bytes, together with a timestamp, raw width and height, a capture id and an atomic counter.
 * Constructors store the given array without copying it and leave other fields at zero or null.
 */
package com.weldenor.media.base.impl;

import java.util.concurrent.atomic.AtomicInteger;

public class OutDataVideo {

    public byte[] data;
    public long time;
    public int offset;
    public int size;
    public int raw_w;
    public int raw_h;
    /**
     * Set with setFlag and lowered with decFlag. Because decrementAndGet is atomic, concurrent
     * callers each get a different value. For example, after setFlag(2), two decFlag calls return
     * 1 and 0.
     */
    public AtomicInteger index = new AtomicInteger(0);
    private int captureID;

    public OutDataVideo(){

    }

    public OutDataVideo(int raw_w,int raw_h){
        this.raw_w = raw_w;
        this.raw_h = raw_h;
    }

    public OutDataVideo(byte[] data){
        this.data = data;
    }

    public OutDataVideo(byte[] data,int offset,int size){
        this.data = data;
        this.offset = offset;
        this.size = size;
    }

    public int decFlag() {
        return index.decrementAndGet();
    }

    public void setFlag(int i) {
        index.set(i);
    }

    public int getFlag() {
        return index.get();
    }
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRaw_w() {
        return raw_w;
    }

    public void setRaw_w(int raw_w) {
        this.raw_w = raw_w;
    }

    public int getRaw_h() {
        return raw_h;
    }

    public void setRaw_h(int raw_h) {
        this.raw_h = raw_h;
    }

    public void setCaptureID(int captureID) {
        this.captureID = captureID;
    }

    public int getCaptureID() {
        return captureID;
    }

    /**
     * Leaves out data, time and captureID.
     */
    @Override
    public String toString() {
        return "OutDataVideo{" +
                "offset=" + offset +
                ", size=" + size +
                ", raw_w=" + raw_w +
                ", raw_h=" + raw_h +
                '}';
    }
}
