/*
 * Opens a mail composer addressed to the email parameter, with title as the subject and content as
 * the body.
 */
package com.android.app.event.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.util.MapUtil;

/**
 * 发送邮件，参数 email、title、content
 */
public class ActionEmail extends BaseAction {

    public ActionEmail(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        String email = MapUtil.getString(protocolParam, "email");
        // SENDTO with a mailto: URI limits the matches to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, MapUtil.getString(protocolParam, "title"));
        intent.putExtra(Intent.EXTRA_TEXT, MapUtil.getString(protocolParam, "content"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser intent gets NEW_TASK too, because the flag on the inner intent does not
        // apply to launching the chooser.
        mContext.startActivity(Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
