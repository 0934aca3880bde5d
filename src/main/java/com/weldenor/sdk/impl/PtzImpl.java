/*
 * Implements IPtzControl as a lazily created single instance that hands every pan-tilt command to
 * the native WeldenorJni calls. Direction-based moves are first translated into an x/y pair, while
 * absolute moves and position reads pass coordinates directly.
 */
package com.weldenor.sdk.impl;

import com.weldenor.sdk.WeldenorJni;
import com.weldenor.sdk.model.PtzPosition;
import com.weldenor.sdk.ptz.IPtzControl;

public class PtzImpl implements IPtzControl {

    private static PtzImpl ins;

    public static PtzImpl getInstance() {
        if (ins == null) {
            synchronized (PtzImpl.class) {
                if (ins == null) {
                    ins = new PtzImpl();
                }
            }
        }
        return ins;
    }

    private PtzImpl() {
    }

    /**
     * 方向0停止，1上，2下，3左，4右
     */
    @Override
    public int move(int direction, int speed) {
        // Worked examples: direction 1 gives x=0, y=2, and direction 3 gives x=2, y=0. Any code
        // other than 1 to 4 keeps x=0, y=0, the same as 0.
        int x = 0;
        int y = 0;
        switch (direction) {
            case 0:
                x = 0;
                y = 0;
                break;
            case 1:
                x = 0;
                y = 2;
                break;
            case 2:
                x = 0;
                y = 1;
                break;
            case 3:
                x = 2;
                y = 0;
                break;
            case 4:
                x = 1;
                y = 0;
                break;
        }
        // The same speed is used for both axes, and the native return code is passed back
        // unchanged.
        return WeldenorJni._ptzContinueMv(x,y,speed,speed);
    }

    /**
     * 按给定的 x y 及各自速度连续移动
     */
    @Override
    public int move(int x, int y, int speed_x, int speed_y) {
        return WeldenorJni._ptzContinueMv(x,y,speed_x,speed_y);
    }

    /**
     * 调度PTZ 到 指定位置
     *
     * @param position 绝对坐标
     * @param speed 速度
     */
    @Override
    public void gotoPosition(PtzPosition position, int speed) {
        // Both axes get the same speed, and the native call's return value is discarded.
        WeldenorJni._ptzAbsolutelyMv(position.getX(),position.getY(),speed,speed);
    }

    /**
     * 读取当前PTZ 位置
     *
     * @return 当前PTZ位置坐标
     */
    @Override
    public PtzPosition readCurPosition() {
        int[] datas = WeldenorJni._ptzReadAbs();
        // The method returns null unless the native array holds at least two values. Index 0
        // becomes x, index 1 becomes y, and any further values are ignored.
        if(datas!=null && datas.length>1){
            return new PtzPosition(datas[0],datas[1]);
        }
        return null;
    }

}
