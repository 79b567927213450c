/*
 * Lifecycle callbacks a view forwards to its presenter, from attaching the view through saving
 * state to destruction.
 */
package com.telrazo.agent.mvp;

import android.os.Bundle;

public interface MvpPresenter <V extends MvpView>{

    void onMvpAttachView(V view, Bundle savedInstanceState);

    void onMvpSaveInstanceState(Bundle outState);

    void onMvpStart();

    void onMvpDetachView(boolean retainInstance);

    void onMvpStop();

    void onMvpResume();

    void onMvpPause();

    void onMvpDestroy();
}
