/*
 * Holds an ink position index with an X,Y pair. The index is fixed once constructed, while X and Y
 * can be changed, and toString prints all three.
 */
package com.selnelor.android.tvapi.vo;

public class DisplayInkAttr {
    private int InkPos;
    private int X;
    private int Y;

    public DisplayInkAttr() {
    }

    /**
     * Values are stored as given, with no range check.
     */
    public DisplayInkAttr(int InkPos, int X, int Y) {
        this.InkPos = InkPos;
        this.X = X;
        this.Y = Y;
    }

    public int getInkPos() {
        return InkPos;
    }

    public int getX() {
        return X;
    }

    public void setX(int X) {
        this.X = X;
    }

    public int getY() {
        return Y;
    }

    public void setY(int Y) {
        this.Y = Y;
    }

    @Override
    public String toString() {
        return "DisplayInkAttr [" + "InkPos=" + InkPos + ", " + "X=" + X + ", " + "Y=" + Y + "]";
    }
}
