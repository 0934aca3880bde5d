// Stand-in for SmartRefreshLayout 1.x ClassicsHeader (not served under this package): a text line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        return this;
    }
}
