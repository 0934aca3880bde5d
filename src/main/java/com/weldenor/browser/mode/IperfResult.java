package com.weldenor.browser.mode;

/**
 * The parts of iperf3's "-J" output that are read.
 */
public class IperfResult {
    public End end;
    public String error;

    /**
     * Each of sum, sum_sent and sum_received stays null when it is absent from the parsed output.
     */
    public static class End {
        public Sum sum;
        public Sum sum_sent;
        public Sum sum_received;
    }

    public static class Sum {
        public double bits_per_second;
        public double jitter_ms;
        public double lost_percent;
    }
}
