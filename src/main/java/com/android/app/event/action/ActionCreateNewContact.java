/*
 * Opens the system new-contact screen, prefilled from the mobile, name, company and job protocol
 * parameters. render copies those values into fields, then createNewContacts builds an
 * ACTION_INSERT intent on the contacts URI. Only non-empty values are added as extras, and the
 * intent is started without first checking that an activity can handle it.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.util.MapUtil;

public class ActionCreateNewContact extends BaseAction {
	public ActionCreateNewContact(String actionString, Context context) {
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
		createNewContacts();
	}

	private void createNewContacts() {
		Intent intent = new Intent(Intent.ACTION_INSERT,
				Uri.withAppendedPath(
						Uri.parse("content://com.android.contacts"),
						"contacts"));
		// Each setType call replaces the type set before it, so the intent ends up typed
		// vnd.android.cursor.dir/raw_contact.
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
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
		mContext.startActivity(intent);
	}
}
