/*
 * Manages one camera capture feeding up to a fixed number of encoded video uplinks, each an
 * encoder paired with a network sender. startUpStream either builds a new encoder and sender
 * pipeline for a media ID or reformats the existing one, and changeUpStream and releaseOutStream
 * shrink or remove it. All streams in mArray share mCapture, so create, release and changeCapture
 * act on the capture and then walk the list. Subclasses change how the capture is made, how
 * encoders are chosen and how many streams are allowed.
 */
package com.weldenor.media.stream;

import android.view.View;

import com.weldenor.media.capture.VideoCapture;
import com.weldenor.media.capture.VideoCaptureAndroid;
import com.weldenor.media.config.Config;
import com.weldenor.media.config.StreamLevel;
import com.weldenor.media.dispatcher.DistSender;
import com.weldenor.media.dispatcher.DistSenderDD;
import com.weldenor.media.encoder.VideoEncoder;
import com.weldenor.media.encoder.VideoEncoderAndroid;
import com.weldenor.media.encoder.VideoEncoderBase;
import com.weldenor.media.encoder.VideoEncoderFFmpeg;
import com.weldenor.media.info.StreamInfo;
import com.weldenor.media.info.StreamInfoVideo;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetManager;

import java.util.ArrayList;

public class VideoOutputStream extends BaseIOStream {
	protected final String TAG = getClass().getSimpleName();
	
	/**
	 * Pairs one encoder with one sender for a single uplink. Its StreamInfoVideo is kept and
	 * updated in place by create and getInfo rather than rebuilt.
	 */
	public class OutputStream {
		public VideoEncoder mEncoder = null;
		public DistSender mSender = null;
		public StreamLevel streamLevel;
		private StreamInfoVideo info = new StreamInfoVideo();

		/**
		 * The sender is created before its stream ID is copied into info, and the encoder before
		 * its format is read. Only the avc and hevc MIME types map to a format name; any other
		 * format leaves it unset.
		 */
		public void create(StreamLevel config) {
			MLog.i(TAG,"node list create " + "OutputStream mid=" + getStreamID());

			streamLevel = config;
			if (mSender != null) {
				mSender.create();
				info.setMid(mSender.getStreamID());
			}
			if (mEncoder != null) {
				mEncoder.create();
				String codecType = mEncoder.getFormat();
				if ("video/avc".equals(codecType)) {
					info.setFormat("h264");
				} else if ("video/hevc".equals(codecType)) {
					info.setFormat("h265");
				}
			}
			info.setDirection("up");
		}

		/**
		 * Unlinks the encoder from the outer class's current capture before destroying the encoder
		 * and then the sender.
		 */
		public void release() {
			MLog.i(TAG,"node list " + "release " + "OutputStream mid=" + getStreamID());
			if (mCapture != null) {
				mCapture.unlink(mEncoder);
			}
			if (mEncoder != null) {
				mEncoder.destroy();
			}
			if (mSender != null) {
				mSender.destroy();
			}
		}

		/**
		 * With a timeStep of 1000, 125000 bytes gives 125000*8/1000 = 1000 for bitrate, and 30
		 * frames gives 30*1000/1000 = 30 fps.
		 */
		public StreamInfo getInfo(long timeStep) {
			if (mSender != null) {
				info.setBitrate((int) (mSender.getDataSumDiff() * 8 / timeStep));
				info.setFps((int) (mSender.getDataFpsDiff() * 1000 / timeStep));
			}
			if (mEncoder != null) {
				info.setResolution(mEncoder.getEncoderWidth(), mEncoder.getEncoderHeight());
			}
			return info;
		}

		/**
		 * Returns 0 when there is no sender, and every lookup by mid compares against this value.
		 */
		public long getStreamID() {
			if (mSender != null) {
				return mSender.getStreamID();
			}
			return 0;
		}

		public void setBitRate(int bitRate) {
			if (mEncoder != null) {
				mEncoder.setBitrate(bitRate);
			}
		}

		public int getBitRate() {
			if (mEncoder != null) {
				return mEncoder.getBitrate();
			}
			return 0;
		}

		/**
		 * The encoder and the sender get the same width, height, bitrate and fps, so both use the
		 * new format.
		 */
		public void changeFormat(StreamLevel config, int bitRate) {
			streamLevel = config;
			if (mEncoder != null) {
				mEncoder.changeFormat(config.getWidth(), config.getHeight(), bitRate, config.getFps());
			}
			if (mSender != null) {
				mSender.changeFormat(config.getWidth(), config.getHeight(), bitRate, config.getFps());
			}
		}

		public int getEncoderHeight() {
			if(mEncoder != null) {
				return mEncoder.getEncoderHeight();
			}
			return 0;
		}

		public StreamLevel getStreamLevel() {
			return streamLevel;
		}

		public void setStreamLevel(StreamLevel streamLevel) {
			this.streamLevel = streamLevel;
		}
	}

	
	protected Config mConfig;
	/**
	 * The single capture shared by every entry in mArray.
	 */
	protected VideoCapture mCapture = null;
	/**
	 * Live output streams. startUpStream caps their count at getSupportMaxChn.
	 */
	protected ArrayList<OutputStream> mArray = new ArrayList<OutputStream>();
	
	public VideoOutputStream(int cameraID, int displayRotation, View textureView, Config config) {
		// mConfig must be set before init, because init reads mConfig.mCaptureCapture.
		mConfig = config;
		init(cameraID, displayRotation, textureView);
	}

	protected void init(int cameraID, int displayRotation, View textureView) {
		mCapture = new VideoCaptureAndroid(cameraID, displayRotation, textureView,mConfig.mCaptureCapture);
	}

	/**
	 * Chooses a hardware or FFmpeg encoder. It links the encoder to the capture in both directions
	 * and to the sender, then creates the pipeline and registers it.
	 */
	protected void createOutputStreamAndroid(final StreamLevel config, final int bitrate, final long mediaID, boolean isHardware, NetManager nm,int postype) {
		OutputStream os = new OutputStream();
		if (isHardware) {
			os.mEncoder = new VideoEncoderAndroid( config.getWidth(), config.getHeight(),
					bitrate, config.getFps());
		} else {
			os.mEncoder = new VideoEncoderFFmpeg( config.getWidth(), config.getHeight(),
					bitrate, config.getFps());
		}
		os.mSender = new DistSenderDD(mediaID, 1,  config.getFps(),  config.getWidth(),  config.getHeight(), 0,
				bitrate,105,nm);
		
		mCapture.link((VideoEncoderBase) os.mEncoder);
		((VideoEncoderBase) os.mEncoder).link(mCapture, 1);
		((VideoEncoderBase) os.mEncoder).link((DistSenderDD) os.mSender, 0);

		// create runs only after all links exist.
		os.create(config);
		mArray.add(os);
	}

	public void startUpStream(final long mid, final int bitrate, StreamLevel config, boolean harware,NetManager nm) {
		// postype defaults to 0.
		startUpStream(mid,bitrate,config,harware,nm,0);
	}
	
	/**
	 * Rejects a bitrate of zero or less. An unknown mid creates a stream only while the limit
	 * allows it, and a known mid is reformatted. If config is null, a level is derived from the
	 * bitrate, starting from none for a new stream or from the stream's current level otherwise.
	 */
	public void startUpStream(final long mid, final int bitrate, StreamLevel config, boolean harware,NetManager nm,int postype) {
		if (bitrate <= 0) {
			MLog.e(TAG,"startUpStream but bitrate=" + bitrate);
			return;
		}
		
		boolean needCreate = false;
		OutputStream os = getOutputStream(mid);
		if (os == null) {
			// With the base limit of 2 and two streams present, a third new mid is refused, while
			// a known mid still reaches the change branch.
			if (mArray.size() >= getSupportMaxChn()) {
				MLog.e(TAG,"createOutputStream no support more " + getSupportMaxChn() + " stream");
				return;
			}
			needCreate = true;
		}
		if (needCreate) {
			if (config == null) {
				config = getStreamLevel(null, bitrate);
			}
			if (config == null) {
				MLog.e(TAG,"startUpStream but no stream level for bitrate=" + bitrate);
				return;
			}
			MLog.d(TAG,"add stream " + mid + " bitrate=" + bitrate + " config:" + config);
			createOutputStreamAndroid(config, bitrate, mid, harware,nm,postype);
		} else {
			if (config == null) {
				config = getStreamLevel(os.streamLevel, bitrate);
			}
			// If no level matches the bitrate, an existing stream is left as it is.
			if (config != null) {
				MLog.d(TAG,"change stream " + mid + " bitrate=" + bitrate + " config:" + config);
				os.changeFormat(config, bitrate);
			}
		}
	}

	/**
	 * A bitrate of exactly 0 releases and removes the stream. Any other value, including a
	 * negative one, goes through the same reformat path as startUpStream.
	 */
	public void changeUpStream(OutputStream os, final int bitrate,StreamLevel config) {
		if (os != null) {
			if (bitrate == 0) {
				os.release();
				mArray.remove(os);
			} else {
				if (config == null) {
					config = getStreamLevel(os.streamLevel, bitrate);
				}
				if (config != null) {
					MLog.d(TAG,"change stream " + os.getStreamID() + " bitrate=" + bitrate + " config:" + config);
					os.changeFormat(config, bitrate);
				}
			}
		}
	}
	
	protected StreamLevel getStreamLevel(StreamLevel level,int bitrate) {
		// Without a stream config, the given level is returned unchanged, which is null for a new
		// stream.
		if (mConfig == null || mConfig.mStreamConfig == null) {
			return level;
		}
		return mConfig.mStreamConfig.getStreamLevelByBitrate(true,level, bitrate);
	}
	
	public OutputStream getOutputStream(long mid) {
		for (OutputStream os : mArray) {
			if (os.getStreamID() == mid) {
				return os;
			}
		}
		return null;
	}
	
	protected int getSupportMaxChn() {
		return 2;
	}

	public void create() {
		MLog.i(TAG,"node list " + "######################################## " + "create " + TAG);
		if (mCapture != null) {
			mCapture.create();
		}
	}

	public void release() {
		MLog.i(TAG,"node list " + "######################################## " + "release " + TAG);
		// The capture is destroyed first. Each stream's release then unlinks its encoder from that
		// same capture object before the list is cleared.
		if (mCapture != null) {
			mCapture.destroy();
		}
		for (OutputStream os : mArray) {
			os.release();
		}
		mArray.clear();
	}

	/**
	 * Does nothing if the camera ID is unchanged. Otherwise it keeps the old rotation and view,
	 * destroys the old capture, builds a new one and links every existing encoder to it in both
	 * directions. Sender links are not touched.
	 */
	public void changeCapture(int cameraID) {
		if (mCapture != null) {
			if (mCapture.getCameraID() == cameraID) {
				MLog.d(TAG,"changeCapture but no change, cameraId=" + cameraID);
				return;
			}
			
			int displayRotation = mCapture.getRotation();
			View textureView = mCapture.getTextureView();
			mCapture.destroy();

			VideoCapture capture = new VideoCaptureAndroid(cameraID, displayRotation, textureView,mConfig.mCaptureCapture);
			for (OutputStream os : mArray) {
				capture.link((VideoEncoderBase) os.mEncoder);
				((VideoEncoderBase) os.mEncoder).link(capture, 1);
			}
			mCapture = capture;
			mCapture.create();
		}
	}

	public void releaseOutStream(long mid) {
		OutputStream os = null;
		for(OutputStream out : mArray) {
			if(out.getStreamID() == mid) {
				os = out;
				break;
			}
		}
		if(os != null) {
			MLog.d(TAG,"releaseOutStream mid="+ mid);
			os.release();
			mArray.remove(os);
		}
	}
	
	public int getOutStreamSize(){
		if(mArray != null)
			return mArray.size();
		return 0;
	}

	public int getBitrate(long mediaID) {
		for (OutputStream os : mArray) {
			if (os.getStreamID() == mediaID) {
				return os.getBitRate();
			}
		}
		return 0;
	}

	public int getBitrateAll() {
		// Adds up the encoder bitrates of all streams.
		int all = 0;
		for (OutputStream os : mArray) {
			if(os != null)
				all += os.getBitRate();
		}
		return all;
	}
	
	public int getCameraID() {
		if (mCapture != null) {
			return mCapture.getCameraID();
		}
		return 0;
	}

	public void setTextureView(View textureView) {
		if (mCapture != null) {
			mCapture.setTextureView(textureView);
		}
	}

	public View getTextureView() {
		if (mCapture != null) {
			return mCapture.getTextureView();
		}
		return null;
	}

	@Override
	public StreamInfo getInfo(long timeStep) {
		return super.getInfo(timeStep);
	}

	public ArrayList<StreamInfo> getInfoList(long timeStep) {
		// Returns one info per stream, in mArray order.
		ArrayList<StreamInfo> list = new ArrayList<StreamInfo>();
		for (OutputStream os : mArray) {
			StreamInfo info = os.getInfo(timeStep);
			list.add(info);
		}
		return list;
	}

	/**
	 * Returns true only if a stream with this mid exists, after asking its encoder for a key
	 * frame.
	 */
	public boolean forceIFrame(long mid) {
		for (OutputStream os : mArray) {
			if (os.getStreamID() == mid) {
				os.mEncoder.forceIFrame();
				return true;
			}
		}
		return false;
	}

}
