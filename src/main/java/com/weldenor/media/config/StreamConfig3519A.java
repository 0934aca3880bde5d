/*
 * Level tables with a default height cap of 1080 and an extra 3840x2160 main level, which can only
 * be chosen once the cap is raised to 2160 or more.
 */
package com.weldenor.media.config;

public class StreamConfig3519A extends StreamConfig{

    public StreamConfig3519A() {
        super(1080);
    }

    public StreamConfig3519A(int maxHeight) {
        super(maxHeight);
    }

    @Override
    protected void initVideoList() {
        video_list.clear();
        //fps<=10
        video_list.add(new StreamLevel(320, 180, 50, 100, 50, 10));
        //fps<=15
        video_list.add(new StreamLevel(480, 270, 100, 300, 200, 15));
        video_list.add(new StreamLevel(640, 360, 200, 600, 400, 15));
        //fps<=25
        video_list.add(new StreamLevel(640, 360, 500, 800, 600, 24));
        video_list.add(new StreamLevel(960, 540, 700, 1200, 900, 24));
        video_list.add(new StreamLevel(1280, 720, 1000, 2500, 1350, 25));
        //fps<=30
        video_list.add(new StreamLevel(1920, 1080, 2000, 4000, 2500, 30));
        //fps<=30
        video_list.add(new StreamLevel(3840, 2160, 3500, 8000, 4000, 30));

        // The two sub ranges overlap at 1000–1200. There, bitrate 1100 picks this first level,
        // because its target of 600 is 500 away against 1400 for the second.
        video_sub_list.add(new StreamLevel(1920, 1080, 100, 1200, 600, 5));
        video_sub_list.add(new StreamLevel(1920, 1080, 1000, 4000, 2500, 10));
    }

}
