/*
 * Lists departments as rows, reusing the contact-row layout, with the section header and the
 * avatar hidden and the right arrow shown. Each row shows the map's "deptName" and colours it by
 * whether its "permission" value is the string "true". Dividers depend on position: the upper
 * divider is hidden on the first row, and the lower one is shown only on the last.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.custom.MainApp;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

public class ContactGroupAdapter extends BaseAdapter {

	private List<Map<String, String>> groupList;
	private LayoutInflater mInflater; 
	
	public ContactGroupAdapter(Context context, List<Map<String, String>> list) {
		this.groupList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * This only replaces the list, so callers must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setContactData(List<Map<String, String>> list) {
		this.groupList = list;
	}
	
	static class ViewHolder {
		View contactDivide;
		View contactDivideTop;
		ImageView groupAvastar;
		TextView groupName;
		LinearLayout header;
		ImageView contactRightArrow;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches the child views in the row's tag, so a recycled row skips the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.a_contacts_sort, null);
			
			holder.groupAvastar = (ImageView) convertView.findViewById(R.id.contact_avastar);
			holder.groupName = (TextView) convertView.findViewById(R.id.account_name);
			holder.header = (LinearLayout) convertView.findViewById(R.id.section);
			holder.contactDivide = (View) convertView.findViewById(R.id.contact_divide);
			holder.contactDivideTop = (View) convertView.findViewById(R.id.contact_divide_bottom);
			holder.contactRightArrow = (ImageView) convertView.findViewById(R.id.contact_right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With three departments, row 0 hides contactDivide, rows 1 and 2 show it, and only row 2
		// shows the view held as contactDivideTop.
		if(position == 0){
			holder.contactDivide.setVisibility(View.GONE);
		}else{
			holder.contactDivide.setVisibility(View.VISIBLE);
		}
		
		if(position == groupList.size() - 1){
			holder.contactDivideTop.setVisibility(View.VISIBLE);
		}else{
			holder.contactDivideTop.setVisibility(View.GONE);
		}
		
		// The layout is shared with contact rows, so header and arrow visibility are set on every
		// bind and not only at inflation.
		holder.header.setVisibility(View.GONE);
		holder.contactRightArrow.setVisibility(View.VISIBLE);
		
		Map<String, String> currentUser = groupList.get(position);
		
		holder.groupAvastar.setImageResource(R.drawable.head_department);
		holder.groupAvastar.setVisibility(View.GONE);
		
		String deptName = MapUtil.getString(currentUser, "deptName");
		holder.groupName.setText(deptName);
		String  permission = MapUtil.getString(currentUser, "permission");
		// Only the exact string "true" selects the gray colour; a missing or other value gets the
		// tip colour.
		if("true".equals(permission)){
			int mycolor2 = MainApp.getApp().getResources().getColor(R.color.notice_my_gray);
			holder.groupName.setTextColor(mycolor2);
		}else{
			int mycolor2 = MainApp.getApp().getResources().getColor(R.color.contact_tip_color);
			holder.groupName.setTextColor(mycolor2);
		}
		
		return convertView;
	}
	
}
