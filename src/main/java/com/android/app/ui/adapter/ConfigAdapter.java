/*
 * Shows the "myConfig" entries from UrlDataManager's URL info as rows with an icon and a text, and
 * picks divider lines by row position. The constructor loads the entries and measures the layout's
 * default text size once. getView multiplies that size by fontSizeRate, and fontScale changes the
 * rate and asks the list to redraw. Icons load through the asynchronous image manager from each
 * entry's "iconNormal" path.
 */
package com.android.app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.manager.UrlDataManager;
import com.android.custom.MyManager;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

public class ConfigAdapter extends BaseAdapter {

	private List<Map<String, String>> corporationListData;// 集团列表
	private LayoutInflater mInflater;
	private float textSize;
	private float fontSizeRate;
	
	public ConfigAdapter(Context context,float rate) {
		fontSizeRate = rate;
		
		if (corporationListData == null) {
			Map<String,Object> jsonData = (Map<String, Object>) UrlDataManager.getInstance().getUrlInfo();
			corporationListData = MapUtil.getList(jsonData, "myConfig");
		}
		mInflater = LayoutInflater.from(context);
		
		View newview = mInflater.inflate(R.layout.a_corporation, null);
		// 默认字体大小只能从布局中的控件拿到
		TextView tx = (TextView) newview.findViewById(R.id.corporation_name);
		// The measured size is in pixels, which is why getView sets the size with COMPLEX_UNIT_PX
		// rather than the default sp unit.
		textSize = tx.getTextSize();
		
	}

	@Override
	public int getCount() {
		return corporationListData == null ? 0 : corporationListData.size();
	}

	@Override
	public Object getItem(int position) {
		return corporationListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView corporationIcon;//图标
		TextView corporationName; 
		View corpTopDivide;
		View corpDivide;
		View corpBottomDivide;
	}
	
	/**
	 * Stores the new multiplier and redraws every visible row; for example, a base of 40 px with a
	 * rate of 1.5 gives 60 px text.
	 */
	public void fontScale(float rate) {
		fontSizeRate = rate;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder caches the child views in the row's tag, so a recycled row is rebound without
		// calling findViewById again.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.a_corporation, null);
			holder.corporationIcon = (ImageView) convertView.findViewById(R.id.config_icon);
			holder.corporationName = (TextView) convertView.findViewById(R.id.corporation_name);
			holder.corpTopDivide = (View) convertView.findViewById(R.id.corporation_top_divide);
			holder.corpDivide = (View) convertView.findViewById(R.id.corporation_divide);
			holder.corpBottomDivide = (View) convertView.findViewById(R.id.corporation_bottom_divide);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> eachCorporation = corporationListData.get(position);
		String corpName = MapUtil.getString(eachCorporation, "text");
		holder.corporationName.setText(corpName);
		// The size is set on every bind so that recycled rows follow the current rate and not the
		// rate they were first drawn with.
		holder.corporationName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeRate * textSize);
		String iconPath = MapUtil.getString(eachCorporation, "iconNormal");
		MyManager.getAsyncImageManager().loadImage(iconPath,	holder.corporationIcon);
		// The first row shows the top and inner dividers, the last row shows only the bottom
		// divider, and each middle row shows only the inner one. With a single entry, position 0
		// is also the last row, and the first-row case wins because it is tested first.
		if(position == corporationListData.size() - 1 || position == 0){
			if(position == 0){
				holder.corpDivide.setVisibility(View.VISIBLE);
				holder.corpTopDivide.setVisibility(View.VISIBLE);
				holder.corpBottomDivide.setVisibility(View.GONE);
			}else{
				holder.corpDivide.setVisibility(View.GONE);
				holder.corpTopDivide.setVisibility(View.GONE);
				holder.corpBottomDivide.setVisibility(View.VISIBLE);
			}
		}else{
			holder.corpDivide.setVisibility(View.VISIBLE);
			holder.corpBottomDivide.setVisibility(View.GONE);
			holder.corpTopDivide.setVisibility(View.GONE);
		} 
		return convertView;
	}
	

}
