/*
 * Shows contacts sorted by pinyin below a fixed first row that holds entry points for the group,
 * the user's department and local contacts. Row 0 is that entry row, and each later row maps to
 * contact index position minus 1, an offset shared by getCount, getItem and getView. A contact row
 * gets a letter header when its pinyin initial differs from the previous contact's. getCount and
 * the first row both read the static ContactsFragment.deptMapFirst, so no rows appear until that
 * map is filled.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.app.manager.AvastarManager;
import com.android.app.manager.ContactTagManager;
import com.android.app.ui.fragment.ContactsFragment;
import com.android.custom.util.StringMatcher;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactSortAdapter extends BaseAdapter implements SectionIndexer {
	
	private static final String TAG = "ContactSortAdapter";

	private List<Map<String, String>> stringArrayResults = new ArrayList<Map<String, String>>();
	/**
	 * Section 0 is "*" and sections 1 to 26 are A to Z; getSections returns these characters one
	 * per entry.
	 */
	private String mSections = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	private LayoutInflater mInflater;
	private Context context;
	
	private View.OnClickListener myListener;
	
	private final static int VALUE_CONTACT_FIRST = 0; //首行，集团、本部门和本地通讯录入口
	private final static int VALUE_CONTACT = 1; //头像和联系人信息
	
	private AvastarManager avastarManager;
	

	public ContactSortAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.myListener = listener;
		mInflater = LayoutInflater.from(context);
		avastarManager = new AvastarManager();
	}
	
	public ContactSortAdapter(Context context, List<Map<String, String>> list,
			View.OnClickListener listener) {
		this.context = context;
		this.stringArrayResults = list;
		this.myListener = listener;
		mInflater = LayoutInflater.from(context);
		avastarManager = new AvastarManager();
	}

	/**
	 * Tries the requested section and then each lower one in turn. For each section it walks the
	 * contact indices and returns the first whose upper-cased pinyin initial matches that letter.
	 * Any entry with empty pinyin is returned at once, reaching section 0 returns index 0, and a
	 * count of 0 skips the loops and returns 0. Example: asking for section 3 ("C") with no C
	 * names but a B at index 4 falls back to section 2 and returns 4, provided no earlier entry
	 * has empty pinyin.
	 */
	public int getPositionForSection(int section) {
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount() - 1; j++) {
				if (i == 0) {
					return j;
				} else {
					Map<String, String> map = stringArrayResults.get(j);
					String pinyin = MapUtil.getString(map, "pinyin");
					if (pinyin == null || "".equals(pinyin)) {
						return j;
					}else {
						char firstChar = pinyin.toUpperCase().charAt(0);
						if (StringMatcher.match(String.valueOf(firstChar), String.valueOf(mSections.charAt(i)))) {  
							return j;
						}
					}
				}
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++) {
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}

	/**
	 * Every position reports section 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Unlike a bare setter, this also redraws the list at once.
	 */
	public void setContactData(List<Map<String, String>> list) {
		this.stringArrayResults = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns zero while the list is null or deptMapFirst is null or empty, even when contacts
	 * exist. Otherwise it adds one for the entry row, so 5 contacts give 6 rows.
	 */
	public int getCount() {
		Map<String,String> deptMapFirst = ContactsFragment.deptMapFirst;
		if (stringArrayResults == null || deptMapFirst == null || 
				deptMapFirst.size() <= 0) {
			return 0;
		}
		Log.i(TAG, "getCount: ====>" + stringArrayResults.size() + "----" +
				deptMapFirst.size() + "----" + stringArrayResults.size() + "2");
		return stringArrayResults.size() + 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	

	/**
	 * There are two codes, 0 for the entry row and 1 for contacts, matching getViewTypeCount of 2,
	 * so the list recycles each kind only into its own layout.
	 */
	public int getItemViewType(int position) {
		return (position == 0) ? VALUE_CONTACT_FIRST : VALUE_CONTACT;
	}


	/**
	 * getItem uses the same one-row offset as getView.
	 */
	@Override
	public Object getItem(int position) {
		// Position 0 and a null list both yield the map from ObjectFactory.newHashMap instead of a
		// contact.
		if (stringArrayResults != null && position > 0) {
			return stringArrayResults.get(position - 1);
		}
		return ObjectFactory.newHashMap();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		ViewHolderFirst holderFirst = null;
		int itemViewType = getItemViewType(position);
		
		// Only the holder that matches the type gets set. The branch below picks one by position,
		// which works because recycled views come back with the same type and so the same tag
		// class.
		if (convertView == null) {
			if (itemViewType == VALUE_CONTACT_FIRST) {
				holderFirst = new ViewHolderFirst();
				convertView = mInflater.inflate(R.layout.a_contacts_sort_first, null);
				holderFirst.groupClickLayout = (RelativeLayout)convertView.findViewById(R.id.group_click_layout);
				holderFirst.myDept = (RelativeLayout)convertView.findViewById(R.id.my_dept);
				holderFirst.localContactLayout = (RelativeLayout)convertView.findViewById(R.id.local_contact_click);
				holderFirst.corpText = (TextView)convertView.findViewById(R.id.corp);
				holderFirst.myDeptText = (TextView)convertView.findViewById(R.id.my_dept_text);
				
				convertView.setTag(holderFirst);
			}else if (itemViewType == VALUE_CONTACT) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.a_contacts_sort, null);
				holder.layoutContact = (RelativeLayout) convertView.findViewById(R.id.layout_contact);
				holder.header = (LinearLayout) convertView.findViewById(R.id.section);
				holder.contactAvastar = (ImageView) convertView.findViewById(R.id.contact_avastar);
				holder.uninstallIcon = (ImageView) convertView.findViewById(R.id.uninstall_icon);
				holder.account_name = (TextView) convertView.findViewById(R.id.account_name);
				holder.account_tel = (TextView) convertView.findViewById(R.id.account_tel);
				
				holder.lvitem_cb = (CheckBox) convertView.findViewById(R.id.lvitem_cb);
				holder.layoutLastInfo = (LinearLayout) convertView.findViewById(R.id.layout_last_info);
				holder.tvContactsCount = (TextView) convertView.findViewById(R.id.tv_contacts_count);
				
				holder.contactDivide = (View) convertView.findViewById(R.id.contact_divide);
				// 联系人标签
				holder.tagTxtView1 = (TextView) convertView.findViewById(R.id.tv_tag1);
				holder.tagTxtView2 = (TextView) convertView.findViewById(R.id.tv_tag2);
				holder.tagTxtView3 = (TextView) convertView.findViewById(R.id.tv_tag3);
				
				convertView.setTag(holder);
			}
		} else {
			if (itemViewType == VALUE_CONTACT_FIRST) {
				holderFirst = (ViewHolderFirst) convertView.getTag();			
			} else if (itemViewType == VALUE_CONTACT) {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		
		if (position == 0) {//首行，显示集团全称和本部门名称
			String mycorp = MapUtil.getString(ContactsFragment.deptMapFirst, "fullName");
			String myDeptName = MapUtil.getString(ContactsFragment.deptMapFirst, "name");
			
			// An empty value leaves the current text unchanged.
			if (!"".equals(mycorp)) {
				holderFirst.corpText.setText(mycorp);
			}
			if (!"".equals(myDeptName)) {
				holderFirst.myDeptText.setText(myDeptName);
			}
			// All three entry areas share the one listener passed in, so that listener has to tell
			// them apart by the clicked view.
			holderFirst.groupClickLayout.setOnClickListener(myListener);
			holderFirst.myDept.setOnClickListener(myListener);
			holderFirst.localContactLayout.setOnClickListener(myListener);
		} else {
			// These views are reset on every bind so a recycled row does not keep another
			// contact's state; the header logic below may turn the divider back on.
			holder.layoutContact.setVisibility(View.VISIBLE);
			holder.layoutLastInfo.setVisibility(View.GONE);
			holder.lvitem_cb.setVisibility(View.INVISIBLE);
			holder.contactAvastar.setImageResource(R.drawable.head_human);
			holder.contactDivide.setVisibility(View.GONE);
			
			// From here on, position is the index into stringArrayResults.
			position = position - 1;
			
			// 根据position获取分类的首字母的Char ascii值
			Map<String, String> currentUser = stringArrayResults.get(position);
			Log.e(TAG, "currentUser = " + currentUser);
			String pinyinString = MapUtil.getString(currentUser, "pinyin");
			// Empty pinyin leaves section as 0, which compares equal only to another empty pinyin.
			char section = 0;
			if (pinyinString.length() > 0) {
				section = pinyinString.toUpperCase().charAt(0);
			}

			// The first contact always gets the frequent-contacts header, whatever its letter. For
			// pinyins "zhang", "li", "liu", index 0 gets that header, index 1 gets "L" because L
			// differs from Z, and index 2 hides the header and shows the divider.
			if (position == 0) {
				String frequentContact = context.getResources().getString(R.string.contact_frequent);
				setSection(holder.header, frequentContact);
			} else {
				Map<String, String> prevCurrentUser = stringArrayResults.get(position - 1);
				String prevPinyin = MapUtil.getString(prevCurrentUser, "pinyin");
				
				char prevSection = 0;
				if (prevPinyin.length() > 0) {
					prevSection = prevPinyin.toUpperCase().charAt(0);
				}
				if (section != prevSection) {
					setSection(holder.header, section);	
				} else {
					holder.header.setVisibility(View.GONE);
					holder.contactDivide.setVisibility(View.VISIBLE);
				}
			}
			
			// 判断用户是否安装
			String installStatus = MapUtil.getString(currentUser, "installed");
			if ("0".equals(installStatus)) { // 未安装用户
				holder.uninstallIcon.setVisibility(View.VISIBLE);
			} else {
				holder.uninstallIcon.setVisibility(View.GONE);
			}
			
			String userName = MapUtil.getString(currentUser, "name");
			holder.account_name.setText(userName);
			
			// labelIdList is parsed as a JSON array of integers, and ContactTagManager maps those
			// ids to tag names.
			List<Integer> labelKeys = JSONArray.parseArray(MapUtil.getString(currentUser, "labelIdList"), Integer.class);
			List<String> tagNameList = ContactTagManager.getInstance().getContactTagName(labelKeys);
			
			Log.e(TAG, "userName = " + userName + " , tagNameList ====== " + tagNameList);
			// The three tag slots are updated only for a non-null list; an empty list hides all
			// three.
			if (tagNameList != null) {
				if (tagNameList.size() > 0) {
					if (tagNameList.size() == 1) {
						// 显示第1个的标签
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(tagNameList.get(0));
						holder.tagTxtView2.setVisibility(View.GONE);
						holder.tagTxtView3.setVisibility(View.GONE);
					} else if (tagNameList.size() == 2) {
						// 显示前2个标签
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(tagNameList.get(0));
						holder.tagTxtView2.setVisibility(View.VISIBLE);
						holder.tagTxtView2.setText(tagNameList.get(1));
						holder.tagTxtView3.setVisibility(View.GONE);
					} else if (tagNameList.size() == 3) {
						// 显示前3个标签
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(tagNameList.get(0));
						holder.tagTxtView2.setVisibility(View.VISIBLE);
						holder.tagTxtView2.setText(tagNameList.get(1));
						holder.tagTxtView3.setVisibility(View.VISIBLE);
						holder.tagTxtView3.setText(tagNameList.get(2));
					} else {
						// 大于3个标签，显示前2个标签，第3个位置显示“更多”
						holder.tagTxtView1.setVisibility(View.VISIBLE);
						holder.tagTxtView1.setText(tagNameList.get(0));
						holder.tagTxtView2.setVisibility(View.VISIBLE);
						holder.tagTxtView2.setText(tagNameList.get(1));
						holder.tagTxtView3.setVisibility(View.VISIBLE);
						holder.tagTxtView3.setText("更多");
					}
				} else {
					holder.tagTxtView1.setVisibility(View.GONE);
					holder.tagTxtView2.setVisibility(View.GONE);
					holder.tagTxtView3.setVisibility(View.GONE);
				}
			}
			
			String mobile = MapUtil.getString(currentUser, "mobile");
			holder.account_tel.setText(mobile);

			// 头像
			Map<String, String> tempMap = stringArrayResults.get(position);
			avastarManager.setPersonAvastar(holder.contactAvastar, tempMap);
			
		}
		
		return convertView;
	}

	/**
	 * Rebuilds the header on each call. It clears the old children so a recycled header never
	 * holds two labels, then adds one gray TextView at 16 sp with 30 px left padding, vertically
	 * centred.
	 */
	private void setSection(LinearLayout header ,char label) {
		TextView text = new TextView(context);
		header.setVisibility(View.VISIBLE);
		header.removeAllViews();
		text.setTextColor(context.getResources().getColor(R.color.notice_my_gray));
		text.setText(label + "");
		text.setTextSize(16);
		text.setPadding(30, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(text);
	}
	
	
	/**
	 * Same as the char version but takes a text label, such as the frequent-contacts title, and
	 * sets no vertical gravity.
	 */
	private void setSection(LinearLayout header ,String label) {
		TextView text = new TextView(context);
		header.setVisibility(View.VISIBLE);
		header.removeAllViews();
		text.setTextColor(context.getResources().getColor(R.color.notice_my_gray));
		text.setText(label);
		text.setTextSize(16);
		text.setPadding(30, 0, 0, 0);
		header.addView(text);
	}
	

	/**
	 * Holds the cached child views of a contact row, stored in the row's tag.
	 */
	static class ViewHolder {
		TextView account_name;
		TextView account_tel;
		ImageView contactAvastar;
		LinearLayout header;
		RelativeLayout layoutContact;
		
		ImageView uninstallIcon;
		CheckBox lvitem_cb;
		LinearLayout layoutLastInfo;
		TextView tvContactsCount;
		View contactDivide;
		// 联系人标签
		TextView tagTxtView1;
		TextView tagTxtView2;
		TextView tagTxtView3;
		
	}
	
	/**
	 * Holds the cached child views of the entry row at position 0.
	 */
	static class ViewHolderFirst {
		RelativeLayout groupClickLayout;
		RelativeLayout myDept;
		RelativeLayout localContactLayout;
		TextView corpText;
		TextView myDeptText;
	}
}
