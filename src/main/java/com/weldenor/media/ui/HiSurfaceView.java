/*
 * Places a SurfaceView inside a RelativeLayout from a Rect given as fractions of the layout's
 * size, and holds the id, camera id, release and output flags that HiVideoView callers read back.
 * setLayoutParams works from the layout's current width and height, so its numbers are useful only
 * after that layout has been measured. The top flag sets the surface's media-overlay z-order, and
 * it is the only value kept across instance-state save and restore, through the nested SavedState
 * parcel.
 */
package com.weldenor.media.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldenor.media.log.MLog;

public class HiSurfaceView extends SurfaceView implements HiVideoView {

	/**
	 * Fractional position and size last passed to setLayoutParams; getRectInfo returns it, and it
	 * is null until the first call.
	 */
	protected Rect mRect;
	private long mid = 0;
	private int cameraID = -1;
	/**
	 * Holds the value last given to setTop and is the only field that onSaveInstanceState writes
	 * out.
	 */
	private  boolean top = false;
	private  boolean canRelease = false;
	/**
	 * Set through setOutput; when true, setLayoutParams turns a 0×0 result into 1×1.
	 */
	private boolean out = false;

	public HiSurfaceView(Context context) {
		super(context);
	}


	public HiSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HiSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	} 

	/**
	 * Scales each fraction by the layout size, truncates to int and returns the params for the
	 * caller to apply. For a 1920×1080 layout and a rect of x 0.5, y 0, w 0.5, h 0.5, the result
	 * is 960×540 with leftMargin 960 and topMargin 0.
	 */
	@Override
	public RelativeLayout.LayoutParams setLayoutParams(RelativeLayout mRelativeLayout, Rect mRect) {

		this.mRect  = mRect;
		double mViewLayoutW = mRelativeLayout.getWidth();
		double mViewLayoutH = mRelativeLayout.getHeight();

  		// The cast needs a RelativeLayout parent, and other params types throw ClassCastException.
  		// When params exist they are the view's own object, so the writes below change it in
  		// place.
  		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

  		if(mLayoutParams != null) {
			mLayoutParams.width = (int) (mViewLayoutW * mRect.getW());
			mLayoutParams.height = (int) (mViewLayoutH * mRect.getH());
		} else {
			mLayoutParams = new RelativeLayout.LayoutParams(((int) (mViewLayoutW*mRect.getW())), ((int) (mViewLayoutH*mRect.getH())));
		}

  		// Fires only when both sides are zero; a 0×540 result is left as it is.
  		if(out && mLayoutParams.width == 0 && mLayoutParams.height ==0) {  //如果宽高为0
			mLayoutParams.width = 1;
			mLayoutParams.height = 1;
			MLog.d("HiSurfaceView" , "width height == 1");
		}
  		
  		mLayoutParams.leftMargin = (int) (mViewLayoutW * mRect.getX());
  		mLayoutParams.topMargin = (int) (mViewLayoutH * mRect.getY());
  		
  		MLog.d("HiVideoView", "web_layout w="+mViewLayoutW+" h="+mViewLayoutH+",view w="+mLayoutParams.width+" h="+mLayoutParams.height);
		return mLayoutParams;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public com.weldenor.media.ui.Rect getRectInfo() {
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
	public void setTop(boolean top){
        this.top = top;
        setZOrderMediaOverlay(top);  //SurfaceView在无绘制内容时显示全黑，在顶层才能看到Window窗口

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
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // The flag goes into the parcel as an int, 1 for true and 0 for false.
        ss.top = top?1:0;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was built by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.top = ss.top != 0 ? true : false;
        if(top) {
            MLog.d("HiSurfaceView" , "setZOrderMediaOverlay");
        }
    }



	static class SavedState extends View.BaseSavedState {

		int top;
		SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            top = (int)in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(top);
        }

        /**
         * Android rebuilds the saved state through this static CREATOR when restoring.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

    }

	@Override
	public String toString() {
		return "HiSurfaceView{" +
				"mRect=" + mRect +
				", mid=" + mid +
				", cameraID=" + cameraID +
				", top=" + top +
				", canRelease=" + canRelease +
				", out=" + out +
				'}';
	}
}
