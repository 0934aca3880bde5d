/*
 * RelativeLayout that hosts video views, each placed by a normalized Rect and identified by that
 * Rect's window ID. mArray keeps the managed views in ascending Z order. Every add or adjust
 * inserts a view at the same index in mArray and among the children, so higher-Z views are added
 * later and draw on top. Views with Z above 0 are also raised as media overlays. Counting helpers
 * report how many views are inputs, and how many of those are not GL views.
 */
package com.weldenor.media.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldenor.media.log.MLog;

import java.util.ArrayList;

public class HiStreamLayout extends RelativeLayout {
    private final String TAG = getClass().getSimpleName();

  private ArrayList<HiVideoView> mArray;
    
  /**
   * When false, the three-argument addStreamLayout creates surface views; when true, it creates
   * texture views.
   */
  private boolean useTexture;
  
	public HiStreamLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		  mArray= new ArrayList<HiVideoView>(); 
          useTexture = false;
	}

	public HiStreamLayout(Context context) {
		super(context);
		  mArray= new ArrayList<HiVideoView>();
		  useTexture = false;
	}

	public HiStreamLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		  mArray= new ArrayList<HiVideoView>();
		  useTexture = false;
	}

	public Rect createRect(double x, double y,  int z, double w, double h, int screenId) {
		    return new Rect(x, y, z, w, h, screenId);
	 }



	public HiVideoView addStreamLayout(Rect rect) {
		return addStreamLayout(rect, false,false);
	}

	public HiVideoView addStreamLayout(Rect rect, boolean out) {
		return addStreamLayout(rect, out,false);
	}
	public boolean isUseTexture() {
		return useTexture;
	}
	public void setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
	}

	public HiVideoView addStreamLayout(Rect rect, boolean out, boolean soft) {
		return addStreamLayout(rect, out, !useTexture, soft);
	}
	public HiVideoView addStreamLayout(Rect rect, boolean out,boolean useSurface, boolean soft) {
		// A window ID that already has a view is not added again; an error is logged and null is
		// returned.
		HiVideoView mHiVideoView = getStreamViewByRect(rect);
		if (mHiVideoView == null) {
			// Surface views are HiGLSurfaceView when soft is set and HiSurfaceView otherwise.
			// Without useSurface a HiTextureView is built and soft is ignored.
			if (useSurface) {
				if (soft) {
					mHiVideoView = new HiGLSurfaceView(getContext());
				} else {
					mHiVideoView = new HiSurfaceView(getContext());
				}
			}else
				mHiVideoView = new HiTextureView(getContext());
			
			mHiVideoView.setOutput(out);
			return addStreamLayout(mHiVideoView, rect);
		} else {
			MLog.e(TAG, "addStreamLayout all ready had");
		}
		return null;
	}

	public HiVideoView addStreamLayout(HiVideoView mHiVideoView, Rect rect) {
		if (mHiVideoView != null) {
			RelativeLayout.LayoutParams mLayoutParams = mHiVideoView
					.setLayoutParams(this, rect);

            // keep views ordered by ascending Z
            int index = 0;
            // Stops at the first view with a strictly greater Z, so views with equal Z keep their
            // insertion order. For example, with Z values [0, 1, 1, 3], a new view with Z 1 is
            // inserted at index 3.
            while (index < mArray.size())
            {
                if (mArray.get(index).getRectInfo().getZ() > mHiVideoView.getRectInfo().getZ())
                {
                    break; //过了。。。
                }
                index++;
            }

            mArray.add(index, mHiVideoView);
            MLog.d(TAG, "add index="+index+", VideoView size" + mArray.size());
            
            // The view joins the layout as a child only when params are returned, but it is
            // already in mArray either way.
            if (mLayoutParams != null) {
                this.addView((View) mHiVideoView, index, mLayoutParams);
				if (mHiVideoView.getRectInfo().getZ() > 0) {
					mHiVideoView.setTop(true);
				} else {
					mHiVideoView.setTop(false);
				}
            }
		}
		return mHiVideoView;
	}

	public HiVideoView adjustStreamLayout(Rect r) {
		HiVideoView mHiVideoView = getStreamViewByRect(r);
		if (mHiVideoView != null) {
            // Removed from mArray before the Z search so the view is not compared with itself.
            // Detaching and attaching moves the View without a full remove and re-add.
            mArray.remove(mHiVideoView);
            int index = this.indexOfChild((View) mHiVideoView);
            detachViewFromParent(index);

			RelativeLayout.LayoutParams mLayoutParams = mHiVideoView
					.setLayoutParams(this, r);

            int data = 0;
            while (data < mArray.size())
            {
                if (mArray.get(data).getRectInfo().getZ() > mHiVideoView.getRectInfo().getZ())
                {
                    break; //过了。。。
                }
                data++;
            }

            mArray.add(data, mHiVideoView);
            MLog.d(TAG, "adjust index="+data+", VideoView size" + mArray.size());
            
            attachViewToParent((View) mHiVideoView, data, mLayoutParams);			
			// Requests a layout pass so the new params take effect.
			requestLayout();
			if (mHiVideoView.getRectInfo().getZ() > 0) {
				mHiVideoView.setTop(true);
			} else {
				mHiVideoView.setTop(false);
			}
		} else {
			MLog.e(TAG, "adjustStreamLayout null");
		}
		return mHiVideoView;
	}
	public HiVideoView adjustStreamLayout(HiVideoView mHiVideoView, Rect r) {
		if (mHiVideoView != null) {
  			mArray.remove(mHiVideoView);
  			int index = this.indexOfChild((View) mHiVideoView);
  			// This overload takes the view directly, so it checks that the view is a child; if
  			// not, it logs and returns null after the view has already left mArray.
  			if (index < 0) {
  				MLog.e(TAG, "adjustStreamLayout indexOfChild" + index);
				return null;
  			}  				
  			detachViewFromParent(index);
  			RelativeLayout.LayoutParams mLayoutParams = mHiVideoView
  					.setLayoutParams(this, r);

  			int data = 0;
  			while (data < mArray.size()){
  				if (mArray.get(data).getRectInfo().getZ() > mHiVideoView.getRectInfo().getZ())
  				{
  					break; // over...
  				}
  				data++;
  			}
  			mArray.add(data, mHiVideoView);
  			  MLog.d(TAG, "add index="+data+", VideoView size" + mArray.size());

  			attachViewToParent((View) mHiVideoView, data, mLayoutParams);			
  			requestLayout();
  			if (mHiVideoView.getRectInfo().getZ() > 0) {
  				mHiVideoView.setTop(true);
  			} else {
  				mHiVideoView.setTop(false);
  			}
	  	} else {
	  		MLog.e(TAG, "adjustStreamLayout null");
	  	}
		return mHiVideoView;
	}
	/**
	 * Linear search on window ID only; position, size and Z are not compared, and the first match
	 * wins.
	 */
	public HiVideoView getStreamViewByRect(Rect rect) {
		for (HiVideoView mHiVideoView : mArray) {
			Rect mRect = mHiVideoView.getRectInfo();
			if (mRect.getWinID() == rect.getWinID()) {
				return mHiVideoView;
		    }
		}
		return null;
	}

    public void removeAllStreamView() {
    	// Removes every child of the layout, not only the video views, then empties mArray.
    	this.removeAllViews(); 
    	mArray.clear();
    	MLog.d(TAG, "remove, now size=0");
    }
    
    public void removeStreamViewByRect(Rect mRectOld) {
		// Removes only the first view whose window ID matches, from both the layout and mArray.
		for (int i = 0; i < mArray.size(); i++) {
			HiVideoView mHiVideoView = (HiVideoView) mArray.get(i);
			Rect mRect = mHiVideoView.getRectInfo();
			if (mRect.getWinID() == mRectOld.getWinID()) {
				this.removeView((View) mHiVideoView);
				mArray.remove(i);
				break;
			}
		}
	}

	public void removeStreamView(HiVideoView mHiVideoView) {
		if (mHiVideoView != null) {
			mArray.remove(mHiVideoView);
			this.removeView((View) mHiVideoView);
		}
		MLog.d(TAG, "remove, now size=" + mArray.size());
	}

	public int getSize() {
		return mArray.size();
	}
	
	/**
	 * Input views are those whose output flag is false.
	 */
	public int getInputViewSize() {
		int InputViewSize=0;
		for (HiVideoView mHiVideoView : mArray) {
			if (!mHiVideoView.getOutput()){
				InputViewSize++;
			}
		}
		return InputViewSize;
	}
	/**
	 * Counts input views that are not HiGLSurfaceView.
	 */
	public int getInputHwViewSize() {
		int InputHwViewSize=0;
		for (HiVideoView mHiVideoView : mArray) {
			if (!mHiVideoView.getOutput()&&!(mHiVideoView instanceof HiGLSurfaceView)){
				InputHwViewSize++;
			}
		}
		return InputHwViewSize;
	}
	public void doLog() {
		for (HiVideoView mHiVideoView : mArray) {
			  Log.d(TAG, mHiVideoView.toString());
		}
	}

}
