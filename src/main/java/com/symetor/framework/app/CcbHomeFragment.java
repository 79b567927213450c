/*
 * Defers loadData until the view exists and the fragment is marked visible to the user.
 * onViewCreated and setUserVisibleHint each set their flag and call onVisible, which checks both
 * flags, so whichever call arrives second starts the load; after the view exists, each new true
 * hint loads again.
 */
package com.symetor.framework.app;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;

/**
 * 视图创建完成且对用户可见时才加载数据
 */
public abstract class CcbHomeFragment extends CcbFragment {
    public boolean isVisible = false;
    public boolean isViewCreate = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onCcbViewCreated(view, savedInstanceState);
        // The flag is set only after the subclass hook runs, so loadData never runs before the
        // subclass has finished its view setup.
        isViewCreate = true;
        onVisible();
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    protected abstract void loadData();

    /**
     * 视图创建后的回调
     *
     * @param view
     * @param savedInstanceState
     */
    protected void onCcbViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onInvisible() {
    }

    protected final void onVisible() {

        if (isVisible && isViewCreate) {
            loadData();
        }
    }


    @TargetApi(15)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of trusting the argument.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

}
