package com.symetor.framework.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open CcbActivity pages, oldest first, and the fragments waiting for a TitledActivity.
 */
public class CcbActivityManager {
    private static final CcbActivityManager instance = new CcbActivityManager();
    private final List<CcbActivity> activities = new ArrayList<>();
    private final Map<Long, CcbFragment> fragments = new HashMap<>();
    private long lastToken;

    public static CcbActivityManager getInstance() {
        return instance;
    }

    synchronized void add(CcbActivity activity) {
        activities.add(activity);
    }

    synchronized void remove(CcbActivity activity) {
        activities.remove(activity);
    }

    /** The newest open page, null when none is open. */
    public synchronized CcbActivity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The page under the given one, null when there is none. */
    synchronized CcbActivity getActivityBelow(CcbActivity activity) {
        int index = activities.indexOf(activity);
        return index > 0 ? activities.get(index - 1) : null;
    }

    /**
     * Parks a fragment for a TitledActivity; start the activity with the returned token as its
     * "fragment" extra.
     */
    public synchronized long addFragment(CcbFragment fragment) {
        fragments.put(++lastToken, fragment);
        return lastToken;
    }

    public synchronized CcbFragment getFragment(long token) {
        return fragments.get(token);
    }

    public synchronized void removeFragment(long token) {
        fragments.remove(token);
    }

    /**
     * Finishes every page above the newest one tagged with tag and hands it the bundle through
     * onResult; nothing happens when no page has the tag.
     */
    public void backToTag(String tag, Bundle bundle) {
        List<CcbActivity> above = new ArrayList<>();
        CcbActivity target = null;
        synchronized (this) {
            for (int i = activities.size() - 1; i >= 0 && target == null; i--) {
                CcbActivity activity = activities.get(i);
                if (tag != null && tag.equals(activity.getPageTag())) {
                    target = activity;
                } else {
                    above.add(activity);
                }
            }
        }
        if (target == null) {
            return;
        }
        for (CcbActivity activity : above) {
            activity.finish();
        }
        target.onResult(bundle);
    }
}
