/*
 * The same five main levels as StreamConfigLG, capped at a height of 1080, with three sub levels:
 * 320x180 in range only at exactly 50, and two 1920x1080 levels at 10 fps.
 */
package com.weldenor.media.config;

public class StreamConfigTS1500 extends StreamConfig{

    public StreamConfigTS1500(){
        super(1080);
    }

    @Override
    protected void initVideoList(){
        // Appends without clearing and relies on the lists being empty when the base constructor
        // calls this.
        video_list.add(new StreamLevel(320, 180, 50, 50, 50, 10));
        video_list.add(new StreamLevel(640, 360, 100, 500, 300,20));
        video_list.add(new StreamLevel(960, 540, 400, 800, 600,25));
        video_list.add(new StreamLevel(1280, 720, 700, 2000, 1350,25));
        video_list.add(new StreamLevel(1920, 1080, 1000, 4000, 2500,30));
        video_sub_list.add(new StreamLevel(320, 180, 50, 50, 50,5));
        video_sub_list.add(new StreamLevel(1920, 1080, 100, 1000, 600,10));
        video_sub_list.add(new StreamLevel(1920, 1080, 1000, 4000, 2500,10));
    }
}
