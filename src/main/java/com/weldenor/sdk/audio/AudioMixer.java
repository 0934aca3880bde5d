/*
 * Captures mono 16-bit PCM from the device microphone on its own thread and HDMI audio through
 * native callbacks, combines them, and passes the result to an AudioMixerListener and to an
 * AudioTrack playback loop. HDMI frames arrive in onAudioStreamData. When the mic is also on, they
 * are queued in audioHDMIDataList and taken one per mic frame in onMicRecordData, so the mic
 * thread sets the mixing pace. Frames meant for the speaker go into audioDataList, which the
 * player thread started by startAudioLoop drains. Each list is guarded by synchronizing on the
 * list object itself.
 */
package com.weldenor.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.weldenor.sdk.WeldenorJni;

import java.util.LinkedList;

public class AudioMixer implements IAudioControl.IAudioStreamListener {
    private static final String TAG="AudioMixer";

    private int mSingleReadLen=960<<1;    //读取mic数据大小
    /**
     * Used for both the mic AudioRecord and the AudioTrack, so captured frames play back at the
     * rate they were recorded; HDMI frames are queued as they arrive, with no rate conversion
     * here.
     */
    private int mSampleRate=48*1000;
    private int mSampleDepth=AudioFormat.ENCODING_PCM_16BIT;

    private AudioMixerListener mListener;

    private boolean miSEnableHDMIAudio=false;
    private boolean miSEnableMicAudio=false;

    /**
     * When true, mic frames are never queued for playback; the listener still gets them, mixed
     * with HDMI when an HDMI frame is waiting.
     */
    private boolean mOnlyPlayHDMIAudio=false;    //mic 信号是否丢弃

    private AudioRecord mMicAudioRecord=null;
    private AudioTrack mAudioTrack=null;;

    /**
     * Playback queue: the mic thread and the HDMI callback add to it and the player thread removes
     * from it; addAudioToPlayList keeps it short.
     */
    private LinkedList<byte[]> audioDataList=new LinkedList<byte[]>();
    /**
     * HDMI frames waiting for the next mic frame to mix with; it is filled only while mic audio is
     * enabled.
     */
    private LinkedList<byte[]> audioHDMIDataList=new LinkedList<byte[]>();

    private Thread audioPlayThread=null;
    private boolean exitPlayThread=false;

    private Thread audioRecordThread=null;
    private boolean exitRecordThread=false;

    //默认采样频率48K    默认mic频率和音频 频率都是一致的
    public AudioMixer(int sampleRate){
        mSampleRate=sampleRate;
        // Scales the read size by the sample rate so each read stays 20 ms, e.g. 16000 Hz gives
        // 960*16000/48000 = 320 samples, 640 bytes. The sample count is rounded down to a whole
        // 16-bit sample.
        mSingleReadLen=mSingleReadLen/2*mSampleRate/48000*2;
    }
    //设置混音的回调
    public void setAudioMixerListener(AudioMixerListener mixerListener){
        mListener=mixerListener;
    }

    //是否启动HDMI的音频
    public void enableHDMIAudio(boolean isEnable){
        miSEnableHDMIAudio=isEnable;
    }
    //是否启动mic的音频
    public void enableMicAudio(boolean isEnable){
        miSEnableMicAudio=isEnable;
    }
    //混音时是否只播放HDMI的音频数据
    public void onlyPlayHDMIAudio(boolean isEnable){
        mOnlyPlayHDMIAudio=isEnable;
    }

    //启动录音，启动 Mic 录音和HDMI录音
    public void startAudioRecord(){

        // Starts only the sources whose flags were set beforehand; if neither flag is set, nothing
        // starts.
        if(miSEnableMicAudio){
            startMicAudioRecord();
        }

        if(miSEnableHDMIAudio){
            startHDMIAudioRecord();
        }

    }

    //启动录音，是否打开音频源
    public void startAudioRecord(boolean iSEnableMicAudio,boolean iSEnableHDMIAudio){

        // The flags are stored before starting because both capture paths read them on every frame
        // to choose between mixing and passing frames through.
        this.enableMicAudio(iSEnableMicAudio);
        this.enableHDMIAudio(iSEnableHDMIAudio);

        if(iSEnableMicAudio){
            startMicAudioRecord();
        }

        if(iSEnableHDMIAudio){
            startHDMIAudioRecord();
        }

    }


    //停止录音，停止HDMI录音和Mic录音
    public void stopAudioRecord(){

        // The mic reader thread is joined inside stopMicAudioRecord before its AudioRecord is
        // stopped and released.
        stopHDMIAudioRecord();
        stopMicAudioRecord();
    }

    //启动音频回放，合成音频输出到音频播放设备
    public int startAudioLoop(){
        // Stopping first means a repeated call tears down the previous thread and track instead of
        // leaving them running, and it also empties the queue.
        stopAudioLoop();
        int mMinBufSize= AudioTrack.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_OUT_MONO ,
                AudioFormat.ENCODING_PCM_16BIT);

        mAudioTrack =new AudioTrack(AudioManager.STREAM_MUSIC,
                mSampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                mMinBufSize,
                AudioTrack.MODE_STREAM);
        mAudioTrack.play();

        exitPlayThread=false;
        audioPlayThread=new Thread(new Runnable(){
            public void run(){
                Thread.currentThread().setName("AudioLoopPlayer");
                // A frame is removed under the lock but written outside it, so a blocking
                // AudioTrack write never holds up producers; when the queue is empty the loop
                // returns straight to the check.
                while(!exitPlayThread){
                    byte[]  data=null;
                    synchronized (audioDataList){
                        if(!audioDataList.isEmpty()){
                            data=audioDataList.remove(0);
                        }
                    }
                    if(data!=null){
                        mAudioTrack.write(data,0,data.length);
                    }
                }
                Log.d(TAG,"audio play thread exit");
            }
        });
        audioPlayThread.start();
        // The return value is 0 on every path.
        return 0;
    }
    //停止音频回放
    public void stopAudioLoop(){

        // The flag must be set before join, or the player thread would never leave its loop and
        // join would not return.
        exitPlayThread=true;

        if(audioPlayThread!=null){
            try{
                audioPlayThread.join();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            audioPlayThread=null;
        }

        if(mAudioTrack !=null){
            // The track is stopped and released only after the player thread has exited, so no
            // write reaches a stopped or null track.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack =null;
        }

        // Leftover frames are dropped so a restarted loop does not begin with old audio.
        synchronized (audioDataList){
            audioDataList.clear();
        }

    }

    //收到麦克风数据回调，进行混音处理
    public void onMicRecordData(byte[] audioData, int off, int len){
        if(mOnlyPlayHDMIAudio){		//如果只播放 HDMI 的音频数据
            if(!miSEnableHDMIAudio){	////如果没有打开HDMI音频，则将Mic的音频数据处理之后返回。
                onMixData(audioData,off,len);
            }else{	////如果打开HDMI音频，则做混音操作
                // One HDMI frame is consumed per mic frame; if none is waiting, the mic frame is
                // sent on alone.
                byte[] hdmiAudio=null;	////获取 HDMI 的 音频数据
                synchronized (audioHDMIDataList){
                    if(!audioHDMIDataList.isEmpty()){
                        hdmiAudio=audioHDMIDataList.remove(0);
                    }
                }
                if(hdmiAudio==null){	//如果没有获取到 HDMI 的音频数据，则只返回 Mic 音频数据处理后的
                    onMixData(audioData,off,len);
                }else{	//执行混音
                    // The returned index picks which input array is forwarded: 0 sends audioData,
                    // any other value sends hdmiAudio, in both cases whole from offset 0.
                    int index= WeldenorJni._audioMixerForTwo(audioData,hdmiAudio);
                    //将混音成功的数据返回到上层
                    byte[] data=(index==0)?audioData:hdmiAudio;
                    onMixData(data,0,data.length);
                }
            }
        }else{
            // Same choices as the branch above, except each frame sent to the listener is also
            // queued for playback.
            if(!miSEnableHDMIAudio){	////如果没有打开HDMI的音频数据
                //只播放Mic的数据
                addAudioToPlayList(audioData,off,len);
                onMixData(audioData,off,len);
            }else{	////如果打开HDMI的音频数据
                //需要混音并播放的
                byte[] hdmiAudio=null;
                synchronized (audioHDMIDataList){
                    if(!audioHDMIDataList.isEmpty()){
                        hdmiAudio=audioHDMIDataList.remove(0);
                    }
                }
                if(hdmiAudio==null){
                    addAudioToPlayList(audioData,off,len);
                    onMixData(audioData,off,len);
                }else{
                    // Same index rule as above: 0 selects the mic array, any other value the HDMI
                    // array.
                    int index= WeldenorJni._audioMixerForTwo(audioData,hdmiAudio);
                    byte[] data=(index==0)?audioData:hdmiAudio;
                    addAudioToPlayList(data,0,data.length);
                    onMixData(data,0,data.length);
                }
            }

        }
    }
    /**
     * Runs on the mic thread or the native callback thread; with no listener set, the frame goes
     * only where the caller put it.
     */
    public void onMixData(byte[] data, int off, int len){
        if(mListener!=null){
            mListener.onAudioData(data, off, len);
        }
    }

    //将声音添加到播放列表，如果队列里面超过5个就将队列里面的清空
    private void addAudioToPlayList(byte[] data,final int off, final int len){
        // The whole array is queued, not off and len. With 6 frames waiting, the next add clears
        // all 6 and leaves only the new one, so at most 6 frames (120 ms at the 20 ms mic size)
        // wait.
        synchronized (audioDataList) {
            if(audioDataList.size()>5){
                Log.d(TAG, "onAudioData, but queue is full ");
                audioDataList.clear();
            }
            audioDataList.add(data);
        }

    }

    //将HDMI的混音数据添加到列表中，超过5个就将列表清空
    private void addAudioHDMIRecordList(byte[] data,final int off, final int len){
        synchronized (audioHDMIDataList) {
            // Same bound as the playback queue: once more than 5 frames are waiting, the next add
            // empties the list before appending.
            if(audioHDMIDataList.size()>5){
                Log.d(TAG, "addAudioHDMIRecordList, but queue is full ");
                audioHDMIDataList.clear();
            }
            audioHDMIDataList.add(data);
        }

    }
    //开始MIC录音
    private void startMicAudioRecord(){
        // Platform minimum buffer for this rate, mono, and mSampleDepth; the read size is set
        // separately in mSingleReadLen.
        int mMinBufSize= AudioRecord.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                mSampleDepth);	////获取系统支持的最小buffer数量
        mMicAudioRecord =new AudioRecord(MediaRecorder.AudioSource.MIC,	//构建一个AudioRecord对象
                mSampleRate,
                AudioFormat.CHANNEL_IN_MONO,
                mSampleDepth,
                mMinBufSize);

        mMicAudioRecord.startRecording();	////开始录音

        exitRecordThread=false;	////启动一个线程进行录音数据处理
        audioRecordThread=new Thread(new Runnable(){
            public void run(){
                int index=0;
                while(!exitRecordThread){
                    // A fresh array per read is needed because the queues keep references to
                    // frames; reusing one buffer would overwrite audio still waiting to play.
                    byte[] data=new byte[mSingleReadLen];	////初始化一个新的缓存
                    index=mMicAudioRecord.read(data,0,mSingleReadLen);
                    // Every error code (negative) is retried; short reads still forward the whole
                    // buffer as if it were a full frame.
                    if(index<0){
                        try{
                            Thread.sleep(5);
                        }catch(InterruptedException e){
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Mixing, playback queueing and the listener call all run on this reader
                    // thread.
                    onMicRecordData(data,0,data.length);
                }
                Log.d(TAG,"audio record thread exit");
            }
        });
        audioRecordThread.start();
    }
    //停止录音
    private void stopMicAudioRecord(){

        // The flag ends the reader loop; join waits for it, so the record is released only after
        // the last read returns.
        exitRecordThread=true;
        if(audioRecordThread!=null){
            try{
                audioRecordThread.join();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            audioRecordThread=null;
        }
        if(mMicAudioRecord !=null){
            mMicAudioRecord.stop();
            mMicAudioRecord.release();
            mMicAudioRecord =null;
        }
    }
    //开始HDMI录音，通过JNI， 绑定录音回调
    private void startHDMIAudioRecord(){
        // The callback is registered before capture starts so the first HDMI frames reach
        // onAudioStreamData; it takes AudioControlImpl's single loop slot, replacing any earlier
        // holder.
        WeldenorJni.getIAudioControl().setAudioDataCallbackForLoop(this);	////通过JNI绑定Native的录音数据回调到上层
        WeldenorJni.getIAudioControl().startAudioInputFromHDMI();	////开始录音
    }
    //停止HDMI录音
    private void stopHDMIAudioRecord(){
        // Only capture is stopped; this object stays registered as the loop callback.
        WeldenorJni.getIAudioControl().stopAudioInputFromHDMI();
    }
    //当HDMI录音，数据回调处理
    @Override
    public void onAudioStreamData(byte[] data, int off, int len){
        // Copying gives a frame that starts at offset 0 and does not share the caller's array
        // while it waits in a queue.
        byte[] tmp=new byte[len];
        System.arraycopy(data,off,tmp,0,len);
        if(!miSEnableMicAudio){		//如果没有打开MIC音频
            //则只播放HDMI音频
            addAudioToPlayList(tmp,off,len);
            onMixData(tmp,off,len);		//将音频数据返回给上层
        }else{
            if(mOnlyPlayHDMIAudio) {
                addAudioToPlayList(tmp, off, len);
            }

            // With the mic on, HDMI frames reach the listener only through onMicRecordData; if mic
            // frames stop arriving, this queue keeps being cleared at its bound.
            addAudioHDMIRecordList(tmp,off,len);	////发送给MIC 回调那边进行混音处理
        }
    }
}
