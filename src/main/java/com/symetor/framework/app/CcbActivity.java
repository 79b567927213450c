package com.symetor.framework.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.skin.CcbSkinColorTool;
import com.symetor.framework.util.CcbContextUtils;

/**
 * Base of the framework's pages. It registers itself with CcbActivityManager, applies the skin
 * when shown, routes the back key through handleBack, and fills the title bar of its layout
 * (views ccb_title_left_btn and tv_title). Results travel between pages through onResult.
 */
public class CcbActivity extends Activity {
    private String pageTag;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (CcbContextUtils.getCcbContext().getApplicationContext() == null) {
            CcbContextUtils.getCcbContext().setApplicationContext(getApplicationContext());
        }
        super.onCreate(savedInstanceState);
        CcbActivityManager.getInstance().add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shown = true;
        CcbContextUtils.getCcbContext().setCurrentActivity(this);
        if (needChangeSkin()) {
            CcbSkinColorTool.getInstance().changeSkin(getWindow().getDecorView());
        }
    }

    @Override
    protected void onPause() {
        shown = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CcbActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    /** Whether the skin is applied to the page when it is shown. */
    protected boolean needChangeSkin() {
        return true;
    }

    /** Whether the page is in the foreground. */
    public boolean isShown() {
        return shown;
    }

    /** Whether the page may be closed for the user when it is not shown. */
    public boolean canFinish() {
        return true;
    }

    /** Tags the page, for CcbActivityManager.backToTag. */
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    /**
     * Fills the title bar: the title and, with showBack, the back button. The other flags and
     * button types have no buttons of their own in the bar.
     */
    public void useDefaultTitle(String title, boolean showClose, boolean showBack, boolean showSearch,
                                boolean showAssistant, int leftType, int rightType) {
        getCcb_title_text().setText(title);
        View back = findViewById(R.id.ccb_title_left_btn);
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public TextView getCcb_title_text() {
        return (TextView) findViewById(R.id.tv_title);
    }

    /** Title colour as "#RRGGBB" or "#AARRGGBB". */
    public void setTitleColor(String color) {
        getCcb_title_text().setTextColor(Color.parseColor(color));
    }

    public void setTitleLeftOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.ccb_title_left_btn).setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /** What the back key and the back button do; by default the platform's back. */
    protected void handleBack() {
        super.onBackPressed();
    }

    /** Closes the page and hands result to the page below it, through its onResult. */
    public void finish(Bundle result) {
        CcbActivity below = CcbActivityManager.getInstance().getActivityBelow(this);
        finish();
        if (below != null) {
            below.onResult(result);
        }
    }

    /** A result handed back to this page by a page above it. */
    public void onResult(Object result) {
    }
}
