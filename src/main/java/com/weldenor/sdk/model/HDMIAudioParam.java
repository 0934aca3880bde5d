/*
 * Three public mutable int fields, each zero until assigned.
 */
package com.weldenor.sdk.model;

/**
 * HDMI 音频输入格式（AI.GetFormat / AI.SetFormat）
 */
public class HDMIAudioParam {
    public int SampleRate;
    public int Channels;
    public int BitWidth;
}
