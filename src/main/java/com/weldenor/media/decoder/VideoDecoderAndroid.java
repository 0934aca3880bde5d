/*
 * Ties decoding to the life of the display surface. onCreate inspects the view and calls
 * startThread once a surface is usable, then calls stopThread when the surface goes away.
 * Meanwhile, onDataIn forwards each buffer with its length and payload type to the subclass's
 * onReceiveData. Here startThread and stopThread only log and notify onDecoderReady and
 * onDecoderRelease, and subclasses override them to do the real work. requestIFrame delivers
 * onNeedIFrame through the view's message queue.
 */
package com.weldenor.media.decoder;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.log.MLog;

import java.nio.ByteBuffer;

public abstract class VideoDecoderAndroid extends VideoDecoder{
	private final String TAG = getClass().getSimpleName();
	
	protected long streamId;

	/**
	 * The runnable is created on the first request and reused for every later one.
	 */
	protected Runnable requestIRunnable;

	/**
	 * The callback is kept so that onDestroy can remove this same instance from the holder.
	 */
	private SurfaceHolder.Callback mSurfaceCallback;
	
	
	public VideoDecoderAndroid( long streamId , View view ,VideoDecoderCallback callback) {
		// Size is fixed at 1920x1080 and the rate at 25 fps; a subclass may later replace the
		// frame rate with one read from the stream.
		super(1920, 1080, 25, view , callback);
		this.streamId = streamId;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initView();
	}

	/**
	 * A TextureView or SurfaceView starts at once if its surface is already usable, and then
	 * follows surface create and destroy events. A null view also starts at once, but any other
	 * View type never starts.
	 */
	private void initView() {
		if (textureView instanceof TextureView) {
			TextureView mHiVideoView = (TextureView) textureView;
			if (mHiVideoView.isAvailable()) {
				startThread();
			}
			mHiVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
				}

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture arg0,
						int arg1, int arg2) {
				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
					MLog.i(TAG, "onSurfaceTextureDestroyed");
					stopThread();
					return false;
				}

				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture arg0,
						int arg1, int arg2) {
					MLog.i(TAG, "onSurfaceTextureAvailable");
					startThread();
				}
			});
		} else if (textureView instanceof SurfaceView) {
			SurfaceView mSurfaceView = (SurfaceView) textureView;
			if (mSurfaceView.getHolder().getSurface().isValid()) {
				startThread();
			}

			mSurfaceCallback = new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					MLog.i(TAG, "surfaceDestroyed ");
					stopThread();
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					MLog.i(TAG, "surfaceCreated ");
					startThread();
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
				}
			};
			mSurfaceView.getHolder().addCallback(mSurfaceCallback);

		}else if (textureView == null) {
			startThread();
		}
	}
	
	protected void startThread(){
		MLog.i(TAG, "startThread mid=" + streamId);
		if( mCallback != null){
			mCallback.onDecoderReady();
		}
	}
	
	protected void stopThread(){
		MLog.i(TAG, "stopThread mid=" + streamId);
		if( mCallback != null){
			mCallback.onDecoderRelease();
		}
	}
	
	
	@Override
	public void onDestroy() {
		// The holder callback is removed first, so later surface events no longer call startThread
		// or stopThread during teardown.
		if (mSurfaceCallback != null && textureView instanceof SurfaceView) {
			((SurfaceView) textureView).getHolder().removeCallback(mSurfaceCallback);
			mSurfaceCallback = null;
		}
		super.onDestroy();
		// This runs even for views that never started, so onDecoderRelease can fire without an
		// earlier onDecoderReady.
		stopThread();
	}
	
	@Override
	public void onDataIn( InputBufferData data ) {
		onReceiveData( data.buffer , data.len , data.playLoad );
	}
	
	protected abstract boolean onReceiveData( ByteBuffer data,int length,int payLoadType);
	
	/**
	 * View.post runs the runnable on the UI thread, so onNeedIFrame is delivered there; with no
	 * view the request is only logged.
	 */
	protected void requestIFrame(){
		if( textureView != null ){
			if( requestIRunnable == null ){
				requestIRunnable = new Runnable() {
					
					@Override
					public void run() {
						if( mCallback != null){
							mCallback.onNeedIFrame();
						}
					}
				};
			}
			textureView.post( requestIRunnable );
		}else {
			MLog.e(TAG,"requestIFrame but textureView == null");
		}
	}
}
