/*
 * Opens the font size activity with no extras, so the action string's parameters are not passed
 * on.
 */
package com.android.app.event.view;

import android.content.Context;

import com.android.app.ui.activity.FontSizeAcivity;
import com.android.framework.util.IntentUtil;

public class ViewFontSizeSet extends BaseView {
    public ViewFontSizeSet(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        IntentUtil.startActivity(mContext, FontSizeAcivity.class);
    }

}
