package com.symetor.framework.app;

import android.app.Fragment;

/**
 * Base of the framework's fragments. The getters describe the title bar that TitledActivity
 * builds for the fragment; subclasses override them as needed.
 */
public class CcbFragment extends Fragment {
    /** Called after the title bar's back button has been handled. */
    public FragmentBack fragmentBack;
    private String title;

    public interface FragmentBack {
        void onBackClick();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageTag() {
        return null;
    }

    public boolean isShowBackButton() {
        return true;
    }

    public boolean isShowSearch() {
        return false;
    }

    public boolean isShowAssistant() {
        return false;
    }

    /** True when the fragment has handled the back key itself. */
    public boolean onBackPressFragment() {
        return false;
    }

    /** A result handed back to the page, see CcbActivity.onResult. */
    public void onResult(Object result) {
    }
}
