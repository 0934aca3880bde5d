/*
 * Shows one contact's detail card and offers call, SMS, email, chat and add-to-phone-book actions
 * for it. initData reads the launching intent's map and picks one of three paths from its
 * "enterdetail" value: a cached-then-refreshed server contact, a phone-book entry shown as is, or
 * a member fetched from the server. The server paths fill contactData, and setContactDetailData
 * turns its attribute list into header fields and extra rows. The header fields localUserName,
 * localPhoneNum and localEmail start from the intent and may be overwritten by attributes; later
 * button handlers read them. Calls need a runtime permission, and a permission callback re-enters
 * the call method once it is granted.
 */
package com.android.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.app.db.ContactsDB;
import com.android.app.global.UrlData;
import com.android.app.manager.AvastarManager;
import com.android.app.manager.ContactTagManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.fragment.dialog.MyProgressDialog;
import com.android.app.ui.view.CenterFlowLayout;
import com.android.app.ui.view.CircleImageView;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.MainApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.StringUtil;
import com.android.custom.util.TitleNavigationColorUtil;
import com.android.framework.util.IntentUtil;
import com.android.jmessage.activity.ChatActivity;
import com.android.jmessage.entity.Event;
import com.android.jmessage.entity.EventType;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactDetailActivity extends MyBaseActivity {

    private static final String       TAG           = "ContactDetailActivity";
    /**
     * Request code passed to requestPermissions when the call permission is missing.
     */
    private static final int PERMISSION_REQ_ID         = 22;

    /**
     * The string values are compared with the intent's "enterdetail" entry in initData; ROOM's
     * value is never compared, so it and any unknown or missing value take the final branch.
     */
    public  enum  ContactDetailFrom{
        CONTACT("contact"), LOCALCONTACT("localContact"), ROOM("room");

        private final String value;

        ContactDetailFrom(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Holds only CALL_PHONE; telCall checks element 0, and the whole array is requested when it is
     * missing.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.CALL_PHONE
    };


    private CheckBox          contactFavorite;//是否常用联系人
    private TextView          contactName;
    private ImageView contactSex;
    private RelativeLayout    contactMobileLayout;
    private TextView          phoneNum;
    private RelativeLayout    contactEmailLayout;
    private TextView          eMail;
    private LinearLayout      extendinfoLayout;      //属性
    /**
     * Server-side or intent-side data that setContactDetailData or setLocalContactDetailData
     * renders; replaced wholesale by the two HTTP callbacks.
     */
    private Map<String, Object> contactData;
    private CircleImageView contactUserHead;
    private Button msgSendButton;
    /**
     * Raw intent map, kept for the whole screen; saveCommonlyUser, createSingleRoom and the
     * send-button check read from it rather than from contactData.
     */
    private Map<String, String> mData;
    /**
     * Seeded from the intent's "mobile" and "name" entries in initData and possibly overwritten by
     * attribute values; localEmail is set only by an attribute, so on other paths it stays unset.
     */
    private String localPhoneNum;   //本地通讯录手机号码(新增好友)
    private String localUserName;
    private String localEmail;
    private ImageView addLocalBtn;
    private String contactId;
    private AvastarManager avastarManager;
    private CenterFlowLayout centerFlowLayout;
    private LayoutInflater mInflater;
    private Context mContext;
    private MyProgressDialog mWaitDialog;


    /**
     * 通讯录详情信息返回
     */
    private BaseHttpHandler contactInfoHandle = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            // The detail response is always written to the local cache, which initData reads on
            // the next open.
            Map<String, Object> contactInfo = (Map<String, Object>) msg.obj;

            String errCode = MapUtil.getString(contactInfo, "errcode");
            if ("200".equals(errCode)) {
                ContactsDB.getInstance(mContext).saveContactDetail(contactId,
                        JSON.toJSONString(contactInfo));
                // A non-empty cache has already been rendered by initData, so fresh data then only
                // updates the cache and shows up the next time the screen opens; only an empty
                // start is rendered here.
                if (contactData.isEmpty()) {
                    contactData = contactInfo;
                    setContactDetailData();
                }
            }
        }
    };

    /**
     * 获取用户信息的回调
     */
    private BaseHttpHandler memberInfoHandle = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            // contactData is replaced even when the errcode is not "0"; only the rendering is
            // skipped then.
            contactData = (Map<String, Object>) msg.obj;
            String code = MapUtil.getString(contactData, "errcode");
            if ("0".equals(code)) {
                setContactDetailData();
            }
        }
    };

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mContext = this;
        TitleNavigationColorUtil.initWindow(mContext, R.drawable.status_pic);
        mInflater = LayoutInflater.from(mContext);
        centerFlowLayout = (CenterFlowLayout)rootView.findViewById(R.id.cfl_tag_layout);
        contactUserHead = (CircleImageView) rootView.findViewById(R.id.contact_user_head);
        contactName = (TextView) rootView.findViewById(R.id.contact_name);
        contactSex = (ImageView) rootView.findViewById(R.id.contact_sex);
        phoneNum = (TextView) rootView.findViewById(R.id.mobile_num);
        rootView.findViewById(R.id.contacts_detail_back).setOnClickListener(onClickListener);
        contactFavorite = (CheckBox) rootView.findViewById(R.id.contact_favorite);
        contactMobileLayout = (RelativeLayout) rootView.findViewById(R.id.contact_mobile_layout);
        contactEmailLayout = (RelativeLayout) rootView.findViewById(R.id.contact_email_layout);
        eMail = (TextView) rootView.findViewById(R.id.email_account);
        extendinfoLayout = (LinearLayout) rootView.findViewById(R.id.extendinfo_layout);

        msgSendButton = (Button) rootView.findViewById(R.id.send_msg_btn);
        rootView.findViewById(R.id.mobile_icon).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.sms_icon).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.mail_icon).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.contact).setOnClickListener(onClickListener);
        msgSendButton.setOnClickListener(onClickListener);
        addLocalBtn = (ImageView)rootView.findViewById(R.id.add_local_btn);
        addLocalBtn.setOnClickListener(onClickListener);
        contactFavorite.setOnClickListener(onClickListener);

        // Applies the shared back-colour styling to the title bar.
        RelativeLayout detailTitle = rootView.findViewById(R.id.contacts_detail_title);
        setBackColor(mContext,detailTitle);
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        avastarManager = new AvastarManager();
        // Every later step reads this map; the "labelIdList", "contactId", "mobile", "name" and
        // "enterdetail" entries are taken from it here.
        mData = (Map) IntentUtil.getData(getIntent());
        Log.e(TAG,"mData = " + mData);
        // "labelIdList" is a JSON array of integer ids, mapped to display names through
        // ContactTagManager.
        List<Integer> idList = JSONArray.parseArray(MapUtil.getString(mData, "labelIdList"), Integer.class);
        Log.e(TAG,"idList = " + idList);
        List<String> tagNameList = ContactTagManager.getInstance().getContactTagName(idList);
        Log.e(TAG,"tagNameList = " + tagNameList);
        // Each tag name gets its own inflated tag view, added to the flow layout in list order in
        // the red accent colour.
        for (int i=0; i < tagNameList.size(); i++) {
            TextView textView = (TextView) mInflater.inflate(R.layout.tv_tag, null);
            textView.setText(tagNameList.get(i));
            textView.setTextColor(getResources().getColor(R.color.color_ed4040));
            centerFlowLayout.addView(textView);
        }

        contactId = MapUtil.getString(mData,"contactId");
        localPhoneNum = MapUtil.getString(mData,"mobile");
        localUserName = MapUtil.getString(mData,"name");
        avastarManager.setPersonAvastar(contactUserHead,mData);
        String enterFrom = MapUtil.getString(mData, "enterdetail");
        if (ContactDetailFrom.CONTACT.getValue().equals(enterFrom)) {   //来自通讯录好友的详情
            Map contactInfo = ContactsDB.getInstance(mContext).getContactDetail(contactId);
            String jsonInfo = MapUtil.getString(contactInfo,"contactDetail");
            // The cached detail is stored as a JSON string under "contactDetail"; an empty string
            // means nothing was cached, so an empty map is rendered first and requestContactsInfo
            // supplies the data.
            if (!"".equals(jsonInfo)) {
                contactData = JSON.parseObject(jsonInfo, Map.class);

            } else {
                contactData = ObjectFactory.newHashMap();
            }

            setContactDetailData();
            requestContactsInfo();
        } else if (ContactDetailFrom.LOCALCONTACT.getValue().equals(enterFrom)) {   //来自本地通讯录(新增联系人)
            // A phone-book entry has no chat target, so the send button is disabled, and
            // contactData is the intent map itself.
            msgSendButton.setEnabled(false);
            contactData = (Map<String, Object>)IntentUtil.getData(getIntent());
            setLocalContactDetailData();
        } else {    //来自聊天跳转(新增好友)
            hideFavorite();
            refreshUserInfo();

        }

    }

    /**
     * 发起通讯录详情请求
     */
    private void requestContactsInfo() {
        // Posts a JSON body with the user's spId, the isolation id as businessType and the contact
        // id to the CONTACT_DETAIL url; contactInfoHandle receives the reply.
        String spId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "spId");
        String url = MapUtil.getString(UrlData.getUrlData(), "CONTACT_DETAIL");
        String isolationID = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
        JSONObject params = new JSONObject();
        params.put("spId", spId);
        params.put("businessType", isolationID);
        params.put("id", contactId);
        OkHttpAnsy.getInstance(mContext).doPostJson(url, params.toJSONString(), contactInfoHandle);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contacts_detail_back:
                    finish();
                    break;
                // Returns to HomeActivity with "menu_index" set to "2".
                case R.id.contact:
                    Map<String, Object> extras = ObjectFactory.newHashMap();
                    extras.put("menu_index", "2");
                    IntentUtil.startActivity(ContactDetailActivity.this, HomeActivity.class, extras);
                    break;
                case R.id.add_local_btn:    //添加本地联系人
                    // getContactNameFromPhoneBook returns true when the number is not yet in the
                    // phone book, so only then is a new entry written.
                    if (getContactNameFromPhoneBook(mContext, localPhoneNum)) {
                        try {
                            addLocalContact(localUserName, localPhoneNum, localEmail);
                            Toast.makeText(mContext, R.string.add_localcontact_success, Toast.LENGTH_SHORT).show();
                            // The button image switches to its selected state only after all
                            // inserts returned without throwing.
                            addLocalBtn.setBackgroundResource(R.drawable.ico_exportcontact_select);
                        }  catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, R.string.add_localcontact_fail, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.add_already, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.mobile_icon: //拨打电话
                    telCall();
                    break;
                case R.id.sms_icon:
                    // On API 19 and above a plain-text SEND intent carries the number as "address"
                    // and is aimed at the default SMS app when one is set; older versions use a
                    // VIEW intent with the mms-sms type.
                    if (Build.VERSION.SDK_INT >= 19) { // 4.4及以上判断
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);// 获取默认短信包名（显示短信界面）
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("address", localPhoneNum);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                        if (defaultSmsPackageName != null)// 设置默认短信包名
                        {
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        startActivity(sendIntent);
                    } else {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.putExtra("address", localPhoneNum);
                        sendIntent.putExtra("sms_body", "");
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        startActivity(sendIntent);
                    }
                    break;
                case R.id.mail_icon:
                    sendEmail();
                    break;
                // Opening a chat also records the contact as commonly used.
                case R.id.send_msg_btn:    //启动会话界面
                    createSingleRoom();
                    saveCommonlyUser();     //将通讯录好友存入常用数据库
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Builds the commonly-used row from the intent map mData with clickCount "1"; the pinyin
     * column is the name run through StringUtil.cn2py.
     */
    private void saveCommonlyUser() {
        Map<String, String> saveCommonlyUserTmp = ObjectFactory.newHashMap();
        String names = MapUtil.getString(mData,"name");
        String py = StringUtil.cn2py(names);
        saveCommonlyUserTmp.put("contactId",MapUtil.getString(mData,"contactId"));
        saveCommonlyUserTmp.put("memberId",MapUtil.getString(mData,"memberId"));
        saveCommonlyUserTmp.put("avatar",MapUtil.getString(mData,"avatar"));
        saveCommonlyUserTmp.put("name",names);
        saveCommonlyUserTmp.put("mobile",MapUtil.getString(mData,"mobile"));
        saveCommonlyUserTmp.put("pinyin",py );
        saveCommonlyUserTmp.put("clickCount","1");
        saveCommonlyUserTmp.put("isIm",MapUtil.getString(mData,"isIm"));
        saveCommonlyUserTmp.put("labelIdList",MapUtil.getString(mData,"labelIdList"));
        ContactsDB.getInstance(mContext).saveCommonlyUser(saveCommonlyUserTmp);
    }

    /**
     * The lookup runs off the main thread; onPostExecute runs on it and hides the favourite box
     * when the local lookup returns an empty map.
     */
    private void hideFavorite() {
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... params) {
                return ContactsDB.getInstance(mContext).selectContactById(contactId);
            }

            @Override
            protected void onPostExecute(Map<String, String> contactInfo) {
                if (contactInfo.isEmpty()) {
                    contactFavorite.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo(){
        // Posts memberId as a form parameter to the MEMBER_DETAIL url; memberInfoHandle handles
        // the reply.
        String memberId = MapUtil.getString(mData,"memberId");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("memberId", memberId);
        String memberBaseManage = (String) UrlData.getUrlData().get(
                "MEMBER_DETAIL");
        OkHttpAnsy.getInstance(mContext).doPost(memberBaseManage, paramsMap, memberInfoHandle);
    }


    /**
     * When permission is missing, checkSelfPermission starts the request and returns false; after
     * a grant, permissionsListener calls this method again, the check passes, the call starts and
     * the contact is saved as commonly used.
     */
    private void telCall() {
        // 未授权时先申请权限，授权结果由permissionsListener处理
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + localPhoneNum)));
            saveCommonlyUser();
        }
    }

    /**
     * 权限申请被处理之后的回调，授权成功则拨打电话
     */
    private PermissionsListener permissionsListener = new PermissionsListener() {
        // Only a grant triggers the call; a denial does nothing.
        @Override
        public void permission(boolean bool) {
            if (bool) {
                telCall();
            }
        }
    };

    /**
     * 该方法为检测App是否具有使用组件的权限
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        // Registers permissionsListener before requesting, so the result of this request reaches
        // it; returns true only when the permission is already granted.
        if (ContextCompat.checkSelfPermission(mContext,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions(ContactDetailActivity.this, REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }

        return true;
    }

    /**
     * 设置联系人详情信息
     */
    private void setContactDetailData() {
        // sex stays empty unless the sex attribute has a value, and an empty value shows the male
        // icon below.
        String sex = "";
        List<Map<String, Object>> attributeVOList = MapUtil.getList(MapUtil.getMap(contactData, "data"), "attributeVOList");
        for(Map<String, Object> tempAttributeVO : attributeVOList) {
            String tempdefaultValue = MapUtil.getString(tempAttributeVO,"defaultValue");
            // Attributes whose defaultValue is empty or equals the current phone number are
            // skipped entirely. For example, with localPhoneNum "123" an attribute holding "123"
            // adds no row. Because localPhoneNum can change inside this loop, the comparison uses
            // the latest value.
            if (!localPhoneNum.equals(tempdefaultValue) && !"".equals(tempdefaultValue)) {   //如果有默认数据默认展示，不是手机号码
                String enName = MapUtil.getString(tempAttributeVO,"enName");
                // Attributes with this first enName are dropped without a row; the next four
                // enNames set header fields, the email section and the sex value instead of
                // falling through to the generic row below.
                if ("UD_18073116562620020132".equals(enName)) {
                    continue;
                } else if ("UD_18073010160420019360".equals(enName)) { //姓名
                    localUserName = tempdefaultValue;
                    continue;
                } else if ("UD_18073010164620019366".equals(enName)) { //手机
                    localPhoneNum = tempdefaultValue;
                    continue;
                } else if ("UD_18111315595120778201".equals(enName)) {  //邮箱
                    localEmail = tempdefaultValue;
                    if ("".equals(localEmail)) {
                        contactEmailLayout.setVisibility(View.GONE);
                    } else {
                        contactEmailLayout.setVisibility(View.VISIBLE);
                        eMail.setText(localEmail);
                    }
                    continue;
                } else if ("UD_18073010162320019364".equals(enName)) { //性别
                    sex = MapUtil.getString(tempAttributeVO,"defaultValue");
                    View propertyView = mInflater.inflate(R.layout.l_contact_item, null);
                    TextView property_name = (TextView) propertyView.findViewById(R.id.property_name);
                    TextView property_value = (TextView) propertyView.findViewById(R.id.property_value);
                    String name = MapUtil.getString(tempAttributeVO,"name");
                    String value = MapUtil.getString(tempAttributeVO,"defaultValue");
                    if (!name.equals("") && !value.equals("")) {
                        property_name.setText(name);
                        property_value.setText(value);
                        ImageView mobileIcon = propertyView.findViewById(R.id.mobile_icon);
                        mobileIcon.setVisibility(View.GONE);
                        extendinfoLayout.addView(propertyView);
                    }
                    continue;
                }

                //添加详情部分布局
                View propertyView = mInflater.inflate(R.layout.l_contact_item, null);
                TextView property_name = (TextView) propertyView.findViewById(R.id.property_name);
                TextView property_value = (TextView) propertyView.findViewById(R.id.property_value);
                String name = MapUtil.getString(tempAttributeVO, "name");
                if (name.equals("")) continue;
                property_name.setText(name);
                property_value.setText(tempdefaultValue);
                ImageView mobileIcon = propertyView.findViewById(R.id.mobile_icon);
                mobileIcon.setVisibility(View.GONE);
                extendinfoLayout.addView(propertyView);
            }
        }



        String ext = MapUtil.getString(contactData, "ext"); //扩展字段列表
        String nodeId = MapUtil.getString(contactData, "memberId");
        
        String userNodeId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"); //当前登录用户memberId
        contactName.setText(localUserName);
        // Only the exact value "女" selects the female icon; any other value, empty included, shows
        // the male icon.
        if ("女".equals(sex)) {
            contactSex.setBackgroundResource(R.drawable.female);
        } else {
            contactSex.setBackgroundResource(R.drawable.male);
        }
        if("".equals(localPhoneNum)){
            contactMobileLayout.setVisibility(View.GONE);
        }else {
            contactMobileLayout.setVisibility(View.VISIBLE);
            phoneNum.setText(localPhoneNum);
        }


        String isIm = MapUtil.getString(mData,"isIm");
        // The chat button is hidden for the logged-in user's own card and for contacts whose
        // intent "isIm" entry is not "1".
        if (nodeId.equals(userNodeId) || !"1".equals(isIm)){   //当前用户不显示发送消息按钮
            msgSendButton.setVisibility(View.GONE);
        } else {
            msgSendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置本地通讯录详情数据
     */
    private void setLocalContactDetailData() {
        // Phone-book entries have no sex, email, favourite or export data, so those views are
        // hidden and only name, avatar and number are shown.
        String name = MapUtil.getString(contactData,"name");    //姓名
        String phone = MapUtil.getString(contactData,"mobile");     //手机号

        contactName.setText(name);
        contactSex.setVisibility(View.GONE);
        contactEmailLayout.setVisibility(View.GONE);
        contactFavorite.setVisibility(View.GONE);
        addLocalBtn.setVisibility(View.GONE);

        // Only the "avatar" entry is passed on to AvastarManager.
        Map<String, String> callMap = ObjectFactory.newHashMap();
        callMap.put("avatar", MapUtil.getString(contactData,"avatar"));
        avastarManager.setPersonAvastar(contactUserHead,callMap);

        if("".equals(phone)){
            contactMobileLayout.setVisibility(View.GONE);
        }else {
            contactMobileLayout.setVisibility(View.VISIBLE);
            phoneNum.setText(phone);
        }
    }




    /**
     * 发送邮箱
     */
    private void sendEmail() {
        // The recipient is the email the card shows.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // localEmail is set only from a server attribute; the chooser lets the user pick any app
        // that handles the SEND intent.
        String[] tos = {localEmail};
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_emailsend_soft)));
    }

    /**
     * 发起会话
     */
    private void createSingleRoom() {
        Intent targetid = new Intent(ContactDetailActivity.this, ChatActivity.class);

        String memberId = MapUtil.getString(mData,"memberId");    //memberId
        String userName = MapUtil.getString(mData,"name");    //姓名

        targetid.putExtra("targetId", memberId);
        targetid.putExtra("conv_title", userName);
        Conversation conversation;
        targetid.putExtra("targetAppKey", MainApp.getApp().getJushTargetKey());

        // A new single conversation is announced on EventBus with a createConversation event
        // before ChatActivity opens; an existing one is reused without an event.
        if (JMessageClient.getSingleConversation(memberId) == null) {
            conversation = Conversation.createSingleConversation(memberId);
            Event conversationEvent = new Event.Builder().setType(EventType.createConversation)
                    .setConversation(conversation).build();
            EventBus.getDefault().post(conversationEvent);
        }
        startActivity(targetid);

    }


    @Override
    public void dismissLoadingDialog() {
        // Safe to call repeatedly: the field is cleared after dismissing, so a second call does
        // nothing.
        if (this.mWaitDialog != null) {
            mWaitDialog.dismiss();
            this.mWaitDialog = null;
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.p_contact_detail;
    }


    //检查是否在本地通讯录中，false为已存在
    public boolean getContactNameFromPhoneBook(Context context,String number){
        MyLog.d("WWW==开始查找number");
        String contactName = "";
        ContentResolver cr = context.getContentResolver();//实例化内容解析者对象
        // Selects phone data rows whose data1 column equals the number; only the first match's
        // display name is read.
        Cursor cursor = cr.query( Phone.CONTENT_URI, null,"data1 = ?", new String[] {number}, null);
        //相当于select * from phone where data1="XXXXXXX";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //getColumnIndex()方法返回给定的列名对应的索引，如果没找到则返回-1
                contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
            }
            cursor.close();//关闭指针
        }
        // Returns true when no match was found; a match whose display name is empty also returns
        // true.
        return "".equals(contactName);
    }

    //    添加本地联系人
    private void addLocalContact(String name,String phone, String email) {
        String displayName = name;
        String mobileNumber = phone;
        String emailAddress = email;
        Uri rawUri = Uri.parse("content://com.android.contacts/raw_contacts");

        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();

        // Inserting an empty raw contact yields a URI ending in the new row id, which links the
        // three data rows below.
        long id  = ContentUris.parseId(resolver.insert(rawUri, values));

        Uri dataUri = Uri.parse("content://com.android.contacts/data");

        values.put("raw_contact_id", id);
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data1", displayName);
        resolver.insert(dataUri, values);
        // values is reused, so it is cleared between inserts; otherwise the previous mimetype and
        // data1 would carry into the next row.
        values.clear();

        values.put("raw_contact_id", id);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data1", mobileNumber);
        resolver.insert(dataUri, values);
        values.clear();

        // The email row is written even when email is null, so an entry is inserted in every case.
        values.put("raw_contact_id", id);
        values.put("mimetype", "vnd.android.cursor.item/email_v2");
        values.put("data1", emailAddress);
        resolver.insert(dataUri, values);
    }



}
