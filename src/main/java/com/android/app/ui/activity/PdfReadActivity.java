/*
 * Shows a PDF in a PDFView, taking the source from the intent data keys "url" and "type". initData
 * first needs both storage permissions; if either is missing, it requests both, and the listener
 * runs initData again once they are granted. Remote files are cached under
 * CURRENT_PATH/Government/<hex hash of url>/<last url segment>. They are downloaded to a ".tmp"
 * name and renamed when done, so a final file that already exists is a finished earlier download
 * and is read without any network call. readPdf loads a file only if it exists as a regular file.
 */
package com.android.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.custom.util.FileUtil;
import com.android.custom.util.TitleNavigationColorUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.joanzapata.pdfview.PDFView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Map;

public class PdfReadActivity extends MyBaseActivity{

    private PDFView pdfview;
    /**
     * Set to this activity in getRootViewId; every later method reads it, so they depend on that
     * assignment having happened.
     */
    private Context mContext;
    private int pageNumber = 1;
    private String pdfUrl;
    private String openType;


    /**
     * The same request code is used for both storage permissions.
     */
    private static final int PERMISSION_REQ_ID = 22;
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
};
    @Override
    public int getRootViewId() {
        mContext =PdfReadActivity.this;
        return R.layout.p_pdf_reader;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        TitleNavigationColorUtil.Translucent(mContext);
        pdfview = (PDFView) findViewById(R.id.pdfview);
        findViewById(R.id.back_layout).setOnClickListener(onClickListener);
        setBackColor(mContext,(rootView.findViewById(R.id.title_bg)));
    }
    /**
     * The check uses only the given permission, but a miss requests the whole
     * REQUESTED_PERMISSIONS array and returns false, so the caller stops and waits for the
     * listener.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity)mContext).setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions((MyBaseActivity)mContext, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }
    /**
     * On a grant, initData(null) rereads the intent and checks both permissions again; on a denial
     * nothing happens and the view stays empty.
     */
    private PermissionsListener permissionsListener = new PermissionsListener() {

        @Override
        public void permission(boolean b) {
            if (b ) {
                initData(null);
            }
        }
    };
    @Override
    public void initData(Bundle savedInstanceState) {
        Map<String, Object>  dataObjs = (Map<String, Object>) IntentUtil.getData(getIntent());
        openType = MapUtil.getString(dataObjs,"type");
        pdfUrl = MapUtil.getString(dataObjs,"url");
        // Read is checked before write, and the first missing one ends this pass.
        if (!checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)) {
            return;
        }
        if (!checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
            return;
        }
            // A type other than "remote" or "local" shows nothing.
            if("remote".equals(openType)){
                downloadPdf();
            }else if("local".equals(openType)){
                readPdf(new File(pdfUrl));
            }


    }
    private void downloadPdf() {
        try {
            if (TextUtils.isEmpty(pdfUrl)) return;
            String[] split = pdfUrl.split("/");
            if (split != null) {
                String name = split[split.length - 1];
                final String fileName = FileUtil.CURRENT_PATH + "/Government/" + Integer.toHexString(pdfUrl.hashCode()) + "/" + name;
                final String tmpName = fileName + ".tmp";
                final File file = new File(fileName);
                // An existing final file is reused as the cached copy.
                if (file.exists()) {
                    readPdf(file);
                } else {
                    HttpUtils httpUtils = new HttpUtils();
                    // Writing to tmpName means a broken download never leaves a file at fileName
                    // that a later open would take as complete.
                    httpUtils.download(pdfUrl, tmpName, true, false, new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            showWaitDialog(getString(R.string.loading));
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            dismissLoadingDialog();
                            File file = new File(fileName);
                            // The rename result is ignored; the exists check decides whether
                            // anything is shown.
                            new File(tmpName).renameTo(file);
                            if (file.exists())
                                readPdf(file);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dismissLoadingDialog();
                            UIUtils.showToast(mContext, "加载失败");
                        }
                    });
                }
            }
        } catch (Exception e) {
            MyLog.d("===》error" + e.toString());
        }
    }


    private void readPdf(File file) {
      try {

        // Missing paths and directories are skipped without notice, and load errors are only
        // logged.
        if (file.exists() && file.isFile()) {
          pdfview.fromFile(file)
              .load();
        }
      }catch (Exception e){
        Log.i("TAG","readPdf: =====>"+e.getMessage());
      }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_layout) {
                finish();
            }
        }
    };

}
