/*
 * Gates app start behind a one-time privacy dialog, then asks for phone-state and location
 * permissions in turn. After that it either logs in automatically with the stored phone and
 * password (kept locally encrypted) or opens SMS login. Acceptance of the privacy dialog is kept
 * in shared preferences, and a main-thread handler delays the permission chain by 500 ms.
 * Automatic login fetches a public key, RSA-encrypts the password, Base64-encodes it and sends it
 * with the server's secure key.
 * Success stores the session and opens the main screen; any failure falls back to SMS login.
 */
package com.telrazo.agent;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.symetor.common.safe.EbsSafeManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.login.LoginWithSmsAct;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.model.ErrorModel;
import com.telrazo.agent.model.PubKey;
import com.telrazo.agent.net.ApiException;
import com.telrazo.agent.net.NetRequest;
import com.telrazo.agent.net.ResponseObserver;
import com.telrazo.agent.util.Base64Utils;
import com.telrazo.agent.util.RSAUtil;
import com.telrazo.agent.widget.PrivacyDialog;
import com.telrazo.agent.widget.dialog.NormalDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    private RxPermissions permissions;
    /**
     * Both values are read once in onCreate; automatic login needs both to be non-empty.
     */
    private String phone, password;

    private Disposable loginDisposable;

    /**
     * Any message starts the permission chain. The isDestroyed check covers the activity closing
     * during the 500 ms delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) return;
            requestPermission();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setStatusBarImage2();

        AppContext.flag = 0;

        permissions = new RxPermissions(this);

        phone = AppContext.getSpUtils().getString("phone");
        password = EbsSafeManager.decryptString(AppContext.getSpUtils().getString("password"));

        // Acceptance is stored under key "isRead" in its own preferences file; the default false
        // makes a fresh install show the dialog.
        SharedPreferences sharedPreferences = getSharedPreferences("isReadPrivacy", MODE_PRIVATE);
        boolean isRead = sharedPreferences.getBoolean("isRead", false);
        if (isRead) {
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            if (isDestroyed()) return;
            final PrivacyDialog privacyDialog = new PrivacyDialog(getActivity());
            // The chain continues only through this listener, which saves acceptance before
            // scheduling the permission requests.
            privacyDialog.setDialogListener(() -> {
                getSharedPreferences("isReadPrivacy", MODE_PRIVATE).edit().putBoolean("isRead", true).apply();
                handler.sendEmptyMessageDelayed(0, 500);
            });
            privacyDialog.show();
        }
    }

    private void requestPermission() {
        permissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Granted and "rationale" (denied but askable again) both go on to
                        // location. Only a permanent denial shows the dialog, and its button also
                        // goes on, so the location request always follows.
                        if (permission.granted) {
                            requestLocationPermission();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            requestLocationPermission();
                        } else {
                            NormalDialog instance = NormalDialog.getInstance(SplashActivity.this);
                            instance.withTitle("提示").withTitleColor(getResources().getColor(R.color.colorPrimary)).withTitleBold();
                            instance.withContentCenter("需要开启电话权限，才可正常使用\n请进入系统设置页面打开所需权限");
                            instance.withOneButton();
                            instance.setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestLocationPermission();
                                }
                            });
                            instance.show();
                        }
                    }
                });

    }

    private void requestLocationPermission() {
        permissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // The same three outcomes as for phone state: every branch starts location
                        // and then routes by stored credentials, even when permission is denied.
                        if (permission.granted) {
                            //初始化定位
                            AppContext.getLocationInstance().startLocation();

                            // Both stored credentials lead to automatic login; otherwise SMS login
                            // opens and the splash screen finishes.
                            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                                login(phone, password);
                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginWithSmsAct.class));
                                finish();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //初始化定位
                            AppContext.getLocationInstance().startLocation();
                            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                                login(phone, password);
                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginWithSmsAct.class));
                                finish();
                            }
                        } else {
                            NormalDialog instance = NormalDialog.getInstance(SplashActivity.this);
                            instance.withTitle("提示").withTitleColor(getResources().getColor(R.color.colorPrimary)).withTitleBold();
                            instance.withContentCenter("需要开启定位权限权限，才可正常使用\n请进入系统设置页面打开所需权限");
                            instance.withOneButton();
                            instance.setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    AppContext.getLocationInstance().startLocation();

                                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                                        login(phone, password);
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, LoginWithSmsAct.class));
                                        finish();
                                    }
                                }
                            });
                            instance.show();
                        }
                    }
                });
    }

    private void login(String loginName, String pwd) {
        // The key request runs on io, and the flatMap body runs on the main thread after
        // observeOn.
        NetRequest.getInstance().getPubKey().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(objects -> {
                    // The untyped response is round-tripped through Gson toJson/fromJson to map it
                    // onto PubKey.
                    PubKey model = new Gson().fromJson(new Gson().toJson(objects), PubKey.class);
                    if (!model.isSuccess()) {
                        // An exception thrown inside flatMap ends the chain with that error. Code
                        // 1002 marks a server refusal and 1001 a local encryption failure.
                        throw new ApiException(new Throwable(model.getErrorMsg()), 1002);
                    }

                    String rsaPwd;
                    try {
                        //对字符串密码 pwd 进行加密
                        byte[] encryptByte = RSAUtil.Companion.encryptData(
                                pwd.getBytes(), RSAUtil.Companion.loadPublicKey(model.getPublicKey()));
                        //对密文做 base64 编码
                        rsaPwd = Base64Utils.encode(encryptByte);
                    } catch (Exception e) {
                        throw new ApiException(new Throwable("数据解析错误"), 1001);
                    }
                    // The secureKey from the same key response is sent with the encrypted
                    // password, and the login call is subscribed on io.
                    return NetRequest.getInstance().login(loginName, rsaPwd, model.getSecureKey()).subscribeOn(Schedulers.io());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loginDisposable = (Disposable) d)
                .subscribe(new ResponseObserver() {
                    @Override
                    protected void onError(String errorMsg) {
                        // Any login error leads to SMS login; the stored credentials stay unless
                        // onError2 removes the password.
                        startActivity(new Intent(SplashActivity.this, LoginWithSmsAct.class));
                        finish();
                    }

                    @Override
                    protected void onSuccess(String result) {
                        // Session and payTaxes are persisted, and the agent model is set on the
                        // app context before the main screen starts.
                        AgentModel agent = new Gson().fromJson(result, AgentModel.class);
                        AppContext.getSpUtils().put("session", agent.getAgentsession());
                        AppContext.getSpUtils().put("payTaxes", agent.getPayTaxes());
                        AppContext.getContext().setModel(agent);
                        Log.e("payTaxes0", AppContext.getSpUtils().getInt("payTaxes") + "");
                        startActivity(new Intent(SplashActivity.this, com.telrazo.agent.MainActivity.class));
                        finish();
                    }

                    @Override
                    protected void onError2(final ErrorModel model) {
                        super.onError2(model);
                        // Only this account-security sub error code deletes the stored password,
                        // so the next splash goes to SMS login; the phone is kept.
                        if (model != null)
                            if (model.getSubErrorCode() != null) {
                                if (model.getSubErrorCode().equals("isv.sjb-account-security-service-error:ACCOUNT_SECURITY_ERROR")) {
                                    AppContext.getSpUtils().remove("password");
                                }
                            }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A running login request is cancelled here; a pending handler message is instead ignored
        // through the isDestroyed check in handleMessage.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        super.onDestroy();
    }
}
