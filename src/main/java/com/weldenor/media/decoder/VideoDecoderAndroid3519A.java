/*
 * Sends the stream to the 3519 side through WeldenorJni instead of decoding locally, then hands
 * each buffer straight back through onAddCache. While created, it is registered as the 3519a event
 * listener, so that side's I-frame requests reach requestIFrame.
 */
package com.weldenor.media.decoder;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.weldenor.media.log.MLog;
import com.weldenor.sdk.Weldenor;
import com.weldenor.sdk.WeldenorJni;
import com.weldenor.sdk.video.IVideoControl;

import java.nio.ByteBuffer;

public class VideoDecoderAndroid3519A extends VideoDecoderAndroid implements IVideoControl.I3519aMsgListener{
	private final String TAG = getClass().getSimpleName();
	private Handler mHandler;
	
	public VideoDecoderAndroid3519A(long streamId, View view,VideoDecoderCallback callback) {
		super( streamId , view , callback);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		Weldenor.getIVideoControl().set3519aEventListener( this );
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Weldenor.getIVideoControl().set3519aEventListener( null );
	}


	@Override
	protected boolean onReceiveData(ByteBuffer data, int length, int payLoadType) {
		WeldenorJni._sendStreamTo3519( data ,length );
		
		if( mCallback != null){
			mCallback.onAddCache( data );
		}
		return true;
	}


	@Override
	protected void requestIFrame(){
		// Off the main thread, the request is posted to a lazily made main-looper Handler; on the
		// main thread, onNeedIFrame is called directly. Either way it arrives on the main thread,
		// even when there is no view.
		if( Looper.myLooper() != Looper.getMainLooper() ){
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
			
			if( mHandler == null ){
				mHandler = new Handler(Looper.getMainLooper()) ;
			}
			
			mHandler.post( requestIRunnable );
		}else {
			if( mCallback != null){
				mCallback.onNeedIFrame();
			}
		}
	}


	@Override
	public void onRequestIFrame() {
		MLog.d(TAG, "3519a onRequestIFrame");
		requestIFrame();
	}
}
