/*
 * Level tables with a default height cap of 1080. They split 1280x720 and 1920x1080 into 15, 20,
 * 25 and 30 fps steps with overlapping bitrate ranges, plus three 1920x1080 sub levels.
 */
package com.weldenor.media.config;

import com.weldenor.media.log.MLog;

public class StreamConfigHISI extends StreamConfig{

    public StreamConfigHISI() {
        super(1080);
        // Only the no-argument constructor logs; the maxHeight one is silent.
        MLog.d("create StreamConfigHISI");
    }

    public StreamConfigHISI(int maxHeight) {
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
        //1280*720 level
        video_list.add(new StreamLevel(1280, 720, 1000, 1400, 1200, 15));
        video_list.add(new StreamLevel(1280, 720, 1300, 1700, 1500, 20));
        // Overlaps are resolved by nearest target: bitrate 2050 fits this level (target 1900,
        // distance 150) and 1080p at 15 fps (target 2300, distance 250), so 720p at 25 fps is
        // chosen.
        video_list.add(new StreamLevel(1280, 720, 1600, 2200, 1900, 25));
        video_list.add(new StreamLevel(1280, 720, 2100, 2500, 2300, 30));
        //1080p level
        video_list.add(new StreamLevel(1920, 1080, 2000, 2600, 2300, 15));
        video_list.add(new StreamLevel(1920, 1080, 2500, 3100, 2800, 20));
        video_list.add(new StreamLevel(1920, 1080, 3000, 3600, 3300, 25));
        video_list.add(new StreamLevel(1920, 1080, 3500, 4000, 3800, 30));

        video_sub_list.add(new StreamLevel(1920, 1080, 100, 1200, 600, 5));
        video_sub_list.add(new StreamLevel(1920, 1080, 1000, 2000, 1500, 10));
        video_sub_list.add(new StreamLevel(1920, 1080, 2000, 6000, 3000,30));
    }

}
