// Stand-in for SmartRefreshLayout 1.x RefreshFooter (not served under this package).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
