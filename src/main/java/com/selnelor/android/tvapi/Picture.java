/*
 * Abstract contract with paired brightness and contrast setters and getters, all int-valued.
 */
package com.selnelor.android.tvapi;

public abstract class Picture {

    public abstract int setBrightness(int brightness);
    public abstract int getBrightness();
    public abstract int setContrast(int contrast);
    public abstract int getContrast();
}
