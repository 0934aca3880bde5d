/*
 * Lists the file paths of the device's external images, newest first, in a multiple-choice list,
 * and on OK returns the checked paths as the "list" string array extra with RESULT_OK. paths is
 * filled once in initData and is the adapter's data, so row i is paths.get(i).
 */
package com.android.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.ArrayList;

/**
 * 多选相册图片：选中的图片路径以 "list" 返回
 */
public class PickPictureTotalActivity extends MyBaseActivity {

    private ListView listView;
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    public int getRootViewId() {
        return R.layout.a_pick_picture;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        listView = (ListView) rootView.findViewById(R.id.pick_picture_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        rootView.findViewById(R.id.pick_picture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<>();
                // The sparse array's get(i) is false for rows never checked, so looping over all
                // paths is enough; with nothing checked an empty list is still returned with
                // RESULT_OK.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) selected.add(paths.get(i));
                }
                setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", selected));
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the DATA column is requested, so getString(0) reads the file path; rows are sorted
        // by DATE_ADDED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves paths empty and the list blank.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
    }
}
