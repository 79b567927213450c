// Stands in for SmartRefreshLayout 1.x's RefreshHeader: a View that shows the refresh state.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    void onStart();

    void onFinish();
}
