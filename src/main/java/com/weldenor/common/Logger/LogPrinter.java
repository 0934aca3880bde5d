/*
 * Formats log lines and appends them to rotating files on a background thread. write2File builds
 * the line on the caller's thread, and print2File queues the append. Inside that task, getLogFile
 * keeps or replaces the current file, and createLogFile deletes one old file when the directory is
 * over its limit. The current file and its running size belong to the instance and are touched
 * only from queued tasks.
 */
package com.weldenor.common.Logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志打印控制类
 */
public class LogPrinter {

    /**
     * This executor is static, so every LogPrinter queues onto the same single thread, and writes
     * from all instances run one at a time in submission order.
     */
    private static ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();                  //线程池
    private LogConfig              mConfig          = new LogConfig();                                      //默认配置
    private SimpleDateFormat       fileNameFormat   = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);//文件名格式化
    private SimpleDateFormat logContentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);//日志内容格式化

    private long currentLogSize;                                                                            //当前日志大小
    private File currentLogFile;                                                                            //当前日志文件

    LogPrinter() {
    }

    public LogPrinter(LogConfig config) {
        this.mConfig = config;
    }

    /**
     * 格式化日志，并写入文件
     *
     * @param Type 日志等级
     * @param tag  日志标签
     * @param msg  日志内容
     */
    public void write2File(String Type, String tag, String msg) {
        // The time is taken here, before queuing, so it records when the call was made rather than
        // when the line reaches disk; a line looks like time/[W]/tag: msg.
        String Time = logContentFormat.format(new Date());
        String message = Time + "/[" + Type + "]/" + tag + ": " + msg;
        print2File(message);
    }

    /**
     * 打印日志到文件
     *
     * @param content 日志内容
     */
    private void print2File(final String content) {
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FileWriter fileWriter = null;
                File logFile = getLogFile(mConfig.getLogPath());
                try {
                    // The size is counted before the write, so a write that fails still adds to
                    // it.
                    currentLogSize += content.length();
                    fileWriter = new FileWriter(logFile, true);
                    fileWriter.append("\n").append(content);
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    if (fileWriter != null) {
                        try {
                            fileWriter.flush();
                            fileWriter.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取日志文件
     */
    private File getLogFile(String path) {
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            Log.e("saveLog", "文件未创建成功，可能是读写权限没给");
        }
        // The size check runs before the current message is added, so a file can pass the limit by
        // one message. With a limit of 100 and 90 counted, a 30-character entry still goes into
        // the same file, and the next write sees 120 and rotates.
        if (currentLogFile == null || currentLogSize > mConfig.getMaxSize()) {
            currentLogFile = createLogFile();
            currentLogSize = 0;
        }
        return currentLogFile;
    }

    /**
     * 创建日志输入文件
     */
    private File createLogFile() {
        File file = new File(mConfig.getLogPath());
        if (!file.exists() && !file.mkdirs()) {
            Log.e("saveLog", "文件未创建成功，可能是读写权限没给");
        }
        File[] files = file.listFiles();

        //删除最早创建的文件
        if (files != null && files.length > mConfig.getMaxFile()) {
            File deleteFile = null;
            long currentTimeMillis = System.currentTimeMillis();
            // Files stamped later than now are preferred for deletion, taking the earliest of
            // them; only when there are none is the oldest file overall picked.
            for (File logfile : files) {
                if (logfile.lastModified() > currentTimeMillis){
                    if (deleteFile == null){
                        deleteFile = logfile;
                    }else if (logfile.lastModified() < deleteFile.lastModified()){
                        deleteFile = logfile;
                    }
                }
            }
            if (deleteFile == null){
                deleteFile = files[0];
                for (File logfile : files) {
                    if (logfile.lastModified() < deleteFile.lastModified()) {
                        deleteFile = logfile;
                    }
                }
            }
            deleteFile.delete();
        }

        // Names have one-second resolution. If the name already exists, createNewFile leaves that
        // file in place and it is returned anyway.
        String fileName = "simple_logcat-" + fileNameFormat.format(new Date()) + ".log";
        File outFile = new File(mConfig.getLogPath(), fileName);
        try {
            outFile.createNewFile();
        } catch (IOException e) {
            Log.e("weldenor","无法创建日志文件,请确认是否已授予外部存储读写权限");
            e.printStackTrace();
        }
        return outFile;
    }







    /**
     * 根据当前所在线程获取调用打印日志的最外层函数
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return "";
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            Thread thread = Thread.currentThread();
            return "[Thread(id:"+thread.getId()+", name:"+thread.getName()+", priority:"+thread.getPriority()+", groupName:"+thread.getThreadGroup().getName()+"): "+st.getFileName() + ":" + st.getLineNumber()+" "+st.getMethodName()+" ]";
        }
        return "";
    }
}
