/*
 * Contract for an error-state view that, besides being shown and hidden, reports retry clicks
 * through its nested listener.
 */
package com.telrazo.agent.widget.status;

import android.content.Context;
import android.view.View;

public interface IErrorView {
    /**
     * 返回视图
     */
    View getView(Context context);

    void setRetryClickListener(OnRetryClickListener retryClickListener);

    void hide();

    void show();

    interface OnRetryClickListener{
        void onRetryClicked();
    }
}
