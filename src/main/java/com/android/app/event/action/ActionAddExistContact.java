/*
 * Opens the system insert-or-edit contact screen, prefilled from the mobile, name, company and job
 * protocol parameters. render copies those four values into fields and then calls addExistContact.
 * addExistContact builds the intent, adds only the non-empty values as extras, and starts it only
 * when an activity resolves it; otherwise it shows a failure toast.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

public class ActionAddExistContact extends BaseAction {

	public ActionAddExistContact(String actionString, Context context) {
		super(actionString, context);
	}

	private String phoneNumber;
	private String name;
	private String company;
	private String job;

	@Override
	public void render() {
		phoneNumber = MapUtil.getString(protocolParam, "mobile");
		name = MapUtil.getString(protocolParam, "name");
		company = MapUtil.getString(protocolParam, "company");
		job = MapUtil.getString(protocolParam, "job");
		addExistContact();
	}

	private void addExistContact() {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.item/contact");
		// phone_type 3 is added to every request, whichever other values are present.
		intent.putExtra("phone_type", 3);
		if (!TextUtils.isEmpty(phoneNumber)) {
			intent.putExtra("phone", phoneNumber);
		}
		if (!TextUtils.isEmpty(name)) {
			intent.putExtra("name", name);
		}
		if (!TextUtils.isEmpty(company)) {
			intent.putExtra("company", company);
		}
		if (!TextUtils.isEmpty(job)) {
			intent.putExtra("job_title", job);
		}
		// Checking resolution first avoids an ActivityNotFoundException when no installed app
		// handles the intent.
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			mContext.startActivity(intent);
		} else {
			UIUtils.showToast(mContext,
					mContext.getString(R.string.add_exist_contact_failed));
		}
	}

}
