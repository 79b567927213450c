package com.symetor.framework.transaction;

import android.app.Activity;
import android.os.Looper;

import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.util.CcbContextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.bank.BankGateway;

import static org.robolectric.Shadows.shadowOf;

/** One bank gateway stand-in for the tests of a run, the framework pointed at it; waiting for results. */
public final class BankSupport {
    private static BankGateway bank;

    /** Starts the gateway once, points CcbAddress at it and hands the framework this test's application. */
    public static synchronized String start() {
        if (bank == null) {
            bank = BankGateway.start(0);
            System.setProperty("bank.host", bank.baseUrl());
        }
        String url = bank.baseUrl();
        CcbAddress.setHOST_MBS(url);
        CcbAddress.setHostSecurity(url);
        CcbAddress.setHOST_EBS(url);
        CcbAddress.setHOST_CCBCOM(url);
        CcbContextUtils.getCcbContext().setApplicationContext(RuntimeEnvironment.getApplication());
        return url;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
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
