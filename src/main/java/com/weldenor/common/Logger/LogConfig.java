/*
 * Holds the settings that LogPrinter and LogUtil read on each call: a size limit per log file, how
 * many files the directory may hold, the directory path, and two switches for logcat output and
 * file output. Every new instance starts from the static defaults, and the setters store values
 * without checks.
 */
package com.weldenor.common.Logger;

import android.os.Environment;

import java.io.File;

/**
 * 日志打印配置
 */
public class LogConfig {

    /**
     * 10 * 1024 * 1024 = 10485760; LogPrinter compares this with a count of characters written,
     * not bytes.
     */
    private static long    sDefaultMaxSize  = 1024 * 1024 * 10;
    private static int     sDefaultMaxFileCount = 20;
    /**
     * Resolved once, when the class loads, under the external storage root.
     */
    private static String  sDefaultLogPath = Environment.getExternalStorageDirectory()+ File.separator+"share/Log/app";

    /**
     * 生成日志文件最大值
     */
    private long maxSize   = sDefaultMaxSize;

    /**
     * 生成日志文件最大数量
     */

    private long maxFile    = sDefaultMaxFileCount;

    /**
     * 日志路径
     */
    private String logPath = sDefaultLogPath;

    /**
     * 控制日志是否打印在控制台
     */
    private boolean isLoggable     = true;

    /**
     * 控制日志是否写入文件
     */
    private boolean needWriteFile =true;


    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public boolean isLoggable() {
        return isLoggable;
    }

    public void setLoggable(boolean loggable) {
        isLoggable = loggable;
    }

    public boolean isNeedWriteFile() {
        return needWriteFile;
    }

    public void setNeedWriteFile(boolean needWriteFile) {
        this.needWriteFile = needWriteFile;
    }

    public long getMaxFile() {
        return maxFile;
    }

    public void setMaxFile(long maxFile) {
        this.maxFile = maxFile;
    }
}
