/*
 * Holds white-balance gains and mode in the first entry of a nested list, table[0][0]. Every
 * accessor catches any exception and logs it under the tag WhiteBalance with the method name. It
 * then either skips the write or returns a fallback.
 */
package com.weldenor.sdk.model;

import android.util.Log;

import java.util.List;

public class VideoInWhiteBalance{
    public String name;
    public List<List<Data>> table;

    public VideoInWhiteBalance() {
    }
    public void setGainRed(int mGainRed) {
        try {
            table.get(0).get(0).GainRed = mGainRed;
        }catch (Exception e)
        {
            Log.e("WhiteBalance", "setGainRed "+e.getMessage());
        }
    }
    public int getGainRed() {
        try {
            return table.get(0).get(0).GainRed;
        }catch (Exception e)
        {
            Log.e("WhiteBalance", "getGainRed "+e.getMessage());
        }
        // Reached only after an exception; both gains fall back to 50 when the entry cannot be
        // read.
        return 50;
    }

    public void setGainBlue(int mGainBlue) {
        try {
            table.get(0).get(0).GainBlue = mGainBlue;
        }catch (Exception e)
        {
            Log.e("WhiteBalance", "setGainBlue "+e.getMessage());
        }
    }

    public int getGainBlue() {
        try {
            return table.get(0).get(0).GainBlue;
        }catch (Exception e)
        {
            Log.e("WhiteBalance", "getGainBlue "+e.getMessage());
        }
        return 50;
    }

    /**
     * The string is stored as given, with no check against known modes.
     */
    public void setMode(String mMode) {
        try {
            table.get(0).get(0).Mode = mMode;
        }catch (Exception e)
        {
            Log.e("WhiteBalance", "setMode "+e.getMessage());
        }
    }

    public String getMode() {
        try {
            return table.get(0).get(0).Mode;
        }catch (Exception e)
        {
            Log.e("WhiteBalance", "getMode "+e.getMessage());
        }
        // Fallback mode string when table[0][0] is unavailable.
        return "Auto";
    }

    public class Data{
        public int GainBlue;
        public int GainRed;
        public String Mode;
    }


}
