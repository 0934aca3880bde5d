/*
 * Shows an office document inside a TbsReaderView that fills the tbsView container, taking the
 * source from the intent data keys "url" and "type". For "remote", initOffice downloads the
 * document to a provisional file under CURRENT_PATH/Government named only by its extension, then
 * displays it. For "local", the path is displayed directly. displayFile makes sure the reader's
 * temp directory exists, asks the reader whether it can handle the extension, and only then opens
 * the file. The reader is stopped when the activity is destroyed.
 */
package com.android.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.IoUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.Map;

public class OfficeOpenActivity extends MyBaseActivity implements TbsReaderView.ReaderCallback {
  private TbsReaderView mTbsReaderView;
  private RelativeLayout mRelativeLayout;
  /**
   * Only back_layout is given this listener, so any other view id falls through without effect.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.back_layout) {
        finish();
      }
    }
  };
  @Override
  public int getRootViewId() {
    return R.layout.p_office_open;
  }

  @Override
  public void initView(View rootView, Bundle savedInstanceState) {
    // The activity is both the reader's context and its callback, and onCallBackAction ignores
    // every event.
    mTbsReaderView = new TbsReaderView(this, this);
    mRelativeLayout = (RelativeLayout) findViewById(R.id.tbsView);
    mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
    findViewById(R.id.back_layout).setOnClickListener(onClickListener);
    setBackColor(mContext,(rootView.findViewById(R.id.title_bg)));
  }

  @Override
  public void initData(Bundle savedInstanceState) {
     // The intent data is treated as a map; only "url" and "type" are read from it.
     Map<String, Object>  dataObjs = (Map<String, Object>) (IntentUtil.getData(getIntent()));
     officeUrl = MapUtil.getString(dataObjs,"url");
     openType = MapUtil.getString(dataObjs,"type");
      // Any other type, including a missing one, leaves the reader empty with no message.
      if("remote".equals(openType)){
          documentType = getFileType(officeUrl == null ? null : officeUrl.replaceFirst("[?#].*", ""));
          initOffice();
      }else if("local".equals(openType)){
          // For local files the extension comes from the file's own name.
          File file = new File(officeUrl);
          displayFile(file.toString(),file.getName());
      }
  }
  private String openType;
  private String officeUrl;
  private String documentType;
  @Override
  public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {
  }
  private String tbsReaderTemp =  FileUtil.CURRENT_PATH + "/TbsReaderTemp";
  /**
   * Every remote document with the same extension shares one target path, e.g.
   * CURRENT_PATH/Government/provisional.pdf, so each open replaces the previous download.
   */
  private void initOffice() {
    try {
      HttpUtils httpUtils = new HttpUtils();
      // The old provisional file is removed first so the download starts from an empty target.
      IoUtil.deleteFile(FileUtil.CURRENT_PATH+"/Government"+"/provisional."+documentType);
      httpUtils.download(officeUrl, FileUtil.CURRENT_PATH + "/Government"+"/provisional."+documentType, true
          , false, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
              dismissLoadingDialog();
              // The path is rebuilt from documentType rather than taken from the response.
              File mFilePath = new File(FileUtil.CURRENT_PATH + "/Government"+"/provisional."+documentType);
              displayFile(mFilePath.toString(),mFilePath.getName());
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
              MyLog.d("========pdf========onLoading");
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
              // On failure the loading dialog is closed and the reader stays empty.
              dismissLoadingDialog();
              UIUtils.showToast(mContext, "加载失败");
              MyLog.d("========pdf========onFailure" + ":" + arg1);
            }

            @Override
            public void onStart() {
              showWaitDialog(getString(R.string.loading));
              MyLog.d("========pdf========onstart path is:" + FileUtil.CURRENT_PATH + "/Government"+"/provisional."+documentType);
            }
          });
    } catch (Exception e) {
      MyLog.d("error" + e.toString());
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The reader is stopped after the base class has run its own teardown.
    mTbsReaderView.onStop();
  }


  private void displayFile(String path, String filename) {

    // mkdir creates only the last directory level; if it fails this is only logged and opening
    // still goes ahead.
    File mFile = new File(tbsReaderTemp);
    if (!mFile.exists()) {
      MyLog.d("准备创建/TbsReaderTemp！！");
      if (!mFile.mkdir()) {
        MyLog.d("创建/TbsReaderTemp失败！！！！！");
      }
    }
    Bundle localBundle = new Bundle();
    //通过bundle把文件传给X5内核
    MyLog.d("filePath" + path);
    MyLog.d("tempPath" + tbsReaderTemp);
    localBundle.putString("filePath", path);
    localBundle.putString("tempPath", tbsReaderTemp);
    //加载插件保存的路径
    boolean b = mTbsReaderView.preOpen(getFileType(filename), false);
    MyLog.d("查看文档---" + b);
    if (b) {
      mTbsReaderView.openFile(localBundle);
    }
  }

  /**
   * Returns the text after the last dot: "a.b.pdf" gives "pdf", "file." gives "", and a null,
   * empty or dotless name gives "".
   */
  private String getFileType(String paramString) {
    String str = "";

    if (TextUtils.isEmpty(paramString)) {
      MyLog.d("paramString---->null");
      return str;
    }
    MyLog.d("paramString:" + paramString);
    int i = paramString.lastIndexOf('.');
    if (i <= -1) {
      return str;
    }

    str = paramString.substring(i + 1);
    MyLog.d("paramString.substring(i + 1)------>" + str);
    return str;
  }


}
