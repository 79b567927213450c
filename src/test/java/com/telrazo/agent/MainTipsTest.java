/*
 * Drives the main screen after a sign-in and checks that it shows the order badge and the recharge
 * tip dialog. Once the account's rechargeRead field has been set, a later pause and resume must
 * show the badge again but no second tip. withText finds a view by its exact text, tip() scans
 * every dialog shown so far, and account() reaches into the JSON from db() so the test can clear
 * rechargeRead and then watch for it. FreightListTest.fresh runs before and after the test.
 */
package com.telrazo.agent;

import static com.telrazo.agent.AgentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrazo.agent.base.WebActivity;
import com.telrazo.agent.index.FreightListTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Each return to the main screen asks for the order badge and the recharge tip. */
@RunWith(RobolectricTestRunner.class)
public class MainTipsTest {

    /**
     * Runs on both sides of the test, so neither a previous test's state nor this one's carries
     * over.
     */
    @Before
    @After
    public void freshController() {
        FreightListTest.fresh();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the argument, or
     * null. It needs an exact match, so it finds the button label rather than a longer sentence
     * that contains it.
     */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The recharge tip dialog, once shown. */
    static Dialog tip() {
        // getShownDialogs keeps every dialog shown during the test, dismissed ones included, so
        // this can return a dialog that is no longer showing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (texts(d.getWindow().getDecorView()).contains("钱包余额不足时运费无法支付，请及时充值")) return d;
        return null;
    }

    /** The main account in the stand-in, where reading the recharge instructions (here or in another class) is kept. */
    static JsonObject account() throws Exception {
        // Gson's JsonArray iterator yields the stored elements themselves, so the returned object
        // is the one inside db() and edits to it are seen by later reads.
        for (JsonElement a : db().getAsJsonArray("accounts"))
            if (a.getAsJsonObject().get("agentcode").getAsString().equals("A1001")) return a.getAsJsonObject();
        throw new AssertionError("no main account");
    }

    @Test
    public void theBadgeAndTheRechargeTipShowUntilTheInstructionsAreRead() throws Exception {
        JsonObject me = account();
        // Without rechargeRead the account counts as unread, so the tip is expected after sign-in.
        me.remove("rechargeRead");
        signIn(MAIN_PHONE);
        // Peeking waits without consuming the intent; getNextStartedActivity then takes it, so
        // MainActivity is built with the extras sign-in gave it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = c.get();
        // The badge and the tip are both set by answers that arrive later, so the test polls for
        // both.
        waitFor(() -> main.findViewById(R.id.orderTipsIv).getVisibility() == View.VISIBLE && tip() != null);
        assertEquals("您有1笔订单支付失败，请及时处理", main.orderTips);
        Dialog tip = tip();
        withText(tip.getWindow().getDecorView(), "阅读充值说明").performClick();
        assertEquals("充值说明", startNext(WebActivity.class).getIntent().getStringExtra("title"));
        tip.dismiss();
        // Reading the instructions is expected to set rechargeRead on the same account object.
        waitFor(() -> me.has("rechargeRead"));
        MainActivity.READ_CHARGE_TIPS = true; // the tips answer after the resume sets it back
        // After the resume the badge must come back and the flag must clear. Exactly one dialog
        // with the read button may have been shown in the whole test, so the resume must add no
        // second tip.
        c.pause().resume();
        waitFor(() -> main.findViewById(R.id.orderTipsIv).getVisibility() == View.VISIBLE);
        waitFor(() -> !MainActivity.READ_CHARGE_TIPS);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> withText(d.getWindow().getDecorView(), "阅读充值说明") != null).count());
    }
}
