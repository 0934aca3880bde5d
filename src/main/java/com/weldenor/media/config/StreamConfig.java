/*
 * Keeps a main table and a sub table of video stream levels and picks one of them for a given
 * bitrate. Subclasses change only the tables, by overriding initVideoList, which the constructors
 * call. The main pick skips levels taller than MAX_HEIGHT. Both picks keep the caller's current
 * level while the bitrate stays inside its range; otherwise they take the in-range level whose
 * target is nearest, and failing that the nearest target overall.
 */
package com.weldenor.media.config;

import com.weldenor.media.log.MLog;

import java.util.ArrayList;

public class StreamConfig {
    private final String TAG = this.getClass().getSimpleName();
    protected ArrayList<StreamLevel> video_list=new ArrayList<>();
    protected ArrayList<StreamLevel> video_sub_list=new ArrayList<>();
    /**
     * Only filters main-stream choices; changing it never rebuilds the tables.
     */
    private int MAX_HEIGHT=720;

    public StreamConfig() {
        initVideoList();
    }

    public StreamConfig(int maxHeight) {
        MAX_HEIGHT=maxHeight;
        initVideoList();
    }

    public void setMAX_HEIGHT(int MAX_HEIGHT) {
        this.MAX_HEIGHT = MAX_HEIGHT;
    }

    /**
     * Runs from the base constructor before any subclass constructor body, so overrides can rely
     * only on the list fields declared here.
     */
    protected void initVideoList() {
        video_list.clear();
        video_list.add(new StreamLevel(320, 180, 50, 100, 50, 10));
        video_list.add(new StreamLevel(480, 270, 100, 400, 300, 15));
        video_list.add(new StreamLevel(640, 360, 300, 700, 500, 15));
        video_list.add(new StreamLevel(640, 360, 600, 1000, 800, 24));
        video_list.add(new StreamLevel(960, 540, 800, 2000, 1350, 24));
        video_list.add(new StreamLevel(1280, 720, 1350, 4000, 2500, 25));
        video_list.add(new StreamLevel(1920, 1080, 2000, 6000, 3000, 30));
        video_sub_list.add(new StreamLevel(1920, 1080, 50, 1000, 500, 5));
        MLog.d(TAG,"video_list="+video_list.toString());
    }

    /**
     * Replaces only the main table; the sub table stays as built.
     */
    public void updateConfig(ArrayList<StreamLevel> arrayList) {
        video_list.clear();
        video_list.addAll(arrayList);
    }

    public StreamLevel getStreamLevelByBitrate(boolean isMain, StreamLevel local_level, int bitrate){
        if (isMain){
            return getMainStreamLevelByBitrate(local_level,bitrate);
        }else {
            return getSubStreamLevelByBitrate(local_level,bitrate);
        }
    }
    public StreamLevel getMainStreamLevelByBitrate(StreamLevel local_level, int bitrate) {
        // Keeping local_level while the bitrate still fits it avoids switching levels on every
        // small change.
        if (local_level!=null&&local_level.isInLevel(bitrate)&&local_level.getHeight()<=MAX_HEIGHT){
            return  local_level;
        }
        StreamLevel mStreamLevel=null;
        int dis=Integer.MAX_VALUE;
        for (StreamLevel streamLevel:video_list){
            // Example with the default table and MAX_HEIGHT 720: bitrate 900 fits 640x360@24
            // (target 800, distance 100) and 960x540 (target 1350, distance 450), so 640x360@24
            // wins; the strict > keeps the earlier level on ties.
            if (streamLevel.isInLevel(bitrate)&&streamLevel.getHeight()<=MAX_HEIGHT) {
                int dis_local = Math.abs(bitrate - streamLevel.getTarget());
                if (dis>dis_local){
                    dis=dis_local;
                    mStreamLevel=streamLevel;
                }
            }
        }
        // No level is in range: e.g. bitrate 5000 under height 720 falls back to the nearest
        // target, 2500, which is 1280x720. The result is null only when no level fits MAX_HEIGHT
        // or the list is empty.
        if (mStreamLevel==null){
            for (StreamLevel streamLevel:video_list){
                if (streamLevel.getHeight()<=MAX_HEIGHT) {
                    int dis_local = Math.abs(bitrate - streamLevel.getTarget());
                    if (dis>dis_local){
                        dis=dis_local;
                        mStreamLevel=streamLevel;
                    }
                }
            }
        }
        return mStreamLevel;
    }

    /**
     * Same logic as the main pick, but over video_sub_list and with no height limit.
     */
    public StreamLevel getSubStreamLevelByBitrate(StreamLevel local_level, int bitrate) {
        if (local_level!=null&&local_level.isInLevel(bitrate)){
            return  local_level;
        }
        StreamLevel mStreamLevel=null;
        int dis=Integer.MAX_VALUE;
        for (StreamLevel streamLevel:video_sub_list){
            if (streamLevel.isInLevel(bitrate)) {
                int dis_local = Math.abs(bitrate - streamLevel.getTarget());
                if (dis>dis_local){
                    dis=dis_local;
                    mStreamLevel=streamLevel;
                }
            }
        }
        if (mStreamLevel==null){
            for (StreamLevel streamLevel:video_sub_list){
                int dis_local = Math.abs(bitrate - streamLevel.getTarget());
                if (dis>dis_local){
                    dis=dis_local;
                    mStreamLevel=streamLevel;
                }
            }
        }
        return mStreamLevel;
    }

}
