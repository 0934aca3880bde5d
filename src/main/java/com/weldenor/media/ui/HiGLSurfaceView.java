/*
 * GLSurfaceView-based video view that passes separate luma and chroma planes to HiGlRender and
 * draws only when a new frame arrives. It also holds the state HiStreamLayout relies on: the
 * normalized Rect that places it in a RelativeLayout, the stream mid, the camera ID, the output
 * and release flags, and whether it sits above other surfaces. The top flag is saved and restored
 * with the instance state.
 */
package com.weldenor.media.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldenor.media.log.MLog;

import java.nio.ByteBuffer;

/** OpenGLES2 Sfc. Uses YCbCr input */
public class HiGLSurfaceView extends GLSurfaceView implements HiVideoView {
    /** Render to this Surface */
	private HiGlRender mGlRender;

    /** Target Rect */
    private Rect mRect;
    
    private long mid = 0;
    /**
     * A value of -1 means no camera is bound; setLayoutParams uses this to decide whether a
     * zero-size view is enlarged to 1x1.
     */
    private int cameraID = -1;
    
    private boolean top = false;
    private boolean canRelease = false;
    
    private boolean out = false;
    
    public HiGLSurfaceView(Context context) {
        super(context);
        init(context);
    }
    
    public HiGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // GLSurfaceView accepts the ES 2 client version only before setRenderer, so this call must
        // come first.
        setEGLContextClientVersion(2);

        mGlRender = new HiGlRender(context);
        setRenderer(mGlRender);
        /** Render only when a new frame is requested */
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** new Y/Cb/Cr frames are ready to be rendered. */
    public void setFrameData(int w, int h, byte[] by, byte[] bu, byte[] bv) {
        // Hands the planes to the renderer and then requests one draw, which is what triggers
        // rendering in WHEN_DIRTY mode.
        if (mGlRender != null) {
        	mGlRender.setFrameData(w, h, by, bu, bv);
            requestRender();
        }
    }

    public void setFrameData(int w, int h, ByteBuffer by, ByteBuffer bu, ByteBuffer bv) {
        if (mGlRender != null) {
        	mGlRender.setFrameData(w, h, by, bu, bv);
            requestRender();
        }
    }

	/**
	 * Converts the fractional rect into pixels of the parent layout. For example, a 1000x600
	 * layout with rect x 0.5, y 0, w 0.5, h 0.5 gives a 500x300 view with left margin 500 and top
	 * margin 0. Existing params are reused when present.
	 */
	public RelativeLayout.LayoutParams setLayoutParams(RelativeLayout mViewLayout, Rect rect) {
		mRect = rect;
		double mViewLayoutW = mViewLayout.getWidth();
		double mViewLayoutH = mViewLayout.getHeight();
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
		if (mLayoutParams == null) {
			mLayoutParams = new RelativeLayout.LayoutParams((int) (mViewLayoutW * rect.getW()), (int) (mViewLayoutH * rect.getH()));
		} else {
			mLayoutParams.width = (int) (mViewLayoutW * rect.getW());
			mLayoutParams.height = (int) (mViewLayoutH * rect.getH());
		}
		// With a camera bound, a rect that scales to 0x0 becomes 1x1; a size with only one zero
		// side is left unchanged.
		if (cameraID != -1) {
			if ((mLayoutParams.width == 0)
					&& (mLayoutParams.height == 0)) {
				mLayoutParams.width = 1;
				mLayoutParams.height = 1;
			}
		}
		mLayoutParams.leftMargin = (int) (mViewLayoutW * rect.getX());
		mLayoutParams.topMargin = (int) (mViewLayoutH * rect.getY());
		return mLayoutParams;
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
        return  mid;
    }
    @Override
	public void setMid(long mid) {
        this.mid  = mid;
    }
    
    @Override
	public int getCameraID() {
        return cameraID;
    }
    @Override
	public void setCameraID(int cameraID) {
        this.cameraID  = cameraID;
    }
    
    @Override
	public boolean canRelease() {
        return canRelease;
    }
    @Override
	public void  setRelease(boolean can) {
        this.canRelease = can;
    }
    
    
    @Override
	public void  setTop(boolean top) {
    	this.top = top;
    	// Views marked top are drawn as a media overlay above other surface views in the window.
    	setZOrderMediaOverlay(top);
    }
    @Override
	public void  setOutput(boolean out) {
        this.out = out;
    }
    @Override
	public boolean  getOutput() {
        return out;
    }
    
    
    
    /**
     * Parcelable state that writes the top flag as 1 or 0 after the superclass state; the Parcel
     * constructor must read fields in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int top;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            top = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(top);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
    	Parcelable superState = super.onSaveInstanceState();
        HiSurfaceView.SavedState ss = new HiSurfaceView.SavedState(superState);
        ss.top = top ? 1 : 0;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restores top from the saved int and logs when it is set; setZOrderMediaOverlay is called
        // only from setTop.
        HiSurfaceView.SavedState ss = (HiSurfaceView.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        top = ss.top != 0;        
        if (top) {
        	MLog.d("HiSurfaceView", "setZOrderMediaOverlay");
        }
    }
    
}
