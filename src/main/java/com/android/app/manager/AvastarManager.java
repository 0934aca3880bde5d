/*
 * Chooses the picture for an avatar ImageView from a contact map, group member map, chat message
 * map, department map, ContactBean, UserInfo or business conversation. Each method first looks for
 * an image URL and, if it is non-empty, hands it to the shared async image manager. Otherwise it
 * sets a local drawable chosen by gender, sex code or kind of entity. The class keeps no state, so
 * any instance gives the same result.
 */
package com.android.app.manager;

import android.widget.ImageView;

import cn.jpush.im.android.api.model.UserInfo;

import com.android.app.model.ContactBean;
import com.android.custom.MyManager;
import com.android.jmessage.model.BizConversation;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

public class AvastarManager {

	/**
	 * 设置联系人头像
	 *
	 * @param iv
	 * @param banner
	 */
	public void setPersonAvastar(ImageView iv, Map<String, String> banner) {
		if (banner == null)
			return;

		if (iv == null)
			return;

		// MapUtil.getString's result is compared with "" only, so any non-empty value is taken as
		// a URL and wins over gender.
		String avastar = MapUtil.getString(banner, "avatar");
		String gender= MapUtil.getString(banner, "gender");

		if (!"".equals(avastar)) {
			MyManager.getAsyncImageManager().loadImage(avastar, iv);
			return;
		}

		// Matching is exact and case-sensitive; any other gender value, including empty, falls
		// through to the generic head.
		if ("M".equals(gender)){
			iv.setImageResource(R.drawable.head_man);
			return;
		}
		else if ("F".equals(gender)){
			iv.setImageResource(R.drawable.head_woman);
			return;
		}

		iv.setImageResource(R.drawable.head_human);
	}

	/**
	 * 联系人消息输入@头像
	 * @param iv
	 * @param banner
     */
	public void setAtPersonAvastar(ImageView iv, Map<String, String> banner) {
		if (banner == null)
			return;

		if (iv == null)
			return;

		// Reads "icon" rather than "avatar", unlike the first setPersonAvastar.
		String icon = MapUtil.getString(banner, "icon");
		String gender= MapUtil.getString(banner, "gender");

		if (!"".equals(icon)) {
			MyManager.getAsyncImageManager().loadImage(icon, iv);
			return;
		}

		if ("M".equals(gender)){
			iv.setImageResource(R.drawable.head_man);
			return;
		}
		else if ("F".equals(gender)){
			iv.setImageResource(R.drawable.head_woman);
			return;
		}

		iv.setImageResource(R.drawable.head_human);
	}

	/**
	 * 设置群成员头像
	 *
	 * @param iv
	 * @param banner
	 */
	public void setAvatar(ImageView iv, Map<String, Object> banner) {
		if (banner == null)
			return;

		if (iv == null)
			return;

		String avastar = MapUtil.getString(banner, "icon");
		String gender= MapUtil.getString(banner, "gender");

		if (!"".equals(avastar)) {
			MyManager.getAsyncImageManager().loadImage(avastar, iv);
			return;
		}

		if ("M".equals(gender)){
			iv.setImageResource(R.drawable.head_man);
			return;
		}
		else if ("F".equals(gender)){
			iv.setImageResource(R.drawable.head_woman);
			return;
		}

		iv.setImageResource(R.drawable.head_human);
	}

	public void setChatAvastar(ImageView iv, Map<String, Object> banner) {

		// The URL comes from "senderIcon". Neither argument is checked, so iv must be non-null
		// whenever the drawable fallback runs.
		String avastar = MapUtil.getString(banner, "senderIcon");

		if (!"".equals(avastar)) {
			// With no image manager available the method returns and leaves iv showing whatever it
			// had.
			if (MyManager.getAsyncImageManager() == null) return;

			MyManager.getAsyncImageManager().loadImage(avastar, iv);

		}else{
			String gender= MapUtil.getString(banner, "gender");
			if ("M".equals(gender)){
				iv.setImageResource(R.drawable.head_man);
				return;
			}
			else if ("F".equals(gender)){
				iv.setImageResource(R.drawable.head_woman);
				return;
			}

			iv.setImageResource(R.drawable.head_human);
		}
	}

	/**
	 * 设置机构头像
	 *
	 * @param iv
	 * @param banner
	 */
	public void setPartAvastar(ImageView iv, Map<String, String> banner) {

		if (iv == null)
			return;

		if (banner == null)
			return;

		// Departments have no gender fallback; without a URL they always get the department
		// drawable.
		String avastar = MapUtil.getString(banner, "avatar");

		if (!"".equals(avastar)) {
			MyManager.getAsyncImageManager().loadImage(avastar, iv);
			return;
		}

		iv.setImageResource(R.drawable.head_department);
	}

	/**
	 * 修改头像设置
	 *
	 * @param img
	 * @param contacts
	 */
	public void setPersonAvastar(ImageView img, ContactBean contacts) {
		if (contacts == null || img == null)
			return;

		String iconurl = contacts.getAvatar();
		if (!"".equals(iconurl)) {
			MyManager.getAsyncImageManager().loadImage(iconurl, img);
			return;
		}

		int sex = contacts.getSex();

		// Sex codes map as 1 to man and 0 to woman. Codes 7 and 8 pick the group add and delete
		// icons instead of a person; any other code gets the generic head.
		if (sex == 1) {
			img.setImageResource(R.drawable.head_man);
		} else if (sex == 0) {
			img.setImageResource(R.drawable.head_woman);
		} else if (sex == 7) {
			img.setImageResource(R.drawable.group_add_sel);
		} else if (sex == 8) {
			img.setImageResource(R.drawable.group_delete_sel);
		} else {
			img.setImageResource(R.drawable.head_human);
		}
	}

	/**
	 * 设置联系人信息头像
	 *
	 * @param img
	 * @param person
	 */
	public void setPersonAvastar(ImageView img, UserInfo person) {

		if (person == null)
			return;

		if (img == null)
			return;

		// The image URL is read from the user's address field.
		String iconurl = person.getAddress();
		if (!"".equals(iconurl)) {
			MyManager.getAsyncImageManager().loadImage(iconurl, img);
			return;
		}

		img.setImageResource(R.drawable.head_human);
	}

	/**
	 * 设置业务号会话头像
	 *
	 * @param img_buisness
	 * @param businessCard
	 */
	public void setBusinessAvastar(ImageView img_buisness,
			BizConversation businessCard) {
		// A null card with a non-null view still sets the transparent drawable, so the view is
		// reset rather than left unchanged.
		if (businessCard == null || img_buisness == null) {
			if (img_buisness != null) {
				img_buisness.setImageResource(R.drawable.trans);
			}
			return;
		}

		String url = businessCard.getIcon();

		if (!"".equals(url)) {
			MyManager.getAsyncImageManager().loadImage(url, img_buisness);
			return;
		}

		img_buisness.setImageResource(R.drawable.trans);

	}
}
