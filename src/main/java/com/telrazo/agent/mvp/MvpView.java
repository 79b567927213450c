/*
 * Callbacks a presenter uses on its view: lifecycle binding and progress display.
 */
package com.telrazo.agent.mvp;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MvpView {

    LifecycleTransformer bindLifecycle();


    void showProgress();
    void dismissProgress();
}
