/*
 * Mutable pair of int Type and Value with getters, setters and toString; the no-argument
 * constructor leaves both 0, and neither value is checked.
 */
package com.selnelor.android.tvapi.vo;

public class AudioStreamInfo {
    private int Type;
    private int Value;

    public AudioStreamInfo() {
    }

    public AudioStreamInfo(int Type, int Value) {
        this.Type = Type;
        this.Value = Value;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int Value) {
        this.Value = Value;
    }

    @Override
    public String toString() {
        return "AudioStreamInfo [" + "Type=" + Type + ", " + "Value=" + Value + "]";
    }
}
