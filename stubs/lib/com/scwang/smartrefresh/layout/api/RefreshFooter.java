// Stands in for SmartRefreshLayout 1.x's RefreshFooter: a View that shows the load-more state.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    void onStart();

    void onFinish();
}
