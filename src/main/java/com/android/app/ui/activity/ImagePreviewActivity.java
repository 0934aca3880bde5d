/*
 * Shows a horizontal, one-page-at-a-time gallery of image URLs and saves the current image to the
 * public DCIM folder. The URLs come as a JSON array under "urls", with a start page under "index".
 * initData parses and clamps that input, attaches a PagerSnapHelper and keeps the "page of count"
 * label current when scrolling stops. Saving takes the first fully visible page, stores its URL in
 * the url field and asks for storage permissions if needed. permissionsListener later reuses that
 * field once access is granted. Downloads go through OkHttpUtils into destDir, and each finished
 * file is announced to the media scanner.
 */
package com.android.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.fastjson.JSON;
import com.android.app.ui.adapter.ImagePreviewAdapter;
import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ImagePreviewActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Both permissions are always requested together, whichever one a check found missing.
     */
    private static final String[] REQUESTED_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String TAG = "ImagePreviewActivity";
    private RecyclerView recyclerView;
    private ImageView backImgView;
    private TextView pageTxtView, saveTxtView;
    private List<String> urls = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Registered with the base activity only when a permission is missing. On a grant it saves
     * whatever URL onClick last stored in the url field.
     */
    private PermissionsListener permissionsListener = new PermissionsListener() {
        @Override
        public void permission(boolean flag) {
            if (flag)
                saveImageToSdcard(url);
        }
    };
    /**
     * destDir is filled in initData. url is shared between onClick and the permission callback, so
     * it must be set before any permission request.
     */
    private String destDir, url;
    private static final int PERMISSION_REQ_ID = 22;

    @Override
    public int getRootViewId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        this.recyclerView = (RecyclerView) findViewById(R.id.rv_images_preview);
        this.backImgView = (ImageView) findViewById(R.id.iv_preview_back);
        this.pageTxtView = (TextView) findViewById(R.id.tv_images_page);
        this.saveTxtView = (TextView) findViewById(R.id.tv_image_save);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Absolute path of the shared DCIM directory; every download lands there under a name
        // derived from its URL.
        destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        Map<String, Object> data = (Map<String, Object>) IntentUtil.getData(getIntent());
        String urlsStr = MapUtil.getString(data, "urls");
        int index = MapUtil.getInt(data, "index");
        // Malformed JSON leaves an empty gallery instead of ending the screen.
        try {
            urls = JSON.parseArray(urlsStr, String.class);
        } catch (Exception e) {
            urls = new ArrayList<>();
        }
        // Covers a parse that yields no list, for example when the "urls" entry is missing.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // An out-of-range start page falls back to the first one. For example, index 5 with three
        // URLs becomes 0, and an empty list also gives 0.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snaps each swipe to exactly one page, so at rest one image fills the view and counts as
        // fully visible.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(urls);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(index);
        backImgView.setOnClickListener(this);
        saveTxtView.setOnClickListener(this);
        // The label is one-based. For example, index 2 of five URLs formats the string with 3 and
        // 5.
        pageTxtView.setText(String.format(getResources().getString(R.string.cur_page_count), (index + 1), urls.size()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle state, so the label changes only after a swipe settles, not on
                // every scroll frame.
                if (newState == 0) {
                    // If no page is fully visible, this returns -1 and the label would show page
                    // 0.
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    pageTxtView.setText(String.format(getResources().getString(R.string.cur_page_count), (firstCompletelyVisibleItemPosition + 1), urls.size()));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_preview_back:
                finish();
                break;
            case R.id.tv_image_save:
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // no page is fully visible while swiping
                if (firstCompletelyVisibleItemPosition < 0 || firstCompletelyVisibleItemPosition >= urls.size())
                    break;
                // Stored in the field, not a local, so the permission callback can save the same
                // image after the dialog.
                url = urls.get(firstCompletelyVisibleItemPosition);

                // The second permission is checked only when the first is already granted. Either
                // miss triggers one request for both and ends this click.
                if (!checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID))
                    break;
                if (!checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID))
                    break;
                saveImageToSdcard(url);
                break;

            default:

                break;
        }
    }


    /**
     * The file name comes from FileUtil.getFileName on the URL. Failure shows a toast and logs the
     * message; success shows a toast and asks the media scanner to index the new file.
     */
    private void saveImageToSdcard(String url) {
        String fileName = FileUtil.getFileName(url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(destDir, fileName) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        UIUtils.showToast(mContext, R.string.download_file_failed);
                        Log.i(TAG, "onError: ---->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(File file, int i) {
                        LogUtil.d(TAG, "onResponse:" + file.getAbsolutePath());
                        UIUtils.showToast(mContext, R.string.download_file_succeed);
                        Uri fromFile = Uri.fromFile(file);
                        // Broadcasts a media scan for the file URI, so gallery apps list the saved
                        // image without a rescan of storage.
                        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile);
                        mContext.sendBroadcast(localIntent);
                    }

                    @Override
                    public void inProgress(float v, long l, int i) {
                        // Only logs the progress fraction; no progress UI is updated.
                        LogUtil.d(TAG, "inProgress:" + v);
                    }
                });

    }

    /**
     * Returns true only when the permission is already granted. Otherwise it registers
     * permissionsListener, requests the whole REQUESTED_PERMISSIONS array under requestCode and
     * returns false, so the save resumes from the listener.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity) mContext).setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions((MyBaseActivity) mContext, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

}
