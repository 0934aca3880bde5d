/*
 * Shows the user's company contact directory and, on demand, the phone's own contacts, each with
 * its own search box and list. Start-up in initData reads the root department, the user's own
 * department and the frequent-contacts list from ContactsDB, and calls the server only for the
 * parts the cache lacks. The department and member reply handlers save what they receive, and
 * myGroupHandler chains on to requestCommonUserList. Company search posts keyword queries page by
 * page: contactSearchHandler replaces the results and contactSearchNextHandler appends to them,
 * while local search filters the device contacts in memory on each keystroke. refreshHandler and
 * refreshContacts turn refresh and cache-clear events into adapter updates, and the static
 * deptMapFirst carries the root and own department names for code outside this fragment to read.
 */
package com.android.app.ui.fragment;

import android.Manifest;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.app.db.ContactsDB;
import com.android.app.global.UrlData;
import com.android.app.manager.ContactTagManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.model.ContactTagItem;
import com.android.app.ui.activity.ContactDetailActivity;
import com.android.app.ui.activity.GroupDetailActivity;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.app.ui.adapter.ContactSortAdapter;
import com.android.app.ui.adapter.ContactSortLocalAdapter;
import com.android.app.ui.adapter.ContactsAdapter;
import com.android.app.ui.adapter.SearchSqlAdapter;
import com.android.app.ui.view.pxlist.IndexableXListView;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.StringUtil;
import com.android.framework.util.IntentUtil;
import com.android.logger.manager.ThreadPoolManager;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

/**
 * Holds two parallel view sets: the contacts* views for the company directory and the local* views
 * for device contacts. The back_title_layout and contact clicks swap which of the two layouts is
 * visible.
 */
public class ContactsFragment extends MyBaseFragment {

    private static final String TAG = "ContactsFragment";

    /**
     * Set to the host activity in getRootViewId; every request, toast and adapter built here uses
     * it.
     */
    private Context mContext;
    /**
     * The title animations move the title by its own height. Out slides from 0 to -1, up out of
     * view, and in slides back from -1 to 0; initView gives both 500 ms.
     */
    private TranslateAnimation mTitleAniIn, mTitleAniOut; // 标题的移动动画
    /**
     * The content animations shift by a tenth of the layout's height. Out starts 10% below and
     * settles at 0, and in starts 10% above and settles at 0.
     */
    private TranslateAnimation mContactAniIn, mContactAniOut; // 内容的移动动画
    private TextView centertitleContact,contact;
    private EditText searchInput,localSearchInput; // 搜索框
    private ContactSortAdapter contactAdapter;
    private TextView contactsCount,localContactsCount; // 联系人总数
    private View searchBackground, localSearchBackground;
    private RelativeLayout contactsLayout,localContactsLayout;
    private RelativeLayout contactsTitleLayout;
    private LinearLayout backTitleLayout;
    private TextView cancelSearch,localCancelSearch;
    private IndexableXListView contactsList,localContactsList;// 完整联系人展示列表
    private ListView contactsSearchList,localContactsSearchList; // 联系人搜索展示列表
    /**
     * searchList holds the server search results across pages. localContactData is the full device
     * contact list built in onQueryComplete, and localSearchContactData is the filtered subset
     * rebuilt on each keystroke.
     */
    private List<Map<String, String>> searchList, localContactData, localSearchContactData; // 搜索数据列表
    private SearchSqlAdapter mSqlAdapter;//search adapter
    private ContactSortLocalAdapter localContactAdapter;
    private ContactsAdapter localSearchContactAdapter;
    /**
     * Own-department record with deptId, name, deptName and, when filled from the server,
     * permission. The my_dept click hands it as extras to GroupDetailActivity.
     */
    private Map<String, String> deptMap;
    /**
     * Static map shared beyond this instance: fullName holds the root department name and name the
     * user's own department name. initData recreates it, so each new fragment start drops earlier
     * values.
     */
    public static Map<String,String> deptMapFirst;
    private List<Map<String, String>> groupList; //部门列表
    private List<Map<String, String>> commonUserList; //联系人列表

    /**
     * myGroupId is also the single id sent by requestCommonUserList, and rootGroupId is the deptId
     * passed when the company group row is clicked.
     */
    private String myGroupId, rootGroupId; // 当前人所在的部门id, 根节点id

    /**
     * Has the same value as the literal what code 3 that refreshHandler posts to refreshContacts.
     */
    private final int TYPE_CONTACT_REF = 3; //刷新通讯录 消息类型
    /**
     * what code for refreshHandler, posted 500 ms after a pull-to-refresh on the company list.
     */
    private final int TYPE_CLEAR_CACHE = 4; //清除通讯录缓存 消息类型
    /**
     * Left padding that visually centres the search hint. It is computed once in
     * setSearchHintCenter and restored whenever a search box loses focus; gaining focus sets it to
     * 15 px.
     */
    private int searchPaddingLeft = 0;
    
    /**
     * what code that makes refreshHandler stop the pull-refresh indicator and repaint the company
     * list.
     */
    private final int REF_CONTACT_SUCCESS = 1;// 刷新列表成功
    /**
     * Used as a split pattern in getSimpleSpell and getWholeSpell, so any run of these characters
     * acts as a separator between spelling segments.
     */
    String chReg = "[\\u4E00-\\u9FA5]+"; // 判断是否是中文的正则表达式
    /**
     * Singleton contacts cache fetched in getRootViewId. It serves the cache-first reads in
     * initData and receives what the reply handlers save.
     */
    private ContactsDB mContactDB;
    /**
     * Screen size, used only for the hint padding.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Guards against stacking page requests while one is in flight. It is set in
     * requestNextSearchData and cleared at the end of contactSearchNextHandler.onMessageHandle
     * or in its onExceptionHandle.
     */
    private boolean isRequestingNext = false; // 是否正在获取搜索下一页
    /**
     * 1-based page number sent in the page object. It is reset to 1 for each new search and
     * incremented before each next-page request, so the first scroll to the end asks for page 2.
     */
    private int currentSearchPageIndex = 1;
    /**
     * Kept after submission so requestSearchList sends the same keyword for later pages.
     */
    private String keyWord = "";// 搜索关键字
    /**
     * Read from the assets config in initData and sent as businessType in every server request
     * built here.
     */
    private String isolationId; // 业务系统的id

    /**
     * Receives the tag configuration requested by requestContactTags. Only a reply with errcode
     * 200 is used; any other reply is dropped without change.
     */
    private BaseHttpHandler tagsHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            // msg.obj is cast to a Map holding the parsed reply.
            Map tagsData = (Map) msg.obj;
            String errcode = MapUtil.getString(tagsData, "errcode");
            if("200".equals(errcode)){
                List dataList = MapUtil.getList(tagsData,"data");
                // Each item starts checked when the server marked it selected (selected == 1); the
                // stored choice below can override that.
                final List<ContactTagItem> tagItems = new ArrayList<ContactTagItem>();
                for(Object o : dataList){
                    Map dataMap = (Map)o;
                    int tagId = MapUtil.getInt(dataMap,"tagId");
                    String tagName = MapUtil.getString(dataMap,"tagName");
                    int display = MapUtil.getInt(dataMap,"display");
                    int filter = MapUtil.getInt(dataMap,"filter");
                    int selected = MapUtil.getInt(dataMap,"selected");
                    ContactTagItem item = new ContactTagItem(tagId,tagName,display,filter,selected,selected==1);
                    tagItems.add(item);
                }

                // The preference read and the manager update run on a pool thread rather than on
                // the handler's thread; tagItems is final so the task can capture it.
                ThreadPoolManager.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        String tagCheckedString = MyManager.getMyPreference().read("tagCheckedId","");
                        Log.e("dedddd","tagCheckedString = "+tagCheckedString);
                        // Stays null when the stored string is not a JSON integer array, because
                        // the parse exception is swallowed; the server selected flags then stand.
                        List<Integer> checkedIdList = null;
                        try{
                            checkedIdList = JSON.parseArray(tagCheckedString,Integer.class);
                        }catch (Exception ex){}
                        Log.e("dedddd","checkedIdList = "+checkedIdList);
                        // Only a non-empty stored list overrides: every tag whose id is in it
                        // becomes checked and every other tag unchecked. Example: stored [2,5]
                        // with tags 1, 2 and 3 leaves only tag 2 checked.
                        if(checkedIdList!=null && checkedIdList.size()>0){
                            for(int i=0;i<tagItems.size();i++){
                                if(checkedIdList.contains(tagItems.get(i).getTagId())){
                                    tagItems.get(i).setChecked(true);
                                }else{
                                    tagItems.get(i).setChecked(false);
                                }
                            }
                        }
                        Log.e("dedddd","tagItems = "+String.valueOf(tagItems));
                        // Hands the finished list to the shared ContactTagManager, even when no
                        // stored choice applied.
                        ContactTagManager.getInstance().setData(tagItems);
                    }
                });
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };
    
    @Override
    public int getRootViewId() {
        // Assigns mContext and mContactDB as a side effect; the init methods and every handler use
        // these two fields.
        mContext = getActivity();
        mContactDB = ContactsDB.getInstance(mContext);
        return R.layout.f_contact_layout;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Looks up all views, wires the listeners and builds the four animations. The local list's
        // item click is wired later, in onQueryComplete, once its adapter exists. Metrics are read
        // first because setSearchHintCenter needs widthPixels.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        centertitleContact = rootView.findViewById(R.id.centertitle_contact);
        contact = rootView.findViewById(R.id.contact);
        contactsTitleLayout = rootView.findViewById(R.id.contacts_title);
        backTitleLayout = rootView.findViewById(R.id.back_title_layout);
        searchBackground = rootView.findViewById(R.id.search_background);
        searchBackground.setOnClickListener(onClickListener);
        localSearchBackground = rootView.findViewById(R.id.local_search_background);
        localSearchBackground.setOnClickListener(onClickListener);
        cancelSearch = rootView.findViewById(R.id.cancel_search);
        localCancelSearch = rootView.findViewById(R.id.local_cancel_search);
        searchInput = rootView.findViewById(R.id.et_search_keyword); // 搜索输入框
        localSearchInput = rootView.findViewById(R.id.local_search_keyword);
        // Must follow the searchInput lookup above, since it reads that view's layout params.
        setSearchHintCenter();
        contactsLayout = rootView.findViewById(R.id.main_tab_contacts);
        localContactsLayout = rootView.findViewById(R.id.local_contact_layout);
        contactsList = rootView.findViewById(R.id.contacts_listview); // 联系人列表
        localContactsList = rootView.findViewById(R.id.local_contacts_listview); // 联系人列表
        contactsList.setFastScrollEnabled(true); // 快速滚动
        contactsList.setPullLoadEnable(false); // 上拉加载更多设置为不可用
        localContactsList.setFastScrollEnabled(true); // 快速滚动
        localContactsList.setPullLoadEnable(false);
        // A ColorDrawable with no color set draws as transparent, so rows show no visible divider
        // line.
        ColorDrawable dri = new ColorDrawable();
        contactsList.setDivider(dri); // 设置分隔线
        contactsSearchList = rootView.findViewById(R.id.myListView_contactSearch);
        localContactsSearchList = rootView.findViewById(R.id.local_MyListView_contactSearch);
        // The same touch listener goes on all four lists; it decides by view id which touches
        // dismiss the keyboard.
        contactsList.setOnTouchListener(onTouchListener);
        contactsList.setXListViewListener(xlistListener);
        contactsList.setOnItemClickListener(onItemClickListener);
        localContactsList.setOnTouchListener(onTouchListener);
        localContactsList.setXListViewListener(localxlistListener);
        contactsSearchList.setOnTouchListener(onTouchListener);
        contactsSearchList.setOnScrollListener(onScrollListener);
        localContactsSearchList.setOnTouchListener(onTouchListener);
        // The company search box submits only on the keyboard's search action, while the local box
        // filters live through a TextWatcher.
        searchInput.setOnEditorActionListener(onEditorActionListener);
        searchInput.setOnFocusChangeListener(onFocusChangeListener);
        localSearchInput.addTextChangedListener(localSearchTextWatcher);
        localSearchInput.setOnFocusChangeListener(localOnFocusChangeListener);
        cancelSearch.setFocusableInTouchMode(true);
        localCancelSearch.setFocusableInTouchMode(true);
        localSearchInput.setOnKeyListener(onKeyListener);

        // The title, the contact label and the back bar all share onClickListener, which switches
        // on the view id.
        contactsTitleLayout.setOnClickListener(onClickListener);
        contact.setOnClickListener(onClickListener);
        backTitleLayout.setOnClickListener(onClickListener);

        mTitleAniOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        mTitleAniIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mTitleAniOut.setDuration(500);
        mTitleAniIn.setDuration(500);
        mContactAniOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0);
        mContactAniIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0);
        mContactAniOut.setDuration(500);
        mContactAniIn.setDuration(500);
        setBackColor(mContext,contactsTitleLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets up empty state, then fills the company list cache-first. The root department, the
        // own department and the frequent contacts each come from ContactsDB when present and from
        // the server otherwise; the tag request always goes out.
        deptMap = ObjectFactory.newHashMap();
        // Recreated on every initData, replacing the shared static map for all readers.
        deptMapFirst = ObjectFactory.newHashMap();
        commonUserList = ObjectFactory.newArrayList();
        groupList = ObjectFactory.newArrayList();
        isolationId = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
        // Posted rather than run inline, so it is handled after initData returns and
        // contactAdapter has been created below; the chain ends in showContacts.
        refreshHandler.sendEmptyMessage(REF_CONTACT_SUCCESS);

        contactAdapter = new ContactSortAdapter(mContext,onClickListener);
        contactsList.setAdapter(contactAdapter);

        // An empty map means no root department is cached, so requestRootName fetches it and
        // groupPermissionHandler later stores it.
        Map<String,String> rootDeptData = mContactDB.getRootDepartment();
        if(rootDeptData.isEmpty()){
            requestRootName();
        }else{
            String deptName = MapUtil.getString(rootDeptData,"deptName");
            rootGroupId = MapUtil.getString(rootDeptData,"deptId");
            deptMapFirst.put("fullName",deptName);
            if(contactAdapter!=null){
                contactAdapter.notifyDataSetChanged();
            }
        }
        // The own department is looked up by the logged-in memberId. A miss sends requestMyGroup,
        // whose handler saves the record and then asks for the frequent contacts.
        String memberId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(),"memberId");
        Map<String,String> memberInfo = mContactDB.getMemberInfo(memberId);
        if(memberInfo.isEmpty()){
            requestMyGroup();
        }else{
            String deptName = MapUtil.getString(memberInfo,"deptName");
            myGroupId = MapUtil.getString(memberInfo,"deptId");
            deptMap.put("deptId",myGroupId);
            deptMap.put("name",deptName);
            deptMap.put("deptName",deptName);
            deptMapFirst.put("name",deptName);
            if(contactAdapter!=null){
                contactAdapter.notifyDataSetChanged();
            }
        }

        // With cached frequent contacts the list shows them at once and updateCommonUsers runs on
        // the cache. With none, requestCommonUserList sends the current myGroupId.
        commonUserList = ContactsDB.getInstance(mContext).getCommonlyUsers();
        if(!commonUserList.isEmpty()){
            showContacts();
            ContactsDB.getInstance(mContext).updateCommonUsers();
        }else{
            requestCommonUserList();
        }
        //获取区分标识
        requestContactTags();
    }

    /**
     * Posts businessType, spId and tagType 4 to the CONTACT_TAG_CONFIG url; tagsHandler handles
     * the reply.
     */
    private void requestContactTags() {
        String url = MapUtil.getString(UrlData.getUrlData(),"CONTACT_TAG_CONFIG");
        Map userData = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userData,"spId");
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("businessType",isolationId); //业务系统标识
        requestData.put("spId",spId);
        requestData.put("tagType","4");
        OkHttpAnsy.getInstance(mContext).doPostJson(url,requestData.toJSONString(),tagsHandler);
    }

    /**
     * Receives the device phone-number query started by initQuery and turns its rows into
     * localContactData, then switches the screen to the local contacts view.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler{//通过异步查询系统通讯录获取通讯录联系人的姓名和电话号码

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);

            // A fresh list per query, so a refresh replaces the old rows instead of adding to
            // them; it stays empty when the cursor is null or has no rows.
            localContactData = ObjectFactory.newArrayList();
            if(cursor !=null &&cursor.getCount() > 0){
                cursor.moveToFirst();
                // Column indexes follow the projection order in initQuery: 1 is DISPLAY_NAME, 2 is
                // NUMBER and 3 is SORT_KEY_PRIMARY, stored as name, mobile and pinyin. Each phone
                // row becomes one entry, so a contact with two numbers appears twice.
                for (int i = 0; i < cursor.getCount(); i++){
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String mobile = cursor.getString(2);
                    String pinyin = cursor.getString(3);
                    Map<String,String> localData = new HashMap<>();
                    localData.put("name",name);
                    localData.put("mobile",mobile);
                    localData.put("pinyin",pinyin);
                    localContactData.add(localData);
                }

                // On the first result this builds the adapter, adds a footer with the count text
                // and wires item clicks; for example, 152 rows give the contacts_count string
                // filled with 152. Later results reuse the adapter and only update the footer text
                // and the data.
                if(localContactAdapter ==null){
                    //判断Fragment是否已经附加到Activity上，如果没有附加到Activity则不执行之后
                    if(isAdded()){
                        localContactAdapter = new ContactSortLocalAdapter(mContext, localContactData);
                        int countNumber = localContactData.size();
                        String count = getActivity().getResources().getString(R.string.contacts_count,String.valueOf(countNumber));
                        localContactsCount = new TextView(getActivity());
                        localContactsCount.setText(count); // 设置联系人总数
                        localContactsList.addFooterView(localContactsCount);
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        localContactsCount.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                        localContactsCount.setLayoutParams(layoutParams);
                        localContactsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // 设置联系人统计是18SP
                        localContactsList.setAdapter(localContactAdapter);
                        localContactsList.setDividerHeight(0);
                        localContactsList.setOnItemClickListener(onItemClickListener);
                    }
                }else{
                    if(isAdded()) {
                        int countNumber = localContactData.size();
                        String count = getResources().getString(R.string.contacts_count, String.valueOf(countNumber));
                        localContactsCount.setText(count);
                        localContactAdapter.setContactData(localContactData);
                        localContactAdapter.notifyDataSetChanged();
                    }
                }
            }

            // An empty result is reported with the local_contact_permit_deny text.
            if(localContactData.size() == 0) {
                String noPermission = getResources().getString(R.string.local_contact_permit_deny);
                UIUtils.showToast(mContext, noPermission);
            }

            // Hides the local contact entry in the list's first visible row before the view
            // switch.
            if(contactsList.getChildAt(0).findViewById(R.id.local_contact_click)!=null) {
                contactsList.getChildAt(0).findViewById(R.id.local_contact_click).setVisibility(View.INVISIBLE);
            }
            // Swaps the company layout for the local one and shows the back bar, the contact label
            // and the local_contact title.
            contactsLayout.setVisibility(View.GONE);
            backTitleLayout.setVisibility(View.VISIBLE);
            String contactTitle = mContext.getResources().getString(R.string.local_contact);
            centertitleContact.setText(contactTitle);
            contact.setVisibility(View.VISIBLE);
            localContactsLayout.setVisibility(View.VISIBLE);
        }
    }

    //查询通讯录联系人
    private AsyncQueryHandler asyncQuery;
    // 定义查询的字段
    private void initQuery() {
        // Queries every phone-number row with no selection, sorted by the primary sort key in the
        // device's localized collation, using token 0 and no cookie. Results arrive in
        // MyAsyncQueryHandler.onQueryComplete.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
        };
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
        asyncQuery.startQuery(0, null, uri, projection, null, null, sortOrder);
    }

    /**
     * Static helper: hideKeyboard takes the window token from the given view to close the input
     * method for that window.
     */
    public  static void hideKeyboard(Context context, View v) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View v) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(v, 0);
    }

    /**
     * 根据不同的搜索条件来初始化不同的搜索列表FootView
     */
    private TextView tvContactsCount;
    /**
     * Adds the footer to the company search list at most once: the null check on tvContactsCount
     * makes repeated refreshes skip it, and nothing is added while the fragment is detached.
     */
    private void initSearchListFootView() {
        if (isAdded() && tvContactsCount == null) { //判断Fragment是否已经附加到Activity上，如果没有附加到Activity则不执行之后
            tvContactsCount = new TextView(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvContactsCount.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tvContactsCount.setLayoutParams(layoutParams);
            tvContactsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); //设置联系人统计是18SP
            contactsSearchList.addFooterView(tvContactsCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every hide or show. When the contactChangeFlag preference is true, which is also
        // its default when never written, it repaints the list once and writes false so later
        // toggles skip it.
        if(MyManager.getMyPreference().read("contactChangeFlag",true)){
            refreshHandler.sendEmptyMessage(REF_CONTACT_SUCCESS);
            MyManager.getMyPreference().write("contactChangeFlag",false);
        }
    }

    /**
     * Both contact permissions must be granted before the query runs. && stops at the first
     * missing one, which triggers a request, and permissionsListener calls this method again when
     * access is granted.
     */
    private void showLocalContact(){
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0],PERMISSION_REQ_ID) && checkSelfPermission(REQUESTED_PERMISSIONS[1],PERMISSION_REQ_ID)) { //注意，方法中checkSelfPermission()方法也是要自己写的
            asyncQuery = new MyAsyncQueryHandler(mContext.getContentResolver());
            initQuery();
        }
    }

    /**
     * 需要进行检测的权限数组
     */
    private final int PERMISSION_REQ_ID = 22;
    /**
     * Index 0 and 1 are the two checks in showLocalContact; the whole array is requested together
     * whenever either one is missing.
     */
    private final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.WRITE_CONTACTS,Manifest.permission.READ_CONTACTS
    };

    /**
     * Returns true only when the permission is already granted. Otherwise it registers
     * permissionsListener on the host, which the cast requires to be a MyBaseActivity, asks for
     * all REQUESTED_PERMISSIONS with the given code and returns false, so the caller waits for the
     * listener.
     */
    private boolean checkSelfPermission(final String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) //注意此处用到的是ContextCompat.checkSelfPermission还chackSelfPermission
                != PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity)getActivity()).setPermissionsListener(permissionsListener); //注意是直接使用setPermissionsListener(permissionsListener);还是((MyBaseActivity)getActivity()).setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions(getActivity(),REQUESTED_PERMISSIONS, requestCode); //fragment.requestPermissions和ActivityCompat.requestPermissions有什么区别
            return false;
        }
        //数组里面全部是已允许此权限情况下
        return true;
    }

    /**
     * Hands the current commonUserList to the company adapter; skipped when the fragment is not
     * attached.
     */
    private void showContacts(){//创建自定义数据适配器式方法一
        if(isAdded()) {
            contactAdapter.setContactData(commonUserList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化搜索列表相关常量和场景等
     */
    private void initSearchInfo() {
        // Called before each new search so paging starts again at page 1 and earlier results are
        // dropped.
        currentSearchPageIndex = 1;
        searchList = ObjectFactory.newArrayList();
    }
    /**
     * 获取下一页搜索结果
     */
    private void requestNextSearchData() {
        // While a page is in flight, further end-of-list scrolls are ignored and the page index is
        // not advanced.
        if (!isRequestingNext) {
            currentSearchPageIndex++;
            isRequestingNext = true;
            requestSearchList(contactSearchNextHandler);
        }
    }
    /**
     * 请求搜索结果列表
     */
    private void requestSearchList(BaseHttpHandler handler) {
        // Builds the search body from the logged-in user's spId and memberId, the current keyWord
        // and currentSearchPageIndex, with a fixed page size of 20. The handler passed in decides
        // whether the reply replaces or extends searchList.
        Map userData = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userData,"memberId");
        String spId = MapUtil.getString(userData,"spId");
        String url = MapUtil.getString(UrlData.getUrlData(),"CONTACT_SEARCH");
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("spId",spId);
        requestData.put("businessType",isolationId);
        requestData.put("name",keyWord);
        requestData.put("isApp","1");
        requestData.put("view","true");
        requestData.put("memberId",memberId);
        com.alibaba.fastjson.JSONObject pageData = new com.alibaba.fastjson.JSONObject();
        pageData.put("page",currentSearchPageIndex);
        pageData.put("pageSize","20");
        requestData.put("page",pageData);
        OkHttpAnsy.getInstance(mContext).doPostJson(url,requestData.toJSONString(),handler);
    }
    /**
     * 返回字符串的简拼音
     * @param pinyin
     * @return
     */
    private String getSimpleSpell(String pinyin) {
        // Takes the first character of each non-Chinese segment after removing spaces. Example:
        // "张zhang三san" splits on the Chinese runs into "", "zhang" and "san"; the empty piece is
        // skipped, giving "zs". Text with no Chinese stays one segment, so "zhang san" gives just
        // "z". Null or empty input returns "".
        String rspPinyin = "";
        if (pinyin != null && pinyin.length() > 0) {
            pinyin = pinyin.replace(" ", "");
            String[] pinyinArray = pinyin.split(chReg);
            for (String str : pinyinArray) {
                if (str.length() > 0) {
                    rspPinyin += str.charAt(0);
                }
            }
        }
        return rspPinyin;
    }
    /**
     * 返回字符串的全拼
     * @param pinyin
     * @return
     */
    private String getWholeSpell(String pinyin) {
        // Joins every non-Chinese segment after removing spaces, so "张zhang三san" gives "zhangsan";
        // null or empty input returns "".
        String rspPinyin = "";
        if (pinyin != null && pinyin.length() > 0) {
            pinyin = pinyin.replace(" ", "");
            String[] pinyinArray = pinyin.split(chReg);
            for (String str : pinyinArray) {
                if (str.length() > 0) {
                    rspPinyin += str;
                }
            }
        }
        return rspPinyin;
    }

    /**
     * 设置搜索框hint文本居中
     */
    private void setSearchHintCenter(){
        // The cast requires searchInput's parent to be a RelativeLayout. Left padding is one third
        // of the screen width minus both margins: a width of 1080 with 30 px margins gives
        // (1080-30-30)/3 = 340 px, which is stored in searchPaddingLeft.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        int margin1 = layoutParams.leftMargin;
        int margin2 = layoutParams.rightMargin;
        int width = displayMetrics.widthPixels;
        searchPaddingLeft = (width-margin1-margin2)/3;
        searchInput.setPadding(searchPaddingLeft,searchInput.getPaddingTop(),searchInput.getPaddingRight(),searchInput.getPaddingTop());
    }

    /**
     * For either search box, a down-arrow press or key code 66 keeps focus on the field, calls
     * keyBoardCancle and consumes the event; every other key is passed on.
     */
    private View.OnKeyListener onKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (v.getId()){
                case R.id.local_search_keyword:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode ==66) {
                        localSearchInput.requestFocus();
                        keyBoardCancle();
                        return true;
                    }
                    break;
                case R.id.et_search_keyword:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode ==66) {
                        searchInput.requestFocus();
                        keyBoardCancle();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Focus handler for the company search box. Any running title or content animation is cleared
     * first so the new one starts from a clean state.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            contactsLayout.clearAnimation();
            contactsTitleLayout.clearAnimation();
            // Gaining focus shows the cancel label, drops the hint padding to 15 px, slides the
            // title out, hides the title bar, shows the search backdrop and opens the keyboard.
            // The TimerTask's run() is called directly rather than scheduled on a Timer, so its
            // body executes at once on this thread.
            if (hasFocus) {
                cancelSearch.setVisibility(View.VISIBLE);
                searchInput.setPadding(15, searchInput.getPaddingTop(), searchInput.getPaddingRight(), searchInput.getPaddingTop());
                contactsTitleLayout.startAnimation(mTitleAniOut);
                new TimerTask() {
                    @Override
                    public void run() {
                        contactsLayout.setAnimation(mContactAniOut);
                        contactsTitleLayout.setVisibility(View.GONE);
                        searchBackground.setVisibility(View.VISIBLE);
                    }
                }.run();
                ContactsFragment.showKeyboard(mContext,v);
            } else {
                // Losing focus undoes that: it clears the text, shows the full list again with the
                // search results hidden, hides the keyboard and finally hides the backdrop. The
                // full list itself is hidden when there are no frequent contacts.
                cancelSearch.setVisibility(View.GONE);
                searchInput.setPadding(searchPaddingLeft, searchInput.getPaddingTop(), searchInput.getPaddingRight(), searchInput.getPaddingTop());
                contactsTitleLayout.startAnimation(mTitleAniIn);
                searchBackground.setVisibility(View.VISIBLE);
                new TimerTask() {
                    @Override
                    public void run() {
                        contactsLayout.setAnimation(mContactAniIn);
                        contactsTitleLayout.setVisibility(View.VISIBLE);
                        searchBackground.setVisibility(View.VISIBLE);
                    }
                }.run();
                searchInput.setText("");
                searchBackground.setVisibility(View.VISIBLE);
                contactsSearchList.setVisibility(View.INVISIBLE);
                contactsList.setVisibility(View.VISIBLE);
                contactsList.setFocusableInTouchMode(true);
                ContactsFragment.hideKeyboard(mContext,v);
                searchBackground.setVisibility(View.GONE);
                if(commonUserList.isEmpty()){
                    contactsList.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Live filter for the device contact list. Results are rebuilt from localContactData on every
     * change, not narrowed from the previous results.
     */
    private TextWatcher localSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
            String str = s.toString();
            localSearchContactData = new ArrayList<>();
            // Input starting with a digit, '+' or '/' is treated as a number. Hyphens and
            // whitespace are stripped, so "138-0013" looks for "1380013" inside each mobile, and
            // the unstripped text is also tried against the name.
            if(str.matches("^([0-9]|[/+]).*")) {
                str = str.replaceAll("\\-|\\s", "");
                for(Map<String,String> localData : localContactData){
                    if(MapUtil.getString(localData,"mobile").contains(str) ||MapUtil.getString(localData,"name").contains(s)){
                        // List.contains compares maps by content, so two entries with the same
                        // name, mobile and pinyin count as one and only the first is kept.
                        if(!localSearchContactData.contains(localData)) {
                            localSearchContactData.add(localData);
                        }
                    }
                }
            }else {
                // Other input matches case-insensitively, lower-cased with the Chinese locale. It
                // is tried against the name, the sort key with spaces removed, its initials from
                // getSimpleSpell and its joined spelling from getWholeSpell; any one hit includes
                // the contact.
                for(Map<String,String> localData : localContactData){
                    if(MapUtil.getString(localData,"name").toLowerCase(Locale.CHINESE).contains(s.toString().toLowerCase(Locale.CHINESE))
                            || MapUtil.getString(localData,"pinyin").toLowerCase(Locale.CHINESE).replace(" ","").contains(s.toString().toLowerCase(Locale.CHINESE))
                            || getSimpleSpell(MapUtil.getString(localData,"pinyin")).toLowerCase(Locale.CHINESE).contains(s.toString().toLowerCase(Locale.CHINESE))
                            || getWholeSpell(MapUtil.getString(localData,"pinyin")).toLowerCase(Locale.CHINESE).contains(s.toString().toLowerCase(Locale.CHINESE))) {
                        if(!localSearchContactData.contains(localData)) {
                            localSearchContactData.add(localData);
                        }
                    }
                }
            }
            // A new adapter is built and the list rewired on each keystroke, rather than updating
            // one adapter.
            localSearchContactAdapter = new ContactsAdapter(mContext, localSearchContactData);
            localContactsSearchList.setAdapter(localSearchContactAdapter);
            localContactsSearchList.setDividerHeight(0);
            localContactsSearchList.setOnItemClickListener(onItemClickListener);
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Non-empty text shows the filtered list in place of the full local list; empty text
            // restores the full local list and the backdrop.
            if (s.length() > 0) {
                localSearchBackground.setVisibility(View.GONE);
                localContactsSearchList.setVisibility(View.VISIBLE);
                localContactsSearchList.setFocusableInTouchMode(true);
                localContactsList.setVisibility(View.GONE);
            } else {
                localSearchBackground.setVisibility(View.VISIBLE);
                localContactsSearchList.setVisibility(View.INVISIBLE);
                contactsList.setVisibility(View.VISIBLE);
                localContactsList.setVisibility(View.VISIBLE);
                localContactsList.setFocusableInTouchMode(true);
            }
        }
    };

    /**
     * Local search box counterpart of onFocusChangeListener, driving the local layout and backdrop
     * instead of the company ones. As there, the TimerTask bodies run at once because run() is
     * called directly.
     */
    private View.OnFocusChangeListener localOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                localCancelSearch.setVisibility(View.VISIBLE);
                localSearchInput.setPadding(15, localSearchInput.getPaddingTop(), localSearchInput.getPaddingRight(), localSearchInput.getPaddingTop());
                contactsTitleLayout.startAnimation(mTitleAniOut);
                new TimerTask() {
                    @Override
                    public void run() {
                        contactsTitleLayout.setVisibility(View.GONE);
                        localContactsLayout.setAnimation(mContactAniOut);
                        localSearchBackground.setVisibility(View.VISIBLE);
                    }
                }.run();
                ContactsFragment.showKeyboard(mContext,v);
            } else {
                // Losing focus clears the text, which restores the full local list through
                // localSearchTextWatcher, then hides the keyboard and backdrop. With no device
                // contacts the full list is hidden.
                localCancelSearch.setVisibility(View.GONE);
                localSearchInput.setPadding(searchPaddingLeft, localSearchInput.getPaddingTop(), localSearchInput.getPaddingRight(), localSearchInput.getPaddingTop());
                contactsTitleLayout.startAnimation(mTitleAniIn);
                new TimerTask() {
                    @Override
                    public void run() {
                        localContactsLayout.setAnimation(mContactAniIn);
                        contactsTitleLayout.setVisibility(View.VISIBLE);
                        localSearchBackground.setVisibility(View.VISIBLE);
                    }
                }.run();
                localSearchInput.setText("");
                ContactsFragment.hideKeyboard(mContext,v);
                localSearchBackground.setVisibility(View.GONE);
                if(localContactData.size() == 0 || localContactData.isEmpty()){
                    localContactsList.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shared by the title, the back bar, the contact label, both search backdrops and the group
     * row's sub-views, which onItemClickListener wires up; the view id selects the action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.group_click_layout: // 企业部门
                    // Opens the company root as a department page titled with the contacts_group
                    // string and carrying rootGroupId as its deptId.
                    Map<String,String> groupDeptMap = ObjectFactory.newHashMap();
                    groupDeptMap.put("deptName",mContext.getResources().getString(R.string.contacts_group));
                    groupDeptMap.put("deptId",rootGroupId);
                    IntentUtil.startActivity(mContext, GroupDetailActivity.class,groupDeptMap);
                    break;
                case R.id.my_dept: // 我的部门
                    // Passes deptMap as extras, so its keys must already be filled by initData or
                    // myGroupHandler.
                    IntentUtil.startActivity(mContext, GroupDetailActivity.class,deptMap);
                    break;
                case R.id.local_search_background:
                    // Tapping the local backdrop closes search: dropping focus fires the
                    // focus-lost branch of localOnFocusChangeListener, then the list jumps to the
                    // top.
                    keyBoardCancle();
                    localSearchInput.clearFocus();
                    localContactsList.setSelection(0);
                    break;
                case R.id.back_title_layout:
                    // Back from the local view: restores the company title and layout and re-shows
                    // the local contact entry in the second visible row. The lookup is wrapped in
                    // try, so a missing row or view is ignored.
                    String centerTitle=mContext.getResources().getString(R.string.contact);
                    centertitleContact.setText(centerTitle);
                    contactsLayout.setVisibility(View.VISIBLE);
                    backTitleLayout.setVisibility(View.GONE);
                    localContactsLayout.setVisibility(View.GONE);
                    contact.setVisibility(View.GONE);
                    try {
                        contactsList.getChildAt(1).findViewById(R.id.local_contact_click).setVisibility(View.VISIBLE);
                    }catch (Exception e){}
                    break;
                case R.id.contacts_title:
                    // No break: after the zero-distance scroll this falls through to the
                    // search_background case, so a title tap also cancels search and jumps the
                    // list to its top.
                    contactsList.smoothScrollBy(0,0);
                case R.id.search_background:
                    keyBoardCancle();
                    searchInput.clearFocus();
                    contactsList.setSelection(0);
                    break;
                case R.id.contact:
                    // Same restore as the back bar, but it checks both the first and the second
                    // visible row for the local contact entry.
                    String contactTitle=mContext.getResources().getString(R.string.contact);
                    if(contactsList.getChildAt(1).findViewById(R.id.local_contact_click)!=null) {
                        contactsList.getChildAt(1).findViewById(R.id.local_contact_click).setVisibility(View.VISIBLE);
                    }
                    if(contactsList.getChildAt(0).findViewById(R.id.local_contact_click)!=null) {
                        contactsList.getChildAt(0).findViewById(R.id.local_contact_click).setVisibility(View.VISIBLE);
                    }
                    centertitleContact.setText(contactTitle);
                    contactsLayout.setVisibility(View.VISIBLE);
                    backTitleLayout.setVisibility(View.GONE);
                    localContactsLayout.setVisibility(View.GONE);
                    contact.setVisibility(View.GONE);
                    break;
                case R.id.local_contact_click:
                    // Entry point into the local contacts view. Nothing changes on screen until
                    // the permission check passes and the query completes.
                    showLocalContact();
                    break;
            }
        }
    };

    /**
     * Called back by the host activity after a permission request. Only a grant re-runs
     * showLocalContact; a refusal leaves the company view as it is.
     */
    private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener(){
        @Override
        public void permission(boolean isAvailable) {
            if(isAvailable){
                showLocalContact();
            }
        }
    };

    /**
     * Public so other code can post refresh events. REF_CONTACT_SUCCESS ends the pull-refresh and
     * forwards what code 3 to refreshContacts. TYPE_CLEAR_CACHE wipes ContactsDB and refetches
     * through requestMyGroup, whose handler chains to requestCommonUserList.
     */
    public Handler refreshHandler = new Handler() {//线程间进行通讯
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REF_CONTACT_SUCCESS: // 刷新列表数据
                    // stopRefresh is called even when no pull refresh is running, since initData
                    // and onHiddenChanged also post this code.
                    contactsList.stopRefresh();// 刷新完成
                    refreshContacts.sendEmptyMessage(3);
                    break;
                case TYPE_CLEAR_CACHE: // 清除通讯录缓存
                    // The cache is cleared before the refetch so the replies repopulate it from
                    // scratch.
                    ContactsDB.getInstance(mContext).clearCacheData();
                    requestMyGroup();
                    contactsList.stopRefresh();// 刷新完成
                    break;
            }
        }
    };
    // 联系人列表刷新
    private Handler refreshContacts = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what code 3 is acted on: it repaints the frequent contacts and makes sure the
            // search list footer exists.
            if(msg.what == 3){
                showContacts();
                initSearchListFootView();
            }
        }
    };

    /**
     * 通讯录列表项的item点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, String> recordMap = null;
            // Dispatches by the list's id. Rows of the company list are offset by two and rows of
            // the local list by one, while the local search list is indexed directly by position.
            int vId = parent.getId();
            switch (vId) {
                case R.id.contacts_listview:
                    // Position 1 is the group row. The click only attaches onClickListener to its
                    // company, my-department and local-contact sub-views, so their own taps are
                    // handled there.
                    if (position == 1) {//group item click
                        view.findViewById(R.id.group_click_layout).setOnClickListener(onClickListener);
                        view.findViewById(R.id.my_dept).setOnClickListener(onClickListener);
                        view.findViewById(R.id.local_contact_click).setOnClickListener(onClickListener);
                    } else { // 联系人列表
                        // With position-2 as the index, positions past the last contact are ignored.
                        if (position > commonUserList.size() + 1) {
                            return;
                        }
                        // Example: position 2 opens commonUserList.get(0). The enterdetail marker
                        // is written into the shared record itself, so it stays in commonUserList
                        // afterwards.
                        recordMap = commonUserList.get(position-2);
                        recordMap.put("enterdetail","contact");
                        IntentUtil.startActivity(mActivity, ContactDetailActivity.class, recordMap);
                    }
                    break;

                case R.id.local_contacts_listview:
                    if (position > localContactData.size()) {
                        return;
                    }
                    // Position 1 maps to localContactData.get(0); the record is tagged
                    // localContact for the detail page.
                    recordMap = localContactData.get(position - 1);

                    recordMap.put("enterdetail","localContact");
                    IntentUtil.startActivity(mActivity, ContactDetailActivity.class, recordMap);
                    break;
                case R.id.local_MyListView_contactSearch:
                    if (position > localSearchContactData.size()) {
                        return;
                    }
                    recordMap = localSearchContactData.get(position);

                    recordMap.put("enterdetail","localContact");
                    IntentUtil.startActivity(mActivity, ContactDetailActivity.class, recordMap);
                    break;
            }
        }
    };

    /**
     * 联系人点击使键盘消失
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the company list or either search list calls keyBoardCancle, while the full
            // local list is left alone. Returning false lets the list still scroll and receive
            // clicks.
            switch (v.getId()) {
                case R.id.contacts_listview:
                case R.id.myListView_contactSearch:
                case R.id.local_MyListView_contactSearch:
                    //点击键盘消失判断
                    ContactsFragment.this.keyBoardCancle();
                    break;
                case R.id.local_contacts_listview:
                    break;
            }
            return false;
        }
    };
    // 刷新数据监听事件
    private IndexableXListView.IXListViewListener xlistListener = new IndexableXListView.IXListViewListener() {
        // A pull-to-refresh on the company list waits 500 ms and then posts TYPE_CLEAR_CACHE;
        // refreshHandler stops the indicator.
        @Override
        public void onRefresh() {
            // 刷新联系人列表数据
            refreshHandler.sendEmptyMessageDelayed(TYPE_CLEAR_CACHE, 500);
        }

        // Pull-load is switched off for this list in initView.
        @Override
        public void onLoadMore() {
        }
    };

    /**
     * A pull-to-refresh on the local list reruns the device query with a new handler and stops the
     * indicator right away, because the query completes only later in onQueryComplete.
     */
    private IndexableXListView.IXListViewListener localxlistListener = new IndexableXListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            asyncQuery = new MyAsyncQueryHandler(mContext.getContentResolver());
            initQuery();
            localContactsList.stopRefresh();
        }

        @Override
        public void onLoadMore() {
        }
    };

    // 搜索列表的滚动事件
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        // Fires the next-page request when scrolling stops with the last item, footer included, in
        // view; requestNextSearchData ignores it while a page is pending.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动到底部的时候
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1) {
                // 判断是否符合获取下一页条件
                ContactsFragment.this.requestNextSearchData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * On the keyboard's search action this hides the keyboard, stores the trimmed text in keyWord
     * and swaps to the result list when that text is non-empty. It then resets paging and posts
     * page 1 to contactSearchHandler; other actions are not consumed.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH: // 搜索按钮点击事件
                    // 隐藏软键盘
                    InputMethodManager in = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    keyWord = searchInput.getText().toString().trim();
                    if (keyWord.length() > 0) { // 输入内容大于0
                        searchBackground.setVisibility(View.GONE);
                        contactsSearchList.setVisibility(View.VISIBLE);
                        contactsSearchList.setFocusableInTouchMode(true);
                        contactsList.setVisibility(View.GONE);
                    }
                    // The request is sent even when the trimmed keyword is empty; only the list
                    // swap depends on its length.
                    initSearchInfo(); // 初始化搜索信息
                    requestSearchList(contactSearchHandler);
                    return true;
            }
            return false;
        }
    };

    // 联系人搜索
    private BaseHttpHandler contactSearchHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {//获取到的搜索结果类容 to find data and update adapter
            Map dataMap = (Map) msg.obj;
            String errcode = MapUtil.getString(dataMap,"errcode");
            // The result list is hidden first and shown again only for a 200 reply with at least
            // one row. That case replaces searchList and builds a new adapter; any other reply
            // leaves the list hidden.
            contactsSearchList.setVisibility(View.GONE);
            if("200".equals(errcode)){
                searchList = MapUtil.getList(dataMap,"data");
                if (searchList.size() > 0) {
                    contactsSearchList.setVisibility(View.VISIBLE);
                    mSqlAdapter = new SearchSqlAdapter(getActivity(), searchList);
                    contactsSearchList.setAdapter(mSqlAdapter);
                    contactsSearchList.setDividerHeight(0);
                }
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };
    //下拉获取下一页数据
    private BaseHttpHandler contactSearchNextHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {//获取到的搜索结果类容 to find data and update adapter
            Map dataMap = (Map) msg.obj;
            String errcode = MapUtil.getString(dataMap,"errcode");
            // Same hide-then-show pattern, but here a page is appended to searchList and the
            // existing adapter is updated. The append happens only while searchList already holds
            // rows.
            contactsSearchList.setVisibility(View.GONE);
            if("200".equals(errcode)){
                List list = MapUtil.getList(dataMap,"data");
                if (searchList.size() > 0) {
                    contactsSearchList.setVisibility(View.VISIBLE);
                    searchList.addAll(list);
                    if(mSqlAdapter!=null) {
                        mSqlAdapter.setContactData(searchList);
                        mSqlAdapter.notifyDataSetChanged();
                    }
                    contactsSearchList.setDividerHeight(0);
                }
            }
            // Cleared whatever the reply held, so the next end-of-list scroll can ask for the
            // following page.
            isRequestingNext = false;
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // Also cleared on failure so paging does not stay blocked; currentSearchPageIndex
            // keeps its incremented value.
            isRequestingNext = false;
        }
    };

    /**
     * Asks SUB_DEPARTMENT for the children of group id 0 without members; groupPermissionHandler
     * takes the first returned department as the company root.
     */
    private void requestRootName(){
        Map userData = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userData,"spId");
        String memberId = MapUtil.getString(userData,"memberId");
        String url = MapUtil.getString(UrlData.getUrlData(),"SUB_DEPARTMENT");
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("spId",spId);
        requestData.put("businessType",isolationId);
        requestData.put("groupId","0");
        requestData.put("needMember","false");
        requestData.put("memberId",memberId);
        requestData.put("view","true");
        OkHttpAnsy.getInstance(mContext).doPostJson(url,requestData.toJSONString(),groupPermissionHandler);
    }

    /**
     * Asks SUB_MEMBER for the logged-in member's own record. The method is synchronized on this
     * fragment, so two callers cannot build requests at the same time.
     */
    private synchronized void requestMyGroup(){
        Map userData = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userData,"spId");
        String memberId = MapUtil.getString(userData,"memberId");
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("businessType",isolationId); //业务系统标识
        requestData.put("spId",spId); //供应商id
        requestData.put("view","true");//默认true
        List<Object> memberIdList = ObjectFactory.newArrayList();
        memberIdList.add(memberId);
        requestData.put("memberIdList",new JSONArray(memberIdList));
        String url = MapUtil.getString(UrlData.getUrlData(),"SUB_MEMBER");
        OkHttpAnsy.getInstance(mContext).doPostJson(url,requestData.toJSONString(),myGroupHandler);
    }

    /**
     * Asks DEPART_MENBER for the members of myGroupId, the only id in idList; subjectMemberHandler
     * stores the reply as the frequent contacts.
     */
    private void requestCommonUserList(){
        Map userData = UserInfoManager.getInstance().getUserInfo();
        String spId = MapUtil.getString(userData,"spId");
        String memberId = MapUtil.getString(userData,"memberId");
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("businessType",isolationId); //业务系统标识
        requestData.put("spId",spId); //供应商id
        requestData.put("memberId",memberId);
        requestData.put("view","true");//默认true
        List<Object> idList = ObjectFactory.newArrayList();
        idList.add(myGroupId);
        requestData.put("idList",new JSONArray(idList));
        String url = MapUtil.getString(UrlData.getUrlData(),"DEPART_MENBER");
        OkHttpAnsy.getInstance(mContext).doPostJson(url,requestData.toJSONString(),subjectMemberHandler);
    }

    private BaseHttpHandler groupPermissionHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map msgMap = (Map)msg.obj;
            String errcode = MapUtil.getString(msgMap,"errcode");
            if("200".equals(errcode)){
                List dataList = MapUtil.getList(msgMap,"data");
                // Empty data is ignored. Otherwise the first entry's name and id become the root
                // department, which is saved to ContactsDB with an empty parentId and sort 0.
                if(!dataList.isEmpty()){
                    Map dataMap = (Map)dataList.get(0);
                    String groupName = MapUtil.getString(dataMap,"name");
                    rootGroupId = MapUtil.getString(dataMap,"id");
                    deptMapFirst.put("fullName",groupName);

                    Map<String,String> rootDeptMap = ObjectFactory.newHashMap();
                    rootDeptMap.put("deptId",rootGroupId);
                    rootDeptMap.put("deptName",groupName);
                    rootDeptMap.put("parentId","");
                    rootDeptMap.put("sort","0");

                    if(contactAdapter!=null)
                        contactAdapter.notifyDataSetChanged();

                    mContactDB.saveRootDepartment(rootDeptMap);
                }
            }
        }
    };
    private BaseHttpHandler myGroupHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map msgMap = (Map)msg.obj;
            String errcode = MapUtil.getString(msgMap,"errcode");
            if("200".equals(errcode)){
                List dataList = MapUtil.getList(msgMap,"data");
                if(!dataList.isEmpty()){
                    // This local deptMap is the member entry and shadows the field, which is why
                    // the field is written through ContactsFragment.this below.
                    Map deptMap = (Map)dataList.get(0);
                    List deptList = MapUtil.getList(deptMap,"groupList");
                    if(!deptList.isEmpty()){
                        // The member's first groupList entry is taken as the own department, and
                        // only the field copy gets the permission flag set to true.
                        Map myDeptMap = (Map)deptList.get(0);
                        String myDept = MapUtil.getString(myDeptMap,"name");
                        myGroupId = MapUtil.getString(myDeptMap,"id");
                        ContactsFragment.this.deptMap.put("deptId",myGroupId);
                        ContactsFragment.this.deptMap.put("name",myDept);
                        ContactsFragment.this.deptMap.put("deptName",myDept);
                        ContactsFragment.this.deptMap.put("permission","true");
                        deptMapFirst.put("name",myDept);

                        if(contactAdapter!=null)
                            contactAdapter.notifyDataSetChanged();

                        Map userData = UserInfoManager.getInstance().getUserInfo();
                        String memberId = MapUtil.getString(userData,"memberId");
                        // mobile comes from the member entry while imageUrl comes from the
                        // department entry. Both go into the memberInfo record that initData reads
                        // on its cache path.
                        String mobile = MapUtil.getString(deptMap,"mobile");
                        String imageUrl = MapUtil.getString(myDeptMap,"imageUrl");

                        Map<String,String> memberInfo = ObjectFactory.newHashMap();
                        memberInfo.put("memberId",memberId);
                        memberInfo.put("deptId",myGroupId);
                        memberInfo.put("deptName",myDept);
                        memberInfo.put("mobile",mobile);
                        memberInfo.put("avatar",imageUrl);

                        mContactDB.saveMemberInfo(memberInfo);
                        // Only now is myGroupId known from the server, so the frequent-contact
                        // request follows here.
                        requestCommonUserList();
                    }
                }
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            Log.i(TAG, "onExceptionHandle: -------1111");
        }
    }; //联系人handler

    private BaseHttpHandler subjectMemberHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map msgMap = (Map)msg.obj;
            String errcode = MapUtil.getString(msgMap,"errcode");
            if("200".equals(errcode)){
                List data = MapUtil.getList(msgMap,"data");
                Log.e(TAG,"contactData = "+data);
                // An empty or non-200 reply leaves commonUserList and the adapter as they were.
                // Otherwise each member becomes a record with its pinyin from StringUtil.cn2py and
                // clickCount 1, saved one by one to ContactsDB.
                if(!data.isEmpty()) {
                    commonUserList = ObjectFactory.newArrayList();
                    for(Object o:data){
                        Map d = (Map)o;
                        Map<String, String> recordMap = ObjectFactory.newHashMap();
                        String userName = MapUtil.getString(d,"name");
                        recordMap.put("contactId", MapUtil.getString(d,"id"));
                        recordMap.put("memberId", MapUtil.getString(d,"memberId"));
                        recordMap.put("avatar", MapUtil.getString(d,"imageUrl"));
                        recordMap.put("name", userName);
                        recordMap.put("mobile", MapUtil.getString(d,"mobile"));
                        recordMap.put("pinyin", StringUtil.cn2py(userName));
                        recordMap.put("clickCount", "1");
                        recordMap.put("isIm", MapUtil.getString(d,"isIm"));

                        String labelidListstring = MapUtil.getString(d,"labelIdList");
                        Log.e(TAG,"labelidListstring = "+labelidListstring);
                        recordMap.put("labelIdList",labelidListstring);
                        commonUserList.add(recordMap);
                        ContactsDB.getInstance(mContext).saveCommonlyUser(recordMap);
                    }
                    // The list shown is reread from ContactsDB after saving, so the adapter gets
                    // the stored rows rather than only the ones just built.
                    commonUserList = ContactsDB.getInstance(mContext).getCommonlyUsers();
                    Log.e(TAG,"commonUserList = "+commonUserList);
                    if(contactAdapter!=null) {
                        contactAdapter.setContactData(commonUserList);
                        contactAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
}
