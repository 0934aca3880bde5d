/*
 * Models a video-input options record whose settings sit in the first element of table; every
 * accessor reads or writes table.get(0). The mirror and flip accessors let any exception escape.
 * The rest catch everything and then either do nothing or return a fixed fallback.
 */
package com.weldenor.sdk.model;

import java.util.List;

public class VideoInOption {
    public String name;
    public List<Data> table;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMirror(){
        return table.get(0).Mirror;
    }

    public void setMirror(boolean mirror){
        table.get(0).Mirror = mirror;
    }
    public boolean isFlip(){
        return table.get(0).Flip;
    }

    public void setFlip(boolean flip){
        table.get(0).Flip = flip;
    }


    /**
     * True only when both Flip and Mirror are set; a null or empty table gives false.
     */
    public boolean isInverted()
    {
        try
        {
            return table.get(0).Flip && table.get(0).Mirror ;
        }catch (Exception e){
            return false;
        }
    }

    public void setInverted(boolean mInverted){
        try
        {
            table.get(0).Flip = mInverted;
            table.get(0).Mirror = mInverted;
        }catch (Exception e){
        }
    }

    public void setNightOptions(VideoNOptions mNightOptions) {
        try
        {
            table.get(0).NightOptions = mNightOptions;
        }catch (Exception e){
        }
    }

    /**
     * NightOptions must be assigned first, e.g. through setNightOptions; while it is null, the
     * call is silently dropped.
     */
    public void setSwitchMode(int mode)
    {
        try
        {
            table.get(0).NightOptions.setSwitchMode(mode);
        }catch (Exception e){
        }
    }

    public int getSwitchMode()
    {
        try {
            return table.get(0).NightOptions.getSwitchMode();
        }catch (Exception e){
            // The fallback here is 1, not 0, when table or NightOptions is missing.
            return 1;
        }
    }

    public int getRotate(){
        try
        {
            return table.get(0).Rotate;
        }catch (Exception e){
            return 0;
        }
    }

    public void setRotate( int mRotate){
        try
        {
            table.get(0).Rotate = mRotate;
        }catch (Exception e){
        }
    }

    public class Data {
        public int Rotate;
        public boolean Mirror;
        public boolean Flip;
        public VideoNOptions NightOptions;
    }
}
