package com.telrazo.agent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.symetor.common.safe.EbsSafeManager;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.AppManager;
import com.telrazo.agent.model.AgentModel;
import com.telrazo.agent.util.FragmentController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.server.AgentBackend;

/** What the app's job tests share: the backend stand-in on a free loopback port, waiting for answers, signing in. */
public final class AgentTestSupport {

    public static final String MAIN_PHONE = "13800000001";
    public static final String SUB_PHONE = "13800000002";
    public static final String PASSWORD = "abc12345";

    /** Started once a JVM, before the app first builds its NetworkManager, which reads these settings. */
    public static final AgentBackend BACKEND = AgentBackend.start(0);

    static {
        System.setProperty("agent.baseUrl", BACKEND.baseUrl());
        System.setProperty("agent.uploadUrl", BACKEND.baseUrl());
    }

    private AgentTestSupport() {
    }

    /** The stand-in's data, which tests change (and put back) to reach a branch. */
    public static JsonObject db() throws ReflectiveOperationException {
        Field f = AgentBackend.class.getDeclaredField("db");
        f.setAccessible(true);
        return (JsonObject) f.get(BACKEND);
    }

    /** Runs the main looper, where the answers of requests made on io threads arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Robolectric keeps static fields from test to test: forgets what a new process would not know. */
    public static void newProcess() throws ReflectiveOperationException {
        AppContext.getContext().setModel(null);
        Field prefs = AppContext.class.getDeclaredField("spUtils");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AppContext.getRealm().beginTransaction();
        AppContext.getRealm().delete(AgentModel.class);
        AppContext.getRealm().commitTransaction();
        AppManager.finishAllActivity();
        com.symetor.framework.Ui.closePages();
        FragmentController.onDestroy();
    }

    /** The home screen a test built: it keeps its tabs in a static controller until it is destroyed. */
    public static ActivityController<MainActivity> home;

    /** Destroys the home screen the test built, so that no later test finds its tabs. */
    public static void leaveHome() {
        if (home != null) home.pause().stop().destroy();
        home = null;
    }

    /** Signs in as the main account, opens the 我的 tab and taps the wallet. */
    public static void tapWallet() {
        signIn(MAIN_PHONE);
        MainActivity main = startNext(MainActivity.class);
        main.findViewById(R.id.rb_menu_me).performClick();
        waitFor(() -> main.findViewById(R.id.fl_wallet).isShown());
        main.findViewById(R.id.fl_wallet).performClick();
    }

    /** Signs in as the app does on a later start: privacy accepted, permissions granted, phone and password stored. */
    public static void signIn(String phone) {
        try {
            newProcess();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("isReadPrivacy", Context.MODE_PRIVATE).edit().putBoolean("isRead", true).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppContext.getSpUtils().put("phone", phone);
        AppContext.getSpUtils().put("password", EbsSafeManager.encryptString(PASSWORD));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> AppContext.getContext().getModel() != null);
    }

    /** Starts the screen the last started intent names, as the system would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " was started", next != null);
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }

    /** The texts that a view tree shows, one a line: what the user reads. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
