/*
 * Mutable holder for one encoded audio buffer, its valid length and its volume.
 */
package com.weldenor.media.base.impl;

/**
 * 编码后的音频数据
 */
public class OutDataAudio {
    public byte[] data;
    public int length;
    public int volume;

    public OutDataAudio() {
    }
}
