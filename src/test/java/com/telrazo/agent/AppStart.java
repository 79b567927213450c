/*
 * Starts the app as from its launcher and checks nothing: it builds SplashActivity, then builds
 * each activity that the previous screen starts. It stops once a screen has finished or had five
 * seconds and nothing further was started. When a phone property is given, the phone and password
 * are stored and the permissions granted before the splash is built. At the end it prints the
 * visible texts of the last screen, or of its dialog when one is showing, and writes a PNG of that
 * same view.
 */
package com.telrazo.agent;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.symetor.common.safe.EbsSafeManager;
import com.telrazo.agent.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README, not a test): the backend stand-in, then the app from its launcher. With -Dstart.phone and
 * -Dstart.password the user's phone and password are stored, the privacy dialog accepted and the permissions granted.
 * Prints the texts of the screen it reaches and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + AgentTestSupport.BACKEND.baseUrl());
        String phone = System.getProperty("start.phone"), password = System.getProperty("start.password");
        if (phone != null) {
            AppContext.getSpUtils().put("phone", phone);
            AppContext.getSpUtils().put("password", EbsSafeManager.encryptString(password));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The agree tap runs only when credentials were stored, and takes the latest dialog to be
        // the one the splash shows.
        if (phone != null) ShadowDialog.getLatestDialog().findViewById(R.id.agreeTv).performClick();
        while (true) {
            // Copied to an effectively final local so the lambda can read it. The wait ends when
            // the screen finishes or after five seconds, whichever comes first.
            Activity current = screen;
            long end = System.currentTimeMillis() + 5000;
            AgentTestSupport.waitFor(() -> current.isFinishing() || System.currentTimeMillis() > end);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            // Builds the started class from the intent's component name, so the loop can follow
            // any activity the app starts.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog has its own window, so its decor view is the one read and drawn instead
        // of the screen's.
        View view = (dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow()).getDecorView();
        System.out.println(screen.getClass().getSimpleName() + (dialog != null && dialog.isShowing() ? " + "
                + dialog.getClass().getSimpleName() : "") + ":\n" + AgentTestSupport.texts(view));
        // The bitmap takes the view's laid-out size. The target directory must already exist for
        // the output file to open.
        Bitmap png = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(png));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/screen.png");
    }
}
