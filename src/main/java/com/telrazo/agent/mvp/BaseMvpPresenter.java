/*
 * Base presenter that keeps its view in a WeakReference, so holding the presenter does not keep
 * the view reachable. onMvpAttachView sets the reference and onMvpDetachView clears it. The other
 * lifecycle hooks do nothing, left for subclasses to override.
 */
package com.telrazo.agent.mvp;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.telrazo.agent.model.ErrorModel;

import java.lang.ref.WeakReference;

public class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;


    /**
     * Returns null before attach, after detach, or once the view has been collected; check
     * isViewAttached first.
     */
    protected V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }




    private void _attach(V v, Bundle savedInstanceState) {
        viewRef = new WeakReference<>(v);
    }

    /**
     * Overrides must call super, or the view is never stored.
     */
    @CallSuper
    @Override
    public void onMvpAttachView(V v, Bundle savedInstanceState) {
        _attach(v, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onMvpSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onMvpStart() {

    }

    /**
     * Clears and drops the reference whatever retainInstance is, so getView returns null until the
     * next attach.
     */
    private void _detach(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @CallSuper
    @Override
    public void onMvpDetachView(boolean retainInstance) {
        _detach(retainInstance);
    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpResume() {

    }

    @Override
    public void onMvpPause() {

    }

    @CallSuper
    @Override
    public void onMvpDestroy() {

    }



    protected void parseError(ErrorModel errorModel) {

    }

}
