/*
 * Moves audio between the speaker and a headset when a Bluetooth A2DP connection changes or a
 * wired headset is plugged in or pulled out. Both broadcasts end in one of two helpers.
 * closeSpeaker puts the AudioManager into communication mode, starts Bluetooth SCO if the HEADSET
 * profile is connected and turns the speakerphone off, while openSpeaker undoes those steps in
 * reverse order. The AudioManager is fetched lazily from the application context and kept in a
 * field for later broadcasts to this instance.
 */
package com.weldenor.browser.broadcast;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.weldenor.common.Logger.LogUtil;

/**
 * 耳机（有线、蓝牙）连接断开广播接收器
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadSetReceiver";
    private AudioManager mAudioManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(null == bluetoothAdapter) return;
            // The adapter's current A2DP state is read instead of the intent's extras; connecting
            // or disconnecting states match neither branch and leave the routing unchanged.
            if(bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_DISCONNECTED){
                LogUtil.d(TAG,"蓝牙耳机断开");
                openSpeaker(context);
            }else if(BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)){
                LogUtil.d(TAG,"蓝牙耳机连接");
                closeSpeaker(context);
            }
        }else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {  //有线耳机插入、拔出广播
            //0代表拔出，1代表插入
            int state = intent.getIntExtra("state", 0);
            LogUtil.d(TAG, "ACTION_HEADSET_PLUG state: " + state);
            // A missing "state" extra reads as 0 and takes the unplug path, turning the speaker
            // on; any value other than 0 or 1 does nothing.
            if (state == 1) {       //插入
                Log.d(TAG, "有线耳机插入");
                closeSpeaker(context);
            } else if (state == 0) {  //拔出
                Log.d(TAG, "有线耳机断开");
                openSpeaker(context);
            }
        }
    }

    /**
     * 关闭扬声器
     */
    private void closeSpeaker(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioManager == null) {
            return;
        }
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // SCO depends on the HEADSET profile, which is checked apart from A2DP, so a device
        // connected only over A2DP gets communication mode and the speaker off but no SCO link.
        if (isBluetoothHeadsetConnected()) {
            LogUtil.i(TAG, "need start BluetoothSco");
            mAudioManager.startBluetoothSco();
            mAudioManager.setBluetoothScoOn(true);//蓝牙功能可用，扬声器不可用
        }
        mAudioManager.setSpeakerphoneOn(false);//扬声器不可用
    }

    /**
     * 打开扬声器
     */
    private void openSpeaker(Context context) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (isBluetoothHeadsetConnected()) {
            mAudioManager.setBluetoothScoOn(false);//蓝牙耳机功能关闭
            mAudioManager.stopBluetoothSco();
        }
        mAudioManager.setSpeakerphoneOn(true);//扬声器功能可用
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }


    /**
     * 返回蓝牙耳机是否连接
     */
    private boolean isBluetoothHeadsetConnected(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(null == bluetoothAdapter){
            return false;
        }
        // 2 is the value of BluetoothProfile.STATE_CONNECTED, so a profile that is still
        // connecting counts as not connected.
        return (2 == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET));
    }
}
