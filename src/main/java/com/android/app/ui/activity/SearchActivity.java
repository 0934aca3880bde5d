/*
 * Search page: SearchContactsFragment is placed in search_content, and the trimmed keyword is
 * handed to it when the keyboard's search action or Enter is pressed.
 */
package com.android.app.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.app.ui.fragment.SearchContactsFragment;
import com.flaginfo.umsapp.aphone.appid301.R;

/**
 * 通讯录搜索页（umsapp://view/search）：输入关键字后由 SearchContactsFragment 搜索并分页显示
 */
public class SearchActivity extends MyBaseActivity {
    private EditText searchInput;
    private SearchContactsFragment searchFragment;

    @Override
    public int getRootViewId() {
        return R.layout.p_search;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mContext = this;
        searchInput = rootView.findViewById(R.id.et_search);
        rootView.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this is "search action, or a non-null Enter key
                // event"; soft-keyboard actions can arrive with a null event. Returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search();
                    return true;
                }
                return false;
            }
        });
        setBackColor(mContext, rootView.findViewById(R.id.search_title));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        searchFragment = SearchContactsFragment.newInstance();
        // commitNow attaches the fragment at once, so searchFragment is in place before any
        // search() call reaches it.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_content, searchFragment).commitNow();
    }

    /** 按输入的关键字搜索 */
    private void search() {
        String keyword = searchInput.getText().toString().trim();
        // Empty or all-space input is ignored and the keyboard stays open.
        if (!keyword.isEmpty()) {
            hideKeyBoard();
            searchFragment.search(keyword);
        }
    }
}
