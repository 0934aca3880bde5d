// Stand-in for SmartRefreshLayout 1.x RefreshHeader (not served under this package).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
