/*
 * Downloads one URL to a local file on an AsyncTask background thread. It checks free space first,
 * then reports throttled progress and a final pass or fail to a DownLoadListener on the main
 * thread. The size passed to start is used only when the server sends no content length. doCancel
 * sets a flag that the read loop checks between chunks, and it also cancels the task. A download
 * counts as successful only when the stream ends normally with more than 5000 bytes written.
 */
package com.weldenor.browser.update;

import android.os.AsyncTask;
import android.os.StatFs;

import com.weldenor.common.Logger.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Downloader extends AsyncTask<Integer, Integer, Boolean> {

    /**
     * Written by start and doCancel, read on the background thread before connecting and once per
     * chunk.
     */
    private boolean cancel;
    private String sourceURL;
    private String desPath;
    private DownLoadListener mDownLoadListener;
    public interface DownLoadListener {
        void onProgress(int progress, int length, int total);
        void onFinish(boolean result);
    }
    public Downloader(String url,String path,DownLoadListener listener){
        sourceURL = url;
        desPath = path;
        mDownLoadListener = listener;
    }

    @Override
    protected Boolean doInBackground(Integer... integers){
        if(cancel){
            return false;
        }
        InputStream mInputStream = null;
        URL url;
        FileOutputStream mFileOutputStream = null;
        boolean isSuccess = false;
        try {
            LogUtil.d("Downloader", "start download doInBackground");
            url = new URL(sourceURL);
            URLConnection conn = url.openConnection();
            conn.setReadTimeout(10000);//设置下载超时时间
            conn.setConnectTimeout(10000);//设置连接超时时间
            mInputStream = conn.getInputStream();
            // getContentLength returns -1 when the size is unknown. The fallback is the first
            // execute argument, which start() sets to Integer.MAX_VALUE, so progress then rises by
            // one percent per roughly 21.5 million bytes read.
            float fileLength = conn.getContentLength();
            if (fileLength == -1) {
                fileLength = integers[0];
            }
            LogUtil.d("Downloader", "fileLength=" + fileLength);
            File mFile = new File(desPath);
            // Any old file at the destination is removed before the space check, so its size is
            // not counted against free space. It stays deleted even if the check then fails.
            if (mFile.exists()) {
                mFile.delete();
            }

            // desPath needs a parent directory for StatFs to measure.
            boolean res = hasEnoughSpace((long) fileLength, mFile.getParent());
            if (!res) {
                LogUtil.e("Downloader", "download error hasEnoughSpace");
                return false;
            }
            mFileOutputStream = new FileOutputStream(mFile);

            byte[] buffer = new byte[10240];
            int len;
            int downLength = 0;
            int lastProgress = 0;
            int progress;
            while ((len = mInputStream.read(buffer)) != -1) {
                // Returning here still closes the output stream in finally, and the partial file
                // stays on disk.
                if(cancel){
                    return false;
                }
                mFileOutputStream.write(buffer, 0, len);
                downLength += len;
                // Float division keeps the fraction: 3,000,000 of 8,000,000 bytes gives 37.5,
                // which is cast to 37.
                progress = (int) ((downLength / fileLength) * 100f);
                if (progress != lastProgress) {
                    // Under 10 MB, a report needs a jump of more than 10 points, so starting from
                    // 0 the first report comes at 11 or later. From 10 MB up to 100 MB it needs
                    // more than 5 points, and larger sizes report every change. Each report sends
                    // the percentage, the bytes so far and the total.
                    if (fileLength < 1024 * 1024 * 10) {//这里根据文件大小，小于10M，每隔10%更新一次进度，
                        if (lastProgress < progress - 10) {
                            lastProgress = progress;
                            publishProgress(lastProgress, downLength, (int) fileLength);
                        }
                    } else if (fileLength < 1024 * 1024 * 100) {//大于10M小于100M,每隔5%更新一次进度
                        if (lastProgress < progress - 5) {
                            lastProgress = progress;
                            publishProgress(lastProgress, downLength, (int) fileLength);
                        }
                    } else {//大于100M,每1%更新一次进度
                        lastProgress = progress;
                        publishProgress(lastProgress, downLength, (int) fileLength);
                    }
                }
            }

            LogUtil.d("Downloader", "downLength" + downLength);

            mFileOutputStream.flush();

            // A stream that ends after 5000 bytes or fewer counts as a failure.
            isSuccess = downLength > 5000;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("Downloader", "download Exception " + e.getMessage());
        } finally {
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (null != mDownLoadListener) {
            mDownLoadListener.onProgress(values[0], values[1], values[2]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (null != mDownLoadListener) {
            mDownLoadListener.onFinish(result);
        }
    }

    public void start(){
        cancel = false;
        // An AsyncTask can be executed only once, so each Downloader instance supports a single
        // start.
        execute(Integer.MAX_VALUE);
    }
    public void start(Integer... params){
        cancel = false;
        execute(params);
    }
    public void doCancel(){
        cancel = true;
        cancel(true);
    }

    private boolean hasEnoughSpace(long fileLength , String dir) {
        StatFs statFs = new StatFs(dir);
        long blockSize = statFs.getBlockSizeLong();
        long blockCount = statFs.getAvailableBlocksLong();
        // Free space is the block size times the blocks available to the app; for example, 4096 ×
        // 250000 gives 1,024,000,000 bytes.
        long spaceLeft = blockSize * blockCount;
        return  spaceLeft >= fileLength;
    }
}
