/*
 * Base screen for a contact-style list with a search box that slides the title bar away while
 * searching. initView binds the views. initData then measures the search box indent, creates empty
 * list buffers and a ContactsService, and lets the subclass prepare its own state in initDiffData.
 * Next it starts SimpleListTask, which calls loadDataList off the main thread and passes the
 * result to refreshContactsList on it. Listeners are attached last, once the lists and views
 * exist, and focus changes on the search box drive the title and list animations and the search
 * overlay.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.db.service.ContactsService;
import com.android.app.ui.adapter.base.CommonAdapter;
import com.android.app.ui.view.PullRefreshListView;
import com.android.framework.util.IntentUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public abstract class BaseSimpleListActivity<T> extends MyBaseActivity {
    protected Context mContext;

    protected PullRefreshListView contactsListView;//常用联系人

    protected List<T> contactDataList;//常用联系人数据集合

    protected CommonAdapter<T> contactsAdapter;

    protected PullRefreshListView searchContactsListView; //联系人搜索

    protected List<T> searchContactDataList; //搜索联系人结果

    protected CommonAdapter<T> searchContactsAdapter;

    //搜索
    protected EditText searchInput;
    protected View searchBackground;
    protected View backLayout;
    protected TextView contactsTitleView;
    private TextView cancelSearchTxtView;
    private RelativeLayout contactsTitleLayout;
    /**
     * Left padding of the unfocused search box, computed in initData; it is 0 until then.
     */
    private int searchPaddingLeft = 0;
    protected TextView rightFirstTxtView;
    protected TextView rightSecondTxtView;
    private RelativeLayout contactsLayout;
    private TranslateAnimation mTitleAniIn;
    private TranslateAnimation mTitleAniOut;
    private TranslateAnimation mContactAniIn;
    private TranslateAnimation mContactAniOut;
    protected ContactsService contactsService;

    @Override
    public int getRootViewId() {
        // The layout must contain every id looked up in initView, since each result is cast and
        // used directly.
        return R.layout.activity_contacts_base;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        contactsTitleLayout = (RelativeLayout) v.findViewById(R.id.layout_title_bar);
        contactsTitleView = (TextView) v.findViewById(R.id.tv_contacts_title);
        rightFirstTxtView = (TextView) v.findViewById(R.id.tv_right_first);
        rightSecondTxtView = (TextView) v.findViewById(R.id.tv_right_second);
        contactsListView = (PullRefreshListView) v.findViewById(R.id.contacts_listview);
        searchContactsListView = (PullRefreshListView) v.findViewById(R.id.contacts_search_list_view);
        searchInput = (EditText) v.findViewById(R.id.et_search_keyword);
        searchBackground = v.findViewById(R.id.search_background);
        cancelSearchTxtView = (TextView) v.findViewById(R.id.tv_cancel_search);
        contactsLayout = (RelativeLayout) v.findViewById(R.id.contact_layout);
        backLayout = v.findViewById(R.id.layout_back);
        // The animations are built here so they exist before any focus change can start them.
        initAnimation();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
        setBackColor(mContext, contactsTitleLayout);
        // The search box's params are cast to RelativeLayout.LayoutParams, so its parent in the
        // layout must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        int marginLeft = layoutParams.leftMargin;
        int marginRight = layoutParams.rightMargin;
        int fullWidth = displayMetrics.widthPixels;
        // A quarter of the box's inner width becomes the unfocused indent. For example, a
        // 1080-pixel screen with 30-pixel margins on each side gives (1080 - 30 - 30) / 4 = 255.
        searchPaddingLeft = (fullWidth - marginLeft - marginRight) / 4;
        contactDataList = new ArrayList<>();
        searchContactDataList = new ArrayList<>();
        contactsService = new ContactsService(mContext);
        // Runs after the buffers and contactsService exist and before the load task starts, so
        // subclasses can use them and set up what loadDataList needs.
        initDiffData();
        new SimpleListTask().execute();
        setListener();
    }

    public abstract void initDiffData();

    /**
     * 异步加载通讯录数据
     */
    class SimpleListTask extends AsyncTask<Void, Void, List<T>> {

        @Override
        protected List<T> doInBackground(Void... params) {
            // Runs on a background thread, so implementations must not touch views here.
            return loadDataList();
        }

        @Override
        protected void onPostExecute(List<T> groupedContactDataList) {
            super.onPostExecute(groupedContactDataList);
            // Runs on the main thread, so implementations may update adapters and views.
            refreshContactsList(groupedContactDataList);
        }
    }

    public abstract List<T> loadDataList();

    public abstract void refreshContactsList(List<T> groupedContactDataList);

    public abstract void enterDetailActivity(int position);


    private void setListener() {
        backLayout.setOnClickListener(onClickListener);
        cancelSearchTxtView.setOnClickListener(onClickListener);
        searchBackground.setOnClickListener(onClickListener);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnFocusChangeListener(onFocusChangeListener);
        contactsListView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Pull-to-refresh reloads nothing; it only closes the refresh indicator one second
                // later, posted to the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contactsListView.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {

            }
        });
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before reaching the subclass, so
                // list position 1 maps to index 0 in enterDetailActivity.
                enterDetailActivity(position - 1);
            }
        });
    }

    private void initAnimation() {
        //标题栏向上移出
        mTitleAniOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1f);
        //标题栏向下移入
        mTitleAniIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mTitleAniOut.setDuration(2000);
        mTitleAniIn.setDuration(500);
        //contactLayout自下而上平移
        mContactAniOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0.1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        //contactLayout自上而下平移
        mContactAniIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -0.1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mContactAniOut.setDuration(500);
        mContactAniIn.setDuration(500);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_back:
                    finish();
                    break;
                case R.id.tv_cancel_search:
                case R.id.search_background:
                    cancelSearch();
                    break;
                // For a view with id contact that uses this listener, opens HomeActivity with
                // "menu_index" set to "2".
                case R.id.contact: {
                    Map map = ObjectFactory.newHashMap();
                    map.put("menu_index", "2");
                    IntentUtil.startActivity(mContext, HomeActivity.class, map);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void cancelSearch() {
        hideKeyBoard();
        // Clearing focus fires onFocusChangeListener with hasFocus false, which empties the box
        // and brings the title bar back.
        searchInput.clearFocus();
        contactsListView.setSelection(0);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Earlier search results are dropped on every edit of the search text.
            searchContactDataList.clear();
            String text = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                //获取焦点
                cancelSearchTxtView.setVisibility(View.VISIBLE);
                // In the focused state the left padding shrinks to 15 pixels, so typed text starts
                // near the box's edge.
                searchInput.setPadding(15, searchInput.getPaddingTop(), searchInput.getPaddingRight(),
                        searchInput.getPaddingTop());
                //启动动画
                contactsTitleLayout.startAnimation(mTitleAniOut);
                // run() is called directly, so this body executes at once on this thread. It runs
                // right after the title animation starts, not after it ends.
                new TimerTask() {

                    @Override
                    public void run() {
                        contactsTitleLayout.setVisibility(View.GONE);
                        // setAnimation only attaches the animation to the layout, which plays it
                        // when the layout is next drawn.
                        contactsLayout.setAnimation(mContactAniOut);
                        searchBackground.setVisibility(View.VISIBLE);
                    }
                }.run();
                showKeyboard();
            } else {
                //失去焦点
                cancelSearchTxtView.setVisibility(View.GONE);
                // In the unfocused state the box gets back the quarter-width indent from initData.
                searchInput.setPadding(searchPaddingLeft, searchInput.getPaddingTop(), searchInput
                        .getPaddingRight(), searchInput.getPaddingTop());
                contactsTitleLayout.startAnimation(mTitleAniIn);
                contactsLayout.setAnimation(mContactAniIn);
                // This body also runs synchronously. The overlay it makes VISIBLE is set to GONE
                // again at the end of this branch.
                new TimerTask() {

                    @Override
                    public void run() {
                        contactsLayout.setAnimation(mContactAniIn);
                        contactsTitleLayout.setVisibility(View.VISIBLE);
                        searchBackground.setVisibility(View.VISIBLE);
                    }
                }.run();
                // Emptying the text fires onTextChanged, which clears searchContactDataList.
                searchInput.setText("");
                hideKeyBoard();
                searchBackground.setVisibility(View.GONE);
            }
        }
    };
}
