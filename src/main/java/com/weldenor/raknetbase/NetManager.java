package com.weldenor.raknetbase;

import java.lang.ref.WeakReference;

/**
 * Common contract for the network layer; init has a string, a config and a NetInitInfo form.
 */
public interface NetManager {

    /**
     * 初始化init
     * @param ipInfoStr
     */
    int init(String ipInfoStr);

    int init_re(String config);
    int init(NetInitInfo initInfo);
    /**
     * 释放资源
     *
     * @return 成功与失败
     */
    int release();

    /**
     * 播放外部音量开关
     * @param toMute true表示开启播放外部音量
     */
    void playOutMute(boolean toMute);

    /**
     * get netserverip
     * @param nHispeedNetworkIp  heron网络穿越内网ip
     * @param nHispeedNetworkPort heron网络穿越内网端口
     */
    String networkHole(String nHispeedNetworkIp, int nHispeedNetworkPort);

    /**
     * Taken as a WeakReference, so the subscriber is not kept alive by the manager.
     */
    void setEventSubscriber(WeakReference<NetEventCallback> subscriber);


    /**
     * 创建一个数据发送者
     * 每次创建一个channel发送者，始终保持一个mid对应一个channel
     * 如果连续调用N次sdk_addChannel(mid)，就会创建N个sender，但是只有第一次生效
     *
     * @param mid 要发送的channel的按位值，定义在unification_def.h中的AVECHN_FLAG_XXX。
     * @return 发送者对象。null表示创建失败，比如没有改channel的配置表
     */
    NetSender createSender(long mid);



    /**
     * 根据一个mid获取一个receiver
     *
     * @param mid mid对应的channel的按位值，定义在unification_def.h的AVECHN_FLAG_XXX中。
     * @return 数据接收者对象。
     */
    NetReceiver createReceiver(long mid);

    /**
     * 添加receiver对象到framelink_jni中
     * @param receiver 数据接收者对象。
     */

    void addNetReceiver(NetReceiver receiver);

    /**
     * 清除framelink_jni中的receiver
     *
     * @param receiver 数据接收者对象。
     */

    void removeNetReceiver(NetReceiver receiver);
}
