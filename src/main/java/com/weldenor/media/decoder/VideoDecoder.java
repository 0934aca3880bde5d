/*
 * Holds the state shared by video decoders: the view to render into, the maximum size and frame
 * rate given at construction, and the real size a subclass fills in once frames decode. Subclasses
 * use the callback to hand buffers back and to report readiness, release and the need for an
 * I-frame.
 */
package com.weldenor.media.decoder;

import android.view.View;

import com.weldenor.media.base.impl.ModuleBBNode;

import java.nio.ByteBuffer;

public abstract class VideoDecoder extends ModuleBBNode {
	
	protected View textureView;
	protected int m_max_width;
	protected int m_max_height;
	/**
	 * This field is volatile so that a rate written by a decoding thread is visible to callers of
	 * getFrameRate.
	 */
	protected volatile int m_frameRate;
	protected int m_real_width;
	protected int m_real_height;
	
	protected VideoDecoderCallback mCallback;

	public interface VideoDecoderCallback{
		void onAddCache( ByteBuffer data);
		
		void onDecoderReady();
		
		void onDecoderRelease();
		
		void onNeedIFrame();
	}
	
	public VideoDecoder(int width, int height, int frameRate, View view) {
		m_max_width = width;
		m_max_height = height;
		m_frameRate = frameRate;
		textureView = view;
	}
	
	public VideoDecoder(int width, int height, int frameRate, View view ,VideoDecoderCallback callback) {
		m_max_width = width;
		m_max_height = height;
		m_frameRate = frameRate;
		textureView = view;
		mCallback = callback;
		
	}
	
	public View getVideoView(){
		return textureView;
	}
	
	public void getVideoView( View mView ){
		textureView = mView;
	}
	
	/**
	 * This returns the decoded size, not the maximum, and it stays 0 until a subclass sets it.
	 */
	public int getWidth(){
		return m_real_width;
	}
	
	public int getHeight(){
		return m_real_height;
	}
	
	public int getFrameRate(){
		return m_frameRate;
	}
	
	public String getFormat() {
		return "";
	}
	

}
