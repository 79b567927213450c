/*
 * Each lifecycle callback is forwarded to the presenter. On the way up (create, start, resume,
 * save) this happens after super, and on the way down (pause, stop, destroy) it happens before
 * super. setContentView puts the screen's layout inside a shared frame that holds the title bar.
 * The title setters only store their values in fields, and updateTitle applies them whenever the
 * bar exists, so values set early are shown once the layout is set.
 */
package com.telrazo.agent.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.mvp.MvpPresenter;
import com.telrazo.agent.mvp.MvpView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

/**
 * Base of the MVP screens: the presenter from createPresenter (may be null) gets the lifecycle,
 * and the content sits under a shared title bar (back, title, right-hand action calling addAction).
 * The title setters may run before or after setContentView.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends com.telrazo.agent.BaseActivity implements MvpView {
    protected P presenter;
    private View titleBar;
    private View backView;
    private View addView;
    private TextView titleView;
    private TextView rightView;
    private String title;
    private String rightText;
    private boolean showAction;
    /**
     * The back arrow and the title bar start shown; the add icon starts hidden, and a null
     * rightText hides the text action.
     */
    private boolean showBack = true;
    private boolean titleVisible = true;
    /**
     * Null keeps the background the layout gives the bar; once a colour is set there is no way
     * back to null.
     */
    private Integer titleColor;

    protected abstract P createPresenter();

    /**
     * The right-hand title action.
     */
    protected abstract void addAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate, so the screen is already in AppManager
        // and on the bus when the presenter attaches.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onMvpAttachView(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onMvpStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onMvpResume();
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.onMvpPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.onMvpStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onMvpSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is detached and destroyed before super.onDestroy leaves the bus and
            // emits DESTROY, which ends the requests bound to this screen.
            presenter.onMvpDetachView(false);
            presenter.onMvpDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload wraps the layout: the screen's layout is inflated into
        // fl_base_content of activity_base and attached at once.
        super.setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fl_base_content), true);
        titleBar = findViewById(R.id.fl_title);
        backView = findViewById(R.id.iv_base_back);
        titleView = findViewById(R.id.tv_base_title);
        rightView = findViewById(R.id.tv_base_right);
        addView = findViewById(R.id.iv_base_add);
        // Back runs finish, which also leaves the bus unless getDestoryToUnregisterBus returns
        // true.
        backView.setOnClickListener(v -> finish());
        rightView.setOnClickListener(v -> addAction());
        addView.setOnClickListener(v -> addAction());
        updateTitle();
    }

    private void updateTitle() {
        // Before setContentView the views are null, so the values wait in fields.
        if (titleBar == null) {
            return;
        }
        titleBar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        if (titleColor != null) {
            titleBar.setBackgroundColor(titleColor);
        }
        titleView.setText(title);
        backView.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        rightView.setText(rightText);
        rightView.setVisibility(rightText != null ? View.VISIBLE : View.GONE);
        // Text wins over the icon: after setActivityParams("T", true), setRightText("Save") shows
        // the text and hides the icon, and setRightText(null) brings the icon back.
        addView.setVisibility(showAction && rightText == null ? View.VISIBLE : View.GONE);
    }

    public void setActivityParams(String title) {
        setActivityParams(title, false, true);
    }

    public void setActivityParams(String title, boolean showAction) {
        setActivityParams(title, showAction, true);
    }

    /**
     * @param showAction show the "add" action on the right (setRightText replaces it by a text)
     * @param showBack   show the back arrow
     */
    public void setActivityParams(String title, boolean showAction, boolean showBack) {
        this.title = title;
        this.showAction = showAction;
        this.showBack = showBack;
        updateTitle();
    }

    /**
     * Shows the right-hand action as this text.
     */
    public void setRightText(String text) {
        rightText = text;
        updateTitle();
    }

    public void setTitleBackground(int color) {
        titleColor = color;
        updateTitle();
    }

    public void setTitleVisibility(boolean visible) {
        titleVisible = visible;
        updateTitle();
    }

    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    public void disLoading() {
        dismissLoadingDialog();
    }

    /**
     * Ends a request at that lifecycle event (only DESTROY is emitted).
     */
    public LifecycleTransformer bindUntilEvent(Object event) {
        // An event other than DESTROY never comes, so such a binding lasts as long as the stream
        // does.
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }
}
