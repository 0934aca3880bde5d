package com.weldenor.raknetbase;

import java.nio.ByteBuffer;

/**
 * Every stream type arrives through the one method; payload tells them apart.
 */
public interface NetDataCallback {

    /**
     * 接受到响应码流数据，准备给应用层处理
     *
     * @param buf     存放数据中转地址
     * @param nLen    从jni层返回的数据长度
     * @param payload 码流类型
     */
    void onData(ByteBuffer buf, int nLen, int payload);



}
