/*
 * Lets at most fps frames through per elapsed second, counted from the time of the first frame.
 */
package com.weldenor.media.utils;

/**
 * 帧率控制：超出目标帧率的帧丢弃
 */
public class FrameRateController {
    private final int fps;
    private long startTime = -1;
    private long count = 0;

    public FrameRateController(int fps) {
        this.fps = fps;
    }

    public boolean IsValidFrame(long timeMs) {
        // A non-positive fps turns limiting off.
        if (fps <= 0) return true;
        // Also restarts when time runs backwards. Example at fps 25: a frame at 0 ms passes, a
        // second at 39 ms fails, and one at 40 ms passes.
        if (startTime < 0 || timeMs < startTime) {
            startTime = timeMs;
            count = 0;
        }
        // 到当前时刻为止允许的帧数
        long allowed = (timeMs - startTime) * fps / 1000 + 1;
        if (count < allowed) {
            count++;
            return true;
        }
        return false;
    }
}
