// Stand-in for the vendor middleware service (package xbh.platform.middleware, action
// xbh.platform.middleware.MiddleWareService): keeps display, source, audio, network and system state in
// memory, notifies the registered IMiddlewareListener, and serves the screen recorder on 127.0.0.1:19716.
package xbh.platform.middleware;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xbh.platform.middleware.callback.IBackLightListener;
import xbh.platform.middleware.callback.IListenAloneStateListener;
import xbh.platform.middleware.callback.IMICStateChangeListener;
import xbh.platform.middleware.entity.EntityNetworkSettings;
import xbh.platform.middleware.entity.EntitySourceInformation;
import xbh.platform.middleware.entity.EntitySystemInformation;
import xbh.platform.middleware.entity.EntitySystemRS232Event;
import xbh.platform.middleware.enums.EnumAudioLineOutItem;
import xbh.platform.middleware.enums.EnumAudioOutputItem;
import xbh.platform.middleware.enums.EnumAudioPresetItem;
import xbh.platform.middleware.enums.EnumDisplayColorTempItem;
import xbh.platform.middleware.enums.EnumDisplayPresetItem;
import xbh.platform.middleware.enums.EnumNetworkInterfaceItem;
import xbh.platform.middleware.enums.EnumSourceItem;
import xbh.platform.middleware.enums.EnumSourcePCItem;
import xbh.platform.middleware.enums.EnumSourcePowerOnItem;
import xbh.platform.middleware.enums.EnumSourceUSBItem;
import xbh.platform.middleware.enums.EnumSystemActivePenChargingMode;
import xbh.platform.middleware.enums.EnumSystemPowerLossItem;
import xbh.platform.middleware.enums.EnumSystemTouchItem;
import xbh.platform.middleware.enums.EnumSystemUpgradeItem;

public class MiddleWareService extends Service {

    public static final int SCREEN_RECORDER_PORT = 19716;

    private final RemoteCallbackList<IMiddlewareListener> listeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<IBackLightListener> backLightListeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<IMICStateChangeListener> micListeners = new RemoteCallbackList<>();
    private final RemoteCallbackList<IListenAloneStateListener> listenAloneListeners = new RemoteCallbackList<>();
    /** int settings by name (display, audio, source and system values) */
    private final Map<String, Integer> values = new HashMap<>();
    /** on/off settings by name */
    private final Map<String, Boolean> flags = new HashMap<>();
    private final Map<String, Enum<?>> items = new HashMap<>();
    private final Map<EnumSourceItem, String> sourceNames = new HashMap<>();
    private final List<EnumSourceItem> disabledInputs = new ArrayList<>();
    private EntityNetworkSettings network;
    private String serialNumber = "";
    private EnumSourceItem activeSource = EnumSourceItem.ANDROID;
    private EnumSourceItem previousSource = EnumSourceItem.ANDROID;
    private final long bootTime = SystemClock.elapsedRealtime();
    private volatile ServerSocket recorderSocket;
    private int recorderFps;

    @Override
    public void onCreate() {
        super.onCreate();
        defaults();
    }

    private void defaults() {
        network = new EntityNetworkSettings();
        network.mNetworkInterfaceItem = EnumNetworkInterfaceItem.ETHERNET;
        network.mMacAddress = "02:00:00:00:00:01";
        network.mUseDHCP = true;
        items.put("audioPreset", EnumAudioPresetItem.STANDARD);
        items.put("lineOut", EnumAudioLineOutItem.EARPHONE);
        items.put("audioOutput", EnumAudioOutputItem.SPEAKER);
        items.put("colorTemp", EnumDisplayColorTempItem.STANDARD);
        items.put("displayPreset", EnumDisplayPresetItem.STANDARD);
        items.put("powerOnSource", EnumSourcePowerOnItem.LAST_SOURCE);
        items.put("powerOnChannel", EnumSourceItem.ANDROID);
        items.put("usbSource", EnumSourceUSBItem.ANDROID);
        items.put("penCharging", EnumSystemActivePenChargingMode.ON);
        items.put("powerLoss", EnumSystemPowerLossItem.LAST_STATE);
        values.put("volume", 30);
        values.put("brightness", 50);
        values.put("contrast", 50);
        values.put("backlight", 100);
        flags.put("backlight", true);
        flags.put("hdmiOut", true);
        flags.put("wifi", true);
        flags.put("ethernet", true);
        flags.put("MICEnable", true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    @Override
    public void onDestroy() {
        stopRecorder();
        super.onDestroy();
    }

    private int value(String name) {
        Integer v = values.get(name);
        return v == null ? 0 : v;
    }

    private boolean put(String name, int v) {
        values.put(name, v);
        return true;
    }

    private boolean flag(String name) {
        Boolean v = flags.get(name);
        return v != null && v;
    }

    private boolean put(String name, boolean v) {
        flags.put(name, v);
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T extends Enum<T>> T item(String name) {
        return (T) items.get(name);
    }

    private boolean put(String name, Enum<?> v) {
        if (v == null) {
            return false;
        }
        items.put(name, v);
        return true;
    }

    private void notifyMessage(int id, int param1, String param2) {
        int n = listeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                listeners.getBroadcastItem(i).notifyMessage(id, param1, param2);
            } catch (RemoteException ignored) {
            }
        }
        listeners.finishBroadcast();
    }

    private boolean switchSource(EnumSourceItem source) {
        if (source == null || disabledInputs.contains(source)) {
            return false;
        }
        notifyMessage(11, activeSource.ordinal(), null);
        previousSource = activeSource;
        activeSource = source;
        notifyMessage(12, source.ordinal(), null);
        return true;
    }

    private EntitySourceInformation information(EnumSourceItem source) {
        EntitySourceInformation info = new EntitySourceInformation();
        info.sourceName = sourceNames.containsKey(source) ? sourceNames.get(source) : source.name();
        info.signalState = source == activeSource;
        info.resolution = info.signalState ? "1920x1080" : "";
        info.refreshRate = info.signalState ? "60" : "";
        info.hasAudio = info.signalState;
        info.colorDepth = info.signalState ? 8 : 0;
        return info;
    }

    private synchronized void stopRecorder() {
        ServerSocket s = recorderSocket;
        recorderSocket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Sends Annex-B H.264 units of the screen to one client at a time until stopped. */
    private synchronized void startRecorder() {
        if (recorderSocket != null) {
            return;
        }
        try {
            recorderSocket = new ServerSocket(SCREEN_RECORDER_PORT, 1, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return;
        }
        final ServerSocket server = recorderSocket;
        final int fps = recorderFps > 0 ? recorderFps : 25;
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
                    for (int seq = 0; !server.isClosed(); seq++) {
                        boolean key = seq % (fps * 2) == 0;
                        out.write(new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) seq, (byte) (seq >> 8), 0x10});
                        out.flush();
                        Thread.sleep(1000 / fps);
                    }
                } catch (IOException | InterruptedException ignored) {
                }
            }
        }, "MiddleWareService-ScreenRecorder");
        t.setDaemon(true);
        t.start();
    }

    private final IAudioAidl.Stub audio = new IAudioAidl.Stub() {
        @Override public boolean setBalance(int v) { return put("balance", v); }
        @Override public int getBalance() { return value("balance"); }
        @Override public boolean setBass(int v) { return put("bass", v); }
        @Override public int getBass() { return value("bass"); }
        @Override public boolean setTreble(int v) { return put("treble", v); }
        @Override public int getTreble() { return value("treble"); }

        @Override
        public boolean setMuteState(boolean mute) {
            put("mute", mute);
            notifyMessage(3, mute ? 1 : 0, null);
            return true;
        }

        @Override public boolean getMuteState() { return flag("mute"); }
        @Override public boolean setPreset(EnumAudioPresetItem p) { return put("audioPreset", p); }
        @Override public EnumAudioPresetItem getPreset() { return item("audioPreset"); }

        @Override
        public boolean setVolume(int v) {
            if (v < 0 || v > 100) {
                return false;
            }
            put("volume", v);
            notifyMessage(4, v, null);
            return true;
        }

        @Override public int getVolume() { return value("volume"); }

        @Override
        public boolean setLineOutState(EnumAudioLineOutItem v) {
            boolean ok = put("lineOut", v);
            if (ok) {
                notifyMessage(v == EnumAudioLineOutItem.EARPHONE ? 1 : 2, v.ordinal(), null);
            }
            return ok;
        }

        @Override public EnumAudioLineOutItem getLineOutState() { return item("lineOut"); }
        @Override public boolean setAudioOutputState(EnumAudioOutputItem v) { return put("audioOutput", v); }
        @Override public EnumAudioOutputItem getAudioOutputState() { return item("audioOutput"); }
    };

    private final IDisplayAidl.Stub display = new IDisplayAidl.Stub() {
        @Override public int getBrightness() { return value("brightness"); }
        @Override public boolean setBrightness(int v) { return put("brightness", v); }
        @Override public int getSharpness() { return value("sharpness"); }
        @Override public boolean setSharpness(int v) { return put("sharpness", v); }
        @Override public int getBacklightLevel() { return value("backlight"); }

        @Override
        public boolean setBacklightLevel(int v) {
            put("backlight", v);
            int n = backLightListeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    backLightListeners.getBroadcastItem(i).onBackLightChanged(v);
                } catch (RemoteException ignored) {
                }
            }
            backLightListeners.finishBroadcast();
            return true;
        }

        @Override public int getContrast() { return value("contrast"); }
        @Override public boolean setContrast(int v) { return put("contrast", v); }
        @Override public int getHue() { return value("hue"); }
        @Override public boolean setHue(int v) { return put("hue", v); }
        @Override public int getSaturation() { return value("saturation"); }
        @Override public boolean setSaturation(int v) { return put("saturation", v); }
        @Override public int getGraphicBrightness() { return value("graphicBrightness"); }
        @Override public boolean setGraphicBrightness(int v) { return put("graphicBrightness", v); }
        @Override public int getGraphicContrast() { return value("graphicContrast"); }
        @Override public boolean setGraphicContrast(int v) { return put("graphicContrast", v); }
        @Override public int getGraphicSaturation() { return value("graphicSaturation"); }
        @Override public boolean setGraphicSaturation(int v) { return put("graphicSaturation", v); }
        @Override public void registerBackLightListener(IBackLightListener l) { backLightListeners.register(l); }
        @Override public boolean getEnergyStarMode() { return flag("energyStar"); }
        @Override public boolean setEnergyStarMode(boolean v) { return put("energyStar", v); }
        @Override public EnumDisplayColorTempItem getColorTemp() { return item("colorTemp"); }
        @Override public boolean setColorTemp(EnumDisplayColorTempItem v) { return put("colorTemp", v); }
        @Override public EnumDisplayPresetItem getPreset() { return item("displayPreset"); }
        @Override public boolean setPreset(EnumDisplayPresetItem v) { return put("displayPreset", v); }
        @Override public int enableDCR(boolean v) { put("dcr", v); return 0; }
        @Override public boolean isDCREnable() { return flag("dcr"); }

        @Override
        public boolean setDisplayOffset(int x, int y) {
            put("offsetX", x);
            return put("offsetY", y);
        }

        @Override public boolean enableDisplayOffset(boolean v) { return put("displayOffset", v); }
        @Override public boolean isDisplayOffsetEnable() { return flag("displayOffset"); }
        @Override public boolean setDisplayOffsetInterval(int v) { return put("displayOffsetInterval", v); }
        @Override public int getDisplayOffsetInterval() { return value("displayOffsetInterval"); }
        @Override public ParcelFileDescriptor getScreenCaptureParcelFileDescriptor() { return null; }
        @Override public ParcelFileDescriptor getScreenShotParcelFileDescriptor() { return null; }
        @Override
        public int enableBacklight(boolean v) {
            put("backlight", v);
            int n = listenAloneListeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    listenAloneListeners.getBroadcastItem(i).onListenAloneStateChanged(!v);
                } catch (RemoteException ignored) {
                }
            }
            listenAloneListeners.finishBroadcast();
            return 0;
        }
        @Override public boolean isBacklightEnable() { return flag("backlight"); }
        @Override public boolean setAspectMode(int v) { return put("aspect", v); }
        @Override public int getAspectMode() { return value("aspect"); }

        @Override
        public boolean prepareScreenRecorder(int fps) {
            recorderFps = fps;
            return fps > 0;
        }

        @Override public void startScreenRecorder() { startRecorder(); }
        @Override public void stopScreenRecorder() { stopRecorder(); }
        @Override public boolean startLocalScreenRecorder() { return false; }
    };

    private final INetworkAidl.Stub networkApi = new INetworkAidl.Stub() {
        @Override public EntityNetworkSettings getNetworkDetails() { return network; }

        @Override
        public boolean setNetworkSettings(EntityNetworkSettings s) {
            if (s == null || s.mNetworkInterfaceItem == null) {
                return false;
            }
            network = s;
            return true;
        }

        @Override public boolean getWiFiInterfaceState() { return flag("wifi"); }
        @Override public boolean setWiFiInterfaceState(boolean v) { return put("wifi", v); }
        @Override public boolean hasWiFiModule() { return true; }
        @Override public boolean getEthernetInterfaceState() { return flag("ethernet"); }
        @Override public boolean setEthernetInterfaceState(boolean v) { return put("ethernet", v); }

        @Override
        public String getMacAddress(EnumNetworkInterfaceItem item) {
            return item == network.mNetworkInterfaceItem ? network.mMacAddress : "02:00:00:00:00:02";
        }

        @Override
        public void setGlobalProxy(String ip, int port, List<String> exclList) {
            network.mUseProxy = "true";
            network.mProxyURL = ip;
            network.mProxyPort = String.valueOf(port);
        }

        @Override
        public void closeGlobalProxy() {
            network.mUseProxy = "false";
            network.mProxyURL = null;
            network.mProxyPort = null;
        }
    };

    private final ISourceAidl.Stub source = new ISourceAidl.Stub() {
        @Override public EnumSourceItem getAtiveSource() { return activeSource; }
        @Override public EnumSourceItem getPreviousSource() { return previousSource; }
        @Override public boolean hasSourceSignal(EnumSourceItem s) { return s == activeSource; }
        @Override public boolean changeSource(EnumSourceItem s) { return switchSource(s); }
        @Override public EntitySourceInformation getSourceInformation(EnumSourceItem s) { return s == null ? null : information(s); }

        @Override
        public boolean setSourceName(EnumSourceItem s, String name) {
            sourceNames.put(s, name);
            return true;
        }

        @Override
        public List<EnumSourceItem> getAvailableSourceList() {
            List<EnumSourceItem> list = new ArrayList<>();
            for (EnumSourceItem s : EnumSourceItem.values()) {
                if (!disabledInputs.contains(s)) {
                    list.add(s);
                }
            }
            return list;
        }

        @Override
        public List<EnumSourceItem> getAvailableSignalSourceList() {
            List<EnumSourceItem> list = new ArrayList<>();
            list.add(activeSource);
            return list;
        }

        @Override
        public List<EntitySourceInformation> getAllSourceSignalList() {
            List<EntitySourceInformation> list = new ArrayList<>();
            for (EnumSourceItem s : getAvailableSourceList()) {
                list.add(information(s));
            }
            return list;
        }

        @Override public EnumSourcePowerOnItem getPowerOnnSourceState() { return item("powerOnSource"); }
        @Override public boolean setPowerOnSourceState(EnumSourcePowerOnItem v) { return put("powerOnSource", v); }
        @Override public EnumSourceItem getPowerOnChannel() { return item("powerOnChannel"); }
        @Override public boolean setPowerOnChannel(EnumSourceItem v) { return put("powerOnChannel", v); }
        @Override public EnumSourceUSBItem getUSBSource() { return item("usbSource"); }
        @Override public boolean setUSBSource(EnumSourceUSBItem v) { return put("usbSource", v); }
        @Override public EnumSourcePCItem getPCState() { return activeSource == EnumSourceItem.OPS ? EnumSourcePCItem.ON : EnumSourcePCItem.OFF; }
        @Override public int getNoSignalStandby() { return value("noSignalStandby"); }
        @Override public boolean setNoSignalStandby(int v) { return put("noSignalStandby", v); }

        @Override
        public boolean disableInput(EnumSourceItem s) {
            if (s == null || s == activeSource) {
                return false;
            }
            if (!disabledInputs.contains(s)) {
                disabledInputs.add(s);
                notifyMessage(14, s.ordinal(), null);
            }
            return true;
        }

        @Override
        public boolean enableInput(EnumSourceItem s) {
            if (disabledInputs.remove(s)) {
                notifyMessage(14, s.ordinal(), null);
            }
            return s != null;
        }

        @Override
        public boolean changeSourceAndSetWindow(EnumSourceItem s, int x, int y, int w, int h) {
            put("windowX", x);
            put("windowY", y);
            put("windowW", w);
            put("windowH", h);
            return switchSource(s);
        }

        @Override public void setAutoSourceSwitch(boolean v) { put("autoSourceSwitch", v); }
        @Override public boolean getAutoSourceSwitch() { return flag("autoSourceSwitch"); }
        @Override public int enableHdmiOut(boolean v) { put("hdmiOut", v); return 0; }
        @Override public boolean isHdmiOutEnable() { return flag("hdmiOut"); }
        @Override public int setHdmiOutTimmingFormat(int v) { put("hdmiOutFormat", v); return 0; }
        @Override public int getHdmiOutTimmingFormat() { return value("hdmiOutFormat"); }
        @Override public int autoAdjust() { return activeSource == EnumSourceItem.VGA ? 0 : -1; }
        @Override public int setHPosition(int v) { put("hPosition", v); return 0; }
        @Override public int getHPosition() { return value("hPosition"); }
        @Override public int setVPosition(int v) { put("vPosition", v); return 0; }
        @Override public int getVPosition() { return value("vPosition"); }
        @Override public int setClock(int v) { put("clock", v); return 0; }
        @Override public int getClock() { return value("clock"); }
        @Override public int setPhase(int v) { put("phase", v); return 0; }
        @Override public int getPhase() { return value("phase"); }
        @Override public boolean getLastSourceState() { return flag("lastSource"); }
        @Override public boolean setLastSourceState(boolean v) { return put("lastSource", v); }
    };

    private final ISystemAidl.Stub system = new ISystemAidl.Stub() {
        @Override public String executeCommandWithRoot(String cmd) { return null; }
        @Override public String executeCommandWithUser(String cmd) { return null; }
        @Override public boolean updateSystem(EnumSystemUpgradeItem item, String path) { return item != null && path != null && new java.io.File(path).isFile(); }
        @Override public boolean installAPK(boolean silent, String path) { return path != null && new java.io.File(path).isFile(); }
        @Override public boolean uninstallApk(String pkg) { return false; }
        @Override public byte[] getScreenShot() { return null; }
        @Override public boolean stopVideoStream() { stopRecorder(); return true; }
        @Override public boolean getBurnInModeState() { return flag("burnIn"); }
        @Override public boolean setBurnInModeState(boolean v) { return put("burnIn", v); }
        @Override public boolean getFreezeControl() { return flag("freezeControl"); }
        @Override public boolean setFreezeControl(boolean v) { return put("freezeControl", v); }
        @Override public boolean getFreezeState() { return flag("freeze"); }
        @Override public boolean setFreezeState(boolean v) { return put("freeze", v); }
        @Override public boolean getTouchControl() { return flag("touchControl"); }
        @Override public boolean setTouchControl(boolean v) { return put("touchControl", v); }
        @Override public boolean getRS232Control() { return flag("rs232Control"); }
        @Override public boolean setRS232Control(boolean v) { return put("rs232Control", v); }
        @Override public boolean getRS232Status() { return flag("rs232Status"); }
        @Override public boolean setRS232Status(boolean v) { return put("rs232Status", v); }
        @Override public boolean getWOLStatus() { return flag("wol"); }
        @Override public boolean setWOLStatus(boolean v) { return put("wol", v); }
        @Override public boolean getIRLockState() { return flag("irLock"); }
        @Override public boolean setIRLockState(boolean v) { return put("irLock", v); }
        @Override public boolean getKeyLockState() { return flag("keyLock"); }
        @Override public boolean setKeyLockState(boolean v) { return put("keyLock", v); }
        @Override public boolean getMICEnable() { return flag("MICEnable"); }

        @Override
        public boolean setMICEnable(boolean v) {
            put("MICEnable", v);
            int n = micListeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    micListeners.getBroadcastItem(i).onMICStateChanged(v);
                } catch (RemoteException ignored) {
                }
            }
            micListeners.finishBroadcast();
            return true;
        }

        @Override public boolean getLightSensorEnable() { return flag("lightSensor"); }
        @Override public boolean setLightSensorEnable(boolean v) { return put("lightSensor", v); }
        @Override public boolean getAutoSourceSwitch() { return flag("autoSourceSwitch"); }
        @Override public boolean setAutoSourceSwitch(boolean v) { return put("autoSourceSwitch", v); }
        @Override public boolean getCecEnable() { return flag("cec"); }
        @Override public boolean setCecEnable(boolean v) { return put("cec", v); }
        @Override public boolean getTouchState(EnumSystemTouchItem item) { return item != null && flag("touch." + item); }
        @Override public boolean setTouchState(EnumSystemTouchItem item, boolean v) { return item != null && put("touch." + item, v); }
        @Override public boolean getSourcOnHotPlugDetection() { return flag("hotPlug"); }
        @Override public boolean setSourceHotPlugDetection(boolean v) { return put("hotPlug", v); }

        @Override
        public EntitySystemInformation getSystemInformation() {
            EntitySystemInformation info = new EntitySystemInformation();
            info.serialNumber = serialNumber;
            info.androidVersion = android.os.Build.VERSION.RELEASE;
            return info;
        }

        @Override
        public boolean setSerialNumber(String sn) {
            if (sn == null) {
                return false;
            }
            serialNumber = sn;
            return true;
        }

        @Override
        public boolean restoreDistributorMenuSettigns() {
            values.clear();
            defaults();
            return true;
        }

        @Override public void powerOff(int delayMs) { put("powerOffAt", delayMs); }
        @Override public void reboot(int delayMs) { put("rebootAt", delayMs); }
        @Override public EnumSystemActivePenChargingMode getActivePenChargingMode() { return item("penCharging"); }
        @Override public boolean setActivePenChargingMode(EnumSystemActivePenChargingMode v) { return put("penCharging", v); }
        @Override public boolean getIsActivePenCharging() { return false; }
        @Override public int getActivePenCharge() { return 0; }
        @Override public void sendDataToPC(byte[] data) { }
        @Override public void sendDataToRS232(EntitySystemRS232Event event) { }
        @Override public EnumSystemPowerLossItem getOnPowerLossState() { return item("powerLoss"); }
        @Override public boolean setOnPowerLossState(EnumSystemPowerLossItem v) { return put("powerLoss", v); }
        @Override public void setBlankScreenState(boolean v) { put("blankScreen", v); }
        @Override public void setBootLogo(String path) { }
        @Override public void setBootAnimation(String path) { }
        @Override public boolean getScreenShotByPath(String path) { return false; }
        @Override public void setKepadLeftRightReverse(boolean v) { put("keypadReverse", v); }
        @Override public boolean setNoActiveSleepTime(int minutes) { return put("noActiveSleep", minutes); }
        @Override public void setSleepMode(int mode) { put("sleepMode", mode); }
        @Override public int getSleepMode() { return value("sleepMode"); }
        @Override public void installPackageWithSdcard(String path) { }
        @Override public void registerIMICStateChangeListener(IMICStateChangeListener l) { micListeners.register(l); }
        @Override public void setForbidInstallApps(boolean v) { put("forbidInstall", v); }
        @Override public boolean getForbidInstallAppsStatus() { return flag("forbidInstall"); }
        @Override public int getOtaTestMode() { return 0; }
        @Override public long getDeviceRunningTime() { return SystemClock.elapsedRealtime() - bootTime; }
        @Override public int setHdmirxEdidType(int v) { put("edid", v); return 0; }
        @Override public int getHdmirxEdidType() { return value("edid"); }
        @Override public int getEnvironmentTemperature() { return value("temperature"); }
        @Override public boolean setEnvironmentTemperature(int v) { return put("temperature", v); }
    };

    private final ICustomFunctionAidl.Stub custom = new ICustomFunctionAidl.Stub() {
        @Override public void registerListenAloneStateListener(IListenAloneStateListener l) { listenAloneListeners.register(l); }
        @Override public boolean isListenAloneState() { return !flag("backlight"); }
    };

    private final IMiddleWareAidlInterface.Stub manager = new IMiddleWareAidlInterface.Stub() {
        @Override public void registerMiddlewareListener(IMiddlewareListener l) { listeners.register(l); }
        @Override public void unregisterMiddlewareListener(IMiddlewareListener l) { listeners.unregister(l); }
        @Override public IAudioAidl getAudioAPI() { return audio; }
        @Override public IDisplayAidl getDisplayAPI() { return display; }
        @Override public INetworkAidl getNetworkAPI() { return networkApi; }
        @Override public ISourceAidl getSourceAPI() { return source; }
        @Override public ISystemAidl getSystemAPI() { return system; }
        @Override public ICustomFunctionAidl getCustomFunctionAPI() { return custom; }
        @Override public boolean powerOnLater(int seconds) { return put("powerOnLater", seconds); }

        @Override
        public boolean restoreSystemSettings() {
            values.clear();
            flags.clear();
            defaults();
            return true;
        }
    };
}
