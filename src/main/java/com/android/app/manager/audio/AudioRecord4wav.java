/*
 * Records microphone audio as raw 16-bit mono PCM at 16 kHz into a .pcm file. On finish it wraps
 * the data in a 44-byte WAV header and writes a .wav in the app's record folder. It also plays one
 * URL at a time through MediaPlayer. A single shared instance holds all state, and every public
 * method is synchronized on it. Recording runs on a background thread that appends to the same PCM
 * file, so startRecord after pauseRecord continues one recording until finishRecord or
 * cancelRecord ends it.
 */
package com.android.app.manager.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音（16kHz 单声道 16bit PCM，结束时存为 wav，可暂停后继续）与播放
 */
public class AudioRecord4wav {
	private static final int SAMPLE_RATE = 16000;
	private static AudioRecord4wav instance;
	private MediaPlayer mPlayer;
	private String mPlayUrl;
	private boolean mPrepared;
	private AudioRecord mRecord;
	private Thread mRecordThread;
	/**
	 * Volatile because the writer thread polls it to know when to stop.
	 */
	private volatile boolean mRecording;
	/**
	 * Non-null from the first startRecord until finishRecord or cancelRecord. Its presence is what
	 * makes a later start append instead of beginning a new file.
	 */
	private File mPcmFile;
	private File mRecordDir;

	public static synchronized AudioRecord4wav getInstance() {
		if (instance == null) {
			instance = new AudioRecord4wav();
		}
		return instance;
	}

	public static File getRecordDir(Context context) {
		return new File(context.getFilesDir(), "record");
	}

	/** wav 时长（秒） */
	public static long getDuration(File wav) {
		// Two bytes per mono sample gives 32000 bytes per second. For example, a 320044-byte file
		// gives (320044 - 44) / 32000 = 10. Integer division drops any partial second.
		return (wav.length() - 44) / (SAMPLE_RATE * 2);
	}

	public synchronized void playAudio(String url) {
		// The same URL resumes the current player once it is prepared. While preparation is still
		// running, the call does nothing.
		if (mPlayer != null && url.equals(mPlayUrl)) {
			if (mPrepared) mPlayer.start();
			return;
		}
		stopPlayAudio();
		mPlayUrl = url;
		mPrepared = false;
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(url);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					synchronized (AudioRecord4wav.this) {
						// The identity check stops a replaced player's prepare event from marking
						// the new player as prepared.
						if (mp == mPlayer) mPrepared = true;
					}
					mp.start();
				}
			});
			mPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			stopPlayAudio();
		}
	}

	public synchronized void pausePlayAudio() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public synchronized void stopPlayAudio() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mPlayUrl = null;
		}
	}

	/** 开始录音；暂停后再调用则接着录 */
	public synchronized void startRecord(Context context) {
		if (mRecording) return;
		mRecordDir = getRecordDir(context);
		mRecordDir.mkdirs();
		if (mPcmFile == null) {
			mPcmFile = new File(mRecordDir, System.currentTimeMillis() + ".pcm");
		}
		final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 2048);
		mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		mRecord.startRecording();
		mRecording = true;
		// The thread keeps its own references to the recorder and file, so pauseRecord can clear
		// mRecord without affecting a loop that is still running.
		final AudioRecord record = mRecord;
		final File pcm = mPcmFile;
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[bufferSize];
				// Append mode makes each pause/resume session add to the same PCM data.
				try (OutputStream out = new FileOutputStream(pcm, true)) {
					while (mRecording) {
						int n = record.read(buf, 0, buf.length);
						if (n > 0) out.write(buf, 0, n);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		mRecordThread.start();
	}

	public synchronized void pauseRecord() {
		if (!mRecording) return;
		mRecording = false;
		try {
			// Waits for the writer to finish its last read and close the file before the recorder
			// is stopped and released.
			mRecordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mRecord.stop();
		mRecord.release();
		mRecord = null;
	}

	/** 结束录音，返回 wav 文件；没有录音时返回 null */
	public synchronized File finishRecord() {
		// Ends any running session first, so all PCM data is on disk before its length goes into
		// the header.
		pauseRecord();
		if (mPcmFile == null) return null;
		File pcm = mPcmFile;
		mPcmFile = null;
		File wav = new File(mRecordDir, pcm.getName().replace(".pcm", ".wav"));
		try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wav)) {
			out.write(wavHeader(pcm.length()));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The PCM file is deleted whether or not the copy succeeded.
			pcm.delete();
		}
		return wav;
	}

	public synchronized void cancelRecord() {
		pauseRecord();
		if (mPcmFile != null) {
			mPcmFile.delete();
			mPcmFile = null;
		}
	}

	private static byte[] wavHeader(long dataLen) {
		int byteRate = SAMPLE_RATE * 2;
		byte[] h = new byte[44];
		System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
		// Fields are little-endian in the RIFF/WAVE layout. The RIFF size is the data length plus
		// the 36 header bytes after that field, and the data chunk size at offset 40 is the PCM
		// length.
		putInt(h, 4, (int) (dataLen + 36));
		System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
		putInt(h, 16, 16);
		h[20] = 1;
		h[22] = 1;
		putInt(h, 24, SAMPLE_RATE);
		putInt(h, 28, byteRate);
		h[32] = 2;
		h[34] = 16;
		System.arraycopy("data".getBytes(), 0, h, 36, 4);
		putInt(h, 40, (int) dataLen);
		return h;
	}

	/**
	 * Writes the lowest byte first. For example, 16000 (0x3E80) is stored as 0x80, 0x3E, 0x00,
	 * 0x00.
	 */
	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}
}
