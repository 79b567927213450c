package com.telrazo.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.login.LoginWithSmsAct;
import com.telrazo.agent.widget.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The first start asks for consent and permissions, then signs in by itself or opens SMS login. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /** Robolectric keeps static fields from test to test: forgets, before and after each, what a new process would not know. */
    @Before
    @After
    public void fresh() throws ReflectiveOperationException {
        AgentTestSupport.newProcess();
    }

    /** Answers the system's permission request for this permission, as the user would. */
    static void answer(Activity activity, String permission, boolean grant) {
        Intent[] request = {null};
        AgentTestSupport.waitFor(() -> (request[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(permission, request[0].getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        shadowOf(activity).receiveResult(request[0], Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    /** On a fresh install the privacy dialog is agreed to, both permissions granted, and SMS login opens. */
    @Test
    public void aFreshStartAsksConsentAndPermissionsThenOpensSmsLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        privacy.findViewById(R.id.agreeTv).performClick();
        assertTrue(splash.getSharedPreferences("isReadPrivacy", Context.MODE_PRIVATE).getBoolean("isRead", false));
        answer(splash, Manifest.permission.READ_PHONE_STATE, true);
        answer(splash, Manifest.permission.ACCESS_FINE_LOCATION, true);
        AgentTestSupport.waitFor(splash::isFinishing);
        LoginWithSmsAct login = AgentTestSupport.startNext(LoginWithSmsAct.class);
        assertTrue(AgentTestSupport.texts(login.getWindow().getDecorView()).contains("获取验证码"));
    }

    /** A denied permission shows why it is needed, and the start goes on; a stored password the server refuses is removed. */
    @Test
    public void aDeniedPermissionExplainsAndARefusedPasswordIsRemoved() {
        AppContext.getSpUtils().put("phone", AgentTestSupport.MAIN_PHONE);
        AppContext.getSpUtils().put("password", "wrong123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeTv).performClick();
        answer(splash, Manifest.permission.READ_PHONE_STATE, false);
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(AgentTestSupport.texts(why.getWindow().getDecorView()).contains("需要开启电话权限"));
        why.findViewById(R.id.tv_one_ok).performClick();
        answer(splash, Manifest.permission.ACCESS_FINE_LOCATION, true);
        AgentTestSupport.waitFor(splash::isFinishing);
        AgentTestSupport.startNext(LoginWithSmsAct.class);
        assertEquals("", AppContext.getSpUtils().getString("password"));
        assertEquals(AgentTestSupport.MAIN_PHONE, AppContext.getSpUtils().getString("phone"));
    }
}
