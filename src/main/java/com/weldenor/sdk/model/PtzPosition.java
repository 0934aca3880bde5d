/*
 * Coordinate pair set only in the constructor and exposed through getters.
 */
package com.weldenor.sdk.model;

public class PtzPosition {
    private int x;
    private int y;

    public PtzPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
