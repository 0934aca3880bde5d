/*
 * Shows downloaded files with their "name", "size" and "time" strings. The delete button removes
 * the file at FileUtil.CURRENT_PATH/<app_name>/<name> and sends message 3 to refreshHandler. The
 * adapter never changes fileListData itself, so the row goes away only when whoever handles
 * message 3 reloads the list and the adapter.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.custom.util.FileUtil;
import com.android.util.IoUtil;
import com.android.util.MapUtil;

import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

/**
 * 已下载文件列表：名称、大小、时间；删除后发 what=3 刷新
 */
public class FileHasDownListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Map<String, String>> fileListData;
    private final Handler refreshHandler;

    public FileHasDownListAdapter(Context context, List<Map<String, String>> fileListData, Handler refreshHandler) {
        mContext = context;
        this.fileListData = fileListData;
        this.refreshHandler = refreshHandler;
    }

    @Override
    public int getCount() {
        return fileListData == null ? 0 : fileListData.size();
    }

    @Override
    public Object getItem(int position) {
        return fileListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.l_file_has_down_item, parent, false);
        }
        final Map<String, String> file = fileListData.get(position);
        ((TextView) convertView.findViewById(R.id.file_name)).setText(MapUtil.getString(file, "name"));
        ((TextView) convertView.findViewById(R.id.file_size)).setText(MapUtil.getString(file, "size"));
        ((TextView) convertView.findViewById(R.id.create_time)).setText(MapUtil.getString(file, "time"));
        // Rebound on every bind so a recycled row deletes the file of its current position, not
        // the one it showed before.
        convertView.findViewById(R.id.file_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appName = mContext.getResources().getString(com.fenronix.media.R.string.app_name);
                // The path joins the base directory, the app_name string resource and the row's
                // name, e.g. name "a.pdf" gives CURRENT_PATH + "/" + appName + "/a.pdf".
                IoUtil.deleteFile(FileUtil.CURRENT_PATH + "/" + appName + "/" + MapUtil.getString(file, "name"));
                // Sent after the delete call so a reload triggered by message 3 lists the folder
                // without this file.
                refreshHandler.sendEmptyMessage(3);
            }
        });
        return convertView;
    }
}
