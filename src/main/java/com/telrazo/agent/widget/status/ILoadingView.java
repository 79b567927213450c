/*
 * Contract for a loading-state view that StateLayout adds and then hides or shows.
 */
package com.telrazo.agent.widget.status;

import android.content.Context;
import android.view.View;

public interface ILoadingView {
    /**
     * 返回视图
     */
    View getView(Context context);


    void hide();

    void show();

}
