/*
 * Keeps one process-wide instance that adds the four home tabs to a container, all hidden, in a
 * single transaction. It then switches tabs by hiding every fragment and showing the chosen one.
 * Once an instance exists, getInstance ignores its arguments. onDestroy must clear it when the
 * hosting activity goes, or a later activity gets a controller tied to the old activity.
 */
package com.telrazo.agent.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.telrazo.agent.fragments.CircleFragment;
import com.telrazo.agent.fragments.IndexFragment;
import com.telrazo.agent.fragments.MeFragment;
import com.telrazo.agent.fragments.OrderFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The four tabs of the home screen, all added to one container; one is shown at a time.
 */
public class FragmentController {
    private static FragmentController controller;
    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    /** The tab shown now. */
    public int mPosition;

    private FragmentController(FragmentActivity activity, int containerId) {
        this.activity = activity;
        // List order fixes the positions used by showFragment and getFragment: 0 IndexFragment, 1
        // OrderFragment, 2 CircleFragment, 3 MeFragment.
        fragments = Arrays.asList(new IndexFragment(), new OrderFragment(), new CircleFragment(), new MeFragment());
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Each fragment is added and hidden in the same step, so none is visible until
        // showFragment is called.
        for (Fragment f : fragments) ft.add(containerId, f).hide(f);
        ft.commit();
    }

    public static FragmentController getInstance(FragmentActivity activity, int containerId) {
        if (controller == null) controller = new FragmentController(activity, containerId);
        return controller;
    }

    public static void onDestroy() {
        controller = null;
    }

    public void showFragment(int position) {
        mPosition = position;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Hiding all of them, the target included, and then showing the target leaves exactly one
        // visible. A position outside 0-3 throws from fragments.get before anything is committed.
        for (Fragment f : fragments) ft.hide(f);
        ft.show(fragments.get(position)).commit();
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
