/*
 * Collects subscriptions in one list guarded by the class lock, so they can be disposed together
 * from any thread.
 */
package com.telrazo.agent.util;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Requests subscribed with ResponseObserver(true), cancelled all together.
 */
public class RequestUtil {
    private static final List<Disposable> disposables = new ArrayList<>();

    public static synchronized void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public static synchronized void cancelAllDisposable() {
        for (Disposable d : disposables) d.dispose();
        // Clearing after disposal leaves the list empty for the next batch and drops the
        // references.
        disposables.clear();
    }
}
