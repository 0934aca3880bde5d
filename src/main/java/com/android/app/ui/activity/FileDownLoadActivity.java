/*
 * Downloads the file at a URL passed in the intent into a per-app folder, showing its name, icon,
 * progress and a button to open it. initData reads the URL, and requestFileMsg starts a worker
 * thread whose run fetches the response headers, takes the length and a file name, and posts
 * REQUESTDOWN to updateHandler. On the main thread that message turns localPath from the folder
 * into the file path. It then either shows the finished panel if the file is already there, or
 * starts an UpdatedAysncTask that is handed the same handler for its messages. Cancelling clears
 * the handler, cancels the task and deletes localPath.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.http.HttpConnection;
import com.android.common.http.HttpController;
import com.android.common.http.task.UpdatedAysncTask;
import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.IoUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class FileDownLoadActivity extends MyBaseActivity implements Runnable{
    private String fileUrl; // 待下载的文件的URL地址

    /**
     * Stays -1 until run reads Content-Length; the progress text and percentage divide by it.
     */
    private long fileLength = -1; // 文件大小
    private Context mContext;


    private RelativeLayout fileIsDowning;
    private RelativeLayout fileHasDown;
    private TextView txtFileName;
    private TextView fileSize;
    private TextView fileDownPath;
    private TextView fileDowningPath;
    private ImageView fileIcon;
    private ProgressBar fileDownProgress;
    private String mFileName;
    /**
     * Holds the download folder, ending in "/", until REQUESTDOWN appends mFileName; after that it
     * names the file itself.
     */
    private String localPath;

    /**
     * Message code meaning the file name is known, kept apart from the 1 (finished) and 10
     * (progress) codes the handler also handles.
     */
    private final int REQUESTDOWN = 20;
    /**
     * Null until requestDownFile runs, so a cancel before that only deletes the path.
     */
    private UpdatedAysncTask downTask;

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.open_file_btn:
                    // By the time the finished panel holding this button is shown, localPath is
                    // the full file path.
                    File file = new File(localPath);
                    FileUtil.openFile(mContext, file);
                    break;

                case R.id.cancel_download: // 取消下载
                    cancelDownLoad();
                    break;

                case R.id.left_btn: // 左返回按钮
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void initView(View group, Bundle savedInstanceState) {
        mContext = this;
        LinearLayout mBack = (LinearLayout) group.findViewById(R.id.left_btn);
        TextView myTitle = (TextView) group.findViewById(R.id.file_download_title);

        fileDownProgress = (ProgressBar) group.findViewById(R.id.file_down_progress);
        Button openFile = (Button) group.findViewById(R.id.open_file_btn);
        fileIsDowning = (RelativeLayout) group.findViewById(R.id.file_is_downing);
        txtFileName = (TextView) group.findViewById(R.id.file_name);
        fileDownPath = (TextView) group.findViewById(R.id.file_down_path);
        fileDowningPath = (TextView) group.findViewById(R.id.file_downing_path);
        fileIcon = (ImageView) group.findViewById(R.id.file_icon);
        fileHasDown = (RelativeLayout) group.findViewById(R.id.file_has_down);
        fileSize = (TextView) group.findViewById(R.id.file_size);
        TextView cancelDownLoad = (TextView) group.findViewById(R.id.cancel_download);

        mBack.setOnClickListener(onClickListener);
        myTitle.setText(getResources().getString(R.string.file_download));
        openFile.setOnClickListener(onClickListener);
        cancelDownLoad.setOnClickListener(onClickListener);
        setBackColor(mContext,group.findViewById(R.id.file_down_title));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty or missing URL leaves the screen with its default views, because requestFileMsg
        // returns early.
        fileUrl = (String) IntentUtil.getData(getIntent());
        MyLog.d("WWW==download:fileUrl:"+fileUrl);
        requestFileMsg();
    }

    @Override
    public int getRootViewId() {
        return R.layout.p_file_download;
    }

    public void requestFileMsg() {
        if (fileUrl == null || "".equals(fileUrl)) {
            return;
        }

        final String appName = this.getResources().getString(com.fenronix.media.R.string.app_name);
        // The trailing slash lets REQUESTDOWN just append the name; for example, a CURRENT_PATH of
        // "/x" and an app name "A" give "/x/A/".
        localPath = FileUtil.CURRENT_PATH + "/" + appName + "/";
        String downText = this.getResources().getString(R.string.file_down_path, localPath);
        fileDownPath.setText(downText);
        fileDowningPath.setText(downText);

        // Fetching headers is network work, so it runs off the main thread; run reports back only
        // through updateHandler.
        new Thread(this).start();
    }

    public void run(){
        try {
            //获取文件信息
            Map<String, String> map= HttpConnection.getHttpConnection().getFileHeader(fileUrl);
            // The length is read before the name, so it is set even when run returns early for
            // lack of a name.
            fileLength = MapUtil.getInt(map,"Content-Length");
            String name=MapUtil.getString(map,"Content-Disposition");
            if (name==null || "".equals(name)){
                if (fileUrl == null || "".equals(fileUrl)) {
                    return;
                }
                String []  strlist=fileUrl.split("/");
                if (strlist.length>1){
                    mFileName=baseName(strlist[strlist.length-1]);
                }
                if ("".equals(mFileName)){
                    return;
                }
            }else{
                // The name is whatever follows the last "=", with quotes removed and then
                // URL-decoded as UTF-8, so filename="a%20b.pdf" yields "a b.pdf".
                int pos=name.lastIndexOf("=");
                mFileName= baseName(URLDecoder.decode(name.substring(pos+1).replace("\"", ""), "utf-8"));
                if ("".equals(mFileName)){
                    return;
                }
            }
            // The field is read into a local once, so the null check and the send use the same
            // value even if cancelDownLoad clears it meanwhile; after a cancel nothing is posted.
            Handler handler = updateHandler;
            if (handler != null) {
                handler.sendEmptyMessage(REQUESTDOWN);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    // 只保留文件名部分,去掉其中的目录
    private static String baseName(String name) {
        // File.getName keeps only the last path part, so "../x/y.txt" becomes "y.txt"; a bare "."
        // or ".." becomes empty, which run treats as no name.
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    // 显示文件图标
    private void showFileIcon(ImageView fileIcon, String fileForm) {
        // Matching is exact and case-sensitive on the text after the last dot, so "PDF" or an
        // unknown extension gets the generic icon.
        if ("doc".equals(fileForm) || "docx".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_doc);
        } else if ("xls".equals(fileForm) || "xlsx".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_s_xls);
        } else if ("ppt".equals(fileForm) || "pptx".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_ppt);
        } else if ("ppt".equals(fileForm) || "pptx".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_ppt);
        } else if ("pdf".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_s_pdf);
        } else if ("zip".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_zip);
        } else if ("apk".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_apk);
        } else if ("rar".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_s_rar);
        } else if ("3gp".equals(fileForm) || "avi".equals(fileForm) || "mp4".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_s_mov);
        } else if ("mp3".equals(fileForm)) {
            fileIcon.setBackgroundResource(R.drawable.ico_s_mp3);
        } else {
            fileIcon.setBackgroundResource(R.drawable.ico_file);
        }
    }

    // 取消下载
    public void cancelDownLoad() {
        // Dropping the handler stops this screen from posting REQUESTDOWN later; a started task is
        // cancelled and deletes what it wrote.
        updateHandler = null;
        if (downTask != null) {
            downTask.cancel();
        }
        // Before REQUESTDOWN this path is the folder, which is deleted only when empty; afterwards
        // it is the partly downloaded file.
        IoUtil.deleteFile(localPath);
        // The screen closes whether or not a download was running.
        finish();
    }

    /**
     * Called from REQUESTDOWN after localPath has become the full file path, so the task writes to
     * that file; the task is given updateHandler and the header length.
     */
    private void requestDownFile(){
        MyLog.d("WWW==download:fileUrl task:"+fileUrl);
        MyLog.d("WWW==download:localPath task:"+localPath);
        MyLog.d("WWW==download:mFileName task:"+mFileName);
        UpdatedAysncTask t = new UpdatedAysncTask(fileUrl,
                localPath);
        t.set_uiHandler(updateHandler);
        t.setTotalLength(fileLength);
        downTask = t;
        HttpController.getInstance().executeTask(t);
    }

    /**
     * The no-argument Handler constructor binds to the thread that builds the activity, so
     * messages posted from the worker thread or the task are handled here, where views may be
     * touched.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 下载完成之后
                    fileIsDowning.setVisibility(View.GONE);
                    fileHasDown.setVisibility(View.VISIBLE);
                    break;
                case 10: // 文件下载进度

                    if (msg.obj != null) {
                        long i;
                        String strSrcSpeed;
                        // Example: progress 512000 with a fileLength of 1024000 shows
                        // "500/1000[kb]" and sets the bar to 50; the zero check keeps the
                        // percentage from dividing by zero.
                        if (msg.obj instanceof Map && fileLength != 0) {
                            long progress2 = MapUtil.getLong((Map)msg.obj,"progress");
                            strSrcSpeed = progress2/1024 + "/"
                                    + fileLength/1024 + "[kb]";
                            i = progress2 * 100 / fileLength;
                        }else{
                            // Any other payload is shown as plain text, and the bar is set to
                            // 1000.
                            strSrcSpeed = String.valueOf(msg.obj);
                            i = 100 * 10;
                        }
                        // 设置进度条的值
                        fileDownProgress.setProgress((int) i);
                        // 设置文件的大小
                        fileSize.setText(strSrcSpeed);
                    }
                    break;
                case REQUESTDOWN:
                     // With no dot, lastIndexOf gives -1 and substring(0) is the whole name, which
                     // normally maps to the generic icon.
                     int pos=mFileName.lastIndexOf(".");
                     String lastname=mFileName.substring(pos+1);
                     showFileIcon(fileIcon,lastname);
                     // This append turns the folder path into the file path used by the download,
                     // the open button and cancel.
                     localPath=localPath+mFileName;
                     // An existing file of the same name is shown as downloaded and is not fetched
                     // again.
                     if (IoUtil.isFileExist(localPath)){//存在
                         fileIsDowning.setVisibility(View.GONE);
                         fileHasDown.setVisibility(View.VISIBLE);
                         txtFileName.setText(mFileName);
                     }else{//不存在
                         txtFileName.setText(mFileName);
                         requestDownFile();
                     }

                     break;
            }
        }
    };
}
