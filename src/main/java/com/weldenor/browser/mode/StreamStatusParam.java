/*
 * Two public lists of StreamInfo, video and audio. Each stays null until set, and each is stored
 * by reference.
 */
package com.weldenor.browser.mode;

import com.weldenor.media.info.StreamInfo;

import java.util.ArrayList;

public class StreamStatusParam {
    public ArrayList<StreamInfo> video;
    public ArrayList<StreamInfo> audio;

    public void setVideo(ArrayList<StreamInfo> video) {
        this.video = video;
    }

    public void setAudio(ArrayList<StreamInfo> audio) {
        this.audio = audio;
    }
}
