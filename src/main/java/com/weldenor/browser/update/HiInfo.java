/*
 * Builds a WeldenorInfo in the constructor and serializes it to JSON on demand with Gson. The
 * constructor picks one of four branches by testing Platform checks in a fixed order: HISI3798
 * first, then TS1500WHD, then TV, with mobile as the fallback. Each branch sets the platform, the
 * model and the version modules. Only the HISI3798 branch sets the serial and reads the system
 * version file through readSysVersion; the other branches use a fixed system value or no system
 * module. The static helpers read the app's own package version from the PackageManager.
 */
package com.weldenor.browser.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.weldenor.browser.data.WeldenorInfo;
import com.weldenor.browser.data.Module;
import com.weldenor.browser.data.Version;
import com.weldenor.browser.data.VersionMode;
import com.weldenor.browser.platform.Platform;
import com.weldenor.sdk.Weldenor;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the device description that HiWebView injects as window.weldenorInfo. The platform, model,
 * serial and version modules depend on which Platform check matches first.
 */
public class HiInfo {

    private static final String MODEL_VERSION = "1.0.";
    private static final String MODEL_TS2000 = "android.TS2000";
    private static final String MODEL_TS3000 = "android.TS3000";
    private static final String MODEL_TS1500 = "android.TS1500";
    private static final String MODEL_TS2000_3X = "android.TS2000-3X";
    private static final String MODEL_TS3100 = "android.TS3100";
    private static final String MODEL_TS2000_10X_B = "android.TS2000-10X-B";
    public static final String MODULE_SYS = "system";
    public static final String MODULE_APP = "app";
    public static final String MODULE_WEB = "web";
    private WeldenorInfo mWeldenorInfo;
    /**
     * One Gson instance serves both the toJson output and the parsing of the version file.
     */
    private Gson mGson = new Gson();

    public HiInfo(Context context) {
        mWeldenorInfo = new WeldenorInfo();
        mWeldenorInfo.setBom(2);
        Version version = new Version();
        ArrayList<Module> modules = new ArrayList<>();
        // Within this branch the model checks also run in order, and a model that matches none of
        // them falls back to TS2000. isTS4000 selects MODEL_TS3100.
        if (Platform.isHISI3798()) {
            mWeldenorInfo.setPlatform("dev");
            if (Platform.isTS2000()) {
                mWeldenorInfo.setModel(MODEL_TS2000);
            } else if (Platform.isTS2000X3()) {
                mWeldenorInfo.setModel(MODEL_TS2000_3X);
            } else if (Platform.isTS3000()) {
                mWeldenorInfo.setModel(MODEL_TS3000);
            } else if (Platform.isTS1500()) {
                mWeldenorInfo.setModel(MODEL_TS1500);
            } else if (Platform.isTS4000()) {
                mWeldenorInfo.setModel(MODEL_TS3100);
            } else if (Platform.isTS2000X10B()) {
                mWeldenorInfo.setModel(MODEL_TS2000_10X_B);
            } else {
                mWeldenorInfo.setModel(MODEL_TS2000);
            }
            mWeldenorInfo.setSn(Weldenor.getISystem().getDeviceId());

            VersionMode mVersionMode = readSysVersion();
            // Build.TIME is the OS build time in milliseconds; it is formatted in the device's
            // default locale and time zone as the system module date.
            SimpleDateFormat formatterMCU = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            String mTime = formatterMCU.format(new Date(Build.TIME));

            Module system = new Module(MODULE_SYS, MODEL_VERSION + mVersionMode.getOsVersion(), mTime);

            modules.add(system);
            // The app module date is a fixed string, not Build.TIME.
            Module app = new Module(MODULE_APP, MODEL_VERSION + getVersionCode(context), "2020-05-21 12:23:17");
            modules.add(app);
            // If the OS version is missing or not numeric, for example when the version file is
            // absent and an empty VersionMode is returned, it counts as 0.
            Integer sysVersion;
            try {
                sysVersion = Integer.parseInt(mVersionMode.getOsVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                sysVersion = 0;
            }
            int finalVersionCode;
            // The reported version is the larger of the OS number and the app versionCode; for
            // example, OS 120300 against app 166737 gives 1.0.166737.
            if (sysVersion > getVersionCode(context)) {
                finalVersionCode = sysVersion;
            } else {
                finalVersionCode = getVersionCode(context);
            }

            version.setVersion(MODEL_VERSION + finalVersionCode);
        } else if (Platform.isTS1500WHD()) {
            mWeldenorInfo.setPlatform("dev");
            mWeldenorInfo.setModel("android.ts1500");

            SimpleDateFormat formatterMCU = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            String mTime = formatterMCU.format(new Date(Build.TIME));

            // This branch reads no version file, and its system version is a fixed number.
            Module system = new Module(MODULE_SYS, MODEL_VERSION + "120111", mTime);

            modules.add(system);
            Module app = new Module(MODULE_APP, MODEL_VERSION + getVersionCode(context), "2020-05-21 12:23:17");
            modules.add(app);
            version.setVersion(app.getVersion());
        } else if (Platform.isTV()) {
            mWeldenorInfo.setPlatform("dev");
            // TV devices report only an app module; isLangGuo decides the model name.
            if (Platform.isLangGuo()) {
                mWeldenorInfo.setModel("android.HiBoard");
            } else {
                mWeldenorInfo.setModel("android.box");
            }
            Module app = new Module(MODULE_APP, MODEL_VERSION + getVersionCode(context), "2020-05-21 12:23:17");
            modules.add(app);
            version.setVersion(app.getVersion());
        } else {
            // mobile
            mWeldenorInfo.setPlatform("mobile");
            mWeldenorInfo.setModel("android");
            // Only the mobile branch marks local web as supported, and its app version is a fixed
            // number rather than the installed versionCode.
            mWeldenorInfo.setSupportLocalWeb(true);
            Module app = new Module(MODULE_APP, MODEL_VERSION + 166737, "2020-05-21 12:23:17");
            modules.add(app);
            version.setVersion(app.getVersion());
        }
        version.setModules(modules);

        mWeldenorInfo.setVersion(version);
    }

    public WeldenorInfo getWeldenorInfo() {
        return mWeldenorInfo;
    }

    /**
     * Serializes on every call, so the result reflects any changes made to the object returned by
     * getWeldenorInfo. HiWebView places this text directly into its injection script.
     */
    public String getWeldenorInfoJson() {
        return mGson.toJson(mWeldenorInfo);
    }

    private VersionMode readSysVersion() {
        String sversion = null;
        if (Platform.isHISI3798()) {
            try {
                FileInputStream fin = new FileInputStream("/system/lib/modules/version.json");
                // available() is used as the file length, and one read call fills a buffer of that
                // size.
                int len = fin.available();
                byte[] buffer = new byte[len];
                fin.read(buffer);
                sversion = new String(buffer, "UTF-8");
                fin.close();
            } catch (Exception e) {
                e.printStackTrace();

            }

            if (sversion == null) {
                return new VersionMode();
            } else {
                VersionMode versionInfo = null;
                try {
                    // If parsing throws, control falls through to the empty VersionMode returned
                    // at the end.
                    versionInfo = mGson.fromJson(sversion, VersionMode.class);
                    return versionInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Platform.isTS1500WHD()) {
            return new VersionMode();
        }

        return new VersionMode();
    }


    /**
     * Returns null for a null context or when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String version = null;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                version = info.versionName;
            }

        }
        return version;
    }

    /**
     * Unlike getVersionName, this needs a non-null context. A failed lookup yields 0, which the
     * HISI3798 branch then compares against the OS version.
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            return info.versionCode;
        }
        return 0;
    }
}
