package com.symetor.framework.security.base;

/**
 * Implemented by the activity that hosts a SimpleListenerFragment.
 */
public interface SimpleFragmentListener {
}
