/*
 * Provides device-level system actions. It powers off and reboots by running shell commands on a
 * background thread, starts an upgrade from /cache, and reads version strings and a device ID from
 * fixed files. The three version getters share one VersionEntity that readVersion builds lazily
 * from a JSON file with Gson. getDeviceId parses NUL-separated key=value records from a
 * boot-arguments partition.
 */
package com.weldenor.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.selnelor.android.hisysmanager.HiSysManager;
import com.weldenor.sdk.model.VersionEntity;
import com.weldenor.sdk.system.ISystem;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 系统函数
 * 包含关机，重启等功能
 */
public class SystemImpl implements ISystem {

    private static final String TAG = "SystemImpl";
    private static final String VERSION_FILE = "/system/lib/modules/version.json";
    /**
     * Created on the first getInstance call. The check is repeated inside the class lock so that
     * threads waiting on the lock reuse the instance the first thread made.
     */
    private static SystemImpl ins;
    /**
     * Cached parse of the version file. It stays null until a read succeeds, so each version
     * getter retries the file read while it is null.
     */
    private VersionEntity mVersionEntity;

    public static SystemImpl getInstance() {

        if (ins == null) {
            synchronized (SystemImpl.class) {
                if (ins == null) {
                    ins = new SystemImpl();
                }
            }
        }
        return ins;
    }

    private SystemImpl() {
    }

    /**
     * 关机
     */
    @Override
    public void shutdown() {


        // Runs off the caller's thread, so shutdown returns at once. A failing command is only
        // printed and is never reported to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Runtime.getRuntime().exec("sync");
                    // Runtime.exec does not wait for the started process, so this pause gives sync
                    // time before the power-off command runs.
                    Thread.sleep(500);
                    Runtime.getRuntime().exec("/system/lib/modules/hisi3798/vcstool wdg shutdown");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


    /**
     * 断电重启
     */
    @Override
    public void reboot() {


        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Runtime.getRuntime().exec("sync");
                    // Unlike shutdown, audio is closed before the pause and the reboot command.
                    Runtime.getRuntime().exec("/system/lib/modules/hisi3798/vcstool audio close");
                    Thread.sleep(500);
                    Runtime.getRuntime().exec("/system/lib/modules/hisi3798/vcstool wdg reboot");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void upgradeFromCache(Context mContext) {
        HiSysManager hiSysManager = new HiSysManager();
        hiSysManager.upgrade("/cache");

        Intent i = new Intent("android.intent.action.MASTER_CLEAR");
        i.putExtra("mount_point", "/cache");// /cache表示从cache里面升级
        mContext.sendBroadcast(i);
    }

    @Override
    public String getOSVersion() {
        // The first call reads and parses the file, and later calls reuse the cached entity. A
        // failed read returns null here, and the next getter call tries the file again.
        if (mVersionEntity == null) {
            mVersionEntity = readVersion();
        }

        if (mVersionEntity == null) {
            return null;
        }
        return mVersionEntity.getOsVersion();
    }

    @Override
    public String getMCUVersion() {
        if (mVersionEntity == null) {
            mVersionEntity = readVersion();
        }

        if (mVersionEntity == null) {
            return null;
        }

        // The MCU version comes from the entity's SCM field.
        return mVersionEntity.getSCMVersion();
    }

    @Override
    public String getAudioFWVersion() {
        if (mVersionEntity == null) {
            mVersionEntity = readVersion();
        }

        if (mVersionEntity == null) {
            return null;
        }
        return mVersionEntity.getAudioVersion();
    }

    @Override
    public String getDeviceId() {
        return getDivideID();
    }

    private static final String BOOT_ARGS_FILE = "/dev/block/platform/soc/by-name/bootargs";

    /**
     * Reads the whole file in one read sized by available(), decodes it as UTF-8 and maps it with
     * Gson. A missing file, a read error or malformed JSON is printed and gives null instead of an
     * exception.
     */
    public VersionEntity readVersion() {
        FileInputStream mFileInputStream = null;
        String result = null;

        try {
            mFileInputStream = new FileInputStream(VERSION_FILE);
            byte[] buffer = new byte[mFileInputStream.available()];
            mFileInputStream.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (result == null) {
            return null;
        }
        try {
            VersionEntity mVersionEntity = new Gson().fromJson(result, VersionEntity.class);
            return mVersionEntity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Scans the data in 1024-byte blocks after a 4-byte header and splits it into NUL-separated
     * key=value records, stopping at the first key ID. Example: block text "A=1\0ID=xy\0B" keeps
     * "B" pending, splits out "A=1" and "ID=xy", and returns "xy". Any exception leaves the ID
     * unset, so "" is returned; this includes an "ID=" record with no value, which makes slist[1]
     * throw.
     */
    public String getDivideID() {
        String id = null;
        try {
            byte[] buffer = new byte[1024];
            byte[] divide = new byte[1];
            divide[0] = 0;
            int n;
            // A one-character string holding NUL, used both for lastIndexOf and as the split
            // pattern.
            String div = new String(divide, "UTF-8");
            FileInputStream in = new FileInputStream(BOOT_ARGS_FILE);
            //文件读取数据的首部有4个字节无用的数据,直接读取掉即可
            byte[] header = new byte[4];
            // An empty file ends here with null, while a missing ID or a caught exception ends
            // with "".
            if (in.read(header) == -1) {
                in.close();
                return null;
            }

            // Text after the last NUL of a block may be an unfinished record; it is kept and put in
            // front of the next block.
            String pending = "";
            OUTER:
            while ((n = in.read(buffer)) != -1) {
                // A block longer than two bytes that starts with two NUL bytes is taken as the end
                // of the data.
                if (n > 2 && buffer[0] == 0 && buffer[1] == 0) {
                    break;
                }
                String tmp = pending + new String(buffer, 0, n, "UTF-8");
                // If the block has no NUL, last is -1. The whole text then becomes pending, and
                // tmp becomes empty, whose single empty record never matches ID.
                int last = tmp.lastIndexOf(div);
                pending = tmp.substring(last + 1);
                tmp = tmp.substring(0, last + 1);
                String[] str = tmp.split(div);
                for (String s : str) {
                    String[] slist = s.split("=");
                    if (slist[0].equals("ID")) {
                        id = slist[1];
                        break OUTER;
                    }
                }
            }
            if (id == null) {
                // The trailing pending text has no closing NUL, so it is checked here as one last
                // record.
                String[] slist = pending.split("=");
                if (slist[0].equals("ID")) {
                    id = slist[1];
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (id == null) {
            id = "";
        }
        Log.d(TAG, "DivideID=" + id);
        return id;
    }
}
