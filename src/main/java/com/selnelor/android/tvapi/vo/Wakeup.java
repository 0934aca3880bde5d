/*
 * Carries three wakeup integers, mode, source and value, written through the Set methods and read
 * through the matching get methods; each reads 0 until it is set.
 */
package com.selnelor.android.tvapi.vo;

public class Wakeup {
    private int Mode;
    private int Src;
    private int Value;

    public int getWakeupMode() {
        return Mode;
    }

    public void SetWakeupMode(int WakeupMode) {
        this.Mode = WakeupMode;
    }

    public int getWakeupSource() {
        return Src;
    }

    public void SetWakeupSource(int Source) {
        this.Src = Source;
    }

    public int getWakeupValue() {
        return Value;
    }

    public void SetWakeupValue(int Val) {
        this.Value = Val;
    }

    /**
     * Prints the raw stored numbers in the order mode, source, value.
     */
    public String toString() {
        return "[Mode=" + Mode + ", Src=" + Src + ", Value=" + Value + "]";
    }

}
