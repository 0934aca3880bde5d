/*
 * Mutable holder pairing one channel and name with AVEncode.Video settings.
 */
package com.weldenor.sdk.model;

/**
 * configManager.setConfig2 的参数：单个通道的视频编码设置
 */
public class AVEncode2 {
    public String name;
    public AVEncode.Video Video;
    public int channel;
}
