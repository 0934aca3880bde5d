/*
 * Lets the user write a reminder with a title, content, alert time and recipients, then posts it
 * to the server. initData empties the shared recipient list and fills the time field with the
 * current time. Tapping the recipient field or its add button opens GroupSelectActivity and passes
 * it the current selection. setRemindList then stores the chosen members, and onNewIntent writes
 * their names into the field. Sending checks that title and content are filled in, then posts
 * member ids, time, title and content. The response handler closes the screen on success and shows
 * a toast otherwise.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.app.global.UrlData;
import com.android.app.ui.dialog.DateTimePickDialogUtil;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.util.TimeUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 用户间发送提醒界面
 */
public class SendRemindActivity extends MyBaseActivity {

    private EditText sendRemindTime;// 提醒时间
    private Context mContext;
    private EditText remindTitle;   // 提醒主题
    private EditText remindContent; // 提醒内容
    private EditText remindMembers; // 提醒员工

    /**
     * Static, so the list is shared by every instance and outlives the activity; setRemindList
     * replaces it with a copy of GroupSelectActivity's choice, while initData starts each new
     * reminder from an empty list.
     */
    private static List<Map<String, String>> sendRemindList;    // 提醒成员集合
    /**
     * Time formatted by TimeUtil.getDateTime; it is both the initial text of the time field and
     * the value the picker opens at.
     */
    private String currentTime;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Kept as the context for toasts, the group-selection intent and the HTTP client.
        mContext = this;
       
        view.findViewById(R.id.back_layout).setOnClickListener(
                onClickListener);
        view.findViewById(R.id.txt_send).setOnClickListener(
                onClickListener);
        sendRemindTime = (EditText) view.findViewById(R.id.remind_time_input);
        // The time field is filled through the picker dialog opened by this click handler.
        sendRemindTime.setOnClickListener(onClickListener);
        view.findViewById(R.id.add_receive).setOnClickListener(
                onClickListener);
        view.findViewById(R.id.receive_input).setOnClickListener(
                onClickListener);

        remindTitle = (EditText) view.findViewById(R.id.theme_input);
        remindContent = (EditText) view.findViewById(R.id.remind_input);
        // Same view that was given the click listener above, so tapping the recipient field opens
        // the selector too.
        remindMembers = (EditText) view.findViewById(R.id.receive_input);
        setBackColor(mContext, view.findViewById(R.id.main_ll_boxtop_contacts));
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.add_receive:
            case R.id.receive_input:
                addRemindReceivers();
                break;
            case R.id.txt_send:
            	// Title is checked before content, so at most one toast shows per tap. Only an
            	// exact empty string is rejected, so text made only of spaces passes.
            	String title=remindTitle.getText().toString();
        		String content=remindContent.getText().toString();
        		if("".equals(title)){
        			String tip=getResources().getString(R.string.title_none);
        			UIUtils.showToast(mContext, tip);
        		}else if("".equals(content)){
        			String tip=getResources().getString(R.string.content_none);
        			UIUtils.showToast(mContext, tip);
        		} else {
        			sendRemind();
        		}
            	break;
            case R.id.remind_time_input:    // 设置提醒时间
                // The picker always opens at the present moment, not at the time already shown in
                // the field.
                Date date = new Date();
                currentTime = TimeUtil.getDateTime(date);
                // 使用日期选择器为当前编辑框设置提醒时间。
                DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(
                        SendRemindActivity.this, currentTime);
                dateTimePicker.dateTimePicKDialog(sendRemindTime, true, timeCallBack);
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * 提醒时间callback
     */
    private DateTimePickDialogUtil.selectTimeCallBack timeCallBack = new DateTimePickDialogUtil.selectTimeCallBack() {
        @Override
        public void sendTime(String time) {
        }
    };
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // A new screen starts with no recipients; because the list is static, a selection from an
        // earlier reminder would otherwise still be there.
        sendRemindList = ObjectFactory.newArrayList();
      //格式化时间输出字符串 
        Date currentDate=new Date();
        currentTime = TimeUtil.getDateTime(currentDate);
        sendRemindTime.setText(currentTime);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the recipient text when the activity is brought back by a new intent.
        refreshSelectedReceivers();
    }

    /**
     * 刷新提醒成员列表
     */
    private void refreshSelectedReceivers() {
        if (sendRemindList != null) {
            // Names are joined with commas and the last comma is cut off. For members A and B,
            // "A,B," becomes "A,B". An empty list leaves "" and clears the field.
            String memberStr = "";
            for (Map<String, String> map : sendRemindList) {
                memberStr = memberStr + MapUtil.getString(map, "name") + ",";
               
            }
            if (memberStr.length() > 0) {
                memberStr = memberStr.substring(0, memberStr.length() - 1);
            }
            remindMembers.setText(memberStr);
        }
    }

    public static void setRemindList(List<Map<String, String>> list) {
        // Builds a new list and adds the entries to it, so the stored list is not the caller's
        // list object.
        sendRemindList = ObjectFactory.newArrayList();
        sendRemindList.addAll(list);
    }
    
    @Override
    public int getRootViewId() {
        return R.layout.p_send_remind;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 添加提醒成员
     */
    private void addRemindReceivers() {
        Map<String, Object> data = ObjectFactory.newHashMap();
        // The current selection goes to GroupSelectActivity under "data". The "from" value
        // "fromRemind" marks this screen as the caller.
        data.put("data", sendRemindList);
        data.put("from", "fromRemind");
        IntentUtil.startActivity(mContext, GroupSelectActivity.class, data);
    }

    /**
     * 发送提醒
     */
    private void sendRemind() {
        List<String> list = ObjectFactory.newArrayList();
        // Member ids keep list order and are sent as a JSON array string, for example ["12","34"].
        for(Map<String, String> map:sendRemindList){
            list.add(MapUtil.getString(map, "memberId"));
        }
        String receviees = JSON.toJSONString(list);
        
        // The field text is parsed back into a Calendar, and the alert time is sent as epoch
        // milliseconds.
        Calendar calendar =  TimeUtil.getCalendarByInintData(sendRemindTime.getText().toString());
        long time = calendar.getTime().getTime();
        String title = remindTitle.getText().toString();
        String content = remindContent.getText().toString();
        Map<String, String> paramMap = ObjectFactory.newHashMap();
        paramMap.put("receivers", receviees);
        paramMap.put("dateAlert", String.valueOf(time));
        paramMap.put("title", title);
        paramMap.put("content", content);
        
        // The endpoint is looked up under the key "ALERT_SEND" in UrlData's map.
        String url = (String) UrlData.getUrlData().get("ALERT_SEND");
        OkHttpAnsy.getInstance(mContext).doPost(url, paramMap, sendRemindHandler);
    }
    
    private MyBaseHttpHandler sendRemindHandler = new MyBaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            // The response object is read as a map holding "errcode" and "errmsg".
            Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
            
            
            String resultCode = MapUtil.getString(dataMap, "errcode");
            // Only an errcode of "0" counts as success and closes the screen. Any other code shows
            // the server's errmsg.
            if ("0".equals(resultCode)) {
                SendRemindActivity.this.finish();
            } else {
                String tip = MapUtil.getString(dataMap, "errmsg");
                UIUtils.showToast(mContext, tip);
            }

        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            // Runs when the request itself fails and shows a generic send-failed message.
            String tip = getResources().getString(R.string.remind_send_fail);
            UIUtils.showToast(mContext, tip);
        }
    };
}
