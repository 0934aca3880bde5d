/*
 * Abstract contract for PC-input picture adjustment: an auto-adjust call plus paired setters and
 * getters for horizontal and vertical position, clock and phase.
 */
package com.selnelor.android.tvapi;

public abstract class PCSetting {

    public abstract int autoAdjust();
    public abstract int setHPosition(int position);
    public abstract int getHPosition();
    public abstract int setVPosition(int position);
    public abstract int getVPosition();
    public abstract int setClock(int clock);
    public abstract int getClock();
    public abstract int setPhase(int phase);
    public abstract int getPhase();
}
