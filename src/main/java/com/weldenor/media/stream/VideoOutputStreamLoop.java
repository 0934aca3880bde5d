/*
 * Relays already-encoded video from a VideoInputStream back out over the network, with no local
 * capture or encoding. The input stream delivers packets through onData, which forwards them to
 * the single SubOutputStream that startUpStream creates. That stream's lock and release flag keep
 * a send from running alongside a release. init and createOutputStreamAndroid are empty because
 * nothing is captured locally.
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class VideoOutputStreamLoop extends VideoOutputStream implements
		NetDataCallback {
	private SubOutputStream mOutputStream;

	private VideoInputStream mInputStream;

	public VideoOutputStreamLoop(VideoInputStream inputStream) {
		// Camera -1, rotation 0, no view and no config are passed; init is empty, so nothing here
		// depends on them.
		super(-1, 0, null, null);
		mInputStream = inputStream;
		// Registered here, after mInputStream is set; init runs from the base constructor.
		mInputStream.setNetDataCallback(this);
	}

	@Override
	protected void init(int useCam, int rotation, View view) {
	}

	@Override
	public void startUpStream(long mid, int bitrate,
			StreamLevel dest_level, boolean canPPS, NetManager netManager, int postype) {

		// Only the first call builds a sender, and later calls keep it even if mid or level
		// differ. With a null dest_level the sender gets zero fps, width and height.
		if (mOutputStream == null) {
			mOutputStream = new SubOutputStream();
			if (dest_level == null) {
				mOutputStream.mSender = new DistSenderDD(mid, 1,
						0, 0, 0, 0, bitrate,
						105, netManager);
			} else {
				mOutputStream.mSender = new DistSenderDD(mid, 1,
						dest_level.getFps(), dest_level.getWidth(),
						dest_level.getHeight(), 0, bitrate,
						105, netManager);
			}

			mArray.add(mOutputStream);
		}

	}

	@Override
	protected void createOutputStreamAndroid(StreamLevel local_level, int bitrate, long mid,boolean canPPS,NetManager netManager, int vCodecID) {

	}

	public void release() {
		super.release();
	}

	public void releaseOutStream(long mid) {
		super.releaseOutStream(mid);
	}

	public void onData(ByteBuffer data, int size, int stamp) {
		// Read once into a local so the null check and the send act on the same reference.
		SubOutputStream outputStream = mOutputStream;
		if (outputStream != null) {
			outputStream.send(data, size, stamp);
		}
	}

	private class SubOutputStream extends OutputStream {
		boolean release;
		ReentrantLock lock = new ReentrantLock();

		@Override
		public void create(StreamLevel local_level) {
			super.create(local_level);
			release = false;
		}

		public void release() {
			lock.lock();
			try {
				super.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			release = true;
			lock.unlock();
		}

		public void send(ByteBuffer data, int size, int stamp) {
			lock.lock();

			if (!release) {
				if (mOutputStream.mSender != null) {
					mOutputStream.mSender.send(data, 0, size);
				}
			}
			lock.unlock();
		}

	}
}
