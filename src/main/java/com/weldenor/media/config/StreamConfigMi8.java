/*
 * The default six-level main table, capped at a height of 720 with no constructor that takes
 * another cap, plus a single 320x180 sub level.
 */
package com.weldenor.media.config;

public class StreamConfigMi8 extends StreamConfig{

    public StreamConfigMi8() {
        super(720);
    }

    @Override
    protected void initVideoList() {
        // Appends without clearing; the lists are still empty when the base constructor calls
        // this.
        video_list.add(new StreamLevel(320, 180, 50, 100, 50, 10));
        video_list.add(new StreamLevel(480, 270, 100, 400, 300, 15));
        video_list.add(new StreamLevel(640, 360, 300, 700, 500, 15));
        video_list.add(new StreamLevel(640, 360, 600, 1000, 800, 24));
        video_list.add(new StreamLevel(960, 540, 800, 2000, 1350, 24));
        video_list.add(new StreamLevel(1280, 720, 1350, 4000, 2500, 25));

        video_sub_list.add(new StreamLevel(320, 180, 50, 50, 50,5));
    }

}
