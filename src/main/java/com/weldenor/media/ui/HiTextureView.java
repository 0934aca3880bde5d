/*
 * Gives a TextureView the same HiVideoView contract as HiSurfaceView. It places itself inside a
 * RelativeLayout from a fractional Rect and stores the id, camera id, release and output flags for
 * callers. Here setTop has no effect, and no state is saved across instance-state restore.
 */
package com.weldenor.media.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.weldenor.media.log.MLog;

public class HiTextureView extends TextureView implements HiVideoView {

    private Rect mRect;
    private long mid = 0;
    private int cameraID = -1;
    private boolean canRelease = false;
    private boolean out = false;

    public HiTextureView(Context context) {
        super(context);
    }

    public HiTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the same math as HiSurfaceView: a 1280×720 layout with w 0.25, h 0.25, x 0.75, y 0
     * gives 320×180 at leftMargin 960 and topMargin 0. Values truncate to int, and the params are
     * returned for the caller to apply, while existing params are changed in place.
     */
    @Override
    public RelativeLayout.LayoutParams setLayoutParams(RelativeLayout mRelativeLayout, Rect mRect) {
        this.mRect = mRect;
        double mViewLayoutW = mRelativeLayout.getWidth();
        double mViewLayoutH = mRelativeLayout.getHeight();

        // The cast needs a RelativeLayout parent; other params types throw ClassCastException.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        if (mLayoutParams != null) {
            mLayoutParams.width = (int) (mViewLayoutW * mRect.getW());
            mLayoutParams.height = (int) (mViewLayoutH * mRect.getH());
        } else {
            mLayoutParams = new RelativeLayout.LayoutParams(((int) (mViewLayoutW * mRect.getW())), ((int) (mViewLayoutH * mRect.getH())));
        }

        mLayoutParams.leftMargin = (int) (mViewLayoutW * mRect.getX());
        mLayoutParams.topMargin = (int) (mViewLayoutH * mRect.getY());

        // Margins are set before this check, so a 1×1 view keeps its computed position. The check
        // fires only when output is on and both sides are zero, for example when the layout still
        // reports 0×0.
        if (out && mLayoutParams.width == 0 && mLayoutParams.height == 0) {  //如果宽高为0
            mLayoutParams.width = 1;
            mLayoutParams.height = 1;
            MLog.d("HiTextureView", "width height == 1");
        }

        return mLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
	public Rect getRectInfo() {
		return mRect;
	}

	@Override
	public long getMid() {
		return mid;
	}

	@Override
	public void setMid(long mid) {
		this.mid = mid;
	}

	@Override
	public int getCameraID() {
		return cameraID;
	}

	@Override
	public void setCameraID(int cameraID) {
		this.cameraID = cameraID;
	}

	@Override
	public boolean canRelease() {
		return canRelease;
	}

	@Override
	public void setRelease(boolean canRelease) {
		this.canRelease = canRelease;
	}

	@Override
	public void setTop(boolean top) {
	}

	@Override
	public void setOutput(boolean output) {
		this.out = output;
	}

	@Override
	public boolean getOutput() {
		return out;
	}

	@Override
	public String toString() {
		return "HiTextureView{" +
				"mRect=" + mRect +
				", mid=" + mid +
				", cameraID=" + cameraID +
				", canRelease=" + canRelease +
				", out=" + out +
				'}';
	}
}
