/*
 * Watches the phone's call state and, while a call rings from a number found in the local contacts
 * database, overlays a window with that contact's avatar, name, department, position and number.
 * Each ring looks up the number, inflates a fresh view and adds it to the WindowManager; returning
 * to idle removes it. Numbers with no match show nothing. The constructor prepares its own
 * ImageManager, the WindowManager and the screen metrics that size the overlay.
 */
package com.android.app.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.db.ContactsDB;
import com.android.common.image.ImageManager;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

public class IncomePhoneListener extends PhoneStateListener {

	/**
	 * Static, so every instance shares one set of layout params; they are filled the first time an
	 * instance shows an overlay.
	 */
	public static WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private final Context mContext;
	private static boolean phoneStateChange = false;
	private View mPhoneShow;
	private WindowManager windowManager;
	private ImageManager imageManager;
	private DisplayMetrics displayMetrics;

	public IncomePhoneListener(Context context) {
		this.mContext = context;

		imageManager = new ImageManager();
		imageManager.init(context, null, android.R.color.transparent);

		windowManager = (WindowManager) mContext.getSystemService(android.content.Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		displayMetrics = metrics;
		// Screen size is read once here; the overlay's size and offset come from these values on
		// every later ring.
		windowManager.getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		switch (state) {
			case TelephonyManager.DATA_DISCONNECTED:
				phoneStateChange = false;
				break;

			case TelephonyManager.DATA_CONNECTED:
				phoneStateChange = true;
				break;
		}
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		if (state == TelephonyManager.CALL_STATE_RINGING) {

			// An overlay still on screen from an earlier ring is removed before a new one is
			// added.
			if(mPhoneShow != null){
				if (mPhoneShow.isShown()) {
					windowManager.removeView(mPhoneShow);
				}
			}
			//显示用户信息
			showUserInfo(incomingNumber);
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {//来电结束或挂断的时候
			if(windowManager != null){
				if(mPhoneShow != null){
					if (mPhoneShow.isShown()) {
						windowManager.removeView(mPhoneShow);
					}
				}
			}
		}
	}

	/**
	 * 显示用户信息
	 * @param userMobile
     */
	private void showUserInfo(String userMobile){
		// Starts empty so that a failing lookup leaves an empty map and the method returns without
		// an overlay.
		Map<String, String> map = ObjectFactory.newHashMap();
		try {
			map = ContactsDB.getInstance(mContext).selectContactByMobile(userMobile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (map == null || map.isEmpty()) {
			return;
		}

		// Params are set only while this instance has never shown a view; later rings reuse them.
		if (mPhoneShow == null) {
			wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;  //设置window type
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE   //不获取焦点
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  //不阻塞消息点击时间，如果不设置，触摸view以外的区域消息就不能被下一个view接收

			// On a 1080x1920 screen the overlay is 1080 wide and 640 tall, placed 384 pixels from
			// the top.
			wmParams.width = displayMetrics.widthPixels;
			wmParams.height = displayMetrics.heightPixels / 3;
			wmParams.alpha = 10f;
			wmParams.gravity = Gravity.TOP | Gravity.LEFT;
			wmParams.x = 0;
			wmParams.y =  displayMetrics.heightPixels / 5;
			wmParams.format = PixelFormat.RGBA_8888;
			// This later assignment is the window type that takes effect, replacing the one set
			// above.
			wmParams.type =WindowManager.LayoutParams.TYPE_TOAST;
		}
		// A new view is inflated for every ring; the old reference is replaced after its removal
		// above.
		mPhoneShow = getShowView(map);
		windowManager.addView(mPhoneShow, wmParams);// 创建View
	}

	/**
	 * 获取显示界面
	 * @param userInfo
	 * @return
     */
	private View getShowView(Map<String,String> userInfo){

		LayoutInflater inflater = LayoutInflater.from(mContext);
		int layout_Id = R.layout.l_phone_imcome_view;

		View view = inflater.inflate(layout_Id, null);

		ImageView avastar= (ImageView) view.findViewById(R.id.user_avastar);
		setPersonAvastar(avastar, userInfo);

		String user_name= MapUtil.getString(userInfo, "name");
		TextView userName= (TextView) view.findViewById(R.id.user_name);
		user_name= mContext.getResources().getString(R.string.user_name,user_name);
		userName.setText(user_name);

		String contactId= MapUtil.getString(userInfo, "contactId");
		// The department is the name of the group the contact belongs to, looked up by contactId.
		Map<String, String> group= ContactsDB.getInstance(mContext).getContactInGroup(contactId);
		String department= MapUtil.getString(group, "name");
		TextView department_v= (TextView) view.findViewById(R.id.department);
		department= mContext.getResources().getString(R.string.department_tip,department);
		department_v.setText(department);

		String post= MapUtil.getString(userInfo, "post");
		TextView position= (TextView) view.findViewById(R.id.user_position);
		post= mContext.getResources().getString(R.string.position,post);
		position.setText(post);

		String mobile= MapUtil.getString(userInfo, "mobile");
		TextView phoneNum= (TextView) view.findViewById(R.id.phone_num);
		mobile= mContext.getResources().getString(R.string.incoming_phone,mobile);
		phoneNum.setText(mobile);

		return view;
	}

	/**
	 * 设置联系人头像
	 *
	 * @param iv
	 * @param banner
	 */
	public void setPersonAvastar(ImageView iv, Map<String, String> banner) {
		// The image base URL comes from the logged-in user's "filegw_url".
		Map<String, String> userInfo= UserInfoManager.getInstance().getUserInfo();
		String picFileurl= MapUtil.getString(userInfo, "filegw_url");

		if (banner == null)
			return;

		if (iv == null)
			return;

		String avastar = MapUtil.getString(banner, "avatar");

		if (!"".equals(avastar)) {
			// For base "B" and avatar "x.png" this gives "B/image/origin/x.png".
			String image_url= picFileurl+"/image/origin/"+avastar;
			imageManager.loadImage(image_url, iv);
			return;
		}

		iv.setImageResource(R.drawable.head_human);
	}

}
