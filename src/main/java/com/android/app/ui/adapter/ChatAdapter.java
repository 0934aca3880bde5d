/*
 * Feeds a list of chat message maps into list rows and picks a row builder from each message's
 * "messageType". getItemViewType turns a message into a type code. getView then either has the
 * matching builder create a new row view or has it bind the message into a recycled view in place.
 * Every builder gets the message list, the row position, the context and the property map. Only
 * the text builder also gets the adapter itself, which is how it can reach the public isSending,
 * fileDownloadState and audioUrls fields.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.app.ui.adapter.chatviews.LeftViewText;
import com.android.app.ui.adapter.chatviews.ViewLink;
import com.android.app.ui.adapter.chatviews.ViewNews;
import com.android.app.ui.adapter.chatviews.ViewRoom;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;

import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter {

	public List<Map<String, Object>> chatList;
	private Context mContext;
	private Map<String,Object> propertyMap;
	
	private static final int ITEMCOUNT = 12;  

	
	public List<String> isSending;
	public List<String> fileDownloadState;
	public Map<Integer,String> audioUrls;
	
	public ChatAdapter(Context context, List<Map<String, Object>> chatList, Map<String,Object> propertyMap) {
		this.mContext = context;
		this.chatList = chatList;
		this.propertyMap = propertyMap;
		fileDownloadState = MapUtil.getList(propertyMap, "fileDowloadState");
		
		audioUrls = ObjectFactory.newHashMap();
		isSending = ObjectFactory.newArrayList();
		
	}

	/**
	 * 改变资源
	 * 
	 * @param chatList
	 */
	public void setChatList(List<Map<String, Object>> chatList) {
		// This only swaps the reference, so callers must call notifyDataSetChanged afterwards or
		// the list keeps drawing the old rows.
		this.chatList = chatList;
	}

	@Override
	public int getCount() {
		return chatList == null ? 0 : chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Android needs every value from getItemViewType to lie between 0 and this count minus one, so
	 * every IMVT_ code must stay below 12.
	 */
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}
	

	public int getItemViewType(int position) {
		Map<String, Object> msg = chatList.get(position);
		// A "text" type gives the text row; any other value, or a missing key, falls through to
		// the link row.
		if("text".equals(MapUtil.getString(msg, "messageType"))){
			return IMsgViewType.IMVT_COM_MSG_TEXT;
		}else{
			return IMsgViewType.IMVT_LINK_MSG;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		int msgType = getItemViewType(position);
		MyLog.d("WWW==getView position:"+position);
		MyLog.d("WWW==getView chatList:"+chatList);
		MyLog.d("WWW==getView msgType:"+msgType);
		
		Map<String, Object> msg = chatList.get(position);
		View v;
		// With no recycled view, the builder inflates and fills a new row. The list only hands
		// back a recycled view of the same type, so the else branch can bind into convertView with
		// the matching builder.
		if (convertView == null) {
			MyLog.d("WWW==convertView  为空");
			switch (msgType) {
			case IMsgViewType.IMVT_COM_MSG_TEXT:
				v = (new LeftViewText(chatList, position, mContext, propertyMap,this)).getChatView();
				break;
			case IMsgViewType.IMVT_LINK_MSG:
				MyLog.d("WWW==convertView  为空的link消息");
				v = (new ViewLink(chatList, position, mContext, propertyMap)).getChatView();
				break;
			case IMsgViewType.IMVT_NEWS_MSG:
				v = (new ViewNews(chatList, position, mContext, propertyMap)).getChatView();
				break;
			case IMsgViewType.IMVT_ROOM_MSG:
				v = (new ViewRoom(chatList, position, mContext, propertyMap)).getChatView();
				break;
				
			default:
				v = null;
				break;
			}
		} else {
			MyLog.d("WWW==convertView  不为空");
			switch (msgType) {
			case IMsgViewType.IMVT_COM_MSG_TEXT:
				// The builder is created only for its side effect of filling the recycled view
				// with the message at this position; the object itself is not kept.
				new LeftViewText(chatList, position, mContext, convertView,propertyMap, this);
				break;
			case IMsgViewType.IMVT_LINK_MSG:
				MyLog.d("WWW==convertView  不为空的link消息");
				new ViewLink(chatList, position, mContext, convertView,propertyMap);
				break;
			case IMsgViewType.IMVT_NEWS_MSG:
				new ViewNews(chatList, position, mContext, convertView,propertyMap);
				break;
			case IMsgViewType.IMVT_ROOM_MSG:
				new ViewRoom(chatList, position, mContext, convertView,propertyMap);
				break;
			
			}
			v = convertView;
		}
		return v;
	}
	
	/**
	 * These are the type codes returned by getItemViewType and matched in both switches of
	 * getView.
	 */
	public static interface IMsgViewType {
		int IMVT_COM_MSG_TEXT = 0;
		
		int IMVT_LINK_MSG = 9;
		int IMVT_NEWS_MSG = 10;
		int IMVT_ROOM_MSG = 8;
		
		
	}

}
