/*
 * Tests the settings screen reached from the Me tab. settings() signs in the main phone, starts
 * MainActivity, selects the Me tab, idles the main looper and opens SettingActivity from the
 * settings icon. The tests change the login password and back, check two refusals, read the
 * version row and log out. fresh runs before and after each test, so each one starts and ends with
 * a new process state.
 */
package com.telrazo.agent.mine;

import static com.telrazo.agent.AgentTestSupport.MAIN_PHONE;
import static com.telrazo.agent.AgentTestSupport.PASSWORD;
import static com.telrazo.agent.AgentTestSupport.startNext;
import static com.telrazo.agent.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.symetor.common.safe.EbsSafeManager;
import com.telrazo.agent.AgentTestSupport;
import com.telrazo.agent.FirstStartTest;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.login.LoginWithSmsAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change the login password, check for an upgrade, log out: all from the settings screen of the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Both annotations sit on one method, so a test that changed the stored password or logged out
     * leaves no in-memory state to the next.
     */
    @Before
    @After
    public void fresh() throws ReflectiveOperationException {
        AgentTestSupport.newProcess();
    }
    /**
     * Kept so the logout test can check that the main screen finishes.
     */
    private MainActivity main;

    private SettingActivity settings() {
        AgentTestSupport.signIn(MAIN_PHONE);
        main = startNext(MainActivity.class);
        main.findViewById(R.id.rb_menu_me).performClick();
        // Runs the work posted by the tab switch before the settings icon is tapped.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.iv_set).performClick();
        return startNext(SettingActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Opens a new ModifyPwdAct for each call and only submits it; callers check the result through
     * dialogs or toasts.
     */
    private ModifyPwdAct change(SettingActivity settings, String old, String changed) {
        settings.findViewById(R.id.tv_change_password).performClick();
        ModifyPwdAct modify = startNext(ModifyPwdAct.class);
        type(modify, R.id.oldPwdEt, old);
        type(modify, R.id.newPwdEt, changed);
        modify.findViewById(R.id.saveTv).performClick();
        return modify;
    }

    /** The new password is stored for the next automatic sign-in; changing it back needs it as the old one. */
    @Test
    public void thePasswordIsChanged() {
        SettingActivity settings = settings();
        change(settings, PASSWORD, "newpass123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AgentTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("修改成功"));
        // The stored password is not kept as plain text, but EbsSafeManager decrypts it to the new
        // one.
        assertNotEquals("newpass123", AppContext.getSpUtils().getString("password"));
        assertEquals("newpass123", EbsSafeManager.decryptString(AppContext.getSpUtils().getString("password")));
        // Changing back makes PASSWORD sign the account in again, and this needs the new password
        // as the old one.
        change(settings, "newpass123", PASSWORD);
        waitFor(() -> PASSWORD.equals(EbsSafeManager.decryptString(AppContext.getSpUtils().getString("password"))));
    }

    /** A wrong old password shows the server's message; an unchanged one is refused on the phone. */
    @Test
    public void aWrongPasswordIsRefused() {
        SettingActivity settings = settings();
        change(settings, "wrong123", "newpass123");
        // The wrong old password is answered by the server, so the code waits for the toast.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        change(settings, PASSWORD, PASSWORD);
        // A new password equal to the old one is refused at once, with no waiting, because the
        // check runs on the phone.
        assertEquals("新密码和原密码相同,请重新设置", ShadowToast.getTextOfLatestToast());
    }

    /** The version beside 检查更新 is the manifest's, the pom's version; the stand-in upgrade check finds none newer. */
    @Test
    public void thereIsNoUpgrade() {
        SettingActivity settings = settings();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.fl_check_version).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutForgetsThePasswordAndOpensSmsLogin() {
        // Logging out must clear the stored password, finish the main screen and open the SMS
        // login with the phone filled in.
        settings().findViewById(R.id.tv_logout).performClick();
        assertEquals("", AppContext.getSpUtils().getString("password"));
        assertTrue(main.isFinishing());
        LoginWithSmsAct sms = startNext(LoginWithSmsAct.class);
        assertEquals(MAIN_PHONE, ((TextView) sms.findViewById(R.id.accountEt)).getText().toString());
    }
}
