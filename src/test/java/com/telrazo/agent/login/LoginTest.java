/*
 * Robolectric tests for SMS login, password login and password reset, all driven by typing into
 * fields, clicking, and reading toasts. smsLogin starts the app through SplashActivity with
 * privacy accepted and permissions granted, then takes the SMS login screen it opens. SMS codes
 * come from the test backend via BACKEND.lastSmsCode, after passCaptcha has cleared the captcha
 * dialog. Each test runs between AgentTestSupport.newProcess calls. aForgottenPasswordIsReset
 * changes the account's password and then resets it back to PASSWORD.
 */
package com.telrazo.agent.login;

import static com.telrazo.agent.AgentTestSupport.MAIN_PHONE;
import static com.telrazo.agent.AgentTestSupport.PASSWORD;
import static com.telrazo.agent.AgentTestSupport.BACKEND;
import static com.telrazo.agent.AgentTestSupport.startNext;
import static com.telrazo.agent.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetor.common.safe.EbsSafeManager;
import com.telrazo.agent.AgentTestSupport;
import com.telrazo.agent.FirstStartTest;
import com.telrazo.agent.MainActivity;
import com.telrazo.agent.R;
import com.telrazo.agent.SplashActivity;
import com.telrazo.agent.base.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SMS login (with the captcha), password login, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before and after each test so every test begins from a newly started process state.
     */
    @Before
    @After
    public void fresh() throws ReflectiveOperationException {
        AgentTestSupport.newProcess();
    }

    /** A later start with no stored password: the app opens SMS login. */
    static LoginWithSmsAct smsLogin() {
        // The flag is stored before the splash is built, so it is already there when the splash
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("isReadPrivacy", Context.MODE_PRIVATE).edit()
                .putBoolean("isRead", true).apply();
        // Granting both permissions up front means the splash is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes once it has chosen the next screen, which must be SMS login.
        waitFor(splash::isFinishing);
        return startNext(LoginWithSmsAct.class);
    }

    /**
     * Works for any TextView, EditText included. For any other view the cast fails.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks the view showing this text in a view tree. */
    static boolean clickText(View v, String text) {
        // Searches depth-first and matches the whole text exactly. performClick is true only if a
        // click listener ran, so a matching view without one is passed over and the search goes
        // on.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Passes the captcha the app shows before it sends a code, and waits for the toast that answers. */
    static void passCaptcha(String toast) {
        // Fails if no view labelled 验证 with a click listener is found in the captcha dialog.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证"));
        // Callers pass the toast their screen shows on success: 验证码发送成功 for SMS login, 获取验证码成功 for
        // reset.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static MainActivity waitForMain() {
        // The login answer arrives asynchronously, so this waits for the queued start before
        // taking the main screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }

    @Test
    public void smsCodeLogsIn() {
        LoginWithSmsAct sms = smsLogin();
        type(sms, R.id.accountEt, MAIN_PHONE);
        click(sms, R.id.smsCodeTv);
        passCaptcha("验证码发送成功");
        // Once a code is sent, the send button stays disabled.
        assertFalse(sms.findViewById(R.id.smsCodeTv).isEnabled());
        // Uses the code the test backend last recorded for this phone.
        type(sms, R.id.smsEt, BACKEND.lastSmsCode(MAIN_PHONE));
        // Ticks the agreement. Without it, login is refused, as the next test shows.
        click(sms, R.id.checkIv);
        click(sms, R.id.loginTv);
        waitForMain();
        assertEquals(MAIN_PHONE, AppContext.getContext().getModel().getAgentmobile());
    }

    @Test
    public void smsLoginChecksItsFields() {
        LoginWithSmsAct sms = smsLogin();
        // The checks come in order: a five-digit number fails the phone check, then an empty code,
        // then the unticked agreement.
        type(sms, R.id.accountEt, "12345");
        click(sms, R.id.smsCodeTv);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(sms, R.id.loginTv);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.smsEt, "000000");
        click(sms, R.id.loginTv);
        assertEquals("请勾选屏幕下方的协议", ShadowToast.getTextOfLatestToast());
    }

    /** A password login stores the password encrypted, for the app to sign in by itself next time; a wrong one shows the server's message. */
    @Test
    public void passwordLogsIn() {
        click(smsLogin(), R.id.loginWithPwdTv);
        LoginWithPwdAct pwd = startNext(LoginWithPwdAct.class);
        type(pwd, R.id.accountEt, MAIN_PHONE);
        type(pwd, R.id.pwdEt, "wrong123");
        click(pwd, R.id.checkIv);
        click(pwd, R.id.loginTv);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(pwd, R.id.pwdEt, PASSWORD);
        click(pwd, R.id.loginTv);
        waitForMain();
        // The stored value differs from the plain password but decrypts back to it.
        assertNotEquals(PASSWORD, AppContext.getSpUtils().getString("password"));
        assertEquals(PASSWORD, EbsSafeManager.decryptString(AppContext.getSpUtils().getString("password")));
    }

    /** Resets the password through the forgotten-password screens; returns the password login they lead back to. */
    private LoginWithPwdAct reset(LoginWithPwdAct pwd, String password) {
        type(pwd, R.id.accountEt, MAIN_PHONE);
        click(pwd, R.id.forgetPwdTv);
        ForgetPasswordActivity forget = startNext(ForgetPasswordActivity.class);
        click(forget, R.id.btn_clock);
        passCaptcha("获取验证码成功");
        type(forget, R.id.et_code, BACKEND.lastSmsCode(MAIN_PHONE));
        // Next is enabled once a code has been typed.
        assertTrue(forget.findViewById(R.id.btn_next).isEnabled());
        click(forget, R.id.btn_next);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ForgetPwdStep2Act step2 = startNext(ForgetPwdStep2Act.class);
        type(step2, R.id.newPwdEt, password);
        type(step2, R.id.newPwdAgainEt, password);
        click(step2, R.id.saveTv);
        waitFor(() -> "请用新密码登录".equals(ShadowToast.getTextOfLatestToast()));
        // Saving ends on a new password login screen, which is returned to the caller.
        return startNext(LoginWithPwdAct.class);
    }

    @Test
    public void aForgottenPasswordIsReset() {
        click(smsLogin(), R.id.loginWithPwdTv);
        LoginWithPwdAct pwd = reset(startNext(LoginWithPwdAct.class), "newpass123");
        type(pwd, R.id.accountEt, MAIN_PHONE);
        type(pwd, R.id.pwdEt, "newpass123");
        click(pwd, R.id.checkIv);
        click(pwd, R.id.loginTv);
        waitForMain();
        // Sets the password back to PASSWORD from a newly built password screen, so the account
        // ends as it began.
        reset(Robolectric.buildActivity(LoginWithPwdAct.class).setup().get(), PASSWORD);
    }

    @Test
    public void theNewPasswordIsChecked() {
        ForgetPwdStep2Act step2 = Robolectric.buildActivity(ForgetPwdStep2Act.class).setup().get();
        type(step2, R.id.newPwdEt, "abcd1234");
        type(step2, R.id.newPwdAgainEt, "abcd12345");
        click(step2, R.id.saveTv);
        assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
        // A confirmation that is too short disables the save button outright.
        type(step2, R.id.newPwdAgainEt, "abc");
        assertFalse(step2.findViewById(R.id.saveTv).isEnabled());
    }
}
