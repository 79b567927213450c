/*
 * Connects a support Fragment's lifecycle to an optional presenter and gives subclasses a loading
 * dialog, a toast and a transformer that stops Rx streams at destroy. The presenter is made and
 * attached in onCreate, before the layout is inflated, and onViewCreated then hands the root view
 * to the subclass. Start and resume reach the presenter after super, while pause and stop reach it
 * before super, so it runs only while the fragment is active. onDestroy first emits DESTROY, then
 * hides the dialog, then detaches and destroys the presenter.
 */
package com.telrazo.agent.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;
import com.telrazo.agent.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the MVP fragments: shows getLayoutResId, hands the view to finishCreateView, and gives
 * the presenter from createPresenter (may be null) the lifecycle.
 */
public abstract class BaseFragment<P extends MvpPresenter> extends Fragment implements MvpView {
    private static final String DESTROY = "destroy";
    /**
     * A BehaviorSubject replays its last item, so a stream bound after onDestroy sees DESTROY at
     * once and ends immediately.
     */
    private final BehaviorSubject<Object> lifecycle = BehaviorSubject.create();
    protected P presenter;
    /**
     * Made on the first showLoading and reused after that; null until then.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutResId();

    public abstract void finishCreateView(View view);

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) presenter.onMvpAttachView(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false because the FragmentManager adds the returned view itself, and a view that already
        // has a parent cannot be added again.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishCreateView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) presenter.onMvpStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.onMvpResume();
    }

    @Override
    public void onPause() {
        if (presenter != null) presenter.onMvpPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (presenter != null) presenter.onMvpStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) presenter.onMvpSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Emitted before the presenter goes, so bound streams stop before it is detached and
        // destroyed.
        lifecycle.onNext(DESTROY);
        disLoading();
        if (presenter != null) {
            presenter.onMvpDetachView(false);
            presenter.onMvpDestroy();
        }
        super.onDestroy();
    }

    /**
     * Ends a request when this fragment is destroyed.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return RxLifecycle.bindUntilEvent(lifecycle, DESTROY);
    }

    public void showLoading(String msg) {
        // A dialog needs a live window, so nothing is shown once the fragment has no activity or
        // its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null) loadingDialog = LoadingDialog.getInstance(getActivity());
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void disLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void toastInfo(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
