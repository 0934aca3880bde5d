/*
 * Lists the files stored under a directory built from the current storage path and the app name
 * string. Each file is shown with its name, size and last-modified day, newest day first.
 * refFileHasDown scans the directory into fileListData, sortFileData orders it, and
 * showFileHasDown wraps it in a fresh adapter. This rebuild runs on start and again whenever the
 * adapter posts a delete-refresh message to refreshMessage. A long press toggles a row between its
 * date and its delete icon, and a tap opens the file at that row's position in fileListData.
 */
package com.android.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.ui.adapter.FileHasDownListAdapter;
import com.android.custom.util.FileUtil;
import com.android.util.IoUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FileHasDownFragment extends MyBaseFragment {

    /**
     * Message code the adapter must send to refreshMessage to have the list rebuilt from disk.
     */
    public static final int TYPE_MESSAGE_DEL_REF = 3;
    private List<Map<String, String>> fileListData;
    private ListView fileDownList;
    private FileHasDownListAdapter fileDownAdapter;
    /**
     * Handed to the adapter so it can ask for a rebuild; messages with any other what value are
     * ignored.
     */
    private Handler refreshMessage = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TYPE_MESSAGE_DEL_REF) {
                refFileHasDown();
            }
        }
    };

    public FileHasDownFragment() {

    }

    @Override
    public int getRootViewId() {
        return R.layout.f_file_has_down;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        fileDownList = (ListView) rootView.findViewById(R.id.file_down_list);
        fileDownList.setOnItemLongClickListener(onItemLongClickListener);
        fileDownList.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refFileHasDown();
    }

    private void refFileHasDown() {
        // A new list replaces the old one on every refresh, so the adapter created afterwards
        // never shares rows with an earlier one.
        fileListData = ObjectFactory.newArrayList();
        String packageName = getResources().getString(com.fenronix.media.R.string.app_name);
        String fileDirectory = FileUtil.CURRENT_PATH + "/" + packageName + "/";
        List<String> fileNames = IoUtil.getAllFiles(fileDirectory);
        for (String fileName : fileNames) {
            Map<String, String> fileData = ObjectFactory.newHashMap();
            fileData.put("name", fileName);
            // A file whose size or time cannot be read is still listed, just without the keys not
            // yet set.
            try {
                File file = new File(fileDirectory + fileName);
                // Size is shown in units of 1000 bytes with a KB suffix.
                fileData.put("size", IoUtil.getFileSizes(file) / 1000 + "KB");
                fileData.put("time", getFileUpdateTime(file.lastModified()));
            } catch (Exception e) {
            }
            fileListData.add(fileData);
        }
        sortFileData();
        showFileHasDown();
    }

    /**
     * Bubble sort into descending "time" order. The yyyy-MM-dd strings are fixed width and zero
     * padded, so string comparison matches date order. Swapping only on strictly less keeps files
     * from the same day in their scan order. Each pass moves the oldest remaining entry to the
     * end, so the inner bound shrinks by one per pass.
     */
    private void sortFileData() {
        if (fileListData.isEmpty()) {
            return;
        }
        int length = fileListData.size();
        for (int i = 0; i < length - 1; i++) {
            for (int j = 0; j < length - i - 1; j++) {
                String startTime = MapUtil.getString(fileListData.get(j), "time");
                String endTime = MapUtil.getString(fileListData.get(j + 1), "time");
                if (startTime.compareTo(endTime) < 0) {
                    Map<String, String> tempData = fileListData.get(j);
                    fileListData.set(j, fileListData.get(j + 1));
                    fileListData.set(j + 1, tempData);
                }
            }
        }

    }

    private void showFileHasDown() {
        // A new adapter is built on every refresh rather than updating the old one's data.
        fileDownAdapter = new FileHasDownListAdapter(getActivity(), fileListData, refreshMessage);
        fileDownList.setAdapter(fileDownAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String getFileUpdateTime(long time) {
        // Day precision only, so files changed on the same day compare equal when sorted.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String strTime = formatter.format(new Date(time));
        return strTime;
    }

    /**
     * Shows the delete icon in place of the date on the pressed row, or the reverse if the icon is
     * already showing.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == R.id.file_down_list) {
                ImageView delView = (ImageView) view.findViewById(R.id.file_del);
                TextView timeText = (TextView) view.findViewById(R.id.create_time);
                if (delView.getVisibility() == View.GONE) {
                    delView.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    fileDownAdapter.notifyDataSetChanged();
                } else {
                    delView.setVisibility(View.GONE);
                    timeText.setVisibility(View.VISIBLE);
                }
            }
            // Returning true consumes the long press, so the tap listener does not also open the
            // file.
            return true;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String packageName = getActivity().getResources().getString(com.fenronix.media.R.string.app_name);
            String fileDirectory = FileUtil.CURRENT_PATH + "/" + packageName + "/";
            // position indexes fileListData, the sorted list the current adapter was built from,
            // and the directory is rebuilt the same way as in refFileHasDown.
            String fileName = fileDirectory + MapUtil.getString(fileListData.get(position), "name");
            File file = new File(fileName);
            FileUtil.openFile(getActivity(), file);
        }
    };

}
