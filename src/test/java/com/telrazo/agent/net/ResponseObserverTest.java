/*
 * Checks how ResponseObserver sorts a decoded server body by its code. Code 0 calls onSuccess with
 * the body written back as JSON and then onSuccess2. Other codes call onError with a message taken
 * from the server's reply. Codes 20 and 21 call none of the callbacks: they show a toast, clear
 * the saved password, finish the open activity and start LoginWithSmsAct. Each test records
 * callback names in the calls list and compares the whole list at once.
 */
package com.telrazo.agent.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.login.LoginWithSmsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ResponseObserverTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();

    /** Delivers the body as Retrofit's Gson converter does for Observable<Object>. */
    private void deliver(String body) {
        // Gson reads an Object target as maps with Double numbers, and Observable.just delivers
        // synchronously, so calls is filled before deliver returns.
        Observable.just(new Gson().fromJson(body, Object.class)).subscribe(new ResponseObserver<Object>() {
            @Override
            protected void onError(String msg) {
                calls.add("error:" + msg);
            }

            @Override
            protected void onSuccess(String json) {
                calls.add("success:" + json);
            }

            @Override
            protected void onSuccess2(Object result) {
                calls.add("success2");
            }
        });
    }

    @Test
    public void codeZeroIsSuccess() {
        deliver("{\"code\":0,\"state\":true}");
        // The 0 comes back as 0.0 because Gson decoded it as a Double, and onSuccess runs before
        // onSuccess2.
        assertEquals("[success:{\"code\":0.0,\"state\":true}, success2]", calls.toString());
    }

    @Test
    public void otherCodeGivesTheServersMessage() {
        deliver("{\"code\":9,\"msg\":\"失败\",\"subErrors\":[{\"code\":\"isv.x\",\"message\":\"验证码错误\"}]}");
        deliver("{\"code\":9,\"msg\":\"失败\"}");
        deliver("{\"code\":9,\"message\":\"无此账号\"}");
        // A sub-error's message wins over msg, and message is used when msg is absent.
        assertEquals("[error:验证码错误, error:失败, error:无此账号]", calls.toString());
    }

    @Test
    public void codes20And21ForceSmsLogin() {
        for (String code : new String[]{"20", "21"}) {
            AppContext.getSpUtils().put("password", "secret");
            Activity open = Robolectric.buildActivity(Activity.class).create().get();
            AppManager.addActivity(open);
            deliver("{\"code\":" + code + "}");
            // Neither the success nor the error callback runs for these codes.
            assertTrue(calls.isEmpty());
            assertEquals("账号在其它地方登录，请重新登录", ShadowToast.getTextOfLatestToast());
            assertEquals("", AppContext.getSpUtils().getString("password"));
            assertTrue(open.isFinishing());
            // getNextStartedActivity removes the intent from the queue, so the final null check
            // proves each code started exactly one activity.
            Intent next = Shadows.shadowOf(AppContext.getContext()).getNextStartedActivity();
            assertEquals(LoginWithSmsAct.class.getName(), next.getComponent().getClassName());
        }
        assertNull(Shadows.shadowOf(AppContext.getContext()).getNextStartedActivity());
    }
}
