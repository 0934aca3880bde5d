/*
 * Level tables identical to StreamConfigLG's: five main levels from 320x180 to 1920x1080 and one
 * 1920x1080 sub level, with a height cap of 1080 by default or the value passed in.
 */
package com.weldenor.media.config;

public class StreamConfigTV extends StreamConfig{

    public StreamConfigTV() {
        super(1080);
    }

    public StreamConfigTV(int maxHeight) {
        super(maxHeight);
    }

    @Override
    protected void initVideoList() {
        video_list.clear();
        video_list.add(new StreamLevel(320, 180, 50, 50, 50, 10));
        video_list.add(new StreamLevel(640, 360, 100, 500, 300,20));
        video_list.add(new StreamLevel(960, 540, 400, 800, 600,25));
        video_list.add(new StreamLevel(1280, 720, 700, 2000, 1350,25));
        video_list.add(new StreamLevel(1920, 1080, 1000, 4000, 2500,30));
        video_sub_list.add(new StreamLevel(1920, 1080, 50, 1000, 50,10));
    }

}
