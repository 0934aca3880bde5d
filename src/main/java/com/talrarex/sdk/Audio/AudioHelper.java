/*
 * Wraps the audio part of a middleware service reached through an AIDL interface, so callers get
 * plain Java calls for balance, bass, treble, mute, volume, preset, line-out and output routing.
 * The constructor asks ApiApplication for the service and stores it when the connect callback
 * fires. Every audio call checks that stored reference and then forwards to getAudioAPI(). Until
 * the callback has run, or when a remote call throws RemoteException, setters return false and
 * getters return a fixed fallback. Enum settings are translated between this SDK's enums and the
 * middleware enums by ordinal position, and listener registration goes straight to ApiApplication.
 */
package com.talrarex.sdk.Audio;

import android.content.Context;
import android.os.RemoteException;

import com.talrarex.sdk.client.ApiApplication;
import com.talrarex.sdk.client.ServiceConnectListener;

import xbh.platform.middleware.IMiddleWareAidlInterface;
import xbh.platform.middleware.enums.EnumAudioLineOutItem;
import xbh.platform.middleware.enums.EnumAudioOutputItem;
import xbh.platform.middleware.enums.EnumAudioPresetItem;

public class AudioHelper {
    /**
     * Null until the ServiceConnectListener callback supplies the interface; each audio method
     * tests it before use, so a call made before that point returns a fallback instead of
     * crashing.
     */
    private IMiddleWareAidlInterface mSDKManager;
    /**
     * 无效值，常量，如果是getter方法获取的值小于该值，表示为获取失败
     */
    private static final int INVALID = -1;

    public AudioHelper(Context context) {
        // mSDKManager is assigned only inside this callback, so whether it is ready when the
        // constructor returns depends on when ApiApplication invokes onConnected.
        ApiApplication.getApi(new ServiceConnectListener() {
            @Override
            public void onConnected(IMiddleWareAidlInterface sdkManager) {
                // A later onConnected call overwrites the previous reference, so subsequent calls
                // go to the newest interface.
                mSDKManager = sdkManager;
            }
        });
    }

    /**
     * 设置平衡
     *
     * @param value 值
     * @return true表示成功，false表示失败
     */
    public boolean setBalance(int value) {
        try {
            if (mSDKManager != null) {
                // Returns the middleware's own success flag; only RemoteException is caught, so
                // the false at the end covers both the not-connected case and the remote-failure
                // case.
                return mSDKManager.getAudioAPI().setBalance(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取平衡
     *
     * @return 平衡值，失败返回-1
     */
    public int getBalance() {
        // Starts at -1 so that a missing connection and a RemoteException both yield -1; a real
        // reading of -1 from the service would look the same.
        int balance = INVALID;
        try {
            if (mSDKManager != null) {
                balance = mSDKManager.getAudioAPI().getBalance();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * 设置低音
     *
     * @param value 值
     * @return true表示成功，false表示失败
     */
    public boolean setBass(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getAudioAPI().setBass(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取低音
     *
     * @return 低音值，失败返回-1
     */
    public int getBass() {
        int base = INVALID;
        try {
            if (mSDKManager != null) {
                base = mSDKManager.getAudioAPI().getBass();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * 设置高音值
     *
     * @param value 值
     * @return true表示成功，false表示失败
     */
    public boolean setTreble(int value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getAudioAPI().setTreble(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取高音值
     *
     * @return 高音值，失败返回-1
     */
    public int getTreble() {
        int treble = INVALID;
        try {
            if (mSDKManager != null) {
                treble = mSDKManager.getAudioAPI().getTreble();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return treble;
    }

    /**
     * 设置静音
     *
     * @param value 静音状态
     * @return true表示成功，false表示失败
     */
    public boolean setMuteState(boolean value) {
        try {
            if (mSDKManager != null) {
                return mSDKManager.getAudioAPI().setMuteState(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取静音状态
     *
     * @return 静音状态，失败返回false
     */
    public boolean getMuteState() {
        // The fallback is false, so the return value alone cannot tell a failed read from an
        // unmuted device.
        boolean muteState = false;
        try {
            if (mSDKManager != null) {
                muteState = mSDKManager.getAudioAPI().getMuteState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return muteState;
    }

    /**
     * 设置声音预设
     *
     * @param value AudioPresetItem值
     * @return true表示成功，false表示失败
     */
    public boolean setPreset(AudioPresetItem value) {
        try {
            if (mSDKManager != null) {
                // Maps by position: the AudioPresetItem at ordinal n is sent as the nth
                // EnumAudioPresetItem, so both enums must list their constants in the same order.
                // An ordinal beyond the middleware array, or a null value, throws an unchecked
                // exception that the RemoteException handler does not catch.
                EnumAudioPresetItem[] values = EnumAudioPresetItem.values();
                return mSDKManager.getAudioAPI().setPreset(values[value.ordinal()]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取声音预设
     *
     * @return 返回AudioPresetItem类型，失败返回AudioPresetItem.STANDARD
     */
    public AudioPresetItem getPreset() {
        AudioPresetItem preset = AudioPresetItem.STANDARD;
        try {
            if (mSDKManager != null) {
                EnumAudioPresetItem enumPreset = mSDKManager.getAudioAPI().getPreset();
                // Reverse mapping by ordinal, e.g. a middleware preset at index 2 becomes
                // AudioPresetItem.values()[2]; if the remote call throws, preset keeps STANDARD.
                preset = AudioPresetItem.values()[enumPreset.ordinal()];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return preset;
    }

    /**
     * 设置音量
     *
     * @param value 音量值
     * @return true表示成功，false表示失败
     */
    public boolean setVolume(int value) {
        try {
            if (mSDKManager != null) {
                // The value is forwarded unchanged; this class does no range check on it.
                return mSDKManager.getAudioAPI().setVolume(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取音量
     *
     * @return 音量值，失败返回-1
     */
    public int getVolume() {
        int volume = INVALID;
        try {
            if (mSDKManager != null) {
                volume = mSDKManager.getAudioAPI().getVolume();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return volume;
    }

    /**
     * 设置lineout状态
     *
     * @param value AudioLineOutItem值
     * @return true表示成功，false表示失败
     */
    public boolean setLineOutState(AudioLineOutItem value) {
        try {
            if (mSDKManager != null) {
                // Same ordinal translation as setPreset, so AudioLineOutItem and
                // EnumAudioLineOutItem must keep matching constant order.
                EnumAudioLineOutItem[] values = EnumAudioLineOutItem.values();
                return mSDKManager.getAudioAPI().setLineOutState(values[value.ordinal()]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取lineout状态
     *
     * @return 返回AudioLineOutItem类型，失败返回AudioLineOutItem.EARPHONE
     */
    public AudioLineOutItem getLineOutState() {
        // EARPHONE is returned when not connected or on RemoteException, so it cannot be told
        // apart from a real EARPHONE reading.
        AudioLineOutItem state = AudioLineOutItem.EARPHONE;
        try {
            if (mSDKManager != null) {
                EnumAudioLineOutItem enumState = mSDKManager.getAudioAPI().getLineOutState();
                state = AudioLineOutItem.values()[enumState.ordinal()];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 注册声音中间件通知
     *
     * @param listener 监听者
     * @return 总是返回true
     */
    public boolean registerNotifyListener(AudioNotifyListener listener) {
        // Does not consult mSDKManager, so listeners can be registered before the service has
        // connected; storage and dispatch are left to ApiApplication.
        ApiApplication.registerAudioListener(listener);
        return true;
    }

    /**
     * 反注册声音中间件通知
     *
     * @param listener 监听者
     * @return 总是返回true
     */
    public boolean unregisterNotifyListener(AudioNotifyListener listener) {
        // Removal is delegated to ApiApplication with the same instance that was registered.
        ApiApplication.unregisterAudioListener(listener);
        return true;
    }

    /**
     * 设置声音输出状态
     *
     * @param value AudioOutputItem值
     * @return true表示成功，false表示失败
     */
    public boolean setAudioOutputState(AudioOutputItem value) {
        try {
            if (mSDKManager != null) {
                // Same ordinal translation again: AudioOutputItem and EnumAudioOutputItem must
                // declare their constants in the same order.
                EnumAudioOutputItem[] values = EnumAudioOutputItem.values();
                return mSDKManager.getAudioAPI().setAudioOutputState(values[value.ordinal()]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取声音输出状态
     *
     * @return 返回AudioOutputItem类型，失败返回AudioOutputItem.BOTH
     */
    public AudioOutputItem getAudioOutputState() {
        // BOTH is the fallback when the service is unavailable or the remote call fails.
        AudioOutputItem state = AudioOutputItem.BOTH;
        try {
            if (mSDKManager != null) {
                EnumAudioOutputItem enumState = mSDKManager.getAudioAPI().getAudioOutputState();
                state = AudioOutputItem.values()[enumState.ordinal()];
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return state;
    }
}
