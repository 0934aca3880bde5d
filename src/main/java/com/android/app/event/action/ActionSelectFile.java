/*
 * Opens SendFileActivity to pick a file to send, passing on the fileType parameter read from this
 * action's protocol string.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.BasicProtocol;
import com.android.framework.util.IntentUtil;
import com.android.jmessage.activity.SendFileActivity;
import com.android.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class ActionSelectFile extends BaseAction {

    public ActionSelectFile(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        BasicProtocol protocol = new BasicProtocol(this.actionString);
        Map<String,String> parms = protocol.getParams();

        String fileType = MapUtil.getString(parms,"fileType");

        Map<String, Object> parmss = new HashMap<>();
        // An empty fileType is left out, so the activity then starts with an empty parameter map
        // instead of an empty fileType value.
        if (!"".equals(fileType)){
            parmss.put("fileType",fileType);
        }
        // The map holds at most the one fileType entry, because it is built fresh on each render.
        IntentUtil.startActivity(mContext,SendFileActivity.class,parmss);

    }

}
