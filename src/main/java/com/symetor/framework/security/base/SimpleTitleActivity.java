/*
 * Activity base that wraps every page in a shared title layout. Each setContentView overload
 * funnels into the three-argument one, which inflates simple_title_activity, puts the page into
 * its layout_container and hands the wrapper to the superclass; the title view found there is kept
 * for the title methods below, so they need setContentView to have run first.
 */
package com.symetor.framework.security.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.ui.widget.CcbRelativeLayout;

public abstract class SimpleTitleActivity extends CcbActivity {

    protected final String TAG = this.getClass().getSimpleName();

    protected Context mContext = this;

    private CcbRelativeLayout mLayoutTitle;

    @Override
    public void setContentView(int layoutResId) {
        // Inflated without a parent, so the XML root's layout attributes are dropped and the page
        // gets the container's MATCH_PARENT params instead.
        View contentView = View.inflate(mContext, layoutResId, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        View contentView = View.inflate(mContext, R.layout.simple_title_activity, null);
        mLayoutTitle = (CcbRelativeLayout) contentView.findViewById(R.id.title);
        FrameLayout layoutContainer = (FrameLayout) contentView.findViewById(R.id.layout_container);
        // With no params the page fills the container. The outer title layout always fills the
        // window.
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutContainer.addView(view, params);
        // Goes to the superclass directly, because calling this class's own overload would wrap
        // the wrapper in another title layout.
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置默认的标题栏是否显示
     * @param visible 是否显示
     */
    protected void setDefaultTitleVisible(boolean visible){
        mLayoutTitle.setVisibility(visible ? View.VISIBLE :View.GONE);
    }

    /**
     * 通用标题 只有左边返回按钮
     * @param title 标题
     */
    protected void useDefaultTitleLeftBack(String title){
        // Each preset passes fixed values to the inherited useDefaultTitle and varies only the
        // title text.
        useDefaultTitle(title , false , true , false , false , 0 , 0);
    }

    /**
     * 通用标题 左边返回按钮 右边帮助按钮
     * @param title 标题
     */
    protected void useDefaultTitleLeftBackRightAssis(String title){
        useDefaultTitle(title , false , true , false , true , 0 , 3);
    }

    /**
     * 通用标题 左边无按钮 右边为帮助按钮
     * @param title 标题
     */
    protected void useDefaultTitleRightAssis(String title){
        useDefaultTitle(title , false , false , false , true , 0 , 3);
    }
}
