/*
 * Extends HiSurfaceView so that, besides laying out the view, it drives a hardware video window
 * through HitvManager's source manager. Each constructor makes the surface transparent and
 * switches input to the source id held in source_HDMI1. Each setLayoutParams call also sends the
 * rect to setWindowRect before the normal layout math runs.
 */
package com.weldenor.media.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.RectInfo;
import com.weldenor.media.log.MLog;

public class HiSurfaceViewLG extends HiSurfaceView {

    private final String TAG = this.getClass().getSimpleName();

    private int source_HDMI1 = 9;
    private int source_HDMI2 = 10;
    private int source_HDMI3 = 11;
    private int source_HDMI4 = 12;


    public HiSurfaceViewLG(Context context) {
        super(context);
        init();
    }

    public HiSurfaceViewLG(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HiSurfaceViewLG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){

        getHolder().setFormat(PixelFormat.TRANSPARENT);  //LG item

        // Reads the current source on index 0. If it is not 9, that source is deselected before 9
        // is selected; when 9 is already current, nothing changes.
        int current = HitvManager.getInstance().getSourceManager().getCurSourceId(0);
        MLog.d(TAG, "current CurSourceId" + current);
        if(current != source_HDMI1){
            HitvManager.getInstance().getSourceManager().deselectSource(current, true);
            HitvManager.getInstance().getSourceManager().selectSource(source_HDMI1, 0);
        }

    }


    @Override
    public RelativeLayout.LayoutParams setLayoutParams(RelativeLayout mRelativeLayout, Rect mRect) {

        if(mRect != null) {
            MLog.d(TAG, "setLayoutParams" + mRect);
            RectInfo rectInfo = new RectInfo();
            // Fractions are scaled to a 3840×2160 space, so x 0.25, y 0.5, w 0.5, h 0.5 becomes
            // 960, 1080, 1920, 1080.
            rectInfo.setX((int) (mRect.getX() * 3840.0));
            rectInfo.setY((int) (mRect.getY() * 2160.0));
            rectInfo.setW((int) (mRect.getW() * 3840.0));
            rectInfo.setH((int) (mRect.getH() * 2160.0));

            MLog.d(TAG, "setWindowRect" + rectInfo);
            HitvManager.getInstance().getSourceManager().setWindowRect(rectInfo, 0);
        } else {
            MLog.e(TAG,"HiSurfaceView Rect==null");
        }

        return super.setLayoutParams(mRelativeLayout, mRect);
    }

}
