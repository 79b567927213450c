/*
 * A FrameLayout that hosts optional error, loading and empty views on top of its other children
 * and switches which one is visible. Each setter swaps in a view by removing the previous one and
 * adding the new one. setContentState then shows at most one of them and hides the rest, skipping
 * any that are not set.
 */
package com.telrazo.agent.widget.status;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StateLayout extends FrameLayout {
    public static final int CONTENT_STATE_SHOW_NET_ERROR = 1;
    public static final int CONTENT_STATE_SHOW_LOADING = 2;
    public static final int CONTENT_STATE_SHOW_EMPTY = 3;
    public static final int CONTENT_STATE_HIDE = 4;

    private int mContentState = CONTENT_STATE_HIDE;

    private IErrorView mNetErrorView;
    private ILoadingView mNetLoadingView;
    private IEmptyView mNetEmptyView;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmNetEmptyView(IEmptyView mNetEmptyView) {
        if (mNetEmptyView == null) return;
        // Removal relies on getView returning the same instance each time, as the cached views in
        // EmptyView and ErrorView do; a new instance would leave the old one attached. A null
        // argument is ignored, which keeps the current view.
        if (this.mNetEmptyView != null) removeView(this.mNetEmptyView.getView(getContext()));
        this.mNetEmptyView = mNetEmptyView;
        // The added view is not hidden here, so it keeps its inflated visibility until
        // setContentState is next called.
        addView(mNetEmptyView.getView(getContext()));
    }

    public void setNetErrorView(IErrorView mNetErrorView) {
        if (mNetErrorView == null) return;
        if (this.mNetErrorView != null) removeView(this.mNetErrorView.getView(getContext()));
        this.mNetErrorView = mNetErrorView;
        addView(mNetErrorView.getView(getContext()));
    }

    public void setNetLoadingView(ILoadingView mNetLoadingView) {
        if (mNetLoadingView == null) return;
        if (this.mNetLoadingView != null) removeView(this.mNetLoadingView.getView(getContext()));
        this.mNetLoadingView = mNetLoadingView;
        addView(mNetLoadingView.getView(getContext()));
    }

    public int getContentState() {
        return mContentState;
    }
    public void setContentState(int contentState) {
        // The value is stored even when unmatched; an unknown state changes no visibility, but
        // getContentState then returns it.
        this.mContentState = contentState;
        switch (mContentState) {
            case CONTENT_STATE_HIDE:
                if (mNetErrorView != null) mNetErrorView.hide();
                if (mNetLoadingView != null) mNetLoadingView.hide();
                if (mNetEmptyView != null) mNetEmptyView.hide();
                break;
            case CONTENT_STATE_SHOW_LOADING:
                if (mNetErrorView != null) mNetErrorView.hide();
                if (mNetLoadingView != null) mNetLoadingView.show();
                if (mNetEmptyView != null) mNetEmptyView.hide();
                break;
            case CONTENT_STATE_SHOW_EMPTY:
                if (mNetEmptyView != null) mNetEmptyView.show();
                if (mNetLoadingView != null) mNetLoadingView.hide();
                if (mNetErrorView != null) mNetErrorView.hide();
                break;
            case CONTENT_STATE_SHOW_NET_ERROR:
                if (mNetErrorView != null) mNetErrorView.show();
                if (mNetLoadingView != null) mNetLoadingView.hide();
                if (mNetEmptyView != null) mNetEmptyView.hide();
                break;
            default:
                break;
        }
    }


    /**
     * Forwards only to the error view set at call time, so setNetErrorView must come first;
     * otherwise the listener is dropped.
     */
    public void setOnRetryClickListener(IErrorView.OnRetryClickListener listener) {
        if (mNetErrorView != null) mNetErrorView.setRetryClickListener(listener);
    }
}
