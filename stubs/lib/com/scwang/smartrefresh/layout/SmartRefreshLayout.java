// Stands in for SmartRefreshLayout 1.x: a vertical layout of header, content and footer; a tap on the
// header refreshes, a tap on the footer loads more (no pulling), and the listeners run as in the library.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean disableContentWhenRefresh;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    /**
     * Header and footer are set up only when the layout is inflated from XML; a layout built with
     * new has neither, whereas the library also adds the default ones once attached to a window.
     * Any number of content children is accepted here, each with an equal share of the height,
     * where the library throws past three children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) header = (RefreshHeader) child;
            else if (child instanceof RefreshFooter) footer = (RefreshFooter) child;
            else child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (header == null) {
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView((View) header, 0);
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView((View) footer);
        }
        ((View) header).setOnClickListener(v -> startRefresh());
        ((View) footer).setOnClickListener(v -> startLoadMore());
        ((View) header).setVisibility(enableRefresh ? VISIBLE : GONE);
        ((View) footer).setVisibility(enableLoadMore ? VISIBLE : GONE);
    }

    private void startRefresh() {
        if (!enableRefresh || refreshing || loading) return;
        refreshing = true;
        if (header != null) header.onStart();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!enableLoadMore || refreshing || loading) return;
        loading = true;
        if (footer != null) footer.onStart();
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    /**
     * The duration and dragRate are ignored and nothing is pulled down: after the delay the
     * refresh starts as if the header had been tapped, and it is skipped if a refresh or load is
     * already running.
     */
    public void autoRefresh(int delayed, int duration, float dragRate) {
        postDelayed(this::startRefresh, delayed);
    }

    public void finishRefresh() {
        if (!refreshing) return;
        refreshing = false;
        if (header != null) header.onFinish();
    }

    public void finishRefresh(int delayed) {
        if (delayed <= 0) finishRefresh();
        else postDelayed(this::finishRefresh, delayed);
    }

    public void finishLoadMore() {
        if (!loading) return;
        loading = false;
        if (footer != null) footer.onFinish();
    }

    public void finishLoadMore(int delayed) {
        if (delayed <= 0) finishLoadMore();
        else postDelayed(this::finishLoadMore, delayed);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public RefreshHeader getRefreshHeader() {
        return header;
    }

    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        if (header != null) ((View) header).setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) ((View) footer).setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
    }

    // Scrolling effects and automatic loading at the bottom have no counterpart here: loads start from the footer.
    public void setEnableAutoLoadMore(boolean enabled) {
    }

    public void setEnableOverScrollBounce(boolean enabled) {
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
    }

    public void setReboundDuration(int duration) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return disableContentWhenRefresh && (refreshing || loading) || super.dispatchTouchEvent(ev);
    }
}
