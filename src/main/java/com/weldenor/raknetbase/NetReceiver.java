package com.weldenor.raknetbase;

import java.nio.ByteBuffer;

/**
 * Data can flow both ways: addCallback pushes a buffer in, and the set callback receives data.
 */
public interface NetReceiver {


    /**
     * 返回mid
     */
    long getMid();


    /**
     * 设置观察者
     *
     * @param callback
     */
    void setCallback(NetDataCallback callback);

    /**
     * framelink接收数据
     *
     * @param dataBuf 传递进来的数据
     */
    void addCallback(ByteBuffer dataBuf);


    /**
     * 接受数据状态
     *
     * @param enable true：接受数据 false：释放相关资源
     */
    int setReceiveState(int enable);


    /**
     * 发起gop缓存的I帧请求
     *
     * @return 0成功 -1失败
     */
    int requestIFrame();

}
