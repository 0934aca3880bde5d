/*
 * Shows the signed-in member's reminders in a list filtered by three tabs (all, received, sent),
 * reading first from the local database and then from the server. initData reads the page protocol
 * from the "url" argument, registers a local broadcast receiver and starts GetRemindListTask,
 * which loads the selected tab from GlobalDB and posts TYPE_REMIND_REF to refreshRemindHandler.
 * Server replies replace or extend remindListData, are written back to the database by
 * SaveRemindListTask, and trigger the same redraw, which builds or updates the adapter and
 * switches between the list and the empty layout. Scrolling to the bottom asks for the next page
 * after the last alertId, and deleting an item cancels it in the service, database, list and on
 * the server.
 */
package com.android.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.android.app.db.GlobalDB;
import com.android.app.event.BasicProtocol;
import com.android.app.global.UrlData;
import com.android.app.manager.MessageManager;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.activity.RemindDetail;
import com.android.app.ui.activity.SendRemindActivity;
import com.android.app.ui.adapter.RemindAdapter;
import com.android.app.ui.view.ListViewRemind;
import com.android.app.ui.view.RemindSlideView;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

/**
 * 提醒列表界面
 */
public class RemindFragment extends MyBaseFragment {

	private Context mContext;// 上下文
	
	private RelativeLayout titleLayout;// 标题布局

	private RadioButton selectAll;
	private RadioButton selectReceived;
	private RadioButton selectSent;
	
	/**
	 * The only message code refreshRemindHandler acts on; every load path posts it to redraw the
	 * list.
	 */
	private final int TYPE_REMIND_REF = 0;
	/**
	 * Holds one of the TYPE_SELECT_* values; starting at 1 makes the first load and initSelectTab
	 * use the "all" tab.
	 */
	private int currentSelect = 1;// 全部、我收到、我发出
	private final int TYPE_SELECT_ALL = 1;
	private final int TYPE_SELECT_RECEIVED = 2;
	private final int TYPE_SELECT_SENT = 3;
	// 提醒列表
	private ListViewRemind remindListView;
	// 没有提醒时的布局
	private RelativeLayout noRemindLayout; 
	private DisplayMetrics displayMetrics;
	private RelativeLayout remindDataLayout;

	private String viewString;		
	private Map<String, String> protocolParam;		

	private GlobalDB globalDB;// 全局数据库

	private List<Map<String, String>> remindListData;// 提醒列表数据

	private RemindAdapter remindAdapter;
	
	private MyReceiver myReceiver;

	private ImageView msgOperatorBtn;// 发起提醒
	
	/**
	 * Gate that allows one next-page request at a time: cleared by the scroll listener, set again
	 * by nextRemindListHandler and by every redraw.
	 */
	private boolean isRequestNextpageFinish = true;
	
	/**
	 * Cleared when a detail screen is opened so the next onResume skips one server reload;
	 * onResume always sets it back to true.
	 */
	private boolean isRefreshList = true;
	

	@Override
	public int getRootViewId() {
		return R.layout.f_remind_layout;
	}

	/**
	 * On errcode "0" the server list replaces remindListData and is saved in the background; the
	 * redraw is posted on any result, so the page gate is released even when the request fails.
	 */
	private BaseHttpHandler remindListHandler = new BaseHttpHandler(){
		@Override
		public void onMessageHandle(Message msg) {
			Map<String, String> data = (Map<String, String>) msg.obj;
			String errcode = MapUtil.getString(data, "errcode");
			if ("0".equals(errcode)) {
				remindListData = MapUtil.getList(data, "alerts");
				new SaveRemindListTask(remindListData).execute();
				refreshRemindHandler.sendEmptyMessage(TYPE_REMIND_REF);
			} else {
				refreshRemindHandler.sendEmptyMessage(TYPE_REMIND_REF);
			}
		}
	};
	
	/**
	 * Only a reply with errcode "0" is handled: its alerts are appended to remindListData, the
	 * list is redrawn and just that page is saved to the database; other replies leave the list
	 * unchanged.
	 */
	private BaseHttpHandler nextRemindListHandler = new BaseHttpHandler(){
		@Override
		public void onMessageHandle(Message msg) {
			Map<String, String> data = (Map<String, String>) msg.obj;
			String errcode = MapUtil.getString(data, "errcode");
			if ("0".equals(errcode)) {
				List<Map<String, String>> list = MapUtil.getList(data, "alerts");
				remindListData.addAll(list);
				refreshRemindHandler.sendEmptyMessage(TYPE_REMIND_REF);
				isRequestNextpageFinish = true;
				new SaveRemindListTask(list).execute();
			} 
		}
	};

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		mContext = getActivity();
		globalDB = GlobalDB.getInstance(mContext);
		
		titleLayout = view.findViewById(R.id.layout_top_remind);
		
		// 发起提醒
		msgOperatorBtn = view.findViewById(R.id.add_remind);
		msgOperatorBtn.setOnClickListener(onClickListener);
		RadioGroup radioGroup = view.findViewById(R.id.radio_group);
		selectAll = view.findViewById(R.id.display_all);
		selectReceived = view.findViewById(R.id.my_receive);
		selectSent = view.findViewById(R.id.my_send);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener); 
		// 没有可见提醒
		noRemindLayout = view.findViewById(R.id.none_remind_layout);		
		setNoRemindSize(view);
		// 存在可见提醒
		remindDataLayout = view.findViewById(R.id.layout_remind_data);
		remindListView = view.findViewById(R.id.remind_list);
		remindListView.setOnItemClickListener(onItemClickListener);

		// Loads more only when scrolling stops with the last row visible, no row is swiped open,
		// no page request is pending and the list has an item to take the last alertId from.
		remindListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (isSlideViewOn()) {
							return;
						}
						if (!isRequestNextpageFinish) {
							return;
						}
						if (remindListData == null || remindListData.isEmpty()) {
							return;
						}
						isRequestNextpageFinish = false;
						requestNextpageRemind();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});
		setBackColor(mContext, titleLayout);
	}

	/**
	 * Sizes the empty-state image to three quarters of the screen in each direction and puts its
	 * text 9/16 of the height from the top, with the second text below it; on a 1080x1920 screen
	 * the image is 810x1440 and the text margin is 1080 px.
	 */
	private void setNoRemindSize(View view) {
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		ImageView defalutImage = view.findViewById(R.id.defalut_image);
		RelativeLayout.LayoutParams defaultParams = (RelativeLayout.LayoutParams) defalutImage
				.getLayoutParams();
		defaultParams.width = 3 * displayMetrics.widthPixels / 4;
		defaultParams.height = 3 * displayMetrics.heightPixels / 4;
		defaultParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		
		TextView noRemindText = view.findViewById(R.id.none_remind_text);
		RelativeLayout.LayoutParams noRemindTextParams = (RelativeLayout.LayoutParams) noRemindText
				.getLayoutParams();
		noRemindTextParams.topMargin = 9 * displayMetrics.heightPixels / 16;
		
		
		TextView extRemindText = view.findViewById(R.id.ext_remind_text);
		RelativeLayout.LayoutParams extRemindTextParams = (RelativeLayout.LayoutParams) extRemindText
				.getLayoutParams();
		extRemindTextParams.addRule(RelativeLayout.BELOW, noRemindText.getId());
	}

	/**
	 * "header" decides whether the title bar shows and "footer" whether HomeActivity shows its
	 * bottom radio group, so the host activity must be a HomeActivity. remindListData is created
	 * before the receiver and the first database load can use it.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
        Bundle data = getArguments();
		viewString = data.getString("url");
        protocolParam = new BasicProtocol(viewString).getParams();
		boolean isLargeUrlScheme = MapUtil.getBoolean(protocolParam, "header");
		boolean isShowCarrierBar = MapUtil.getBoolean(protocolParam, "footer");
		setTitleLayoutVisible(titleLayout, isLargeUrlScheme);
		((HomeActivity)mContext).setRadiogroupVisible(isShowCarrierBar);
		remindListData = ObjectFactory.newArrayList();
		registerMethod();
        initSelectTab();
        new GetRemindListTask().execute();
	}

	/**
	 * Checks the button matching currentSelect; when that changes the check, the RadioGroup
	 * listener fires and reloads the tab from the database.
	 */
	private void initSelectTab() {
		if (currentSelect == TYPE_SELECT_ALL) {
			selectAll.setChecked(true);
		} else if (currentSelect == TYPE_SELECT_RECEIVED) {
			selectReceived.setChecked(true);
		} else if (currentSelect == TYPE_SELECT_SENT) {
			selectSent.setChecked(true);
		}
	}
	
	/**
	 * Reloads from the server unless the fragment is coming back from a detail screen, and tells
	 * MessageManager the reminder page is in the foreground until onPause.
	 */
	@Override
	public void onResume() {
		if (isRefreshList) {
			requestRemindList();
		}
		isRefreshList = true;
		MessageManager.getInstance(mContext).setRmdFragmentRunning(true);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		MessageManager.getInstance(mContext).setRmdFragmentRunning(false);
		super.onPause();
	}
	
	/**
	 * 判断是否有侧滑删除选项开启
	 */
	private boolean isSlideViewOn() {
		if (remindListView == null) {
			return false;
		}
		// Every visible row is cast to RemindSlideView; a slide state of 1 or 2 counts as an open
		// swipe menu.
		int childCount = remindListView.getChildCount();
		RemindSlideView slideView;
		int slideState;
		for (int i=0; i <childCount; i++) {
			slideView = (RemindSlideView) remindListView.getChildAt(i);
			slideState = slideView.getSlideState();
			if (slideState == 1 || slideState == 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 请求提醒列表数据
	 */
	public void requestRemindList() {
		// Posts the selected tab code and the member id to the ALERT_LIST url; remindListHandler
		// replaces the list with the reply. MyReceiver also calls this.
		Map<String, String> params = ObjectFactory.newHashMap();
		params.put("type", getCurrentSelectParams());
		Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
		String memberId = MapUtil.getString(userInfo, "memberId");
		params.put("memberId", memberId);
		String url = (String) UrlData.getUrlData().get("ALERT_LIST");
		OkHttpAnsy.getInstance(mContext).doPost(url, params, remindListHandler);
	}
	
	/**
	 * 请求下一页数据
	 */
	private void requestNextpageRemind() {
		// Same request plus startAlertId from the last item, so a list ending with alertId 120
		// asks for entries from that id on. The caller must make sure the list is not empty.
		Map<String, String> params = ObjectFactory.newHashMap();
		int lastIndex = remindListData.size() -1;
		Map<String, String> lastEvent = remindListData.get(lastIndex);
		params.put("startAlertId", MapUtil.getString(lastEvent, "alertId"));
		params.put("type", getCurrentSelectParams());
		Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
		String memberId = MapUtil.getString(userInfo, "memberId");
		params.put("memberId", memberId);
		String url = MapUtil.getString(UrlData.getUrlData(), "ALERT_LIST");
		OkHttpAnsy.getInstance(mContext).doPost(url, params, nextRemindListHandler);
	}
	
	private BaseHttpHandler hideRoomHandler = new BaseHttpHandler(){
		@Override
		public void onMessageHandle(Message msg) {
			Map<String, String> data = (Map<String, String>) msg.obj;
		}

		@Override
		protected void onExceptionHandle(Message msg) {
			super.onExceptionHandle(msg);
		}
		
	};
	
	/**
	 * 隐藏提醒
	 */
	private void hideRemind(String alertId) {
		// Asks the server to hide one reminder by alertId; the reply goes to hideRoomHandler.
		Map<String, String> params = ObjectFactory.newHashMap();
		params.put("alertId", alertId);
		String url = (String) UrlData.getUrlData().get("ALERT_HIDE");
		OkHttpAnsy.getInstance(mContext).doPost(url, params, hideRoomHandler);
	}

	/**
	 * 刷新适配器
	 */
	private Handler refreshRemindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The first redraw creates the adapter and wires its delete callback to refresh();
			// later redraws pass the current list, which GetRemindListTask and remindListHandler
			// may have replaced with a new list object.
			if (msg.what == TYPE_REMIND_REF) {
				
				if (remindAdapter == null) {
					remindAdapter = new RemindAdapter(getActivity(), remindListData);
					remindAdapter.setOnDeleteRemindListener(new RemindAdapter.OnDeleteRemindListener() {
						@Override
						public void onDelete(Map<String, String> remindItem, String alertId) {
							Log.i("debug", "remindItem = " + remindItem);
							refresh(remindItem, alertId);
						}
					});
					remindListView.setAdapter(remindAdapter);
				} else {
					remindAdapter.setRemindListData(remindListData);
				}

				// With no items only the "all" tab switches to the empty layout; the received and
				// sent tabs keep the layout that was showing.
				if (remindListData != null && remindListData.size() > 0) {
					// 有数据时显示列表
					remindDataLayout.setVisibility(View.VISIBLE);
					noRemindLayout.setVisibility(View.GONE);
				} else {
					// 没有数据时，只有全部Tab显示没有提醒界面
					if (currentSelect == TYPE_SELECT_ALL) {
						showNoRemindLayout();
					}
				}
				// Releases the next-page gate after every redraw.
				isRequestNextpageFinish = true;
			}

		}
	};

	/**
	 * 点击进入
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the detail only when the row's swipe menu is closed and the item is not
			// revoked ("1" or "true"); isRefreshList is cleared before the revoked check, so even
			// a revoked tap skips the next server reload.
			int viewId = parent.getId();
			if (viewId == R.id.remind_list) {
				RemindSlideView slideView = (RemindSlideView) view;
				int slideState = slideView.getSlideState();
				// 侧滑选项未开启时才进入详情
				if (slideState != 2 && slideState != 1) {
					isRefreshList = false;
					Map<String, String> remindItem = remindListData.get(position);
					String revoked = MapUtil.getString(remindItem, "revoked");
					if ("1".equals(revoked) || "true".equals(revoked)) {
						return;
					}
					// 进入提醒详情
					IntentUtil.startActivity(getActivity(), RemindDetail.class, remindItem);		
				}
			}

		}
	};

	/**
	 * 刷新数据
	 */
	private void refresh(Map<String, String> remindItem, String alertId) {
		// 通知service，取消提醒
		Intent intent = new Intent();
		// Tells the service in this package to cancel the alert, passing the whole item as JSON,
		// before the item is removed from the list, the database and the server.
		intent.setAction("com.service.AlertService.delete");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("Msg", JSON.toJSONString(remindItem));
		mContext.sendBroadcast(intent);

		// 从界面移除
		remindListData.remove(remindItem);
		// Unlike the redraw handler, this shows the empty layout on any tab once the last item is
		// deleted.
		if (remindListData.size() == 0) {
			showNoRemindLayout();
		}
		remindAdapter.notifyDataSetChanged();
		
		// 从数据库移除
		GlobalDB.getInstance(mContext).deleteCancleRemind(alertId);
		// 隐藏提醒
		hideRemind(alertId);
	}

	/**
	 * 显示没有提醒视图
	 */
	private void showNoRemindLayout() {
		noRemindLayout.setVisibility(View.VISIBLE);
		remindDataLayout.setVisibility(View.GONE);
	}

	/**
	 * 发起提醒
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Opens the send-reminder screen with no extras.
			if (viewId == R.id.add_remind) {
				IntentUtil.startActivity(mContext, SendRemindActivity.class, null);
			}

		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        if(!hidden){
            initSelectTab();// 显示页面重置tab选择，重新赋值选中的值过去，否则刷新数据后不会恢复上次操作
        }
	}



	/**
	 * Tab选择监听
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
	
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any check change reloads the chosen tab from the local database only; the server is
			// asked again on the next resume or broadcast.
			switch (checkedId) {
			case R.id.display_all:
				Log.i("debug", "display all");
				currentSelect = TYPE_SELECT_ALL;
				break;
			case R.id.my_receive:
				Log.i("debug", "my_receive");
				currentSelect = TYPE_SELECT_RECEIVED;
				break;
			case R.id.my_send:
				Log.i("debug", "my_send");
				currentSelect = TYPE_SELECT_SENT;
				break;
			default:
				break;
			}
			new GetRemindListTask().execute();
		}
	};
	
	/**
	 * Any value other than 1 or 2 maps to "S".
	 */
	private String getCurrentSelectParams() {
		// A 所有提醒
		// R 收到的提醒
		// S 发起的提醒
		if (currentSelect == TYPE_SELECT_ALL) {
			return "A";
		} else if (currentSelect == TYPE_SELECT_RECEIVED){
			return "R";
		} else {
			return "S";
		}
	}

	

	/**
	 * 注册广播接收者
	 */
	private void registerMethod() {
		// Listens on LocalBroadcastManager for the action named after this class; each such
		// broadcast reloads from the server. onDestroy unregisters it.
		myReceiver = new MyReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.app.ui.fragment.RemindFragment");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver,
				intentFilter);
	}
	
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.android.app.ui.fragment.RemindFragment".equals(intent.getAction())) {
				requestRemindList();
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
		}
	}
	
	/**
	 * 保存提醒列表到数据库
	 */
	private class SaveRemindListTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The maps saved here are the same objects held in remindListData, so stamping memberId on
		 * them changes the list items too.
		 */
		private List<Map<String, String>> remindList;
		
		public SaveRemindListTask(List<Map<String, String>> remindList) {
			this.remindList = remindList;
		}
		@Override
		protected Void doInBackground(Void... params) {
			Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
			String memberId = MapUtil.getString(userInfo, "memberId");
			for (Map<String, String> remind : remindList) {
				remind.put("memberId", memberId);
				globalDB.saveRemindList(remind);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// After saving at least one item, sends a normal (not local) broadcast to the alert
			// service with Msg "remindfragment".
			if (remindList.size() > 0) {
				Intent intent = new Intent();
				intent.setAction("com.service.AlertService");
				intent.putExtra("Msg", "remindfragment");
				mContext.sendBroadcast(intent);
			}
			super.onPostExecute(result);
		}
	}

	
	/**
	 * Picks the database query by currentSelect off the main thread, then posts the redraw from
	 * onPostExecute on the main thread.
	 */
	private class GetRemindListTask extends  AsyncTask<Void, Void, Void> {
		@Override
        protected Void doInBackground(Void... voids) {
			Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
			String memberId = MapUtil.getString(userInfo, "memberId");
			if (currentSelect == TYPE_SELECT_ALL) {
				remindListData = globalDB.getRemindList(memberId);
			} else if(currentSelect == TYPE_SELECT_RECEIVED){
				remindListData = globalDB.getReceiveRemindList(memberId);
			} else {
				remindListData = globalDB.getSentRemindList(memberId);
			}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshRemindHandler.sendEmptyMessage(TYPE_REMIND_REF);
        }
    }

    
}
