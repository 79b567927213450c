package com.telrazo.agent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.BusProvider;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.util.WindowsUtil;
import com.telrazo.agent.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen: kept in AppManager while open, on the shared bus from onCreate until it
 * closes, with a loading dialog, toasts, status bar colours, permissions and the soft keyboard.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected static final String DESTROY = "destroy";
    /** Lifecycle events of this screen; only DESTROY is emitted. */
    protected final BehaviorSubject<Object> lifecycle = BehaviorSubject.create();
    private LoadingDialog loadingDialog;
    private boolean onBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        getBus().register(this);
        onBus = true;
    }

    /**
     * Leaves the bus here unless getDestoryToUnregisterBus asks to stay on it until onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (!getDestoryToUnregisterBus()) leaveBus();
    }

    @Override
    protected void onDestroy() {
        leaveBus();
        lifecycle.onNext(DESTROY);
        dismissLoadingDialog();
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    private void leaveBus() {
        if (onBus) getBus().unregister(this);
        onBus = false;
    }

    public boolean getDestoryToUnregisterBus() {
        return false;
    }

    public Bus getBus() {
        return BusProvider.getInstance();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Ends a request when this screen is destroyed.
     */
    public LifecycleTransformer bindLifecycle() {
        return RxLifecycle.bindUntilEvent(lifecycle, DESTROY);
    }

    public void toastInfo(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    protected void showLoadingDialog(String msg) {
        if (isFinishing()) return;
        if (loadingDialog == null) loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void backgroundAlpha(float alpha) {
        WindowsUtil.backgroundAlpha(this, alpha);
    }

    public void setStatusBar() {
        setStatusBar(getResources().getColor(R.color.colorPrimary), false);
    }

    /**
     * @param darkText dark icons and text, for a light colour
     */
    public void setStatusBar(int color, boolean darkText) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.getDecorView().setSystemUiVisibility(darkText ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /**
     * A transparent status bar over content that starts at the top of the screen (an image header).
     */
    public void setStatusBarImage2() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Asks for all the permissions; setPermissionOprate then gets the same array and whether all
     * were granted. A refusal shows the rationale.
     */
    public void requestPermission(String[] permissions, String rationale) {
        new RxPermissions(this).requestEach(permissions).all(p -> p.granted).subscribe(granted -> {
            if (!granted) toastInfo(rationale);
            setPermissionOprate(permissions, granted);
        });
    }

    public void setPermissionOprate(String[] permission, boolean isSuccess) {

    }

    public void closeSoftKey() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard counts as open while it covers more than a quarter of the window.
     */
    public boolean softKeyIsOpen() {
        View decor = getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        return decor.getHeight() - visible.bottom > decor.getHeight() / 4;
    }
}
