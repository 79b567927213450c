package com.symetor.framework.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stub.bank.BankGateway;

import static org.robolectric.Shadows.shadowOf;

/** One bank gateway stand-in for the tests of a run, the framework pointed at it; waiting for results. */
public final class BankSupport {
    private static BankGateway bank;
    private static final StringBuilder log = new StringBuilder();

    static {
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String s) {
                synchronized (log) {
                    log.append(s).append('\n');
                }
                super.println(s);
            }
        });
    }

    /** The last code the gateway texted to this number (it writes each SMS to its log). */
    public static String smsCode(String mobile) {
        synchronized (log) {
            Matcher m = Pattern.compile("SMS to " + mobile + ": 验证码 (\\d+)").matcher(log);
            String code = null;
            while (m.find()) code = m.group(1);
            return code;
        }
    }

    /** Starts the gateway once, points CcbAddress at it and hands the framework this test's application, with no pages an earlier test left open. */
    public static synchronized String start() {
        com.symetor.framework.Ui.start();
        if (bank == null) {
            bank = BankGateway.start(0);
            System.setProperty("bank.host", bank.baseUrl());
        }
        String url = bank.baseUrl();
        CcbAddress.setHOST_MBS(url);
        CcbAddress.setHostSecurity(url);
        CcbAddress.setHOST_EBS(url);
        CcbAddress.setHOST_CCBCOM(url);
        return url;
    }

    /** What the gateway has recorded (footprints, liveness failure reports, payment signatures), in arrival order. */
    public static String journal() {
        synchronized (bank) {
            return ReflectionHelpers.getField(bank, "journal").toString();
        }
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Creates the next screen the code starts, as Android would. */
    public static Activity launch() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return create(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Runs the screen that from started for a result and hands its result back to from. */
    public static void answer(Activity from) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = create(asked.intent);
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static Activity create(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view under root that shows text. */
    public static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The texts shown under root, one per line. */
    public static String texts(View root) {
        if (root instanceof TextView) return ((TextView) root).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return b.toString();
    }

    /** A small JPEG of one grey level, in place of a photo. */
    public static byte[] picture(int grey) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, grey * 0x10101);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends request and waits for what its listener is given. */
    public static <T extends TransactionResponse> Got<T> sent(TransactionRequest<T> request) {
        Got<T> got = new Got<>();
        request.send(got);
        return got.await();
    }

    /** A listener that keeps what it is given. */
    public static class Got<T> extends ResultListener<T> {
        public volatile T result;
        public volatile Exception error;
        public volatile boolean done;

        @Override
        public void onExecuted(T result, Exception e) {
            this.result = result;
            error = e;
            done = true;
        }

        @Override
        public void onRefused(TransactionException e) {
            error = e;
            done = true;
        }

        public Got<T> await() {
            BankSupport.await(() -> done);
            return this;
        }
    }
}
