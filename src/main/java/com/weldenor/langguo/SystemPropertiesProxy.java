/*
 * Reads an integer system property through reflection and returns the given default on any
 * failure.
 */
package com.weldenor.langguo;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射读取 android.os.SystemProperties
 */
public class SystemPropertiesProxy {

    public static int getInt(Context context, String key, int def) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // The class object is passed as the receiver, which a static method ignores.
            return (Integer) get.invoke(c, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
