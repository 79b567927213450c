/*
 * Fragment base that on attach keeps the host activity as its context and as its listener of type
 * T.
 */
package com.symetor.framework.security.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public abstract class SimpleListenerFragment <T extends SimpleFragmentListener> extends Fragment {

    protected final String TAG = SimpleListenerFragment.class.getSimpleName();

    protected Context mContext;

    protected T listener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        try {
            // With erasure this cast checks only the SimpleFragmentListener bound, so a host that
            // does not implement it fails here with its name in the message.
            listener = (T) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implements " + SimpleFragmentListener.class.getSimpleName());
        }
    }
}
