/*
 * Declares direction and per-axis move overloads, plus moving to and reading a PtzPosition.
 */
package com.weldenor.sdk.ptz;

import com.weldenor.sdk.model.PtzPosition;

/**
 * 云台控制接口
 */
public interface IPtzControl {

    int move(int direction, int speed);

    int move(int x, int y, int speed_x, int speed_y);

    void gotoPosition(PtzPosition position, int speed);

    PtzPosition readCurPosition();
}
