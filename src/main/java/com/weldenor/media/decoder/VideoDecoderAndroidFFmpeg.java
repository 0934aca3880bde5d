/*
 * Software-decodes a video stream on its own thread. While that thread runs, onDataIn queues
 * incoming buffers. The thread parses each frame, waits for an I-frame after any error, decodes
 * through an FFmpeg decoder, and paces itself by frame rate and queue depth. Decoded YUV planes
 * come back through onDataCallback and are drawn on the view. The parent's surface lifecycle
 * starts and stops the thread, and queued, flushed or processed buffers end up in onAddCache.
 */
package com.weldenor.media.decoder;

import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.weldenor.ffmpeg.FFmpegJni;
import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.log.MLog;
import com.weldenor.media.ui.HiGLSurfaceView;
import com.weldenor.raknetsdk.RakNet;
import com.weldenor.raknetsdk.RaknetDHData;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * 异步FFmpeg软解码
 */
public class VideoDecoderAndroidFFmpeg extends VideoDecoderAndroid {
	private final String TAG = getClass().getSimpleName();
	/**
	 * This is non-null only between startThread and stopThread, and onDataIn tests it to decide
	 * whether to queue.
	 */
	private volatile InputThread mInputThread;
	/**
	 * The queue is shared by the feeding side and InputThread, and every access synchronizes on
	 * the list itself.
	 */
	protected final List<InputBufferData> dataList = new LinkedList<InputBufferData>();
	/**
	 * Once the queue holds this many entries, onReceiveData flushes it instead of adding.
	 */
	private static final int LIMIT = 10;

	public VideoDecoderAndroidFFmpeg(long streamId, View view,VideoDecoderCallback callback) {
		super( streamId , view , callback);
	}

	@Override
	protected void startThread(){
		// Stale buffers are cleared first so that a new thread starts from fresh data; a call
		// while a thread already runs only re-notifies onDecoderReady.
		clearList();
		if( mInputThread == null ){
			mInputThread = new InputThread();
			mInputThread.exit = false;
			mInputThread.start();
		}
		super.startThread();
	}
	
	@Override
	protected void stopThread(){
		// Release is notified before the thread stops, and anything queued meanwhile is flushed
		// after the thread has exited.
		super.stopThread();
		if (mInputThread != null) {
			// The loop sees the flag after its current pass; join blocks until the decoder is released.
			mInputThread.exit = true;
			try {
				mInputThread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mInputThread = null;
		}
		clearList();
	}

	
	@Override
	public void onDataIn( InputBufferData data) {
		// With no running thread, which means no usable surface yet, buffers are not queued but
		// passed straight to onAddCache.
		if( mInputThread == null ){
			if( mCallback != null){
				mCallback.onAddCache( data.buffer );
			}
		}else {
			super.onDataIn( data);
		}
	}
	
	@Override
	protected boolean onReceiveData(ByteBuffer data, int length, int payLoadType) {
		// For example, with 10 entries queued, an eleventh buffer goes to onAddCache along with
		// all ten queued ones, and false is returned with the queue left empty.
		synchronized (dataList) {
			if (dataList.size() >= LIMIT) {
				MLog.e(TAG, "dataList mid=" + streamId + " size > "
						+ LIMIT);
				
				if( mCallback != null){
					mCallback.onAddCache( data );
				}
				
				while (!dataList.isEmpty()) {
					InputBufferData mInputBufferData = dataList.remove(0);
					if( mCallback != null){
						mCallback.onAddCache( mInputBufferData.buffer );
					}
				}
				return false;
			} else {
				dataList.add(new InputBufferData( data , length , payLoadType));
			}
		}
		return true;
	}
	
	private void clearList(){
		synchronized (dataList) {
			while (!dataList.isEmpty()) {
				InputBufferData mInputBufferData = dataList.remove(0);
				if( mCallback != null){
					mCallback.onAddCache( mInputBufferData.buffer );
				}
			}
		}
	}

	/**
	 * The decoder is created, used and released only inside run, and the loop ends by releasing
	 * it.
	 */
	class InputThread extends Thread implements com.weldenor.ffmpeg.VideoDecoder.VideoDecoderListener {
		/**
		 * Starts true and is cleared before start(), so a stop before run() is not lost.
		 */
		private volatile boolean exit = true;
		private com.weldenor.ffmpeg.VideoDecoder mediaCodec = null;
		/**
		 * RakNet.parseVideo fills this for each frame with the frame type, frame rate and payload
		 * offset and length.
		 */
		private RaknetDHData mDHData = new RaknetDHData();

		/**
		 * This stays true until a frame with frame_type 1 is seen, and while it is set, frames are
		 * parsed but not decoded.
		 */
		private boolean needIFrame = true;
		private int wait_for_I_index = 0;
		/**
		 * The value -1 forces a decoder to be built on the first frame, and any later change in
		 * payload type rebuilds it.
		 */
		private int mPayLoad = -1;
		private long lastTime = 0;
		private int index = 0;

		private int decode_result = 0;

		/**
		 * This is the target gap between frames in ms, replaced by 1000 / frame_rate, for example
		 * 50 at 20 fps.
		 */
		private int sleep_time = 30;

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			setName("InputThread-" + streamId);
			lastTime = System.currentTimeMillis();

			// Each pass takes at most one buffer, and size is the queue length before removal,
			// which then drives smartSleep.
			while (!exit) {
				InputBufferData data = null;
				int size;
				synchronized (dataList) {
					size = dataList.size();
					if (size > 0) {
						data = dataList.remove(0);
					}
				}

				// The do-while(false) lets each check break out to the shared buffer hand-off
				// below.
				do {
					if (data == null || data.buffer == null) {
						break;
					}
					int result = RakNet.parseVideo(data.buffer, data.len,
							mDHData);

					// Only the first error while in sync logs, flushes the queue and requests an
					// I-frame; later errors while waiting just keep needIFrame set.
					if (result < 0) {
						// 验证是否丢包，如果丢包则打印Error，然后设置为需要I帧
						if (!needIFrame) {
							if (result == -2) {
								MLog.e("onData seq lost " + streamId);
							} else {
								MLog.e("onData data error " + streamId);
							}
							clearList();
							requestIFrame();
						}
						needIFrame = true;
					}

					if (needIFrame) {
						if (mDHData.frame_type == 1) {
							MLog.d(TAG,"InputThread get I frame mid="+ streamId);
							wait_for_I_index = 0;
							needIFrame = false;
						} else {
							// While waiting, every 100th non-I frame asks for another I-frame, at
							// counts 100, 200 and so on.
							wait_for_I_index++;
							if ((wait_for_I_index % 100) == 0) {
								requestIFrame();
							}
						}
					}

					if (needIFrame) {
						break;
					}

					// 重置帧率
					if (mDHData.frame_rate > 0
							&& mDHData.frame_rate != m_frameRate) {
						MLog.d(TAG, "streamId=" + streamId + " rate="
								+ mDHData.frame_rate);
						m_frameRate = mDHData.frame_rate;
						sleep_time = 1000 / m_frameRate;
					}

					// The decoder is rebuilt when none exists or when the payload type changes.
					if (mediaCodec == null || mPayLoad != data.playLoad) {
						mPayLoad = data.playLoad;
						// 释放旧的MediaCodec
						releaseDecoder();
						// 创建新的
						createDecoder(mPayLoad);
					}

					try {
						decode_result = doDecode(data.buffer,
								mDHData.payload_off, mDHData.payload_len);
					} catch (Exception e) {
						e.printStackTrace();
						MLog.e(TAG, "Exception mediaCodec");
						// A decode exception stops the loop, which then releases the decoder after
						// its last pass.
						mInputThread.exit = true;
					}
				} while (false);

				// The buffer is handed back after every pass, whether its frame was decoded or
				// skipped.
				if( data != null && data.buffer != null && mCallback != null){
					mCallback.onAddCache( data.buffer );
				}

				try {
					smartSleep(size);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			releaseDecoder();
		}

		/**
		 * A decoder is made only when the view is a GLSurfaceView whose surface is valid.
		 * Otherwise mediaCodec stays null, doDecode returns 0, and the check repeats on the next
		 * frame.
		 */
		private void createDecoder(int playLoad) {
			if (textureView instanceof GLSurfaceView) {
				SurfaceView mSurfaceView = (SurfaceView) textureView;
				if (mSurfaceView.getHolder().getSurface().isValid()) {
					startMediaCodec(mSurfaceView.getHolder().getSurface(), playLoad);
				}else {
					MLog.e(TAG, "createDecoder but Surface no ready ," + "mid=" + streamId );
				}
			}
		}
		
		/**
		 * Any existing decoder is released, then a new one is taken from FFmpegJni, initialized,
		 * and given this thread as listener for decoded frames.
		 */
		private void startMediaCodec(Surface mDecodeSurface ,int playLoad) {
            MLog.i(TAG,"start mediacodec"+ " mid=" + streamId );

            if (mediaCodec != null) {
                mediaCodec.release();
            }
            mediaCodec = FFmpegJni.getVideoDecoder();
            mediaCodec.init();
            mediaCodec.setListener( this );
        }

		private void releaseDecoder() {
			MLog.i(TAG, "releaseDecoder start" + " mid=" + streamId);
			if (mediaCodec != null) {
				mediaCodec.release();
				mediaCodec.setListener( null );
				mediaCodec = null;
			}
			MLog.i(TAG, "releaseDecoder end" + " mid=" + streamId);
		}
		
		private int doDecode(ByteBuffer data, int offset, int len) {
			if (mediaCodec != null) {
				return mediaCodec.decode( data  , offset, len);
			}
			return 0;
		}
		
		/**
		 * When the queue was non-empty, the stream is in sync and decode_result >= -1, it sleeps
		 * the rest of sleep_time since lastTime. That time is cut by 2 ms per queued item for 2 or
		 * 3 items and dropped above 3. For example, sleep_time 40 with 10 ms elapsed and remain 2
		 * gives 40-10-4 = 26 ms. An overrun or a decode_result below -1 sleeps 5 ms, while an
		 * empty queue or waiting for an I-frame sleeps 10 ms.
		 */
		private void smartSleep(int remain) throws Exception{
			if (remain != 0 && !needIFrame ) {
				if (decode_result >= -1) {
					long nowTime = System.currentTimeMillis();
					long change = nowTime - lastTime;
					long sleepTime = sleep_time - change;

					if (sleepTime > 0) {
						if (remain > 1) {
							if( remain > 3 ){
								sleepTime = 0;
								if( remain > 8){
									MLog.w(TAG, "dataList mid=" + streamId + " size="+ remain );
								}
							}else {
								sleepTime -= ( remain * 2);
							}
						}

						if( sleepTime > 0){
							Thread.sleep(sleepTime);
						}
						lastTime = nowTime + sleepTime;
					} else {
						Thread.sleep(5);
						lastTime = nowTime + 5;
					}

					// The queue size is logged about once every 600 paced passes.
					if (index > 600) {
						index = 0;
						MLog.d(TAG, "dataList mid=" + streamId + " size="+ remain);
					}
					index++;
				} else {
					lastTime += 5;
					Thread.sleep(5);
				}
			} else {
				lastTime += 10;
				Thread.sleep(10);
			}
		}
		
		/**
		 * The decoded size is recorded for getWidth and getHeight, then the planes are drawn; a
		 * non-null view must be a HiGLSurfaceView or the cast throws.
		 */
		@Override
		public void onDataCallback(int width, int height,ByteBuffer y_buffer, ByteBuffer u_buffer, ByteBuffer v_buffer) {
			m_real_width = width;
			m_real_height = height;
			if( textureView != null){
				((HiGLSurfaceView) textureView).setFrameData(width, height, y_buffer, u_buffer, v_buffer);
			}
		}
	}
}
